/*
 * Lets the user pick a point on a Google map and a campsite database, then shows or lists the
 * entries near that point. A MapOverlayTouch overlay supplies the chosen coordinates through its
 * lat and lon fields, and the spinner listener sets base, tab and info for the chosen source. The
 * search button runs startUanzeigen, which queries a square of plus or minus wert degrees around
 * the point and adds markers via the inner overlay; the list menu item runs startUsuche, which
 * hands the same point and source to UmgebungAnzeigen instead. Marker taps can open
 * StellplatzAnzeigen for the current base and tab.
 */
package de.zalnoria.stellplatz.maps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockMapActivity;
import com.actionbarsherlock.utily.StyleUtily;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import de.zalnoria.stellplatz.R;
import de.zalnoria.stellplatz.StellplatzAnzeigen;
import de.zalnoria.stellplatz.UmgebungAnzeigen;

import java.util.ArrayList;
import java.util.List;

public class GoogleMapsUmgebung extends SherlockMapActivity {

	MapView	mMapView;
	MapOverlayTouch mapOverlayTouch;
	/**
	 * Chosen point in degrees and the half-width of the search square; 0.15 degrees gives a box
	 * 0.3 degrees wide and high. A latitude of 0 is treated as no point chosen.
	 */
	double lat = 0d ,lon =0d,  wert= 0.15;
	/**
	 * base and tab stay empty until a spinner position other than 0 is selected; mapinfo and
	 * poiinfo hold the hint texts shown when the point or the source is missing.
	 */
	String tab = "",base = "", info = "", mapinfo ,poiinfo ;
	SQLiteDatabase myDB = null;

	/**
	 * String bounds of the search square, rebuilt on each startUanzeigen run.
	 */
	String lathoch="" ,lattief="" ,lonhoch="" ,lontief ="";
	private ArrayList<OverlayItem> itemlist = new ArrayList<OverlayItem>();
	protected Context ctx;
	protected GeoPoint point;

	// für overlay
	private List<Overlay> mapOverlays;
	private Drawable drawable;
	private HelloItemizedOverlay womoOverlay;
	/**
	 * Backing list for HelloItemizedOverlay; nothing here clears it, so markers from earlier
	 * searches stay until the refresh item restarts the activity.
	 */
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private String ort = "Punkt"; 
	ActionBar actionBar;
	StyleUtily su;
	// für spinner
	Spinner spinner2;
	/**
	 * Spinner position, passed in as spinnPos and handed on when the refresh item restarts this
	 * activity, so the chosen source carries over.
	 */
	int spinnId = 0;


	void showToast(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

	}


