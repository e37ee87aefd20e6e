/*
 * Robolectric tests of the offline place search. OfflineSuche takes a place or postcode and a
 * guide index and starts StellplatzAnzeigen with the matching database. That list opens
 * NavigationStellplatz for a hit. The tests expect index 10 to select the kawafreu table of
 * camping.db, while index 0 starts no search at all.
 */
package de.zalnoria.stellplatz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfflineSucheTest {

	long bonn;

	/**
	 * Creates fresh databases for each test plus two kawafreu rows. Only the Bonn row matches
	 * "Bonn", through its place.
	 */
	@Before
	public void daten() throws Exception {
		TestDaten.datenbanken();
		bonn = TestDaten.zeile("camping.db", "kawafreu", "long", 7.1, "lat", 50.7, "beschreibung", "Am Rhein", "ort", "53111 Bonn", "link", "http://k/1");
		TestDaten.zeile("camping.db", "kawafreu", "long", 6.9, "lat", 50.9, "beschreibung", "Dom", "ort", "Köln");
	}

	/**
	 * Opens the search with a guide index, types the input, presses search and returns the started
	 * activity, or null.
	 */
	private Intent suche(int fuehrer, String eingabe) {
		OfflineSuche suche = Robolectric.buildActivity(OfflineSuche.class, new Intent().putExtra("spinnPos", fuehrer)).setup().get();
		((EditText) suche.findViewById(R.id.pick_stellplatz)).setText(eingabe);
		suche.findViewById(R.id.btm_suchen).performClick();
		return shadowOf(suche).getNextStartedActivity();
	}

	@Test
	public void placeSearchListsHitsAndOpensPitch() {
		Intent treffer = suche(10, "Bonn");
		// The search term travels to the list in the bf extra.
		assertEquals("Bonn", treffer.getStringExtra("bf"));
		assertEquals("camping.db", treffer.getStringExtra("base"));
		assertEquals("kawafreu", treffer.getStringExtra("tab"));

		StellplatzAnzeigen liste = Robolectric.buildActivity(StellplatzAnzeigen.class, treffer).setup().get();
		ListView platzliste = (ListView) liste.findViewById(R.id.platzliste);
		assertEquals(1, platzliste.getAdapter().getCount());
		TextView zeile = (TextView) platzliste.getAdapter().getView(0, null, platzliste).findViewById(android.R.id.text1);
		// Each list line shows the description, a line break and then the place.
		assertEquals("Am Rhein\n53111 Bonn", zeile.getText().toString());

		shadowOf(platzliste).performItemClick(0);
		Intent platz = shadowOf(liste).getNextStartedActivity();
		assertEquals(NavigationStellplatz.class.getName(), platz.getComponent().getClassName());
		assertEquals(7.1, platz.getDoubleExtra("lon", 0), 1e-9);
		assertEquals(50.7, platz.getDoubleExtra("lat", 0), 1e-9);
		assertEquals("Am Rhein", platz.getStringExtra("bes"));
		// The row's link arrives as the url extra of the pitch screen.
		assertEquals("http://k/1", platz.getStringExtra("url"));

		// The info menu shows the text that belongs to the searched guide.
		shadowOf(liste).clickMenuItem(R.id.opt_info);
		assertEquals(liste.getString(R.string.dia_info_kawafreu), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void noHitGivesDialogAndEmptyInputOrNoGuideGivesToast() {
		StellplatzAnzeigen liste = Robolectric.buildActivity(StellplatzAnzeigen.class, suche(10, "Paris")).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(liste.getString(R.string.info_keine_daten), shadowOf(dialog).getMessage());
		// The negative answer of the no-data dialog closes the list.
		TestDaten.klicke(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(liste.isFinishing());

		// Input made only of blanks counts as empty, so nothing starts and a toast asks for a
		// place.
		assertNull(suche(10, "   "));
		assertEquals("Bitte einen Ort oder Plz. eingeben", ShadowToast.getTextOfLatestToast());
		assertNull(suche(0, "Bonn"));
		assertEquals(liste.getString(R.string.info_poi), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lastInputComesBackOnResume() {
		ActivityController<OfflineSuche> controller = Robolectric.buildActivity(OfflineSuche.class, new Intent().putExtra("spinnPos", 1)).setup();
		((EditText) controller.get().findViewById(R.id.pick_stellplatz)).setText("Trier");
		// The first instance is destroyed and a second one is built. That the second still shows
		// the input proves the text is kept outside the activity instance.
		controller.pause().stop().destroy();
		OfflineSuche wieder = Robolectric.buildActivity(OfflineSuche.class, new Intent().putExtra("spinnPos", 1)).setup().get();
		assertEquals("Trier", ((EditText) wieder.findViewById(R.id.pick_stellplatz)).getText().toString());
	}
}
