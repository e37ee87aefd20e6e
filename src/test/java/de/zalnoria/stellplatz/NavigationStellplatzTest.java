/*
 * Robolectric tests of NavigationStellplatz, the detail screen of one pitch. Each test starts it
 * with the extras a list passes and presses buttons or menu items. It then checks the resulting
 * intent, dialog, toast or stored favourite. The connectivity shadow decides whether the online
 * buttons appear.
 */
package de.zalnoria.stellplatz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.zalnoria.stellplatz.maps.GoogleMapsAnzeige;

@RunWith(RobolectricTestRunner.class)
public class NavigationStellplatzTest {

	/**
	 * Only the table, the description and the latitude vary. The base stays ccinfos.db, the place
	 * Metz, the longitude 6.2 and the url 4711.
	 */
	private NavigationStellplatz platz(String tab, String bes, double lat) {
		Intent intent = new Intent().putExtra("base", "ccinfos.db").putExtra("tab", tab).putExtra("bes", bes).putExtra("ort", "Metz")
				.putExtra("lat", lat).putExtra("lon", 6.2).putExtra("url", "4711");
		return Robolectric.buildActivity(NavigationStellplatz.class, intent).setup().get();
	}

	/**
	 * Clicks a button and returns the activity it started, or null when it started none.
	 */
	private Intent klick(NavigationStellplatz platz, int knopf) {
		platz.findViewById(knopf).performClick();
		return shadowOf(platz).getNextStartedActivity();
	}

	@Test
	public void buttonsOpenMapIntentsGuideNearbyAndCoordinates() {
		NavigationStellplatz platz = platz("ccinfos", "Port", 49.1);
		assertEquals("Port\nMetz", ((TextView) platz.findViewById(R.id.info_platz)).getText().toString());

		Intent karte = klick(platz, R.id.btm_anzeigen);
		assertEquals(GoogleMapsAnzeige.class.getName(), karte.getComponent().getClassName());
		assertEquals(49.1, karte.getDoubleExtra("lat", 0), 1e-9);
		assertEquals("Metz", karte.getStringExtra("ort"));
		// The own-navigation button hands the raw coordinates over as a geo URI. btm_navigieren
		// uses the google.navigation scheme instead.
		assertEquals("geo:49.1,6.2", klick(platz, R.id.btm_eigenesNavi).getData().toString());
		assertEquals("google.navigation:q=49.1,6.2", klick(platz, R.id.btm_navigieren).getData().toString());
		// For the ccinfos table, the stored number is completed to a full page address and passed
		// on in the url extra.
		assertEquals("http://www.campingcar-infos.com/Francais/ccib.php?numero=4711", klick(platz, R.id.btm_web).getStringExtra("url"));

		platz.findViewById(R.id.btm_test).performClick();
		Dialog koordinaten = ShadowDialog.getLatestDialog();
		assertEquals("49.1", ((TextView) koordinaten.findViewById(R.id.dia_koorlat)).getText().toString());
		// 6.2 degrees give 6 degrees, 0.2 × 60 = 12 minutes and 0 seconds. Swapping dots for
		// commas keeps the check independent of the locale's decimal sign.
		assertEquals("6° 12' 0,000\" (O)", ((TextView) koordinaten.findViewById(R.id.dia_wgskoorlon)).getText().toString().replace('.', ','));

		// This button is checked last because it finishes the screen, as isFinishing confirms.
		Intent umgebung = klick(platz, R.id.btm_umgebung);
		assertEquals(UmgebungAnzeigen.class.getName(), umgebung.getComponent().getClassName());
		assertEquals(0.2, umgebung.getDoubleExtra("wert", 0), 1e-9);
		assertEquals("ccinfos", umgebung.getStringExtra("tab"));
		assertTrue(platz.isFinishing());
	}

	@Test
	public void offlineHidesOnlineButtonsAndMapFallsBackToGeoIntent() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen treat the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		NavigationStellplatz platz = platz("woming_de", "Hof", 49.1);
		assertEquals(View.GONE, platz.findViewById(R.id.btm_navigieren).getVisibility());
		assertEquals(View.VISIBLE, platz.findViewById(R.id.navOnline).getVisibility());

		// Offline, the map button starts nothing at once. A dialog offers the geo intent instead.
		assertNull(klick(platz, R.id.btm_anzeigen));
		TestDaten.klicke(AlertDialog.BUTTON_POSITIVE);
		assertEquals("geo:49.1,6.2", shadowOf(platz).getNextStartedActivity().getData().toString());

		// The woming_de table has no web link, so the button only shows a toast.
		assertNull(klick(platz, R.id.btm_web));
		assertEquals("Kein Link für diese Datenbank verfügbar!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuSavesConfirmedPitchToFavouritesAndRefusesOneWithoutCoordinates() throws Exception {
		// Creates userdaten.db with its spdaten table, which the save writes into.
		TestDaten.datenbanken();
		NavigationStellplatz platz = platz("sfuehrer", "Am See", 49.1);
		shadowOf(platz).clickMenuItem(R.id.opt_favoriten_speichern);
		TestDaten.klicke(AlertDialog.BUTTON_POSITIVE);
		Cursor c = platz.openOrCreateDatabase("userdaten.db", 0, null).rawQuery("SELECT beschreibung, lat, ort FROM spdaten", null);
		assertTrue(c.moveToFirst());
		assertEquals("Am See", c.getString(0));
		assertEquals(49.1, c.getDouble(1), 1e-9);
		assertEquals(1, c.getCount());

		// A latitude of 0 counts as missing coordinates, so the confirmed save is refused with a
		// toast.
		NavigationStellplatz ohne = platz("sfuehrer", "Am See", 0);
		shadowOf(ohne).clickMenuItem(R.id.opt_favoriten_speichern);
		TestDaten.klicke(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Der Stellplatz konnte leider nicht gespeichert werden!", ShadowToast.getTextOfLatestToast());
	}
}
