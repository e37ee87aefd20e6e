/*
 * Robolectric tests of the radius search screen, with Geocoder replaced by the GeocodingServer
 * shadow so that a place name resolves to fixed coordinates. The helper umkreis starts
 * UmkreisSuchen with a guide position as "spinnPos", types the search text and clicks the search
 * button. The lookup is waited for by polling, and the static fragender field, shared between
 * shadow and test, tells which thread asked last so the test can join it. The second test covers
 * blank input, no guide and no network, and checks that the last input comes back in a new
 * instance.
 */
package de.zalnoria.stellplatz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UmkreisSuchenTest.GeocodingServer.class)
public class UmkreisSuchenTest {

	/** Stands in for the geocoding server behind Geocoder.getFromLocationName; remembers the thread that asked last. */
	@Implements(Geocoder.class)
	public static class GeocodingServer {
		/**
		 * Written on the thread that calls the geocoder and read by the test thread, hence
		 * volatile.
		 */
		static volatile Thread fragender;

		@Implementation
		protected List<Address> getFromLocationName(String name, int max) {
			fragender = Thread.currentThread();
			Address trier = new Address(Locale.GERMANY);
			trier.setLatitude(49.75);
			trier.setLongitude(6.64);
			Address weiter = new Address(Locale.GERMANY);
			weiter.setLatitude(38.3);
			weiter.setLongitude(-0.5);
			// Only "Trier" resolves, to two addresses with the Trier one first; any other name
			// gives an empty list, which is what "Atlantis" relies on.
			return name.equals("Trier") ? Arrays.asList(trier, weiter) : Collections.<Address>emptyList();
		}
	}

	/**
	 * fuehrer goes in as the "spinnPos" extra; setup() runs the lifecycle up to resumed before the
	 * text is set and the button clicked.
	 */
	private ActivityController<UmkreisSuchen> umkreis(int fuehrer, String eingabe) {
		ActivityController<UmkreisSuchen> controller = Robolectric.buildActivity(UmkreisSuchen.class, new Intent().putExtra("spinnPos", fuehrer)).setup();
		((EditText) controller.get().findViewById(R.id.info_auswahlumkreis)).setText(eingabe);
		controller.get().findViewById(R.id.btm_umkreissuche).performClick();
		return controller;
	}

	@Test
	public void geocodedPlaceOpensNearbyListAndAnUnknownOneAfterItNone() throws Exception {
		UmkreisSuchen umkreis = umkreis(2, "Trier").get();
		Intent umgebung = null;
		// Polls up to 200 × 50 ms = 10 s, because the list activity is only started after the
		// lookup has finished.
		for (int i = 0; i < 200 && umgebung == null; i++) {
			Thread.sleep(50);
			umgebung = shadowOf(umkreis).getNextStartedActivity();
		}
		assertEquals(UmgebungAnzeigen.class.getName(), umgebung.getComponent().getClassName());
		assertEquals(49.75, umgebung.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(6.64, umgebung.getDoubleExtra("lon", 0), 1e-9);
		// The radius extra "wert" expected for this search is 0.15, with the first address's
		// coordinates as centre.
		assertEquals(0.15, umgebung.getDoubleExtra("wert", 0), 1e-9);
		assertEquals("woming_de.db", umgebung.getStringExtra("base"));
		assertEquals("woming_de", umgebung.getStringExtra("tab"));

		// Remembers the first lookup's thread so that the wait below can tell when a new lookup
		// has begun.
		Thread erste = GeocodingServer.fragender;
		((EditText) umkreis.findViewById(R.id.info_auswahlumkreis)).setText("Atlantis");
		umkreis.findViewById(R.id.btm_umkreissuche).performClick();
		// Waits up to 200 × 10 ms = 2 s for a different thread to call the geocoder.
		for (int i = 0; i < 200 && GeocodingServer.fragender == erste; i++) {
			Thread.sleep(10);
		}
		// Joining that thread lets the lookup finish before the test asserts that an empty result
		// started nothing.
		GeocodingServer.fragender.join();
		assertNull(shadowOf(umkreis).getNextStartedActivity());
	}

	@Test
	public void emptyInputNoGuideAndOfflineGiveToastsAndLastInputComesBack() {
		// Input of only a space counts as empty.
		umkreis(2, " ");
		assertEquals("Bitte ein Suchbegriff eingeben", ShadowToast.getTextOfLatestToast());
		// Guide position 0 means no guide is chosen, which is refused with the info_poi text.
		UmkreisSuchen ohneFuehrer = umkreis(0, "Trier").get();
		assertEquals(ohneFuehrer.getString(R.string.info_poi), ShadowToast.getTextOfLatestToast());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen treat the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		// The instance is taken to destroyed after the refused search, so the check at the end
		// shows that "Bonn" outlives it.
		umkreis(2, "Bonn").pause().stop().destroy();
		assertEquals("Bitte Verbindung zum Inernet herstellen", ShadowToast.getTextOfLatestToast());

		// A fresh instance must show the text typed into the destroyed one.
		UmkreisSuchen wieder = Robolectric.buildActivity(UmkreisSuchen.class, new Intent().putExtra("spinnPos", 2)).setup().get();
		assertEquals("Bonn", ((EditText) wieder.findViewById(R.id.info_auswahlumkreis)).getText().toString());
	}
}
