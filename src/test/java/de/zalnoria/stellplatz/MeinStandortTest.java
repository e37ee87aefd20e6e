/*
 * Robolectric tests of MeinStandort, which turns the device position into a nearby search. They
 * control the GPS provider through a shadow LocationManager and start the screen with a guide
 * index in "spinnPos". Each test presses btm_standort and then checks the toast, the dialog or the
 * UmgebungAnzeigen intent that follows. The tests expect index 9 to give atlas.db.
 */
package de.zalnoria.stellplatz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeinStandortTest {

	/**
	 * Shadow of the application's LocationManager. The screen asks the same service, so providers
	 * enabled and fixes simulated here reach it.
	 */
	private final ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));

	private static Location ort(double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	private MeinStandort standort(int fuehrer) {
		return Robolectric.buildActivity(MeinStandort.class, new Intent().putExtra("spinnPos", fuehrer)).setup().get();
	}

	@Test
	public void currentFixOpensNearbyListAndWithoutFixOrGuideAsksForThem() {
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		MeinStandort standort = standort(9);
		standort.findViewById(R.id.btm_standort).performClick();
		assertEquals("Warte auf GPS Daten!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(standort).getNextStartedActivity());

		gps.simulateLocation(ort(49.75, 6.64));
		// The simulated fix reaches the listener through the main looper. The looper must be idled
		// before the second click can see a current position.
		shadowOf(Looper.getMainLooper()).idle();
		standort.findViewById(R.id.btm_standort).performClick();
		Intent umgebung = shadowOf(standort).getNextStartedActivity();
		assertEquals(UmgebungAnzeigen.class.getName(), umgebung.getComponent().getClassName());
		assertEquals(49.75, umgebung.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(6.64, umgebung.getDoubleExtra("lon", 0), 1e-9);
		// The atlas guide is expected to pass a search width of 0.15.
		assertEquals(0.15, umgebung.getDoubleExtra("wert", 0), 1e-9);
		assertEquals("atlas.db", umgebung.getStringExtra("base"));

		// With index 0, the click is expected to start nothing and show the info_poi toast.
		standort = standort(0);
		standort.findViewById(R.id.btm_standort).performClick();
		assertEquals(standort.getString(R.string.info_poi), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lastKnownPositionIsUsedAfterConfirmation() {
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, ort(49.0, 8.4));
		MeinStandort standort = standort(9);
		standort.findViewById(R.id.btm_standort).performClick();
		// A last known position alone starts nothing. The screen first asks whether to use it.
		assertNull(shadowOf(standort).getNextStartedActivity());
		TestDaten.klicke(AlertDialog.BUTTON_POSITIVE);
		assertEquals(49.0, shadowOf(standort).getNextStartedActivity().getDoubleExtra("lat", 0), 1e-9);
	}

	@Test
	public void gpsOffOffersLocationSettings() {
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MeinStandort standort = standort(9);
		// With GPS off, a dialog appears right after setup. Its positive button opens the location
		// source settings.
		TestDaten.klicke(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(standort).getNextStartedActivity().getAction());

		// The opt_gps menu item offers the same settings screen.
		shadowOf(standort).clickMenuItem(R.id.opt_gps);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(standort).getNextStartedActivity().getAction());
	}
}
