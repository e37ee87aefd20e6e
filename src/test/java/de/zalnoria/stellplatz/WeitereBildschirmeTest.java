/*
 * Robolectric tests of the smaller screens: the settings list with its choices and links, the help
 * browser it opens, the WebApp page view with its progress dialog and back handling, and the
 * custom title window whose icon opens the options menu. The browser is started with the very
 * intent that the settings list produced, so the two parts of the first test depend on each other.
 */
package de.zalnoria.stellplatz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import custom_style.CustomWindow;

@RunWith(RobolectricTestRunner.class)
public class WeitereBildschirmeTest {

	@Test
	public void settingsListChoicesAndOpenHelpAndDonation() {
		Voreinstellungen einstellungen = Robolectric.setupActivity(Voreinstellungen.class);
		ListPreference design = (ListPreference) einstellungen.findPreference("design");
		// Values stored for the design preference; RegelnTest maps these names to themes.
		assertArrayEquals(new CharSequence[] { "hell", "dunkel", "hell dunkel", "tfix design" }, design.getEntryValues());
		assertEquals(11, ((ListPreference) einstellungen.findPreference("database_vorauswahl")).getEntries().length);

		ListView liste = einstellungen.getListView();
		// Item 2 of the settings list opens StellplatzBrowser; item 3 starts an ACTION_VIEW
		// intent, which leaves the app.
		shadowOf(liste).performItemClick(2);
		Intent hilfe = shadowOf(einstellungen).getNextStartedActivity();
		assertEquals(StellplatzBrowser.class.getName(), hilfe.getComponent().getClassName());
		shadowOf(liste).performItemClick(3);
		assertEquals(Intent.ACTION_VIEW, shadowOf(einstellungen).getNextStartedActivity().getAction());

		// Feeding in the captured intent checks that the browser loads its "url" extra.
		StellplatzBrowser browser = Robolectric.buildActivity(StellplatzBrowser.class, hilfe).setup().get();
		assertEquals(hilfe.getStringExtra("url"), shadowOf((WebView) browser.findViewById(R.id.link4_view)).getLastLoadedUrl());
	}

	@Test
	public void webAppKeepsLinksInsideShowsProgressAndLeavesOnThirdBack() {
		WebApp web = Robolectric.setupActivity(WebApp.class);
		WebView view = (WebView) web.findViewById(R.id.link4_view);
		String start = shadowOf(view).getLastLoadedUrl();
		assertEquals("http://stellplatzfuehrer.de/?device=iphone", start);

		// The client callbacks are called directly: onPageStarted shows a ProgressDialog and
		// onPageFinished dismisses it.
		shadowOf(view).getWebViewClient().onPageStarted(view, start, null);
		ProgressDialog fortschritt = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(fortschritt.isShowing());
		shadowOf(view).getWebViewClient().onPageFinished(view, start);
		assertFalse(fortschritt.isShowing());
		// Returning true with the URL loaded in the same view means links on the site stay inside
		// the app.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://stellplatzfuehrer.de/platz"));
		assertEquals("http://stellplatzfuehrer.de/platz", shadowOf(view).getLastLoadedUrl());

		// Two back presses leave the activity running; only the third finishes it.
		web.onBackPressed();
		web.onBackPressed();
		assertFalse(web.isFinishing());
		web.onBackPressed();
		assertTrue(web.isFinishing());
	}

	@Test
	public void customWindowShowsTitleAndIconOpensOptionsMenu() {
		CustomWindow fenster = Robolectric.setupActivity(CustomWindow.class);
		assertEquals(fenster.getString(R.string.app_name), ((TextView) fenster.findViewById(R.id.title)).getText().toString());
		assertNotNull(fenster.findViewById(R.id.btm_offlineSuche));
		// No options menu exists until the settings icon is touched.
		assertNull(shadowOf(fenster).getOptionsMenu());
		long t = SystemClock.uptimeMillis();
		// A bare ACTION_DOWN on the icon is enough to open the menu.
		fenster.findViewById(R.id.icomEinstellung).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertNotNull(shadowOf(fenster).getOptionsMenu());
	}
}
