/*
 * Lists places from the chosen database table whose ort column contains the search text passed as
 * bf, and opens a tapped place in NavigationStellplatz. onCreate only reads the extras and wires
 * the click handler; the query runs in startListe from onResume, so the list is rebuilt each time
 * the screen returns. startListe and startAnzeige both reopen the same database handle, and
 * onDestroy closes it. The info menu picks its text by table name.
 */
package de.zalnoria.stellplatz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.utily.StyleUtily;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

public class StellplatzAnzeigen extends SherlockActivity {

	/**
	 * Shared by startListe and startAnzeige; each call reassigns it with a fresh open.
	 */
	SQLiteDatabase								myAnzDB			= null;
	String										MY_ANZ_DB_NAME	= "";
	String										MY_ANZ_DB_TABLE	= "";
	Cursor										c;
	String										bf				= "";
	String										ort				= "";
	/**
	 * lon is first read from the extras; a tap then overwrites lon and lat with the chosen row's
	 * coordinates.
	 */
	double										lon				= 0;
	double										lat				= 0;
	TextView									tv;
	ListView									Platzliste;
	ActionBar									actionBar;
	StyleUtily									su;

	void showToast(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		su = new StyleUtily(prefs.getString("design", "dunkel"));
		StyleUtily.setThemeToActivity(StellplatzAnzeigen.this);

		setContentView(R.layout.platz_list);
		Platzliste = (ListView) findViewById(R.id.platzliste);

		bf = this.getIntent()
				.getExtras()
				.getString("bf");
		MY_ANZ_DB_TABLE = this.getIntent()
				.getExtras()
				.getString("tab");
		MY_ANZ_DB_NAME = getIntent().getExtras()
				.getString("base");
		lon = getIntent().getExtras()
		.getDouble("lon");

		// Aktionleiste Titel
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.app_name);

