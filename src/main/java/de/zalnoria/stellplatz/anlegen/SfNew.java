/*
 * Activity screen for entering a parking spot (name, coordinates, place, street, description,
 * price and five facility flags) and saving it to the spdaten table of the local userdaten.db.
 * When the starting intent carries an "id" extra, startAnzeige loads that row into the form and
 * startSpeichern later writes it back with an UPDATE; without the extra the form starts empty and
 * saving runs an INSERT. A GPS listener registered in onResume and removed in onPause keeps the
 * latest fix in meinLatitude/meinLongitude, and the coordinates button copies that fix into the
 * two coordinate fields. Saving is reached both from the save button and from the save menu item,
 * and closes the activity after the write attempt.
 */
package de.zalnoria.stellplatz.anlegen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.utily.StyleUtily;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import de.zalnoria.stellplatz.R;

public class SfNew extends SherlockActivity {

	/**
	 * Loading and saving both open the database file by this name and read or write this table.
	 */
	final static String MY_DB_NAME = "userdaten.db";
	final static String MY_DB_TABLE = "spdaten";
	/**
	 * Opened again in startAnzeige and in startSpeichern; only the save path closes it.
	 */
	SQLiteDatabase myDB = null;
	/**
	 * Facility flags are held as the strings "1" or "0", the form written to the table and
	 * compared when loading; startSpeichern sets them from the checkboxes just before writing.
	 */
	private String strom ="0";
	private String chemie = "0";
	private String wasser = "0";
	private String wc = "0";
	private String dusche = "0";
	/**
	 * Last GPS fix, written by the location listener; holeGeodaten treats a longitude of 0 as no
	 * fix received yet.
	 */
	double meinLatitude = 0;
	double meinLongitude = 0;
	private LocationManager locationManager;
	private LocationListener locationListener;
	ActionBar actionBar;
	StyleUtily su;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The theme must be applied before setContentView so the inflated layout uses it; the
		// "design" preference falls back to "dunkel".
		su = new StyleUtily(prefs.getString("design", "dunkel"));
		su.setThemeToActivity(this);
		setContentView(R.layout.bf_new);
		actionBar = getSupportActionBar();
		// Runs after actionBar is assigned, because it sets the title through it.
		startAnzeige();
		
 		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the position of each fix is used; status and provider changes are ignored.
        locationListener = new LocationListener() {
			
            public void onLocationChanged(Location location) {

				meinLatitude = location.getLatitude();
            	meinLongitude = location.getLongitude();			
            }

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
			
			public void onProviderEnabled(String provider) {
			}
			
			public void onProviderDisabled(String provider) {
			}
       };
			
		
		View.OnClickListener eventHandler_button1 = new View.OnClickListener() { public void onClick(View v) { startSpeichern(); }};
		Button speichernBf = ((Button)findViewById(R.id.btm_speichern));		 
		speichernBf.setOnClickListener(eventHandler_button1);
		
