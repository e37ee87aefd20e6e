package de.zalnoria.stellplatz.anlegen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.utily.StyleUtily;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import de.zalnoria.stellplatz.R;
import de.zalnoria.stellplatz.funktionen.FavoritenCursorAdapter;
import de.zalnoria.stellplatz.maps.GoogleMapsEigene;

//Zeigt eine Liste aller Positionen an. Durch berühren kommt man auf die Anzeige des Eintrages

public class SfListe extends SherlockActivity {

	/**
	 * Same database file and table as SfAnzeige. Both classes must keep these names in sync.
	 */
	static final String MY_DB_NAME = "userdaten.db";
	static final String MY_DB_TABLE = "spdaten";
	SQLiteDatabase myDB = null;

	Cursor c; // Cursor auf den aktuellen Datensätze
	ListView Stellplatzliste; // Liste aller aktuellen Wohnwagenstellplätze
	ActionBar actionBar; //ActionBar für Design
	StyleUtily su; //Für Design
	TextView tv;

	static final int MENU_NEW_SP = 0;  // MENU-ID für NEW SP (IGSMR_NEW)
	static final int MENU_SHOW_ALL = 1;  // MENU-ID für SHOW-ALL
	static final int MENU_DELITE = 2;  // MENU-ID für DELITE

	// Show the toast in LongEvent-Mode
	void showToast(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}


	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		su = new StyleUtily(prefs.getString("design", "dunkel"));
		StyleUtily.setThemeToActivity(this);
		setContentView(R.layout.platz_list);

		// ActionBar zum Titel für diese Activiy hinzufügen
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.btm_eigenePoi);

		//Erstellt die Liste der Stellplätze
		Stellplatzliste = (ListView) findViewById(R.id.platzliste);
		//Erstellt die Methdode, die Reagiert wenn auf einen Eintrag in der Liste berührt wird
		Stellplatzliste.setOnItemClickListener(new OnItemClickListener() {
			// The list item id is passed on as the "id" extra, which SfAnzeige matches against
			// _id.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				starteAnzeige(id);
			}
		});
		
		//Erstellt die Methdode, die Reagiert wenn auf einen Eintrag in der Liste länger berührt wird aus LongClickable 
		Stellplatzliste.setOnItemLongClickListener(new OnItemLongClickListener() {
			
			// Returning true consumes the long press, so no ordinary click and no display screen
			// follow it.
			public boolean onItemLongClick(AdapterView<?> parent, View view, int itemIndex, long id) {
				Log.e("index selected", itemIndex + "");
				Log.e("Id selected", id + "");	
				starteLoeschen(id);
				return true;
			}
		});
	}
	private void starteAnzeige(long pos) {
		Intent i = new Intent(this, SfAnzeige.class);
		i.putExtra("id", pos);
		startActivity(i);
		
	}
	/**
	 * Erstellt eine Liste aller Stellplätze
	 */
	private void startListe() {
		try {
			myDB = openOrCreateDatabase(MY_DB_NAME, MODE_PRIVATE, null);
			// Rows are sorted by ort, so the list is alphabetical by place.
			c = myDB.rawQuery("SELECT _id, long, lat, beschreibung, ort, strasse, info, wasser, strom, preis, vz, wc, dusche FROM "
					+ MY_DB_TABLE + " ORDER BY ort ASC;", null);
					c.moveToFirst();
		} 
		catch (Exception e) {
			Log.e("SF - Eigene Daten :", "Fehler bei der Datenbankabfrage");
		} finally {
			// This runs even when the query failed. c then keeps its earlier value, or null on the
			// first run, and is still handed to the adapter.
			if (myDB.isOpen()) {
				myDB.close();
			}
			refresch();
		}
	}

	//Erstellt das Menu	
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getSupportMenuInflater().inflate(R.menu.sfliste, menu);
		return true;
	}

	//Handler für das Menu
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.opt_sfShowAll:
			// The map of all entries is only opened while a network connection exists.
			if (isOnline()) {
			startAlleAnzeigen();
			}else{
				showToast(this.getResources().getString(R.string.info_isOnline));
			}
			break;
			
		case R.id.opt_newSf:
			Intent igsmr_new = new Intent(this, SfNew.class);
			startActivity(igsmr_new);
			break;

		case R.id.opt_sfDelite:
			startListeLoeschen();
			break;
		}
		return false;
	}


	//Schließt die Datenbank
	protected void onDestroy() {
		if (myDB.isOpen()) {
			myDB.close();
		}
		super.onDestroy();
	}
	
	//Erstellt die Liste f. aktuelle Datensätze
	private void refresch() {
		Stellplatzliste.setAdapter(new FavoritenCursorAdapter(this, c)); 
	}

	//Wenn die Activity wieder aufgerufenw wird
	protected void onResume() {
		// The list is rebuilt on every resume, so entries added, edited or deleted in other
		// screens show up on return.
		startListe();
		super.onResume();
	}

	// Startet die Anzeige aller eigenen Stellplätze
	private void startAlleAnzeigen() {
		Intent telliste = new Intent(SfListe.this, GoogleMapsEigene.class);
		startActivity(telliste);
	}

	/**
	 * Löscht Daten mit ID
	 * @param pos
	 */
	protected void starteLoeschen(long pos) {
		myDB = openOrCreateDatabase(MY_DB_NAME, MODE_PRIVATE, null);
		// Built from a long, so the DELETE statement only contains digits.
		final String idText = pos + "";

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Soll der Eintrag wirklich gelöscht werden?");
		builder.setCancelable(true);
		// "Abbrechen" just dismisses. The actual deletion sits on the neutral button.
		builder.setPositiveButton("Abbrechen", null);
		builder.setNeutralButton("Löschen",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							myDB.execSQL("DELETE FROM " + MY_DB_TABLE + " WHERE _id = "+ idText);
							showToast("Eintrag gelöscht!");
						} catch (Exception e) {
							Log.e("SfListe - loeschen", "Fehler beim löschen der Datei");
						} finally {
							if (myDB.isOpen()) {
								myDB.close();
								Log.e("SfListe - loeschen", "Datenbank geschlossen");
							}
							// The list is reloaded whether or not the delete succeeded.
							startListe();
						}
					}
				});
		builder.show();
	}

	/**
	 * Löscht gesamte Liste
	 */
	private void startListeLoeschen() {
		myDB = openOrCreateDatabase(MY_DB_NAME, MODE_PRIVATE, null);
		AlertDialog alert = new AlertDialog.Builder(this).setMessage("Favoritenliste wirklich löschen?")
				.setCancelable(true).setTitle("Achtung").setNegativeButton("Abbrechen",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								dialog.dismiss();
							} 
						})
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int id) {				
										//Daten löschen
										try {
										// Removes every row but keeps the table itself. The screen
										// is closed afterwards in any case.
										myDB.execSQL("DELETE FROM " + MY_DB_TABLE);
										} catch (Exception e){
											Log.e("SfListe : ", "Tabelle konnte nicht geloescht werden!" + e);
										} finally {
											if(myDB.isOpen()){
												myDB.close();
											}
											finish();
										}
									}
									
								}).create();
						alert.show();
	}
	// Interne Frage nach der Onlineverbindung
	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A null NetworkInfo means no active network. A connection still being set up counts as
		// online.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}
}
