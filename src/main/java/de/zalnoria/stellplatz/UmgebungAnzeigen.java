/*
 * Lists the places from one table of a local SQLite database that lie inside a square box around a
 * given coordinate, and opens a navigation screen for the entry tapped. onCreate reads the center,
 * the half-width wert, and the table and database names from the intent extras, and turns them
 * into the four box bounds as strings. onResume runs the query each time the screen comes to the
 * front, so these bounds must already be set. Each row shows its description, its place and its
 * straight-line distance in kilometres from the center. A tap looks up the row by _id and passes
 * its data to NavigationStellplatz; onDestroy closes the database handle.
 */
package de.zalnoria.stellplatz;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.utily.StyleUtily;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class UmgebungAnzeigen extends SherlockActivity {
	
	/** Handler, MENU, DB, Variablen */
	SQLiteDatabase myDB = null;
	StyleUtily su;
	ActionBar actionBar;
	String MY_DB_NAME = "", MY_DB_TABLE = "";
	Cursor c = null;
	/**
	 * Search center and half-width of the box in degrees, all taken from the intent; wert is added
	 * to and subtracted from latitude and longitude alike.
	 */
	double einganglon = 0.0d, einganglat = 0.0d, wert = 0.0d;
	float distance = 0.0f;
	/**
	 * Output array for Location.distanceBetween, reused for every row; index 0 receives the
	 * distance in metres.
	 */
	float[] floats = new float[1];
	/**
	 * Bounds of the search box as text, spliced straight into the SQL in startUmgebung.
	 */
	String lathoch = "", lattief = "", lonhoch = "", lontief = "";
	Location standort, dest;
	ListView Umgebungsliste;
	TextView tv;

	void showToast(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/** Activity startet mit Daten */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		/** Einstellungen nach Voreinstellungen */
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		su = new StyleUtily(prefs.getString("design", "dunkel"));
		StyleUtily.setThemeToActivity(this);
		/** Oberfläche laden */
		setContentView(R.layout.platz_list);
		/** Überschrift setzen */
		setTitle("Umgebungssuche von "
				+ getIntent().getExtras().getString("ort"));
		/** Actionbar Sherlock */
		actionBar = getSupportActionBar();
		actionBar.setTitle(getIntent().getExtras().getString("info"));
		/** Handler */
		Umgebungsliste = (ListView) findViewById(R.id.platzliste);
		tv = (TextView) findViewById(R.id.textViewPlatz);
		/** Intent vom vorherigen Objekt */
		einganglon = getIntent().getExtras().getDouble("lon"); // geht
		einganglat = getIntent().getExtras().getDouble("lat"); // geht
		wert = getIntent().getExtras().getDouble("wert"); // geht
		/** Meine Berechnung */
		lathoch = Double.toString(einganglat + wert);
		lattief = Double.toString(einganglat - wert);
		lonhoch = Double.toString(einganglon + wert);
		lontief = Double.toString(einganglon - wert);
		/** Tabellenname für die Datenbanken */
		MY_DB_TABLE = getIntent().getExtras().getString("tab");
		/** Datenbankname */
		MY_DB_NAME = getIntent().getExtras().getString("base");
		/** Event Listener f&uuml;r ListView */
		Umgebungsliste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, android.view.View v,
					int position, long id) {
				starteAnzeige(id);
			}
		});
	}

	/** Liste neu laden */
	@Override
	protected void onResume() {
		startUmgebung();
		super.onResume();
	}

	private void startUmgebung() {
		// Each resume opens the database again and stores the handle in myDB, which onDestroy
		// closes.
		myDB = openOrCreateDatabase(MY_DB_NAME, MODE_PRIVATE,
				null);

		/** Abfrage der Plätze innerhalb des Suchumkreises */
		c = myDB.rawQuery("SELECT _id, long, lat, beschreibung, ort, quelle "
				+ "FROM " + MY_DB_TABLE
				+ " WHERE (long < " + lonhoch + " AND long >" + lontief + ")"
				+ " AND (lat < " + lathoch + " and lat > " + lattief + ");",
				null);

		// Only _id is mapped, to text1, so the binder below runs once per row and fills that one
		// view with text built from the other columns.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
				android.R.layout.simple_list_item_2, c,
				new String[] { "_id" }, new int[] { android.R.id.text1 });

		// Hands the cursor to the activity so its lifecycle deactivates and requeries it.
		startManagingCursor(c);

		adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
			// Holds the last formatted distance and is kept from one row to the next.
			private String entfernung;

			@Override
			public boolean setViewValue(View view, Cursor theCursor, int column) {

				Double Columnlongdo = theCursor
						.getDouble(theCursor.getColumnIndex("long"));
				Double Columnlatdo = theCursor.getDouble(theCursor
						.getColumnIndex("lat"));

				String Columnbeschreibung = theCursor
						.getString(theCursor.getColumnIndex("beschreibung"));
				String Columnort = theCursor
						.getString(theCursor.getColumnIndex("ort"));

				// distanceBetween writes the great-circle distance in metres into floats[0].
				// Dividing by 1000 gives kilometres, so 8250 m becomes 8.25, shown as "8.25" or
				// "8,25" depending on the default locale's decimal separator.
				Location.distanceBetween(einganglat, einganglon, Columnlatdo,
						Columnlongdo, floats);

				if (floats != null) {
					distance = (floats[0] / 1000);
					NumberFormat numberFormat = new DecimalFormat("0.00");
					entfernung = numberFormat.format(distance);
				}

				((TextView) view).setText(Columnbeschreibung + "\n"
						+ Columnort + "\n" + entfernung + " Km (Luftlinie)");

				// Returning true tells the adapter the view is already bound, so it does not also
				// write the raw _id into it.
				return true;
			}
		});

		// An empty box is detected from the query result and the hint text is set; the list still
		// receives the empty adapter.
		if (adapter.getCount() == 0) {
			tv.setText(R.string.info_umgebung);
		}

		Umgebungsliste.setAdapter(adapter);
	}

	/**
	 * 
	 * Men&uuml; integrieren
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getSupportMenuInflater().inflate(R.menu.umgebung_auswahl, menu);
		return true;
	}

	/** Aktionen des Men&uuml;s */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = false;

		switch (item.getItemId()) {

		case R.id.opt_info:

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			// The table name chosen in UmkreisSuchen decides which source description the info
			// dialog shows; a table not listed here gets the generic text.
			if (MY_DB_TABLE.equals("sfuehrer")) {
				builder.setTitle(R.string.dia_info_fuehrer_title).setMessage(
						R.string.dia_info_fuehrer);
			} else if (MY_DB_TABLE.equals("acsi")) {
				builder.setTitle(R.string.dia_info_acsi_title).setMessage(
						R.string.dia_info_acsi);
			} else if (MY_DB_TABLE.equals("adac_st")) {
				builder.setTitle(R.string.dia_info_adac_st_title).setMessage(
						R.string.dia_info_adac_st);
			} else if (MY_DB_TABLE.equals("ccinfos")) {
				builder.setTitle(R.string.dia_info_ccinfos_title).setMessage(
						R.string.dia_info_ccinfos);
			} else if (MY_DB_TABLE.equals("stellplatz")) {
				builder.setTitle(R.string.dia_info_promobil_title).setMessage(
						R.string.dia_info_promobil);
			} else if (MY_DB_TABLE.equals("atlas")) {
				builder.setTitle(R.string.dia_info_atlas_title).setMessage(
						R.string.dia_info_atlas);
			} else {
				builder.setMessage(R.string.dia_info).setTitle(
						R.string.dia_info_title);
			}
			builder.setPositiveButton("OK", null).show();
			handled = true;
			break;

		default:
			// Menu items other than the info entry are left to the superclass, whose result is
			// returned.
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Called on a list tap with the row id, which SimpleCursorAdapter takes from the _id column of
	 * the list query; it reads that row's coordinates, texts and link.
	 */
	private void starteAnzeige(long id) {
		myDB = openOrCreateDatabase(MY_DB_NAME, MODE_PRIVATE,
				null);

		// Abfrage des gewählten Platzes
		Cursor myCursor = myDB.rawQuery("SELECT long, lat, beschreibung, ort, link "
						+ "FROM " + MY_DB_TABLE + " WHERE _id = " + id + ";",
						null);

		startManagingCursor(myCursor);

		int ColumnLong = myCursor.getColumnIndex("long");
		int ColumnLat = myCursor.getColumnIndex("lat");
		int ColumnOrt = myCursor.getColumnIndex("ort");
		int ColumnBeschreibung = myCursor.getColumnIndex("beschreibung");
		int ColumnLink = myCursor.getColumnIndex("link");

		// On an empty result moveToFirst fails and isFirst is false, so no screen is started for
		// an id without a matching row.
		myCursor.moveToFirst();

		if (myCursor != null && myCursor.isFirst()) {
			Double lat = myCursor.getDouble(ColumnLat);
			Double lon = myCursor.getDouble(ColumnLong);
			String bes = myCursor.getString(ColumnBeschreibung);
			String ort = myCursor.getString(ColumnOrt);
			String link = myCursor.getString(ColumnLink);

			// The extras carry the table and database names on, together with the row data, so the
			// next screen can use the same source.
			Intent mapStart = new Intent(this, NavigationStellplatz.class);
			mapStart.putExtra("lon", lon);
			mapStart.putExtra("lat", lat);
			mapStart.putExtra("bes", bes);
			mapStart.putExtra("ort", ort);
			mapStart.putExtra("tab", MY_DB_TABLE);
			mapStart.putExtra("url", link);
			mapStart.putExtra("base", MY_DB_NAME);

			startActivity(mapStart);
		}
	}

	/** Datenbank schlie&szlig;en */
	@Override
	protected void onDestroy() {
		// Closes the handle stored most recently in myDB before the activity is torn down.
		if (myDB.isOpen()) {
			myDB.close();
		}
		super.onDestroy();
	}
}
