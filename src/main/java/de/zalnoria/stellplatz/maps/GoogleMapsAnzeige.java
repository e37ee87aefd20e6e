/*
 * Shows a single campsite on a Google map. onCreate takes a description, a place name and
 * coordinates from the launching intent's extras, centres the map on that point at zoom 12 and
 * places one marker through the inner itemized overlay. The overlay reads its items from the
 * activity's mOverlays list, so addOverlay must run before the map draws them, and tapping the
 * marker opens a dialog with its texts. The OK button and the quit menu item close the activity,
 * and the other menu item toggles satellite view.
 */
package de.zalnoria.stellplatz.maps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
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
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import de.zalnoria.stellplatz.R;

import java.util.ArrayList;
import java.util.List;

public class GoogleMapsAnzeige extends SherlockMapActivity {

	MapView	mMapView;
	MapController mMapControler;
	/**
	 * Holds the points to mark; onCreate puts exactly one point here, taken from the intent.
	 */
	ArrayList<GeoPoint> pointlist = new ArrayList<GeoPoint>();
	protected Context ctx;
	protected GeoPoint point;

	// für overlay
	private List<Overlay> mapOverlays;
	private Drawable drawable;
	private HelloItemizedOverlay itemizedOverlay;
	/**
	 * Backing list shared with HelloItemizedOverlay, which reads items from it by index in
	 * createItem, size and onTap.
	 */
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private String beschreibung;
	private String ort = "Stellplatz";
	ActionBar actionBar;
	StyleUtily su;


	void showToast(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();

	}

	protected void onCreate(Bundle icicle) {

		super.onCreate(icicle);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// The theme is chosen from the "design" preference, falling back to "dunkel", and is
		// applied before setContentView so the inflated views pick it up.
		su = new StyleUtily(pref.getString("design", "dunkel"));
		su.setThemeToActivity(this);

		setContentView(R.layout.google_maps);
		
		actionBar= getSupportActionBar();
		actionBar.setTitle(R.string.app_name);


		// hole mapview-widget aus layout
		mMapView = (MapView) findViewById(R.id.google_maps_anzeige);
		
		// The layout is shared with the area search map; its database spinner has no use here and
		// is hidden.
		Spinner spinner1 = (Spinner) findViewById(R.id.spin_database);
		spinner1.setVisibility(View.GONE);



		// mapcontroller holen
		mMapControler = mMapView.getController();

		// overlay verwendung		
		mapOverlays = mMapView.getOverlays();
		// für Maps-Pfeil 		
		drawable = this.getResources().getDrawable(R.drawable.womo_schild);
		itemizedOverlay = new HelloItemizedOverlay(drawable, this);

		// Infotext übernehmen
		beschreibung = this.getIntent().getExtras().getString("bes");	
		// Ortstext übernehmen		
		ort = this.getIntent().getExtras().getString("ort");

		// latitude übernehmen
		double d = this.getIntent().getExtras().getDouble("lat");		
		// GeoPoint takes micro-degrees as int, so degrees are scaled by a million and truncated,
		// e.g. 8.5 becomes 8500000.
		int latitude = (int) (d * 1E6);

		// longetude übernehmen
		double l = this.getIntent().getExtras().getDouble("lon");		
		int longetude = (int) (l * 1E6);

		GeoPoint mGeoPoint = new GeoPoint(latitude, longetude);
		pointlist.add(mGeoPoint);


		mMapControler.setCenter(mGeoPoint);
		mMapControler.setZoom(12);

		for (GeoPoint geopoint : pointlist){	
			// Here the place name becomes the marker's title and the description its snippet,
			// which the tap dialog shows as title and message.
			OverlayItem overlayitem = new OverlayItem(geopoint,ort,beschreibung);
			itemizedOverlay.addOverlay(overlayitem);
			mapOverlays.add(itemizedOverlay);
		}

		// The layout's search button is relabelled to OK and only closes this view.
		Button okButton = (Button) findViewById(R.id.map_menu_suchen); okButton.setText(" OK ");
		okButton.setShadowLayer(8f, 1f, 1f, Color.rgb(44, 44, 44));
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}

		});

	} // end onCreat

	/**
	 * Required by MapActivity; no route is drawn on this map.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	// Pfeil-Overlay für mapDatenanzeige
	public class HelloItemizedOverlay extends ItemizedOverlay<OverlayItem> {
		private Context mContext;

		public HelloItemizedOverlay(Drawable defaultMarker, Context context) {
			// boundCenterBottom sets the marker bounds so the bottom centre of the sign image sits
			// on the coordinate.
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
			// Shows the tapped item's title and snippet in a plain dialog; returning true marks
			// the tap as handled.
			OverlayItem item = mOverlays.get(index);
			AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
			dialog.setTitle(item.getTitle());
			dialog.setMessage(item.getSnippet());
			dialog.setPositiveButton("OK", null);
			dialog.show();
			return true;
		}

		public void addOverlay(OverlayItem overlay) {
			mOverlays.add(overlay);
			// populate makes ItemizedOverlay re-read its items through size and createItem, so it
			// has to follow each change to mOverlays.
			populate();
		}
	}// end class helloOverlay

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
			// Toggles between satellite and street map on each selection.
			mMapView.setSatellite(!mMapView.isSatellite());
		}
		return true;
	}

}
