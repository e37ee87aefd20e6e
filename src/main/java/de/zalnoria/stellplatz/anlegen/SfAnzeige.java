/*
 * Shows one saved pitch from the local SQLite table "spdaten", chosen by the long "id" extra, and
 * offers map, navigation, coordinate and edit/delete actions for it. On each resume,
 * startDatenAnzeigen reads that row, fills the text views and copies the coordinates, name, place,
 * service flags and price into fields. iconsAnzeigen then draws service icons and a price circle
 * from those fields. The button handlers and the coordinate dialog read the same fields, so they
 * use whatever the last resume loaded. The menu either deletes the row after confirmation or
 * passes the id to SfNew, and finishes this screen either way.
 */
package de.zalnoria.stellplatz.anlegen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.utily.StyleUtily;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import de.zalnoria.stellplatz.R;
import de.zalnoria.stellplatz.funktionen.KoordinatenConv;
import de.zalnoria.stellplatz.maps.GoogleMapsAnzeige;

public class SfAnzeige extends SherlockActivity {

	/**
	 * SfListe uses the same database file and table, so a row deleted here is gone from that list
	 * when it resumes and reloads.
	 */
	static final String MY_DB_NAME = "userdaten.db";
	static final String MY_DB_TABLE = "spdaten";
	/**
	 * Both startDatenAnzeigen and onOptionsItemSelected open the database and store the handle
	 * here, replacing the previous reference; onDestroy closes only the current one.
	 */
	SQLiteDatabase myDB = null;
	
	static final int MENU_BEARBEITEN = 0;
	private static final int MENU_DELETE_SP = 1;
	

	/**
	 * These remain 0.0 when no row has been loaded, and the map, navigation and dialog actions
	 * then use 0,0.
	 */
	Double lon = 0.0; //alles als double, damit Koordinatenumrechnung sofort möglich ist!
	Double lat = 0.0;
	String ort;
	String bezeichnung;
	
	/**
	 * Service flags are kept as text; "1" means present, and the default "0" means no icon.
	 */
	String wasser = "0";
	String strom = "0";
	String chemie = "0";
	String wc = "0";
	String dusche = "0";
	/**
	 * A price of 0 gives the green circle in iconsAnzeigen, so a missing price looks the same as a
	 * free pitch.
	 */
	int preis = 0;
	
	ActionBar actionBar;
	StyleUtily su;
	
	// Show the toast in LongEvent-Mode
	void showToast(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this); //Design
		// The design preference falls back to "dunkel" and is applied before setContentView,
		// because a theme affects a layout only if it is set before inflation.
		su = new StyleUtily(prefs.getString("design", "dunkel"));
		StyleUtily.setThemeToActivity(this);
		setContentView(R.layout.bf_show);