	protected void onCreate(Bundle icicle) {

		super.onCreate(icicle);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		su = new StyleUtily(prefs.getString("design", "dunkel"));
		su.setThemeToActivity(this);

		setContentView(R.layout.google_maps);

		actionBar= getSupportActionBar();
		actionBar.setTitle(R.string.app_name);
		
		// spinnerposition übernehmen
		spinnId = this.getIntent().getExtras().getInt("spinnPos");

		mapinfo = this.getResources().getString(R.string.info_map); 
		poiinfo = this.getResources().getString(R.string.info_poi); 


		// hole mapview-widget aus layout
		mMapView = (MapView) findViewById(R.id.google_maps_anzeige);

		// Copying the overlay's coordinates here only sets starting values; the point is read
		// again before each search.
		mapOverlayTouch = new MapOverlayTouch(this);
		lat = mapOverlayTouch.lat;
		lon = mapOverlayTouch.lon;

		// overlay verwendung
		mapOverlays = mMapView.getOverlays();
		// Clears old overlays so the touch overlay comes first; startUanzeigen adds the markers
		// after it.
		mapOverlays.clear();
		mapOverlays.add(mapOverlayTouch);
		// für Maps-Pfeil 
		drawable = this.getResources().getDrawable(R.drawable.womo_schild);
		womoOverlay = new HelloItemizedOverlay(drawable, this);

		Button suchenButton = (Button) findViewById(R.id.map_menu_suchen);
		suchenButton.setShadowLayer(8f, 1f, 1f, Color.rgb(44, 44, 44));
		suchenButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startUanzeigen();

			}
		});

		// Spinner festlegen
		spinner2 = (Spinner) findViewById(R.id.spin_database);

		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter
				.createFromResource(this, R.array.datenbanken,
						R.layout.spinnerdesign);
		adapter2.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinner2.setAdapter(adapter2);
		// Restores the source selected before a refresh.
		spinner2.setSelection(spinnId);

		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Position 0 sets nothing, so base and tab keep the last source chosen, or stay
				// empty on a fresh start. Positions 1 to 10 map to a database file and table, and
				// some tables share one file, e.g. woming_de and woming_ve both live in
				// woming_de.db.
				spinnId = position;
				switch (position) {
				case 0:

					break;

				case 1:
					base = "sfuehrer.db";
					tab = "sfuehrer";
					info = "stellplatzfuehrer.de";
					break;

				case 2:
					base = "woming_de.db";
					tab = "woming_de";
					info = "Woming Deutschland";
					break;
				case 3:
					base = "woming_eu.db";
					tab = "woming_eu";
					info = "Woming Europa";
					break;
				case 4:
					base = "woming_de.db";
					tab = "woming_ve";
					info = "Woming V+E";
					break;

				case 5:
					base = "ccinfos.db";
					tab = "ccinfos";
					info = "Campingcar-Infos France";
					break;				
				case 6:
					base = "camping.db";
					tab = "adac_st";
					info = "ADAC Stellplatz";
					break;

				case 7:
					base = "eigene_db.db";
					tab = "acsi";
					info = "ACSI";
					break;

				case 8:
					base = "stellplatz.db";
					tab = "stellplatz";
					info = "Promobil";
					break;

				case 9:
					base = "atlas.db";
					tab = "atlas";
					info = "BORDATLAS";
					break;

				case 10:
					base = "camping.db";
					tab = "kawafreu";
					info = "Kastenwagen-Freunde";
					break;
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
				showToast(poiinfo);
			}
		});

	} // end onCreat

	/**
	 * Without a source it shows poiinfo, and without a point it shows mapinfo; only with both are
	 * coordinates, radius, label, table and file passed to UmgebungAnzeigen.
	 */
	public void startUsuche(){

		lat = mapOverlayTouch.lat;
		lon = mapOverlayTouch.lon;

		if (base.equals("")){
			showToast(poiinfo);
		}else if (lat != 0){
			Intent intent = new Intent(this, UmgebungAnzeigen.class);
			intent.putExtra("lat", lat);
			intent.putExtra("lon", lon);
			intent.putExtra("wert", wert);
			intent.putExtra("ort", ort);
			intent.putExtra("tab", tab);
			intent.putExtra("base", base);
			startActivity(intent);
		}else{
			showToast(mapinfo);
		}

	}

	/**
	 * Re-reads the point from the touch overlay, then selects all rows of the chosen table whose
	 * long and lat lie strictly inside the square around it, and marks them on the map.
	 */
	public void startUanzeigen(){

		this.lat = mapOverlayTouch.lat;
		this.lon = mapOverlayTouch.lon;
		itemlist.clear();

		if(lat !=0){

			try{
				// berechne koordinaten    
				lathoch = Double.toString(lat+wert);
				// For example, a point at lat 50.0, lon 8.0 gives bounds of about 49.85 to 50.15
				// and 7.85 to 8.15.
				lattief = Double.toString(lat-wert);
				lonhoch = Double.toString(lon+wert);
				lontief = Double.toString(lon-wert);

				// Opens the file chosen in the spinner in app-private storage, creating it if
				// absent; a missing table makes the query throw and the catch shows the error
				// toast.
				myDB = openOrCreateDatabase(base, MODE_PRIVATE, null);
				Cursor c = myDB.rawQuery("SELECT _id, long, lat, beschreibung, ort, quelle FROM "
						+ tab + " WHERE " +
						"(long < " + lonhoch + " AND long >" + lontief + ") AND " + 
						"(lat < " + lathoch + " and lat > " + lattief + ");", null);
				startManagingCursor(c);
				int ColumnLong = c.getColumnIndex("long");
				int ColumnLat = c.getColumnIndex("lat");
				int ColumnOrt = c.getColumnIndex("ort");
				int ColumnBeschreibung = c.getColumnIndex("beschreibung");

				c.moveToFirst();

				// An empty result leaves isFirst false, so no markers are added.
				if(c != null && c.isFirst()){

					for( int i=0; i<c.getCount();i++){  

						double ergebnis = c.getDouble(ColumnLat);
						// These ints are micro-degrees for GeoPoint and shadow the fields, which
						// keep the chosen point in degrees.
						int lat = (int) (ergebnis*1E6);

						ergebnis = c.getDouble(ColumnLong);
						int lon = (int) (ergebnis*1E6);
						String bes = c.getString(ColumnBeschreibung);
						String ort = c.getString(ColumnOrt);

						GeoPoint gp = new GeoPoint(lat,lon);
						// Description as title, place name as snippet; Mehr Info later passes the
						// snippet on.
						OverlayItem item = new OverlayItem(gp, bes, ort);

						itemlist.add(item);
						c.moveToNext();
					}
				}

				for (OverlayItem item : itemlist){
					womoOverlay.addOverlay(item);
					mapOverlays.add(womoOverlay);
				}

			}catch (Exception e){
				showToast("Fehler, bitte Umgebunssuche neu Starten!");
			}    
		}else{
			showToast(mapinfo);
		}
	}


	// Pfeil-Overlay
	public class HelloItemizedOverlay extends ItemizedOverlay<OverlayItem> {
		private Context mContext;

		public HelloItemizedOverlay(Drawable defaultMarker, Context context) {
			super(boundCenterBottom(defaultMarker));
			this.mContext = context;
		}

		protected OverlayItem createItem(int i) {
			return mOverlays.get(i);
		}

		public int size() {
			return mOverlays.size();
		}

		@Override
		protected boolean onTap(int index) {
			final OverlayItem item = mOverlays.get(index);
			AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
			dialog.setTitle(item.getTitle());
			dialog.setMessage(item.getSnippet());
			dialog.setPositiveButton("OK", null);
			// Mehr Info looks the place name up with whatever base and tab are selected when the
			// button is pressed, not those of the search that placed the marker.
			dialog.setNeutralButton("Mehr Info", new DialogInterface.OnClickListener() {


				public void onClick(DialogInterface dialog, int which) {
					tabStarten(item.getSnippet());

				}
			});
			dialog.show();
			return true;
		}

		public void addOverlay(OverlayItem overlay) {
			mOverlays.add(overlay);
			populate();
		}
	}// end class HelloItemizedOverlay

	/**
	 * Required by MapActivity; no route is drawn.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		getSupportMenuInflater().inflate(R.menu.mapsumgebung, menu);

		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		int itemId = item.getItemId();
		if (itemId == R.id.opt_mapsat) {
			mMapView.setSatellite(!mMapView.isSatellite());
		} else if (itemId == R.id.opt_liste) {
			startUsuche();
		} else if (itemId == R.id.opt_refresh) {
			// Starts a fresh copy of this map with the same spinner position and finishes this
			// one, which drops the chosen point and all markers.
			Intent karte =  new Intent(GoogleMapsUmgebung.this, GoogleMapsUmgebung.class);
            karte.putExtra("spinnPos",spinnId);
            startActivity(karte);
			finish();
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// starte ergebnisanzeige
	private void tabStarten(String bf){

		// Passes the place name as bf together with the currently selected source file and table.
		Intent telliste = new Intent(GoogleMapsUmgebung.this, StellplatzAnzeigen.class);
		telliste.putExtra("bf",bf);
		telliste.putExtra("base", base);
		telliste.putExtra("tab", tab);
		startActivity(telliste);
	}	


} // end class
