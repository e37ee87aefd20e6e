/*
 * Robolectric tests of helper rules: conversion of decimal coordinates to degrees, minutes and
 * seconds, the mapping between guide names and spinner positions kept in preferences, the price
 * bands of FavoritenCursorAdapter and the choice of theme from the design setting. Each test loops
 * over a table of inputs and expected results, so a new case is added as another pair of array
 * entries.
 */
package de.zalnoria.stellplatz.funktionen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.utily.StyleUtily;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.zalnoria.stellplatz.R;

@RunWith(RobolectricTestRunner.class)
public class RegelnTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void coordinatesConvertToDegreesMinutesSecondsWithHemisphere() {
		// Longitude comes first, then latitude.
		KoordinatenConv ost = new KoordinatenConv(9.2, 47.6);
		// Replacing '.' by ',' makes the check independent of the locale's decimal separator.
		assertEquals("9° 12' 0,000\" (O)", ost.wgsLon.replace('.', ','));
		assertEquals("47° 36' 0,000\" (N)", ost.wgsLat.replace('.', ','));
		// -8.61 gives 8° and 0.61 × 60 = 36.6', so 36' and 0.6 × 60 = 36", with W for the negative
		// sign.
		assertEquals("8° 36' 36,000\" (W)", new KoordinatenConv(-8.61, 41.15).wgsLon.replace('.', ','));
	}

	@Test
	public void everyGuideLabelMapsToItsSpinnerPositionAndUnknownToNone() {
		String[] labels = context.getResources().getStringArray(R.array.datenbanken);
		PreferencesUtily pref = new PreferencesUtily(context);
		// Starts at 1, so label 0 is not checked here.
		for (int i = 1; i < labels.length; i++) {
			pref.setdb_name(labels[i]);
			// A new PreferencesUtily reads back what the first one stored, showing that the name
			// persists.
			assertEquals(labels[i], i, new PreferencesUtily(context).getDb_auswahl());
			assertEquals(i, pref.SpinnerInt(labels[i]));
		}
		// A name that is in no label falls back to position 0.
		pref.setdb_name("Unbekannt");
		assertEquals(0, new PreferencesUtily(context).getDb_auswahl());
	}

	@Test
	public void priceBandsGiveTheirColour() {
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "ort", "beschreibung", "strom", "preis", "wasser", "wc", "vz", "dusche" });
		// Price bands: 0 green, 5 and -1 yellow, 6 and 9 orange, 10 red, so a negative price
		// counts as yellow.
		int[] preise = { 0, 5, -1, 6, 9, 10 };
		int[] farben = { R.drawable.kreis_gruen, R.drawable.kreis_gelb, R.drawable.kreis_gelb, R.drawable.kreis_orange, R.drawable.kreis_orange,
				R.drawable.kreis_rot };
		for (int i = 0; i < preise.length; i++) {
			cursor.addRow(new Object[] { i, "Ort", "Platz", null, preise[i], null, null, null, null });
		}
		FavoritenCursorAdapter adapter = new FavoritenCursorAdapter(context, cursor);
		for (int i = 0; i < preise.length; i++) {
			View zeile = adapter.getView(i, null, new LinearLayout(context));
			ImageView preis = (ImageView) zeile.findViewById(R.id.icon_6);
			assertEquals("Preis " + preise[i], farben[i], shadowOf(preis.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void designSettingPicksTheme() {
		String[] designs = { "hell", "dark", "hell dunkel", "tfix design" };
		int[] themes = { com.actionbarsherlock.R.style.Theme_Sherlock_Light, com.actionbarsherlock.R.style.Theme_Sherlock,
				com.actionbarsherlock.R.style.Theme_Sherlock_Light_DarkActionBar, com.actionbarsherlock.R.style.Theme_Tfix_design };
		for (int i = 0; i < designs.length; i++) {
			Activity activity = Robolectric.buildActivity(Activity.class).get();
			// The instance is discarded, so the constructor must set static state that
			// setThemeToActivity reads.
			new StyleUtily(designs[i]);
			StyleUtily.setThemeToActivity(activity);
			assertEquals(designs[i], themes[i], activity.getThemeResId());
		}
	}
}
