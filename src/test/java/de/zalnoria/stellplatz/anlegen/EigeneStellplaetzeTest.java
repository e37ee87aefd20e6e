/*
 * Robolectric tests for the user's own pitches stored in table spdaten of userdaten.db: the list
 * screen SfListe, the editor SfNew and the detail screen SfAnzeige. Before each test the databases
 * are prepared and one pitch, "Am See" with power, no water and price 7, is inserted; its row id
 * is kept in see and used to open, edit and delete it. The helper bild reads which drawable
 * resource an ImageView was filled from, and anzahl counts the rows left in the table, so every
 * test checks both the screen and the database.
 */
package de.zalnoria.stellplatz.anlegen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import de.zalnoria.stellplatz.R;
import de.zalnoria.stellplatz.TestDaten;
import de.zalnoria.stellplatz.maps.GoogleMapsAnzeige;
import de.zalnoria.stellplatz.maps.GoogleMapsEigene;

@RunWith(RobolectricTestRunner.class)
public class EigeneStellplaetzeTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Row id of the pitch inserted before each test.
	 */
	long see;

	@Before
	public void daten() throws Exception {
		TestDaten.datenbanken();
		// Arguments after the table are column/value pairs; strom "1" and wasser "0" decide the
		// service icons and preis 7 the price colour.
		see = TestDaten.zeile("userdaten.db", "spdaten", "beschreibung", "Am See", "long", 9.2, "lat", 47.6, "ort", "Konstanz",
				"strasse", "Seestr. 1", "info", "ruhig", "strom", "1", "wasser", "0", "preis", 7);
	}

	private static int bild(View zeile, int id) {
		// Resource id the image's drawable was created from, for comparing with R.drawable
		// constants.
		return shadowOf(((ImageView) zeile.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private int anzahl() {
		// A fresh query on each call, so the count reflects deletes done by the screens.
		Cursor c = context.openOrCreateDatabase("userdaten.db", 0, null).rawQuery("SELECT _id FROM spdaten", null);
		return c.getCount();
	}

	@Test
	public void listShowsRowsOpensOneAndDeletesOnLongPress() {
		SfListe liste = Robolectric.setupActivity(SfListe.class);
		ListView platzliste = (ListView) liste.findViewById(R.id.platzliste);
		// Builds the row view for position 0 straight from the adapter without laying out the
		// list.
		View zeile = platzliste.getAdapter().getView(0, null, platzliste);
		assertEquals("Am See", ((TextView) zeile.findViewById(R.id.label)).getText().toString());
		assertEquals("Konstanz", ((TextView) zeile.findViewById(R.id.label1)).getText().toString());
		// strom "1" shows the power icon and wasser "0" leaves its icon empty; price 7 falls in
		// the orange band (6 to 9 in RegelnTest).
		assertEquals(R.drawable.stromanschluss, bild(zeile, R.id.icon_1));
		assertNull(((ImageView) zeile.findViewById(R.id.icon_2)).getDrawable());
		assertEquals(R.drawable.kreis_orange, bild(zeile, R.id.icon_6));

		shadowOf(platzliste).performItemClick(0);
		Intent anzeige = shadowOf(liste).getNextStartedActivity();
		assertEquals(SfAnzeige.class.getName(), anzeige.getComponent().getClassName());
		// The detail screen is opened with the row id as "id" extra.
		assertEquals(see, anzeige.getLongExtra("id", 0));

		shadowOf(liste).clickMenuItem(R.id.opt_newSf);
		assertEquals(SfNew.class.getName(), shadowOf(liste).getNextStartedActivity().getComponent().getClassName());
		shadowOf(liste).clickMenuItem(R.id.opt_sfShowAll);
		assertEquals(GoogleMapsEigene.class.getName(), shadowOf(liste).getNextStartedActivity().getComponent().getClassName());

		// A long press asks for confirmation; the neutral button deletes the row, and the list's
		// adapter must drop it too.
		platzliste.getOnItemLongClickListener().onItemLongClick(platzliste, zeile, 0, see);
		TestDaten.klicke(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(0, anzahl());
		assertEquals(0, platzliste.getAdapter().getCount());
	}

	@Test
	public void reusedRowOfAPitchWithoutServicesAndPriceShowsNoIcons() {
		// A second pitch without services and without price.
		TestDaten.zeile("userdaten.db", "spdaten", "beschreibung", "Parkplatz", "long", 10.0, "lat", 48.4, "ort", "Ulm");
		SfListe liste = Robolectric.setupActivity(SfListe.class);
		ListView platzliste = (ListView) liste.findViewById(R.id.platzliste);
		// Position 1 is built by reusing the view of position 0, whose icons were set, so each
		// icon must be cleared rather than left from the earlier row.
		View zeile = platzliste.getAdapter().getView(1, platzliste.getAdapter().getView(0, null, platzliste), platzliste);
		assertEquals("Parkplatz", ((TextView) zeile.findViewById(R.id.label)).getText().toString());
		for (int icon : new int[] {R.id.icon_1, R.id.icon_2, R.id.icon_3, R.id.icon_4, R.id.icon_5, R.id.icon_6}) {
			assertNull(((ImageView) zeile.findViewById(icon)).getDrawable());
		}
	}

	@Test
	public void offlineMapIsRefusedAndDeleteAllEmptiesTheTable() {
		// With no active network the map of all pitches is refused with the info_isOnline text.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SfListe liste = Robolectric.setupActivity(SfListe.class);
		shadowOf(liste).clickMenuItem(R.id.opt_sfShowAll);
		assertEquals(context.getString(R.string.info_isOnline), ShadowToast.getTextOfLatestToast());
		shadowOf(liste).clickMenuItem(R.id.opt_sfDelite);
		// The positive button of the delete-all dialog empties the table and closes the list.
		TestDaten.klicke(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, anzahl());
		assertTrue(liste.isFinishing());
	}

	@Test
	public void newPitchIsSavedAndEditUpdatesTheRow() {
		SfNew neu = Robolectric.setupActivity(SfNew.class);
		((EditText) neu.findViewById(R.id.ed_sfName)).setText("Weingut");
		// Name without coordinates is refused with one message, coordinates without name with
		// another.
		neu.findViewById(R.id.btm_speichern).performClick();
		assertEquals("Bitte gültige Koordinaten eingeben!", ShadowToast.getTextOfLatestToast());
		((EditText) neu.findViewById(R.id.ed_sfName)).setText("");
		((EditText) neu.findViewById(R.id.ed_sfLogitude)).setText("7.6");
		((EditText) neu.findViewById(R.id.ed_sfLatitude)).setText("50.3");
		neu.findViewById(R.id.btm_speichern).performClick();
		assertEquals("Bitte Stellplatz Bezeichnung eingeben", ShadowToast.getTextOfLatestToast());
		((EditText) neu.findViewById(R.id.ed_sfName)).setText("Weingut");
		((CheckBox) neu.findViewById(R.id.cb_dusche)).setChecked(true);
		// Saving through the menu stores the new pitch and closes the editor, giving two rows.
		shadowOf(neu).clickMenuItem(R.id.opt_favoriten_speichern);
		assertTrue(neu.isFinishing());
		assertEquals(2, anzahl());

		// With an "id" extra the editor loads that row; saving updates it in place, so the row
		// count stays 2 and untouched fields such as strom "1" and preis 7 are kept.
		SfNew bearbeiten = Robolectric.buildActivity(SfNew.class, new Intent().putExtra("id", see)).setup().get();
		EditText name = (EditText) bearbeiten.findViewById(R.id.ed_sfName);
		assertEquals("Am See", name.getText().toString());
		assertTrue(((CheckBox) bearbeiten.findViewById(R.id.cb_strom)).isChecked());
		name.setText("Am Bodensee");
		bearbeiten.findViewById(R.id.btm_speichern).performClick();
		Cursor c = context.openOrCreateDatabase("userdaten.db", 0, null).rawQuery("SELECT beschreibung, strom, preis FROM spdaten WHERE _id = " + see, null);
		c.moveToFirst();
		assertEquals("Am Bodensee", c.getString(0));
		assertEquals("1", c.getString(1));
		assertEquals(7, c.getInt(2));
		assertEquals(2, anzahl());
	}

	@Test
	public void serviceUntickedAfterARefusedSaveIsNotSaved() {
		SfNew neu = Robolectric.setupActivity(SfNew.class);
		((EditText) neu.findViewById(R.id.ed_sfLogitude)).setText("7.6");
		((EditText) neu.findViewById(R.id.ed_sfLatitude)).setText("50.3");
		CheckBox dusche = (CheckBox) neu.findViewById(R.id.cb_dusche);
		dusche.setChecked(true);
		// This save is refused for the missing name while the shower box is ticked.
		neu.findViewById(R.id.btm_speichern).performClick();
		assertEquals("Bitte Stellplatz Bezeichnung eingeben", ShadowToast.getTextOfLatestToast());
		// The box is unticked before the second, successful save, and the stored value must follow
		// it as "0".
		dusche.setChecked(false);
		((EditText) neu.findViewById(R.id.ed_sfName)).setText("Weingut");
		neu.findViewById(R.id.btm_speichern).performClick();
		Cursor c = context.openOrCreateDatabase("userdaten.db", 0, null).rawQuery("SELECT dusche FROM spdaten WHERE beschreibung = ?", new String[] {"Weingut"});
		c.moveToFirst();
		assertEquals("0", c.getString(0));
	}

	@Test
	public void gpsButtonFillsCoordinatesFromFixOrOpensSettings() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// With GPS off the coordinates button opens the system location settings.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		SfNew neu = Robolectric.setupActivity(SfNew.class);
		neu.findViewById(R.id.btm_koordinaten).performClick();
		assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(neu).getNextStartedActivity().getAction());

		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.5);
		fix.setLongitude(9.1);
		// The fix is only delivered once the main looper runs, so idle() must come before the
		// click that copies it into the fields.
		shadowOf(lm).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		neu.findViewById(R.id.btm_koordinaten).performClick();
		assertEquals("9.1", ((EditText) neu.findViewById(R.id.ed_sfLogitude)).getText().toString());
		assertEquals("48.5", ((EditText) neu.findViewById(R.id.ed_sfLatitude)).getText().toString());
	}

	@Test
	public void ownPitchShowsDetailsButtonsMenuAndAfterAnEditOnlyTheServicesLeft() {
		// The controller is kept so that the same instance can later be taken through a restart.
		ActivityController<SfAnzeige> controller = Robolectric.buildActivity(SfAnzeige.class, new Intent().putExtra("id", see)).setup();
		SfAnzeige anzeige = controller.get();
		assertEquals("Am See", ((TextView) anzeige.findViewById(R.id.info_sf3)).getText().toString());
		// Town and street are joined by a line break; the info line is followed by a price line
		// with the stored 7.
		assertEquals("Konstanz\nSeestr. 1", ((TextView) anzeige.findViewById(R.id.info_sf7)).getText().toString());
		assertEquals("ruhig\nGebühr 2P/pro Nacht : 7€", ((TextView) anzeige.findViewById(R.id.info_bf4)).getText().toString());
		assertEquals(R.drawable.stromanschluss, bild(anzeige.getWindow().getDecorView(), R.id.strom));
		assertNull(((ImageView) anzeige.findViewById(R.id.wasser)).getDrawable());
		assertEquals(R.drawable.kreis_orange, bild(anzeige.getWindow().getDecorView(), R.id.preis));

		anzeige.findViewById(R.id.btm_anzeigen).performClick();
		Intent karte = shadowOf(anzeige).getNextStartedActivity();
		assertEquals(GoogleMapsAnzeige.class.getName(), karte.getComponent().getClassName());
		assertEquals(47.6, karte.getExtras().getDouble("lat"), 1e-9);
		anzeige.findViewById(R.id.btm_eigenesNavi).performClick();
		// Both navigation URIs put latitude before longitude: 47.6,9.2.
		assertEquals("geo:0,0?q=47.6,9.2", shadowOf(anzeige).getNextStartedActivity().getData().toString());
		anzeige.findViewById(R.id.btm_navigieren).performClick();
		assertEquals("google.navigation:q=47.6,9.2", shadowOf(anzeige).getNextStartedActivity().getData().toString());
		anzeige.findViewById(R.id.btm_test).performClick();
		// The coordinate dialog shows 9.2 as 9° 12' 0 because 0.2° × 60 = 12'.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Längengrad : 9° 12' 0"));

		shadowOf(anzeige).clickMenuItem(R.id.opt_sfBearbeiten);
		assertEquals(see, shadowOf(anzeige).getNextStartedActivity().getLongExtra("id", 0));
		SfNew bearbeiten = Robolectric.buildActivity(SfNew.class, new Intent().putExtra("id", see)).setup().get();
		((CheckBox) bearbeiten.findViewById(R.id.cb_strom)).setChecked(false);
		bearbeiten.findViewById(R.id.btm_speichern).performClick();
		// After the edit has cleared strom, restarting the screen must show no power icon, so the
		// details are read again on restart.
		controller.pause().stop().restart().start().resume();
		assertNull(((ImageView) anzeige.findViewById(R.id.strom)).getDrawable());
		shadowOf(anzeige).clickMenuItem(R.id.opt_sfLoeschen);
		// The positive button of the delete dialog removes the pitch, leaving the table empty.
		TestDaten.klicke(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, anzahl());
	}
}
