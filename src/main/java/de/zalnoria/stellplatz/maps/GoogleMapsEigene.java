/*
 * Shows every campsite stored in the user's own database userdaten.db on a Google map with zoom
 * controls. onCreate clears the map's overlays, builds the marker overlay and calls
 * startUanzeigen, which reads all rows of table spdaten ordered by place name, turns each into an
 * overlay item and hands them to the overlay. The overlay and startUanzeigen share the mOverlays
 * list. Tapping a marker shows a toast and a dialog whose Mehr Info button starts
 * StellplatzAnzeigen for that entry through tabStarten, passing this database and table.
 */
package de.zalnoria.stellplatz.maps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import java.util.ArrayList;
import java.util.List;

public class GoogleMapsEigene extends SherlockMapActivity {

	MapView	mMapView;
	SQLiteDatabase myDB = null;
    static final String MY_DB_NAME = "userdaten.db";
    static final String MY_DB_TABLE = "spdaten";
	/**
	 * Items read from the database in startUanzeigen, collected here before they are handed to the
	 * overlay.
	 */
	private ArrayList<OverlayItem> itemlist = new ArrayList<OverlayItem>();
	protected Context ctx;
	protected GeoPoint point;

	// für overlay
	private List<Overlay> mapOverlays;
	private Drawable drawable;
	private HelloItemizedOverlay itemizedOverlay;
	/**
	 * Backing list for HelloItemizedOverlay; its createItem, size and onTap index into it.
	 */
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	ActionBar actionBar;
	StyleUtily su;


	void showToast(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();

	}

	protected void onCreate(Bundle icicle) {

		super.onCreate(icicle);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		su = new StyleUtily(pref.getString("design", "dunkel"));
		su.setThemeToActivity(this);

		setContentView(R.layout.eigenemaps);
		
		actionBar= getSupportActionBar();
		actionBar.setTitle(R.string.app_name);


		// hole mapview-widget aus layout
		mMapView = (MapView) findViewById(R.id.google_maps_anzeige);
		mMapView.setBuiltInZoomControls(true);

		// overlay verwendung
		List<Overlay> listOfOverlays = mMapView.getOverlays();
		// Removes any overlays the map view already has, so only the markers added later are
		// drawn.
		listOfOverlays.clear();
		mapOverlays = mMapView.getOverlays();
		// für Maps-Pfeil 
		drawable = this.getResources().getDrawable(R.drawable.womo_schild);
		itemizedOverlay = new HelloItemizedOverlay(drawable, this);
		
		startUanzeigen();		

	} // end onCreat

	public void startUanzeigen(){

		try{
		// Opens the database in app-private storage, creating an empty file if none exists; if
		// table spdaten is missing the query throws and the catch shows the error toast.
		myDB = openOrCreateDatabase(MY_DB_NAME, MODE_PRIVATE, null);
		Cursor c = myDB.rawQuery("SELECT _id, long, lat, beschreibung, ort, strasse, info, wasser, strom, preis, vz, wc, dusche FROM "
				+ MY_DB_TABLE + " ORDER BY ort ASC;", null);
		startManagingCursor(c);

		// Of the selected columns only long, lat, ort and beschreibung are read; getColumnIndex
		// looks them up by name.
		int ColumnLong = c.getColumnIndex("long");
		int ColumnLat = c.getColumnIndex("lat");
		int ColumnOrt = c.getColumnIndex("ort");
		int ColumnBeschreibung = c.getColumnIndex("beschreibung");
		c.moveToFirst();

		// isFirst is false when moveToFirst found no row, so an empty table adds no markers.
		if(c != null && c.isFirst()){

			for( int i=0; i<c.getCount();i++){  

				double ergebnis = c.getDouble(ColumnLat);
				// Degrees are scaled to the micro-degrees GeoPoint expects, e.g. 8.5 becomes
				// 8500000.
				int lat = (int) (ergebnis*1E6);

				ergebnis = c.getDouble(ColumnLong);
				int lon = (int) (ergebnis*1E6);
				String bes = c.getString(ColumnBeschreibung);
				String ort = c.getString(ColumnOrt);

				GeoPoint gp = new GeoPoint(lat,lon);
				// The description becomes the title and the place name the snippet; the snippet is
				// what Mehr Info later passes on as bf.
				OverlayItem item = new OverlayItem(gp, bes, ort);

				itemlist.add(item);
				c.moveToNext();
			}
		}

		}catch (Exception e){
			// Any failure while reading shows this toast; items read before the failure are still
			// placed by the loop below.
			showToast("Fehler, bitte Umgebunssuche neu Starten!");
		}

		for (OverlayItem item : itemlist){
			itemizedOverlay.addOverlay(item);
			mapOverlays.add(itemizedOverlay);
		}   

	}  // end startsuche


	// Pfeil-Overlay für mapDatenanzeige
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
			// Shows title and routable address briefly, before the dialog opens.
			showToast(item.getTitle() +"\n"+ item.routableAddress());
			AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
			dialog.setTitle(item.getTitle());
			dialog.setMessage(item.getSnippet());
			dialog.setPositiveButton("OK", null);
			// Mehr Info opens the detail view for this marker's snippet, that is its place name.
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
	}// end class helloOverlay

	/**
	 * Required by MapActivity; this map draws no route.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// starte ergebnisanzeige
	private void tabStarten(String bf){

		// StellplatzAnzeigen receives the search value as bf plus the database file and table to
		// look it up in.
		Intent telliste = new Intent(GoogleMapsEigene.this, StellplatzAnzeigen.class);
		telliste.putExtra("bf",bf);
		telliste.putExtra("base", MY_DB_NAME);
		telliste.putExtra("tab", MY_DB_TABLE);
		startActivity(telliste);
	}	

	// optionsmenu(inflater)
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		getSupportMenuInflater().inflate(R.menu.mapsanzeige, menu);

		return true;
	} // end menuInflater

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		int itemId = item.getItemId();
		if (itemId == R.id.opt_beenden) {
			finish();
		} else if (itemId == R.id.opt_mapsat) {
			// Flips between satellite and street map on each selection.
			mMapView.setSatellite(!mMapView.isSatellite());
		}
		return true;
	}





} // end class
