/*
 * Robolectric tests of the map screens, run against the MapView, ItemizedOverlay and Projection
 * classes under stubs. tippe sends a down and an up at one spot, which the MapView's gesture
 * detector turns into a single tap that it offers to the overlays. tippeMarker converts degrees to
 * a pixel through the view's projection and taps there, and mehrInfo presses the neutral button of
 * the latest dialog and returns the intent this started. The tests cover the surroundings map with
 * a touched point and guide, the map of a single pitch and the map of the user's own pitches.
 */
package de.zalnoria.stellplatz.maps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import de.zalnoria.stellplatz.R;
import de.zalnoria.stellplatz.StellplatzAnzeigen;
import de.zalnoria.stellplatz.TestDaten;
import de.zalnoria.stellplatz.UmgebungAnzeigen;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	private static void tippe(MapView karte, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Down and up share one time and spot, so no drag or long press is seen.
		karte.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		karte.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Taps just above a point, on its marker. */
	private static void tippeMarker(MapView karte, double lat, double lon) {
		// Degrees become a GeoPoint in microdegrees, for example 47.5 → 47500000.
		Point p = karte.getProjection().toPixels(new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6)), null);
		// Markers are bounded from their full height above the point down to the point itself, and
		// Rect.contains leaves the bottom edge out, so a tap 5 px higher lies inside the marker.
		tippe(karte, p.x, p.y - 5);
	}

	private static Intent mehrInfo(android.app.Activity karte) {
		// Presses the neutral ("more info") button of the latest dialog.
		TestDaten.klicke(AlertDialog.BUTTON_NEUTRAL);
		return shadowOf(karte).getNextStartedActivity();
	}

	@Test
	public void touchedPointAndGuideGiveMarkersWhoseDialogListsThePlace() throws Exception {
		TestDaten.datenbanken();
		// Guide position 8 is passed as "spinnPos".
		GoogleMapsUmgebung umgebung = Robolectric.buildActivity(GoogleMapsUmgebung.class, new Intent().putExtra("spinnPos", 8)).setup().get();
		umgebung.findViewById(R.id.map_menu_suchen).performClick();
		// Searching before any point has been touched gives the info_map text.
		assertEquals(umgebung.getString(R.string.info_map), ShadowToast.getTextOfLatestToast());

		MapView karte = (MapView) umgebung.findViewById(R.id.google_maps_anzeige);
		// The touch sets the overlay's lat/lon; the bounds only check that it fell somewhere in
		// Central Europe.
		tippe(karte, karte.getWidth() / 2 + 10, karte.getHeight() / 2 - 70);
		double lat = umgebung.mapOverlayTouch.lat, lon = umgebung.mapOverlayTouch.lon;
		assertTrue(lat > 45 && lat < 55 && lon > 5 && lon < 10);
		// Both pitches are inserted after the touch, relative to the touched point, so the second
		// search finds them.
		TestDaten.zeile("stellplatz.db", "stellplatz", "long", lon + 0.1, "lat", lat + 0.1, "beschreibung", "Im Feld", "ort", "Dorf");
		TestDaten.zeile("stellplatz.db", "stellplatz", "long", lon, "lat", lat + 0.2, "beschreibung", "Weit", "ort", "Stadt");

		umgebung.findViewById(R.id.map_menu_suchen).performClick();
		assertEquals(2, karte.getOverlays().size());
		tippeMarker(karte, lat + 0.1, lon + 0.1);
		// The marker dialog's title is the pitch description.
		assertEquals("Im Feld", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		Intent liste = mehrInfo(umgebung);
		assertEquals(StellplatzAnzeigen.class.getName(), liste.getComponent().getClassName());
		// "More info" lists the place by town in extra "bf", for the stellplatz table.
		assertEquals("Dorf", liste.getStringExtra("bf"));
		assertEquals("stellplatz", liste.getStringExtra("tab"));

		shadowOf(umgebung).clickMenuItem(R.id.opt_liste);
		Intent naehe = shadowOf(umgebung).getNextStartedActivity();
		assertEquals(UmgebungAnzeigen.class.getName(), naehe.getComponent().getClassName());
		assertEquals(lat, naehe.getDoubleExtra("lat", 0), 1e-9);
		shadowOf(umgebung).clickMenuItem(R.id.opt_mapsat);
		assertTrue(karte.isSatellite());
		shadowOf(umgebung).clickMenuItem(R.id.opt_refresh);
		// Refresh starts the same screen again with the same guide position and finishes this one.
		assertEquals(8, shadowOf(umgebung).getNextStartedActivity().getIntExtra("spinnPos", 0));
		assertTrue(umgebung.isFinishing());

		GoogleMapsUmgebung ohneFuehrer = Robolectric.buildActivity(GoogleMapsUmgebung.class, new Intent().putExtra("spinnPos", 0)).setup().get();
		karte = (MapView) ohneFuehrer.findViewById(R.id.google_maps_anzeige);
		tippe(karte, karte.getWidth() / 2, karte.getHeight() / 2 - 70);
		shadowOf(ohneFuehrer).clickMenuItem(R.id.opt_liste);
		assertNull(shadowOf(ohneFuehrer).getNextStartedActivity());
		// Without a guide, the list menu starts nothing and shows the info_poi text.
		assertEquals(ohneFuehrer.getString(R.string.info_poi), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onePitchShowsMarkerWithDialogAndOkCloses() {
		Intent intent = new Intent().putExtra("lat", 47.5).putExtra("lon", 9.7).putExtra("bes", "Hafen").putExtra("ort", "Lindau");
		GoogleMapsAnzeige anzeige = Robolectric.buildActivity(GoogleMapsAnzeige.class, intent).setup().get();
		MapView karte = (MapView) anzeige.findViewById(R.id.google_maps_anzeige);
		tippeMarker(karte, 47.5, 9.7);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The single-pitch dialog uses the town as title and the description as message.
		assertEquals("Lindau", shadowOf(dialog).getTitle());
		assertEquals("Hafen", shadowOf(dialog).getMessage());

		shadowOf(anzeige).clickMenuItem(R.id.opt_mapsat);
		assertTrue(karte.isSatellite());
		anzeige.findViewById(R.id.map_menu_suchen).performClick();
		// On this screen the search button closes the map.
		assertTrue(anzeige.isFinishing());
	}

	@Test
	public void ownPitchesAppearAsMarkersAndMoreInfoListsThePlace() throws Exception {
		TestDaten.datenbanken();
		TestDaten.zeile("userdaten.db", "spdaten", "beschreibung", "Wiese", "long", 7.0, "lat", 51.0, "ort", "Hagen");
		GoogleMapsEigene eigene = Robolectric.buildActivity(GoogleMapsEigene.class).setup().get();
		MapView karte = (MapView) eigene.findViewById(R.id.google_maps_anzeige);
		// Centring on the pitch puts its marker in the middle of the view, where the tap lands.
		karte.getController().setCenter(new GeoPoint(51000000, 7000000));
		tippeMarker(karte, 51.0, 7.0);
		// A tap on an own pitch shows its description and "lat,lon" as a toast.
		assertEquals("Wiese\n51.0,7.0", ShadowToast.getTextOfLatestToast());

		// The intent from "more info" opens a list with just the one pitch.
		StellplatzAnzeigen liste = Robolectric.buildActivity(StellplatzAnzeigen.class, mehrInfo(eigene)).setup().get();
		assertEquals(1, ((android.widget.ListView) liste.findViewById(R.id.platzliste)).getAdapter().getCount());
	}
}