		View.OnClickListener eventHandler_button2 = new View.OnClickListener() { public void onClick(View v) { holeGeodaten(); }};
		Button holeGps = ((Button)findViewById(R.id.btm_koordinaten));
		holeGps.setOnClickListener(eventHandler_button2);
	}
	void showToast(CharSequence msg)
	 {  //String msg wird uebergeben
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	 }
	
	private void startAnzeige() {
		// Namen und Werte aus der Vorgänger activy holen
		if (getIntent().hasExtra("id")) {
			actionBar.setTitle(R.string.info_bearbeiten);
			long l;
			l= getIntent().getExtras().getLong("id");
			myDB = openOrCreateDatabase(MY_DB_NAME, MODE_PRIVATE, null);		
			Cursor myCursor = myDB.rawQuery("SELECT long, lat, beschreibung, ort, strasse, info, wasser, strom, preis, vz, wc, dusche FROM " 
					+ MY_DB_TABLE + " WHERE _id = "+l+";", null);
			// The activity then deactivates and closes the cursor along with its own lifecycle.
			startManagingCursor(myCursor);
			
			int ColumnLong = myCursor.getColumnIndex("long");
			int ColumnLat = myCursor.getColumnIndex("lat");
			int ColumnName = myCursor.getColumnIndex("beschreibung");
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
			// isFirst holds only when the query found a row for the id; with no such row every
			// field and box keeps its layout default.
			if (myCursor != null && myCursor.isFirst()) {
			
				EditText eName = ((EditText) findViewById(R.id.ed_sfName));
				eName.setText(myCursor.getString(ColumnName));
			
				EditText elong = ((EditText) findViewById(R.id.ed_sfLogitude));
				elong.setText(myCursor.getString(ColumnLong));
				
				EditText elat = ((EditText) findViewById(R.id.ed_sfLatitude));
				elat.setText(myCursor.getString(ColumnLat));
			
				EditText ebfds100 = ((EditText) findViewById(R.id.ed_sfOrt));
				ebfds100.setText(myCursor.getString(ColumnOrt));
				
				EditText estrasse = ((EditText) findViewById(R.id.ed_sfStrasse));
				estrasse.setText(myCursor.getString(ColumnStrasse));
				
				EditText ebfinfos = ((EditText) findViewById(R.id.ed_sfBeschreibung));
				ebfinfos.setText(myCursor.getString(ColumnInfo));
				
				// A NULL flag leaves the box unchecked, and only the exact string "1" checks it,
				// so "0" or any other text reads as not available.
				if(!(myCursor.getString(ColumnWasser)== null)) {
					CheckBox cbwasser = (CheckBox) findViewById(R.id.cb_wasser);
					if(myCursor.getString(ColumnWasser).equals("1"))
						cbwasser.setChecked(true);
				}
				
				if(!(myCursor.getString(ColumnStrom)== null)) {
					CheckBox cbstrom = (CheckBox) findViewById(R.id.cb_strom);
					if(myCursor.getString(ColumnStrom).equals("1"))
						cbstrom.setChecked(true);
				}	
				
				if(!(myCursor.getString(ColumnChemie)== null)) {
					CheckBox cbchemie = (CheckBox) findViewById(R.id.cb_chemie);
					if(myCursor.getString(ColumnChemie).equals("1"))
						cbchemie.setChecked(true);
				}	

				if(!(myCursor.getString(ColumnWc)== null)) {
					CheckBox cbwc = (CheckBox) findViewById(R.id.cb_wc);
					if(myCursor.getString(ColumnWc).equals("1"))
						cbwc.setChecked(true);
				}	

				if(!(myCursor.getString(ColumnDusche)== null)) {
					CheckBox cbdusche = (CheckBox) findViewById(R.id.cb_dusche);
					if(myCursor.getString(ColumnDusche).equals("1"))
						cbdusche.setChecked(true);
				}	
				
				// A NULL price leaves the price field as it is in the layout.
				if(!(myCursor.getString(ColumnPreis)== null)) {
				EditText epreis = ((EditText) findViewById(R.id.ed_sfPreis));
				epreis.setText(myCursor.getString(ColumnPreis));
				}
			}
		} else {
			actionBar.setTitle(R.string.opt_newSf);
		}
	}
	
	public void startSpeichern() {
		
		String insertdb;

		EditText spname = ((EditText) findViewById(R.id.ed_sfName));
		EditText splong = ((EditText) findViewById(R.id.ed_sfLogitude));
		EditText splat = ((EditText) findViewById(R.id.ed_sfLatitude));
		EditText sport = ((EditText) findViewById(R.id.ed_sfOrt));
		EditText spstrasse = ((EditText) findViewById(R.id.ed_sfStrasse));
		EditText spbeschr = ((EditText) findViewById(R.id.ed_sfBeschreibung));
		EditText spreis = ((EditText) findViewById(R.id.ed_sfPreis));
		
		
		// Each flag follows its box at the moment of saving.
		CheckBox cbwasser = (CheckBox) findViewById(R.id.cb_wasser);
		wasser = cbwasser.isChecked() ? "1" : "0";
		

		CheckBox cbstrom = (CheckBox) findViewById(R.id.cb_strom);
		strom = cbstrom.isChecked() ? "1" : "0";

		
		CheckBox cbchemie = (CheckBox) findViewById(R.id.cb_chemie);
		chemie = cbchemie.isChecked() ? "1" : "0";
		
		CheckBox cbwc = (CheckBox) findViewById(R.id.cb_wc);
		wc = cbwc.isChecked() ? "1" : "0";
		
		CheckBox cbdusche = (CheckBox) findViewById(R.id.cb_dusche);
		dusche = cbdusche.isChecked() ? "1" : "0";
		
		// Longitude, latitude and name must all be non-empty; place, street, description and price
		// may be empty and are then stored as empty strings.
		if (!(splong.length() == 0) && !(splat.length() == 0) && !(spname.length() == 0))
			
		{							
			myDB = openOrCreateDatabase(MY_DB_NAME, MODE_PRIVATE, null);
			
			
			// Wenn Daten bereits gespeichert, dann update
			if (getIntent().hasExtra("id")) {
				try {
					long l;
					l= getIntent().getExtras().getLong("id");
					// The row id is joined into the WHERE clause, while every field value is bound
					// as a ? parameter in the order of the SET list.
					insertdb = "UPDATE " + MY_DB_TABLE + " SET beschreibung = ?, "
						+ "long = ?, "
						+ "lat = ?, "
						+ "ort = ?, "
						+ "strasse = ?, "
						+ "info = ?, "
						+ "wasser = ?, "
						+ "strom = ?, "
						+ "preis = ?, "
						+ "vz = ?, "
						+ "wc = ?, "
						+ "dusche = ? "
						+ "WHERE _id = "+l+";";
	
			// The array order must match the placeholders one to one: name goes to beschreibung,
			// then long, lat, ort, strasse, info, wasser, strom, preis, vz, wc, dusche.
			myDB.execSQL(insertdb, new Object[] {
					spname.getText().toString(),
					splong.getText().toString(),
					splat.getText().toString(),
					sport.getText().toString(),
					spstrasse.getText().toString(),
					spbeschr.getText().toString(),
					wasser,
					strom,
					spreis.getText().toString(),
					chemie,
					wc,
					dusche });
			
					} catch (Exception e) {
					}
					finally {
						// Because finish() sits in finally, the activity closes after the attempt
						// whether or not the statement threw.
						if (myDB.isOpen())
							myDB.close();
						finish();
					}
			} else {
				try {
			// _id is not listed, so the database assigns it for the new row.
			insertdb = "INSERT INTO " + MY_DB_TABLE
				+ "(beschreibung, long, lat, ort, strasse, info, wasser, strom, preis, vz, wc, dusche ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?);";
			
			myDB.execSQL(insertdb, new Object[] {
					spname.getText().toString(),
					splong.getText().toString(),
					splat.getText().toString(),
					sport.getText().toString(),
					spstrasse.getText().toString(),
					spbeschr.getText().toString(),
					wasser,
					strom,
					spreis.getText().toString(),
					chemie,
					wc,
					dusche });
				} catch (Exception e) {
				}
				finally {
					if (myDB.isOpen())
						myDB.close();
					finish();
				}
	}
			
		} else if (splat.length() == 0 || splong.length() == 0) {
			showToast("Bitte gültige Koordinaten eingeben!");
		}
		else {
			showToast("Bitte Stellplatz Bezeichnung eingeben");
		}
	}
	
	public void holeGeodaten() 
	{
		// With GPS off the location settings screen is opened, and the method still goes on to
		// check the stored fix below.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) { 

			try {
				Intent myIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
				startActivity(myIntent);
				//Anzeige:
				showToast("Bitte GPS aktivieren");
				}
			catch ( Exception e) {}
		}
		
		// A longitude of exactly 0.0 counts as no fix. Example: after a fix at latitude 48.1 and
		// longitude 11.5 the fields receive "11.5" and "48.1", the default string form of each
		// double.
		if (!(meinLongitude==0.0)) {
			String longi = "" + meinLongitude; 
			EditText splong = (EditText) findViewById(R.id.ed_sfLogitude);
			splong.setText(longi);
			String Lati = "" + meinLatitude; 
			EditText splat = (EditText) findViewById(R.id.ed_sfLatitude);
			splat.setText(Lati);
		}
		else 
			showToast("Warte auf GPS-Daten!"); 
	}
 
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
    	MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.navigation, menu);
		return true;
	}
    
    /**
     * The save item runs the same startSpeichern as the save button; other items go to the
     * superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	boolean result = true;
    	
    	switch(item.getItemId())
        {
        case R.id.opt_favoriten_speichern:
        	startSpeichern();
        break;
        default:
            result = super.onOptionsItemSelected(item);
        };
        
        return result;

    }
	
	@Override
	protected void onPause() {
		// Stops GPS updates while the screen is not in front; onResume registers them again.
		locationManager.removeUpdates(locationListener);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Asks for GPS fixes at most every 5000 ms and only after a move of 500 m, registered anew
		// on every resume.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 500.0f, locationListener);
		super.onResume();
	}		
}
