/*
 * Shows the app's preference screen from an XML resource and attaches click actions to two
 * entries: the help entry opens the in-app browser screen on a fixed page, and the other hands a
 * fixed web address to any app that handles ACTION_VIEW.
 */
package de.zalnoria.stellplatz;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.utily.StyleUtily;

public class Voreinstellungen extends SherlockPreferenceActivity {

	StyleUtily su;


	void showToast(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.einstellungen);

		// findPreference looks the entry up by its key in einstellungen, so the key must exist
		// there for the listener to be attached.
		Preference versionsPref = findPreference("online_hilfe");

		versionsPref
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						startBrowser();
						// Returning true marks the click as handled.
						return true;
					}
				});

		Preference spendenPref = findPreference("spenden");

		spendenPref
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						Uri myUrl = Uri
								.parse("https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_HOSTED_BUTTON_ID");
						Intent update1 = new Intent(android.content.Intent.ACTION_VIEW, myUrl);
						startActivity(update1);
						return true;
					}
				});

	}

	/** Ruft den Internet Browser */
	private void startBrowser() {
		// StellplatzBrowser receives the address to open under the extra key url.
		Intent hilfeintent = new Intent(this, StellplatzBrowser.class);
		hilfeintent
				.putExtra("url", "http://www.stellplatzfinder.com/?device=iphone");
		startActivity(hilfeintent);
	}
}