		// Liste Klicken für jeden Eintrag
		Platzliste.setOnItemClickListener(new OnItemClickListener() {
			// With a cursor adapter the item id is the row's _id value, which startAnzeige uses as
			// its lookup key.
			public void onItemClick(AdapterView<?> av,
					View v,
					int position,
					long clickedId) {

				// Öffnet die Anzeige des gewählten Platzes
				startAnzeige(clickedId);
			}

		});

	}

	private void startListe() {

		myAnzDB = openOrCreateDatabase(MY_ANZ_DB_NAME, MODE_PRIVATE, null);
		// bf is bound as a parameter inside % wildcards, so e.g. bf = see matches ort Bodensee;
		// the table name cannot be bound and is joined in from the tab extra.
		c = myAnzDB.rawQuery("SELECT _id, long, lat, beschreibung, ort, quelle FROM "
									 + MY_ANZ_DB_TABLE
									 + " WHERE ort LIKE ?;",
							 new String[] {
								 "%" + bf + "%"
							 }); // Cursor
		// Only _id is mapped, to text1; the view binder below replaces that text, and text2 of the
		// two-line layout stays empty.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
				android.R.layout.simple_list_item_2, // text1 + text2
				c,
				new String[] {
					"_id"
				},
				new int[] {
					android.R.id.text1
				}); // Ausgabe

		// Hands the cursor to the activity, which deactivates, requeries and closes it along with
		// the activity's lifecycle.
		startManagingCursor(c);

		adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

			public boolean setViewValue(View view,
					Cursor theCursor,
					int column) {

				// Indexes 3 and 4 are beschreibung and ort in the SELECT order above; returning
				// true skips the adapter's default binding of _id.
				String Columnbeschreibung = theCursor.getString(3);
				String Columnort = theCursor.getString(4);

				((TextView) view).setText(Columnbeschreibung
												  + "\n"
												  + Columnort);

				return true;
			}
		});

		// An empty result shows a dialog instead of the list; its only button closes the dialog
		// and finishes this screen, returning to the caller.
		if (adapter.getCount() == 0) {

			AlertDialog alert = new AlertDialog.Builder(this).setMessage(R.string.info_keine_daten)
					.setCancelable(true)
					.setTitle(R.string.info_info)
					.setNegativeButton(R.string.con_abbrechen,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
									finish();

								}
							})
					.create();
			alert.show();
		} else {

			Platzliste.setAdapter(adapter); // setAdapter
		}

	}

	// /*************** Options Menu *********/

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater menu_inflater = getSupportMenuInflater();
		menu_inflater.inflate(R.menu.auswahl, menu);

		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		// Mit den Options Menu Eintragen

		switch (item.getItemId()) {

		case R.id.opt_info: { // Info_Anzeige

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setIcon(android.R.drawable.ic_dialog_info);

			// Tables not named here, such as woming_de or woming_ve, get the general info text in
			// the final branch.
			if (MY_ANZ_DB_TABLE.equals("sfuehrer")) {
				builder.setTitle(R.string.dia_info_fuehrer_title)
						.setMessage(R.string.dia_info_fuehrer);
			} else if (MY_ANZ_DB_TABLE.equals("acsi")) {
				builder.setTitle(R.string.dia_info_acsi_title)
						.setMessage(R.string.dia_info_acsi);
			} else if (MY_ANZ_DB_TABLE.equals("adac_st")) {
				builder.setTitle(R.string.dia_info_adac_st_title)
						.setMessage(R.string.dia_info_adac_st);
			} else if (MY_ANZ_DB_TABLE.equals("stellplatz")) {
				builder.setTitle(R.string.dia_info_promobil_title)
						.setMessage(R.string.dia_info_promobil);
			} else if (MY_ANZ_DB_TABLE.equals("atlas")) {
				builder.setTitle(R.string.dia_info_atlas_title)
						.setMessage(R.string.dia_info_atlas);
			} else if (MY_ANZ_DB_TABLE.equals("ccinfos")) {
				builder.setTitle(R.string.dia_info_ccinfos_title)
						.setMessage(R.string.dia_info_ccinfos);
			} else if (MY_ANZ_DB_TABLE.equals("kawafreu")) {
				builder.setTitle(R.string.dia_info_kawafreu_title)
						.setMessage(R.string.dia_info_kawafreu);
			} else {

				builder.setMessage(R.string.dia_info)
						.setTitle(R.string.dia_info_title);
			}

			builder.setPositiveButton("OK", null)
					.show();
			// After break, the method returns the result of super.onOptionsItemSelected. Help
			// returns true directly.
			break;
		}

		case R.id.opt_auswahl_hilfe: // Hilfe_Anzeige

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setIcon(android.R.drawable.ic_menu_help)
					.setTitle(R.string.dia_hilfe_title)
					.setMessage(R.string.dia_hilfe)
					.setPositiveButton("OK", null)
					.show();
			// Help returns true directly, without consulting the base class.
			return true;

		}// Ende switch

		return super.onOptionsItemSelected(item);
	}

	private void startAnzeige(long id) {

		// Any exception from opening, querying or reading is caught and dropped, so a failed
		// lookup leaves the list as it is without a message.
		try {
			myAnzDB = openOrCreateDatabase(MY_ANZ_DB_NAME, MODE_PRIVATE, null);

			// id arrives from the list as a long, so concatenating it gives a plain numeric
			// comparison.
			Cursor myAnzCursor = myAnzDB.rawQuery("SELECT long, lat, beschreibung, ort, link FROM "
														  + MY_ANZ_DB_TABLE
														  + " WHERE _id = "
														  + id
														  + ";",
												  null);

			int ColumnLong = myAnzCursor.getColumnIndex("long");
			int ColumnLat = myAnzCursor.getColumnIndex("lat");
			int ColumnOrt = myAnzCursor.getColumnIndex("ort");
			int ColumnBeschreibung = myAnzCursor.getColumnIndex("beschreibung");
			int ColumnLink = myAnzCursor.getColumnIndex("link");

			startManagingCursor(myAnzCursor);
			// On an empty result moveToFirst fails and isFirst is false as well, so nothing starts
			// for an id that was not found.
			myAnzCursor.moveToFirst();

			if (myAnzCursor != null && myAnzCursor.isFirst()) {

				lat = myAnzCursor.getDouble(ColumnLat);
				lon = myAnzCursor.getDouble(ColumnLong);
				String bes = myAnzCursor.getString(ColumnBeschreibung);
				ort = myAnzCursor.getString(ColumnOrt);
				String link = myAnzCursor.getString(ColumnLink);

				// Nur in NavigationStellplatz
				Intent mapStart = new Intent(this, NavigationStellplatz.class);

				mapStart.putExtra("lon", lon);// double
				mapStart.putExtra("lat", lat);// bundle double
				mapStart.putExtra("bes", bes);
				mapStart.putExtra("ort", ort);
				mapStart.putExtra("tab", MY_ANZ_DB_TABLE);
				mapStart.putExtra("url", link);// die Url
				mapStart.putExtra("base", MY_ANZ_DB_NAME);
				startActivity(mapStart);

			}

		} catch (Exception e) {

		}
	}

	@Override
	protected void onDestroy() {

		// Closes the handle last assigned by startListe or startAnzeige.
		if (myAnzDB.isOpen())
			myAnzDB.close();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running the query here rather than in onCreate refreshes the list, and reopens the
		// database, after every return to this screen.
		startListe();
	}

}
