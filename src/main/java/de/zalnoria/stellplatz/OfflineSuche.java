/*
 * Lets the user choose a pitch database from a spinner, type a place or postcode, and open
 * StellplatzAnzeigen with the database file, table and trimmed text. The spinner listener maps
 * each position to a file, table and label kept in fields, and startTelInfo reads those fields
 * when the search button is pressed. The typed text is saved through PreferencesUtily in onPause
 * and restored in onResume, so it survives leaving and returning to the screen.
 */
package de.zalnoria.stellplatz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.utily.StyleUtily;

import de.zalnoria.stellplatz.funktionen.PreferencesUtily;

public class OfflineSuche extends SherlockActivity {
	private String eingabe;

	EditText stellpName;
	/**
	 * Initial spinner position taken from the spinnPos extra; the starting intent must carry
	 * extras, or onCreate throws.
	 */
	int spinnId = 0;
	String datenbank = "";
	String tabelle = "";
	/**
	 * Holds the last trimmed search text, which is sent as the bf extra.
	 */
	String bf = "";

	protected String baseinfo;
	PreferencesUtily pref;
	StyleUtily su;

	ActionBar actionBar;

	void showToast(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		su = new StyleUtily(prefs.getString("design", "dunkel"));
		su.setThemeToActivity(this);

		setContentView(R.layout.offlinesuche);

		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.info_offline_suchen);

		stellpName = (EditText) findViewById(R.id.pick_stellplatz);
		spinnId = getIntent().getExtras().getInt("spinnPos");
		pref = new PreferencesUtily(this);

		// --- Stellplatz Suche
		// ---------------------------------------------------------------------------
		View.OnClickListener eventHandler_button1 = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTelInfo();
			}

		};
		Button stellInfo = (Button) findViewById(R.id.btm_suchen);
		stellInfo.setOnClickListener(eventHandler_button1);

		// --- Spinner (Datenbank)
		// ---------------------------------------------------------------------------
		Spinner spinner2 = (Spinner) findViewById(R.id.spin_database);
		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter
				.createFromResource(this, R.array.datenbanken,
						R.layout.spinnerdesign);
		adapter2.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinner2.setAdapter(adapter2);
		spinner2.setSelection(spinnId);

		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 matches no case, so datenbank stays empty and startTelInfo asks for a
				// database instead of searching.
				spinnId = position;

				switch (position) {
				case 1:
					datenbank = "sfuehrer.db";
					tabelle = "sfuehrer";
					baseinfo = "stellplatzfuehrer.de";
					break;

				case 2:
					datenbank = "woming_de.db";
					tabelle = "woming_de";
					baseinfo = "Woming Deutschland";
					break;

				case 3:
					datenbank = "woming_eu.db";
					tabelle = "woming_eu";
					baseinfo = "Woming Europa";
					break;

				case 4:
					// Positions 2 and 4 share one database file but read different tables;
					// positions 6 and 10 likewise share camping.db.
					datenbank = "woming_de.db";
					tabelle = "woming_ve";
					baseinfo = "Woming V+E";
					break;

				case 5:
					datenbank = "ccinfos.db";
					tabelle = "ccinfos";
					baseinfo = "Campingcar-Infos France";
					break;

				case 6:
					datenbank = "camping.db";
					tabelle = "adac_st";
					baseinfo = "ADAC Stellplatz";
					break;

				case 7:
					datenbank = "eigene_db.db";
					tabelle = "acsi";
					baseinfo = "ACSI";
					break;

				case 8:
					datenbank = "stellplatz.db";
					tabelle = "stellplatz";
					baseinfo = "Promobil";
					break;

				case 9:
					datenbank = "atlas.db";
					tabelle = "atlas";
					baseinfo = "BORDATLAS";
					break;

				case 10:
					datenbank = "camping.db";
					tabelle = "kawafreu";
					baseinfo = "Kastenwagen-Freunde";
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				showToast("Bitte Datenbank wählen!");
			}
		});
	}

	// ### Stellplatz Suche starten ###
	private void startTelInfo() {
		// trim() means input made only of spaces counts as empty.
		bf = stellpName.getText().toString().trim();

		// The database choice is checked before the text, so with neither set only the database
		// prompt appears.
		if (datenbank.equals("")) {
			showToast(getString(R.string.info_poi));
		} else if (bf.equals("")) {
			showToast("Bitte einen Ort oder Plz. eingeben");
		} else {
			Intent telliste = new Intent(this, StellplatzAnzeigen.class);
			telliste.putExtra("bf", bf);
			telliste.putExtra("base", datenbank);
			telliste.putExtra("tab", tabelle);
			startActivity(telliste);
		}
	}

	@Override
	protected void onResume() {
		// Runs after onCreate, so a saved non-empty entry replaces the empty field; an empty saved
		// value leaves the field as it is.
		eingabe = pref.getEingabe();
		if (!eingabe.equals("")) {
			stellpName.setText(eingabe);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Only non-empty text is stored, so clearing the field keeps the earlier saved entry, and
		// onResume puts it back.
		if (!stellpName.getText().toString().equals("")) {
			pref.setEingabe(stellpName.getText().toString());
		}
		super.onPause();
	}
}
