/*
 * Robolectric tests of StartAuswahl, the start screen. Stored preferences set its theme and
 * preselected guide, and the chosen guide picks the database and table passed on. Connectivity
 * decides whether the online searches show. DatenbankService creates every database file before
 * the version line turns from red to green.
 */
package de.zalnoria.stellplatz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import de.zalnoria.stellplatz.services.DatenbankService;

@RunWith(RobolectricTestRunner.class)
public class StartAuswahlTest {

	@Test
	public void appliesSettingsAndStartsSearchWithPreselectedGuide() {
		// commit writes synchronously, so the activity sees both preferences when it is built
		// next.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("design", "hell").putString("database_vorauswahl", "Promobil").commit();
		StartAuswahl start = Robolectric.setupActivity(StartAuswahl.class);

		assertEquals(com.actionbarsherlock.R.style.Theme_Sherlock_Light, start.getThemeResId());
		// Promobil is expected at spinner position 8.
		assertEquals(8, ((Spinner) start.findViewById(R.id.spin_database)).getSelectedItemPosition());
		start.findViewById(R.id.btm_offlineSuche).performClick();
		Intent suche = shadowOf(start).getNextStartedActivity();
		assertEquals(OfflineSuche.class.getName(), suche.getComponent().getClassName());
		// That position maps to stellplatz.db and its stellplatz table, the same pair
		// DataBaseStellplatz creates.
		assertEquals("stellplatz.db", suche.getStringExtra("base"));
		assertEquals("stellplatz", suche.getStringExtra("tab"));
		assertEquals(8, suche.getIntExtra("spinnPos", 0));

		shadowOf(start).clickMenuItem(R.id.opt_hilfe);
		assertEquals(Voreinstellungen.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineHidesOnlineSearchesAndNoGuideGivesHint() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network, the screen sees no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		StartAuswahl start = Robolectric.setupActivity(StartAuswahl.class);

		assertEquals(View.GONE, start.findViewById(R.id.btm_umkreis).getVisibility());
		assertEquals(View.GONE, start.findViewById(R.id.btm_kartenSuche).getVisibility());
		TextView hinweis = (TextView) start.findViewById(R.id.isOnline);
		assertEquals(View.VISIBLE, hinweis.getVisibility());
		assertEquals(Color.RED, hinweis.getCurrentTextColor());

		// Without a preselected guide, the nearby search starts nothing and shows the info_poi
		// hint.
		start.findViewById(R.id.btm_umgebung).performClick();
		assertNull(shadowOf(start).getNextStartedActivity());
		assertEquals(start.getString(R.string.info_poi), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serviceCreatesEveryDatabaseThenTurnsVersionGreen() throws Exception {
		StartAuswahl start = Robolectric.setupActivity(StartAuswahl.class);
		TextView version = (TextView) start.findViewById(R.id.bottomVersion);
		// The version line stays red until the database service reports back.
		assertEquals(Color.RED, version.getCurrentTextColor());
		Intent service = shadowOf(start).getNextStartedService();
		assertEquals(DatenbankService.class.getName(), service.getComponent().getClassName());

		// Runs a fresh DatenbankService instance to completion. Its broadcast is delivered once
		// the main looper idles.
		TestDaten.datenbanken();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Color.GREEN, version.getCurrentTextColor());
		// There are eleven file and table pairs in nine files, because camping.db and woming_de.db
		// each hold two guide tables.
		String[][] tabellen = { { "sfuehrer.db", "sfuehrer" }, { "woming_de.db", "woming_de" }, { "woming_de.db", "woming_ve" },
				{ "woming_eu.db", "woming_eu" }, { "ccinfos.db", "ccinfos" }, { "camping.db", "adac_st" }, { "camping.db", "kawafreu" },
				{ "eigene_db.db", "acsi" }, { "stellplatz.db", "stellplatz" }, { "atlas.db", "atlas" }, { "userdaten.db", "spdaten" } };
		for (String[] t : tabellen) {
			assertTrue(t[0], start.getDatabasePath(t[0]).exists());
			// insertOrThrow fails if any of the six named columns is missing, so each insert
			// checks the table's layout.
			TestDaten.zeile(t[0], t[1], "long", 11.5, "lat", 48.1, "beschreibung", "Platz", "ort", "Ort", "quelle", "q", "link", "l");
		}
		// The user table also carries the extra columns that own pitches use.
		TestDaten.zeile("userdaten.db", "spdaten", "strasse", "s", "info", "i", "wasser", "1", "strom", "1", "preis", 5, "vz", "1", "wc", "1", "dusche", "1");
	}

	@Test
	public void databaseThatCannotBeCreatedLeavesVersionRed() throws Exception {
		StartAuswahl start = Robolectric.setupActivity(StartAuswahl.class);
		// A directory at the database path keeps atlas.db from being opened, so creating it fails.
		// assertTrue guards that the directory really was made.
		assertTrue(start.getDatabasePath("atlas.db").mkdirs());
		TestDaten.datenbanken();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.RED, ((TextView) start.findViewById(R.id.bottomVersion)).getCurrentTextColor());
	}
}
