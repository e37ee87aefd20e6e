/*
 * Screen where the user types a place name, picks a search radius and a data source, and starts a
 * nearby search. The two spinner listeners write wert, datenbank, tabelle and baseinfo.
 * startUmkreis checks that a source is chosen, that a network is available and that the text is
 * not empty, then geocodes the name on a worker thread. The first address found sets meinLatitude
 * and meinLongitude, and startUmgebung hands these with the other fields to UmgebungAnzeigen. The
 * search text is saved through PreferencesUtily on pause and put back on resume.
 */
package de.zalnoria.stellplatz;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class UmkreisSuchen extends SherlockActivity {
	/** Heandler, Variablen */
	EditText auswahl;
	ActionBar actionBar;
	Geocoder geo;
	List<Address> adresses;
	StyleUtily su;
	PreferencesUtily pref;
	/**
	 * wert is the half-width of the search box in degrees and stays 0 until the distance spinner
	 * reports a selection; a meinLatitude of exactly 0 serves as the marker for no location found.
	 */
	double wert = 0.0d, meinLatitude = 0.0d, meinLongitude = 0.0d;
	String tabelle = "", datenbank = "", ort = "";
	ProgressDialog ladeDaten;
	/**
	 * Position of the source spinner, first taken from the intent extra spinnPos and then updated
	 * on each selection.
	 */
	int spinnId = 0;
	protected String baseinfo;

	void showToast(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/** Activity startet mit Daten */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		/** Einstellungen nach Voreinstellungen */
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		su = new StyleUtily(prefs.getString("design", "dunkel"));
		StyleUtily.setThemeToActivity(this);
		setContentView(R.layout.umkreissuche);
		// Actionbar Sherlock
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.info_umkreis);
		/** Preferences f&uuml;r Eingabe */
		pref = new PreferencesUtily(this);
		/** Geocode f&uuml;r die Adressen */
		geo = new Geocoder(this, Locale.getDefault());
		/** Event Handler definieren */
		auswahl = (EditText) findViewById(R.id.info_auswahlumkreis);
		/** KLicklistener und Button f&uuml;r Suche starten */
		spinnId = getIntent().getExtras().getInt("spinnPos");

		View.OnClickListener eventHandler_button1 = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startUmkreis();
			}
		};
		Button umkreis = (Button) findViewById(R.id.btm_umkreissuche);
		umkreis.setOnClickListener(eventHandler_button1);
		/** Spinner 1 (Distance) */
		Spinner spinner1 = (Spinner) findViewById(R.id.spin_umkreis);

		ArrayAdapter<CharSequence> adapter1 = ArrayAdapter
				.createFromResource(this, R.array.distance,
						android.R.layout.simple_spinner_item);

		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(adapter1);
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions 0 to 2 give 0.15, 0.2 and 0.3 degrees; any other position leaves wert
				// unchanged.
				switch (position) {

				case 0:
					wert = 0.150;
					break;

				case 1:
					wert = 0.200;
					break;

				case 2:
					wert = 0.300;
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				showToast("Bitte Datenbank w\u00e4hlen!");
			}
		});
		/** Spinner 2 (Datenbanken) */
		Spinner spinner2 = (Spinner) findViewById(R.id.spin_database);

		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter
				.createFromResource(this, R.array.datenbanken,
						R.layout.spinnerdesign);

		adapter2.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinner2.setAdapter(adapter2);
		// Preselects the source position passed in by the caller.
		spinner2.setSelection(spinnId); // Position aus dem Intent
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				spinnId = position;

				// Position 0 has no case, so choosing it leaves the earlier source fields in
				// place; at start they are empty, which startUmkreis treats as no source chosen.
				// Positions 2 and 4 share the file woming_de.db with different tables, and so do
				// positions 6 and 10 with camping.db.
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
				showToast("Bitte Datenbank w\u00e4hlen!");
			}
		});
	}

	/** Methode ruft Daten aus dem Internet */
	public void startUmkreis() {

		// An empty database name means no source has been picked yet.
		if (datenbank.equals("")) {
			showToast(getString(R.string.info_poi));
		} else if (isOnline()) {
			ort = auswahl.getText().toString().trim();

			if (ort.equals("")) {
				showToast("Bitte ein Suchbegriff eingeben");
			} else {
				// Resets the coordinates so a result from an earlier search cannot be taken for
				// this one; 0 stays the marker for nothing found.
				meinLatitude = meinLongitude = 0d;
				ladeDaten = ProgressDialog.show(UmkreisSuchen.this,
						"Bitte warten...", "Hole Daten aus dem Internet", true);

				ladeDaten.setCancelable(true);

				// Geocoding does network I/O, so it runs off the UI thread; the worker thread
				// shares the fields ort, meinLatitude and meinLongitude with the activity.
				Thread thread = new Thread() {
					public void run() {
						try {
							// Ort, Anzahl der Ergebnisse
							adresses = geo.getFromLocationName(ort, 3);
							// Pause für 6 Sekunden
							try {
								sleep(6000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// Only the first address is read and the loop leaves after one pass;
							// on an empty list the coordinates stay 0.
							for (Iterator<Address> iterator = adresses.iterator(); iterator
									.hasNext();) {
								Address address = iterator.next();
								meinLatitude = address.getLatitude();
								meinLongitude = address.getLongitude();
								// The first result is the best match.
								break;
							}
							// A latitude of exactly 0 counts as not found, so a result lying
							// exactly on the equator is handled the same way.
							if (!(meinLatitude == 0d)) {
								startUmgebung();
							}
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							// The dialog is dismissed here only when a location was found;
							// otherwise it stays until the user cancels it, which setCancelable
							// allows.
							if (!(meinLatitude == 0d)) {
								ladeDaten.dismiss();
							}
						}
					}
				};
				thread.start();
			}
		} else {
			showToast("Bitte Verbindung zum Inernet herstellen");
		}
	}

	/**
	 * Packs the search into extras for UmgebungAnzeigen: info repeats the place name for the
	 * action bar title, and wert sets the size of the box.
	 */
	public void startUmgebung() {
		Intent telliste = new Intent(this, UmgebungAnzeigen.class);
		telliste.putExtra("ort", ort);
		telliste.putExtra("lon", meinLongitude);
		telliste.putExtra("lat", meinLatitude);
		telliste.putExtra("tab", tabelle);
		telliste.putExtra("base", datenbank);
		telliste.putExtra("wert", wert);
		telliste.putExtra("info", ort);
		startActivity(telliste);
	}

	/**
	 * True while the active network is connected or connecting; no active network gives false.
	 */
	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/** Eingabe aus den Preferenzen abrufen, Suchfeld f&uuml;llen */
	@Override
	protected void onResume() {
		// Restores the last saved search text; an empty saved value leaves the field as it is.
		ort = pref.getEingabe();
		if (!ort.equals("")) {
			auswahl.setText(ort);
		}
		super.onResume();
	}

	/** Eingabe in den Preferenzen speichern */
	@Override
	protected void onPause() {
		// An empty field is not saved, so clearing the text keeps the previous entry for the next
		// visit.
		if (!auswahl.getText().toString().equals("")) {
			pref.setEingabe(auswahl.getText().toString());
		}
		super.onPause();
	}
}