		// ActionBar zum Titel für diese Activiy hinzufügen
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.info_auswahl);
		
		//Eventhandler f. Google-Button (Start)
		OnClickListener eventHandler_button1 = new OnClickListener() {
			public void onClick(View v) {
				startGoogleAnzeige();
			}
		};

		//Eventhandler f. Google-Button (Styler)
		Button googleStart = (Button) findViewById(R.id.btm_anzeigen);
		// Data is loaded in onResume, after onCreate, so these handlers read fields that are
		// filled later and refreshed on every resume.
		googleStart.setOnClickListener(eventHandler_button1);
		
		//Eventhandler f. Anzeigen (Start)
		OnClickListener eventHandler_button2 = new OnClickListener() {
			public void onClick(View v) {
				startNaviAnzeige();
			}
		};

		//Eventhandler f. AnzeigeButton (Styler)
		Button eigenesStart = (Button) findViewById(R.id.btm_eigenesNavi);
		eigenesStart.setOnClickListener(eventHandler_button2);
		
		//Eventhandler f. Navigationsbutton
		OnClickListener eventHandler_button3 = new OnClickListener() {
			public void onClick(View v) {
				startNavigation();
			}
		};

		//Eventhandler f. Navigationsbutton (Styler)
		Button naviStart = (Button) findViewById(R.id.btm_navigieren);
		naviStart.setOnClickListener(eventHandler_button3);
		
		//Eventhandler f. Koordinatenbutton
		OnClickListener eventHandler_button6 = new OnClickListener() {
			public void onClick(View v) {
				startKoordinaten();
			}
		};

		//Eventhandler f. Koordinatenbutton (Styler)
		Button koordinatenInfo = (Button) findViewById(R.id.btm_test);
		koordinatenInfo.setOnClickListener(eventHandler_button6);
		
	}
	
	/**
	 * Zeigt einen einzelnen ausgewählten Stellplatzeintrag
	 */
	private void startDatenAnzeigen() {
	// Without an "id" extra, nothing is queried, no icons are drawn and the fields keep their
	// defaults.
	if(getIntent().hasExtra("id")){
	long l = this.getIntent().getExtras().getLong("id");
		myDB = openOrCreateDatabase(MY_DB_NAME, MODE_PRIVATE, null);
		// The id is a long joined into the SQL, so only digits reach the WHERE clause; the query
		// selects the row or rows whose _id equals it.
		Cursor myCursor = myDB.rawQuery("SELECT beschreibung, long, lat, ort, strasse, info, wasser, strom, preis, vz, wc, dusche FROM " + MY_DB_TABLE + " WHERE _id = " + l + ";", null);
		// The activity manages this cursor over its lifecycle, so it is not closed explicitly
		// here.
		startManagingCursor(myCursor);
	
	// Columns are found by name, so the order of the SELECT list does not matter.
	int ColumnName = myCursor.getColumnIndex("beschreibung");
	int ColumnLong = myCursor.getColumnIndex("long");
	int ColumnLat = myCursor.getColumnIndex("lat");
	int ColumnOrt = myCursor.getColumnIndex("ort");
	int ColumnStrasse = myCursor.getColumnIndex("strasse");
	int ColumnInfo = myCursor.getColumnIndex("info");
	int ColumnWasser = myCursor.getColumnIndex("wasser");
	int ColumnStrom = myCursor.getColumnIndex("strom");
	int ColumnPreis = myCursor.getColumnIndex("preis");
	int ColumnChemie = myCursor.getColumnIndex("vz");
	int ColumnWc = myCursor.getColumnIndex("wc");
	int ColumnDusche = myCursor.getColumnIndex("dusche");
		myCursor.moveToFirst();
			
		if (myCursor != null) {
			 // After moveToFirst, isFirst is true only if the query returned a row; otherwise the
			 // views and fields keep their earlier contents.
			 if (myCursor.isFirst()) {

			TextView eName = (TextView) findViewById(R.id.info_sf3);
			eName.setText(myCursor.getString(ColumnName));
			
			TextView eadresse = (TextView) findViewById(R.id.info_sf7);
			eadresse.setText(myCursor.getString(ColumnOrt) + "\n" + myCursor.getString(ColumnStrasse));
			
			TextView ebfinfos = (TextView) findViewById(R.id.info_bf4);
			ebfinfos.setText(myCursor.getString(ColumnInfo));
			
			//Koordinaten übergeben
			lon = myCursor.getDouble(ColumnLong);
			// Coordinates, place and name are kept in fields for the map, navigation and
			// coordinate actions.
			lat = myCursor.getDouble(ColumnLat);
			ort = myCursor.getString(ColumnOrt);
			bezeichnung = myCursor.getString(ColumnName);
			
			// A NULL column leaves the field unchanged, so on a first load the default "0" stays.
			if (myCursor.getString(ColumnWasser) != null){
				wasser = myCursor.getString(ColumnWasser);
			}
			if (myCursor.getString(ColumnStrom) != null){
				strom = myCursor.getString(ColumnStrom);
			}
			if (myCursor.getString(ColumnChemie) != null){
				chemie = myCursor.getString(ColumnChemie);
			}
			if (myCursor.getString(ColumnWc) != null){
				wc = myCursor.getString(ColumnWc);
			}
			if (myCursor.getString(ColumnDusche) != null){
				dusche = myCursor.getString(ColumnDusche);
			}
			// For a non-NULL price the fee line is appended under the info text, e.g. 8 becomes
			// "\nGebühr 2P/pro Nacht : 8€".
			if (myCursor.getString(ColumnPreis) != null){
				preis = myCursor.getInt(ColumnPreis);
				if (preis >= 0){			
				ebfinfos.append("\nGebühr 2P/pro Nacht : " + preis + "€");
				}
						
			}
		}
	}
	// Icons are drawn only after the fields have been refreshed from the row.
	iconsAnzeigen();
	}
	}
	
	//Zeigt alle Icons für die vorhandenen Services an.
	private void iconsAnzeigen(){
		// A flag "1" shows its icon and any other value clears it, so an edit that removes a
		// service hides its icon when the screen resumes.
		if(wasser.equals("1")){
			ImageView wasserzeigen = (ImageView)findViewById(R.id.wasser);
			wasserzeigen.setImageResource(R.drawable.frischwasser);
	} else
			((ImageView)findViewById(R.id.wasser)).setImageDrawable(null);
		if(strom.equals("1")){
			ImageView stromzeigen = (ImageView)findViewById(R.id.strom);
			stromzeigen.setImageResource(R.drawable.stromanschluss);
	} else
			((ImageView)findViewById(R.id.strom)).setImageDrawable(null);
		if(chemie.equals("1")){
			ImageView chemiezeigen = (ImageView)findViewById(R.id.chemie);
			chemiezeigen.setImageResource(R.drawable.ausguss_chemie_wc);
	} else
			((ImageView)findViewById(R.id.chemie)).setImageDrawable(null);
		if(wc.equals("1")){
			ImageView wczeigen = (ImageView)findViewById(R.id.wc);
			wczeigen.setImageResource(R.drawable.wc);
	} else
			((ImageView)findViewById(R.id.wc)).setImageDrawable(null);
		if(dusche.equals("1")){
			ImageView duschezeigen = (ImageView)findViewById(R.id.dusche);
			duschezeigen.setImageResource(R.drawable.dusche);
	} else
			((ImageView)findViewById(R.id.dusche)).setImageDrawable(null);	
		//Preis anzeigen
		ImageView preisanzeige = (ImageView)findViewById(R.id.preis);		 
		// Price bands: 0 is green, 1–5 yellow, 6–9 orange and 10 or more red; e.g. 7 fails "<= 5"
		// and passes "< 10", so it is orange. A negative price also takes the yellow branch.
		if (preis == 0){
			preisanzeige.setImageResource(R.drawable.kreis_gruen);
		} else if (preis <= 5){
			preisanzeige.setImageResource(R.drawable.kreis_gelb);
		} else if (preis < 10){
			preisanzeige.setImageResource(R.drawable.kreis_orange);
		} else if (preis >= 10){
			preisanzeige.setImageResource(R.drawable.kreis_rot);
		}
	}
	
	// Startet die Anzeige mit GoogleMaps
	private void startGoogleAnzeige() {
		if (!lon.equals("") && !lat.equals("")) {
			// Coordinates are passed as Double extras "lon" and "lat", together with the name as
			// "bes" and the place as "ort".
			Intent googleMaps = new Intent(this, GoogleMapsAnzeige.class);
			googleMaps.putExtra("lon", lon);
			googleMaps.putExtra("lat", lat);
			googleMaps.putExtra("bes", bezeichnung);
			googleMaps.putExtra("ort", ort);
			startActivity(googleMaps);
		} else
			showToast("Bitte gültige Koordinaten eingeben!");
	}
	
	// Startet die Anzeige mit Google Maps
		private void startNaviAnzeige() {
			if (!lon.equals("") && !lat.equals("")) {
				try {
					// The geo URI puts latitude first, e.g. lat 47.5 and lon 11.2 give
					// "geo:0,0?q=47.5,11.2"; if no app can handle it, startActivity throws and the
					// toast is shown.
					Uri uri = Uri.parse("geo:0,0?q=" + lat + ","  + lon);
					Intent implicitintent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(implicitintent);
					
				} catch (Exception e) {
					showToast("Kein Google Maps gefunden, bitte installieren");
				}
			} else
				showToast("Bitte gültige Koordinaten eingeben!");
		}
	
		// Startet die Navigation mit GoogleMapsNavi
		private void startNavigation() {
			if (!lon.equals("") && !lat.equals("")) {
				try{
					// The navigation URI uses the same latitude-then-longitude order as the geo
					// URI.
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + lat + "," + lon));
					startActivity(intent);
				} catch (Exception e){
				showToast("Keine Google Navigation gefunden, bitte nach installieren");
				}
			} else
				showToast("Bitte gültige Koordinaten eingeben!");
			
					}
		
		// Methode für einen Alert Dialog
		private void startKoordinaten() {
				
			// The converter takes longitude first; the dialog shows the raw decimal values next to
			// its wgsLat and wgsLon fields.
			KoordinatenConv myconf = new KoordinatenConv(lon, lat);
			
			new AlertDialog.Builder(this).setTitle(R.string.dia_offline)
			.setIcon(android.R.drawable.ic_dialog_info)
			.setMessage("Dezimalkoordinaten: " + 
	            "\nBreitengrad : " + lat +
	            "\nLängengrad : " + lon +
	            "\n\nWGS84 Koordinaten:" +
	            "\nBreitengrad : " + myconf.wgsLat +
	            "\nLängengrad : " + myconf.wgsLon)
			.setPositiveButton("OK", null).show();
			}
		
		//Erstellt das Menu	
		public boolean onCreateOptionsMenu(Menu menu) {
			super.onCreateOptionsMenu(menu);
			getSupportMenuInflater().inflate(R.menu.sfanzeige, menu);
	
			return true;
		}
	
		//Handler für das Menu
		public boolean onOptionsItemSelected(MenuItem item) {
			//Öffnet die Datenbank
			myDB = openOrCreateDatabase(MY_DB_NAME, MODE_PRIVATE, null);
			// The database is opened on every menu selection so that the delete confirmation below
			// can use this handle later.
			switch (item.getItemId()) {
	
			case R.id.opt_sfLoeschen:
						
				AlertDialog alert = new AlertDialog.Builder(this)
				.setMessage(
				"Eintrag wirklich löschen?")
				.setCancelable(true)
				.setTitle("Achtung")
				.setNegativeButton("Abbrechen",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int id) {				
						//Daten löschen
						if(getIntent().hasExtra("id")){
						long l = getIntent().getExtras().getLong("id");
						// After deleting, finish returns to the previous screen; if that is
						// SfListe, it reloads on resume and no longer shows the row.
						myDB.execSQL("DELETE FROM " + MY_DB_TABLE+ " WHERE _id = "+ l + ";");
						finish();
						}
					} 
				}).create();
				alert.show();
				break;
				
			case R.id.opt_sfBearbeiten:
				// This branch reads the extras without checking for "id", then hands that id to
				// SfNew and finishes, so returning from editing does not come back to this screen.
				long l = getIntent().getExtras().getLong("id");
				Intent i = new Intent(this, SfNew.class);
				i.putExtra("id", l);
				startActivity(i);
				finish();
				break;
				
			}
			return false;
		}
		
		//Schließt die Datenbank
		protected void onDestroy() {
			// The handle is closed only while it is still open.
			if (myDB.isOpen()) {
				myDB.close();
			}
			super.onDestroy();
		}
	
		protected void onResume() {
			// Reloading here means that changes made in other screens appear when this activity
			// comes back to the foreground.
			startDatenAnzeigen();
			super.onResume();
		}
}
