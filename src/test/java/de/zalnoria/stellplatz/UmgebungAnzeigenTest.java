/*
 * Robolectric tests of UmgebungAnzeigen, the list of pitches around a position. Rows placed into
 * atlas.db are filtered to a box around the position whose size follows wert. Each hit shows its
 * straight-line distance and opens NavigationStellplatz.
 */
package de.zalnoria.stellplatz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UmgebungAnzeigenTest {

	/**
	 * Longitude 10.0 and width 0.2 on the atlas table stay fixed; only the latitude varies.
	 */
	private UmgebungAnzeigen umgebung(double lat) {
		Intent intent = new Intent().putExtra("base", "atlas.db").putExtra("tab", "atlas").putExtra("ort", "Mein Standort")
				.putExtra("lat", lat).putExtra("lon", 10.0).putExtra("wert", 0.2);
		return Robolectric.buildActivity(UmgebungAnzeigen.class, intent).setup().get();
	}

	@Test
	public void listsPitchesInsideTheBoxWithDistanceAndOpensOne() throws Exception {
		TestDaten.datenbanken();
		TestDaten.zeile("atlas.db", "atlas", "long", 10.0, "lat", 50.1, "beschreibung", "Nah", "ort", "A", "link", "l");
		TestDaten.zeile("atlas.db", "atlas", "long", 10.0, "lat", 50.2, "beschreibung", "Rand", "ort", "B");
		TestDaten.zeile("atlas.db", "atlas", "long", 10.3, "lat", 50.0, "beschreibung", "Fern", "ort", "C");
		// Around 50.0/10.0 with a width of 0.2, Nah lies 0.1 north and is listed. Rand sits on the
		// edge at 0.2 and Fern lies 0.3 east, and both are left out.
		UmgebungAnzeigen umgebung = umgebung(50.0);

		ListView liste = (ListView) umgebung.findViewById(R.id.platzliste);
		assertEquals(1, liste.getAdapter().getCount());
		TextView zeile = (TextView) liste.getAdapter().getView(0, null, liste).findViewById(android.R.id.text1);
		// 0.1 degrees of latitude times about 111.19 km per degree gives 11.12 km. The comma swap
		// keeps the check independent of the locale.
		assertEquals("Nah\nA\n11,12 Km (Luftlinie)", zeile.getText().toString().replace('.', ','));

		shadowOf(liste).performItemClick(0);
		Intent platz = shadowOf(umgebung).getNextStartedActivity();
		assertEquals(NavigationStellplatz.class.getName(), platz.getComponent().getClassName());
		assertEquals(50.1, platz.getDoubleExtra("lat", 0), 1e-9);
		assertEquals("atlas", platz.getStringExtra("tab"));

		shadowOf(umgebung).clickMenuItem(R.id.opt_info);
		assertEquals(umgebung.getString(R.string.dia_info_atlas), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void noPitchNearbyShowsHint() throws Exception {
		TestDaten.datenbanken();
		// At latitude 40 the empty tables give no hit, so the hint text replaces the list.
		UmgebungAnzeigen umgebung = umgebung(40.0);
		assertEquals(umgebung.getString(R.string.info_umgebung), ((TextView) umgebung.findViewById(R.id.textViewPlatz)).getText().toString());
	}
}
