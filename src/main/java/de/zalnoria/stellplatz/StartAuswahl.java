/*
 * Builds the start screen: it applies the theme from the stored design preference, starts
 * DatenbankService and shows the version label in red until a broadcast reporting OK turns it
 * green, and wires six buttons to their screens. A spinner maps the chosen source to a database
 * file, a table and a display label held in fields. The four search buttons pass these on as the
 * extras base, tab, info and spinnPos, and they show a hint toast instead while no database is
 * set. The receiver is registered in onCreate and unregistered in onDestroy. The radius and map
 * buttons are hidden when no network is connected at start.
 */
package de.zalnoria.stellplatz;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.utily.StyleUtily;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import de.zalnoria.stellplatz.anlegen.SfListe;
import de.zalnoria.stellplatz.funktionen.PreferencesUtily;
import de.zalnoria.stellplatz.maps.GoogleMapsUmgebung;
import de.zalnoria.stellplatz.services.DatenbankService;

public class StartAuswahl extends SherlockActivity {

	private String								TAG;
	/**
	 * Created once in onCreate and kept, so that onDestroy unregisters the same instance that was
	 * registered.
	 */
	private MyBroadcastReceiver					myBroadcastReceeiver;
	private TextView							bottemVersion, isOnline;
	protected String							baseinfo;
	String										poiinfo;
	PreferencesUtily							pref;
	ActionBar									actionBar;
	/**
	 * Both values are re-read from preferences in onResume; db_auswahl also gives the spinner its
	 * starting position.
	 */
	String										db_voraus		= "";
	int											db_auswahl		= 0;
	/**
	 * Last position reported by onItemSelected, forwarded unchanged as the spinnPos extra.
	 */
	int											spinnId;
	StyleUtily									su;

	/**
	 * Empty until the spinner reports a position from 1 to 10; every search launcher tests
	 * datenbank for emptiness to choose between starting a screen and showing the hint.
	 */
	String										datenbank		= "";
	String										tabelle			= "";

	void showToast(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Sherlock
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The design preference defaults to dunkel when unset; the theme is applied before
		// setContentView so the layout is inflated with it.
		su = new StyleUtily(prefs.getString("design", "dunkel"));
		StyleUtily.setThemeToActivity(StartAuswahl.this);

		setContentView(R.layout.start);
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.app_name);

		pref = new PreferencesUtily(this);
		poiinfo = this.getResources()
				.getString(R.string.info_poi);

		bottemVersion = (TextView) findViewById(R.id.bottomVersion);
		// Both labels are looked up before the receiver and service start below, because
		// datenbankUpdate colours bottemVersion and a service reply recolours it.
		isOnline = (TextView) findViewById(R.id.isOnline);

		// Erzeuge den BroadcastReceiver
		myBroadcastReceeiver = new MyBroadcastReceiver();

		// Registriere den BroadcastReceiver
		StartServiceBroad();
		// Starte Service
		datenbankUpdate();

		// ************BUTTON**************

		OnClickListener eventHandler_button1 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				startPoi();
			}
		}; // eventHandler

		// POI Button
		Button ch_PoiSuche = (Button) findViewById(R.id.btm_offlineSuche);
		ch_PoiSuche.setOnClickListener(eventHandler_button1);

		// UMGEBUNG Button

		OnClickListener eventHandler_button2 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				startUmgebung();
			}
		}; // eventHandler

		// Button
		Button startUmgebung = (Button) findViewById(R.id.btm_umgebung);
		startUmgebung.setOnClickListener(eventHandler_button2);

		// Umkreis Button

		OnClickListener eventHandler_button3 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				startUmkreis();
			}
		}; // eventHandler

		// Button
		Button startUmkreis = (Button) findViewById(R.id.btm_umkreis);
		startUmkreis.setOnClickListener(eventHandler_button3);

		// Connectivity is checked only here in onCreate; when offline the radius button is removed
		// from the layout with GONE, not just made invisible, and the offline label is shown in
		// red.
		if (!isOnline()) {
			startUmkreis.setVisibility(View.GONE);
			isOnline.setTextColor(Color.RED);
			isOnline.setVisibility(View.VISIBLE);
		}

		// kartenSuche Button

		OnClickListener eventHandler_button4 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				startKartenSuche();
			}
		}; // eventHandler

		// Button
		Button startKartenSuche = (Button) findViewById(R.id.btm_kartenSuche);
		startKartenSuche.setOnClickListener(eventHandler_button4);

		// The map search also needs a connection, so its button is removed under the same check.
		if (!isOnline()) {
			startKartenSuche.setVisibility(View.GONE);
		}

		// Eigene_POI Buttons

		OnClickListener eventHandler_button5 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				startEigenePoi();
			}
		}; // eventHandler

		// Button
		Button startEigenePoi = (Button) findViewById(R.id.btm_eigenePoi);
		startEigenePoi.setOnClickListener(eventHandler_button5);

		// WebApp Button

		OnClickListener eventHandler_button6 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				startWeb();
			}
		}; // eventHandler

		// Button
		Button webAp = (Button) findViewById(R.id.btm_webApp);
		webAp.setOnClickListener(eventHandler_button6);

		// **********Datenbank Auswahl im
		// Spinner*************************

		// Spinner Datanbank

		db_auswahl = pref.getDb_auswahl();
		Spinner spinner1 = (Spinner) findViewById(R.id.spin_database);
		ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this, R.array.datenbanken, R.layout.spinnerdesign);

		adapter1.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

		spinner1.setAdapter(adapter1);

		// The stored index picks the starting item; positions follow the order of the datenbanken
		// array, which the switch below maps to files and tables.
		spinner1.setSelection(db_auswahl);
		spinner1.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent,
					View view,
					int position,
					long id) {
				spinnId = position;

				// Position 0 and any position above 10 fall to default and leave datenbank,
				// tabelle and baseinfo as they were; e.g. position 0 on first start keeps
				// datenbank empty, so the search buttons only show the hint.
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

					// Uses the same database file as position 2 but reads a different table.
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

					// Shares camping.db with position 6, again with its own table.
					case 10:

						datenbank = "camping.db";
						tabelle = "kawafreu";
						baseinfo = "Kastenwagen-Freunde";

						break;

					default:
						break;
				}

			}

			public void onNothingSelected(AdapterView<?> parent) {
				// Reuses the select-a-database hint that the search launchers show.
				showToast(poiinfo); // Hinweis: Datenbank wählen
			}
		});

	}

	// Registriere den BroadcastReceiver für die Service-Antwort
	private void StartServiceBroad() {

		// Definiere den Intent-Filter
		IntentFilter intentFilter = new IntentFilter("de.tfix.services.RESPONSE");
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		// Registered on the activity itself, so it has to be unregistered before the activity goes
		// away; onDestroy does this.
		registerReceiver(myBroadcastReceeiver, intentFilter);

	}

	// Start der Updates
	public void datenbankUpdate() {

		// Red marks an update in progress. It is set before the service starts so that a fast
		// reply turning it green cannot be overwritten afterwards.
		this.bottemVersion.setTextColor(Color.RED);
		Log.d(TAG, "Service Start");
		Intent intent = new Intent(this, DatenbankService.class);
		StartAuswahl.this.startService(intent);

	}

	// BroadcastReceiver //*******************
	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String text = intent.getStringExtra("EXTRA_OUT");

			// Only the exact value OK changes the colour; any other reply leaves the label red.
			if (text.equals("OK"))
				StartAuswahl.this.bottemVersion.setTextColor(Color.GREEN);

		}
	}

	// /*************** Options Menu *********/

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater menu_inflater = getSupportMenuInflater();
		menu_inflater.inflate(R.menu.start, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		// Mit den Options Menu Eintragen

		switch (item.getItemId()) {

		case R.id.opt_hilfe:
			Intent einstellung = new Intent(this, Voreinstellungen.class);
			startActivity(einstellung);
			break;

		case R.id.opt_beenden:

			// Ends the whole process immediately rather than just finishing this activity.
			System.exit(0);
			break;

		}// Ende switch
		// Returns true for every item, handled or not, after the base class has seen it.
		return true;
	}

	// Buttons Starten Activty

	// POI SUCHE

	public void startPoi() {

		// All four search launchers share this guard and the same four extras, so each target
		// screen receives base, tab, info and spinnPos together.
		if (datenbank.equals(""))
			showToast(poiinfo);// Ausgabe Auswahl Datenbank
		else {
			Intent poi = new Intent(this, OfflineSuche.class); // OfflineSuche

			// Datenbank Übergabe offline Suche
			poi.putExtra("base", datenbank);
			poi.putExtra("tab", tabelle);
			poi.putExtra("info", baseinfo);
			poi.putExtra("spinnPos", spinnId);
			startActivity(poi);
		}
	}

	// Standort

	public void startUmgebung() {
		if (datenbank.equals(""))
			showToast(poiinfo);// Ausgabe Auswahl Datnebank
		else {
			Intent umgebung = new Intent(this, MeinStandort.class); // UMGEBUNG

			umgebung.putExtra("base", datenbank);
			umgebung.putExtra("tab", tabelle);
			umgebung.putExtra("info", baseinfo);
			umgebung.putExtra("spinnPos", spinnId);
			startActivity(umgebung);
		}
	}

	// UmKreis

	public void startUmkreis() {

		if (datenbank.equals(""))
			showToast(poiinfo);// Ausgabe Auswahl Datnebank
		else {
			Intent umkreis = new Intent(this, UmkreisSuchen.class);

			umkreis.putExtra("base", datenbank);
			umkreis.putExtra("tab", tabelle);
			umkreis.putExtra("info", baseinfo);
			umkreis.putExtra("spinnPos", spinnId);

			startActivity(umkreis);
		}

	}

	// MAP

	public void startKartenSuche() {

		if (datenbank.equals(""))
			showToast(poiinfo);// Ausgabe Auswahl Datnebank
		else {
			Intent karte = new Intent(this, GoogleMapsUmgebung.class); // Karte

			karte.putExtra("base", datenbank);
			karte.putExtra("tab", tabelle);
			karte.putExtra("info", baseinfo);
			karte.putExtra("spinnPos", spinnId);
			startActivity(karte);
		}

	}

	// Eigene POI_Datenbank
	public void startEigenePoi() {
		// Own entries need no source database, so this launcher has no empty-database check.
		Intent intentbf = new Intent(this, SfListe.class); // Eigene Liste
		startActivity(intentbf);
	}

	public void startWebApp() {
		Intent webApp = new Intent(this, StellplatzBrowser.class);
		String setURL = "http://stellplatzfuehrer.de/?device=iphone";

		webApp.putExtra("url", setURL);
		startActivity(webApp);
	}

	public void startWeb() {

		// Connectivity is checked again at click time, independent of the button hiding done in
		// onCreate.
		if (isOnline()) {
			Intent web = new Intent(this, WebApp.class);
			startActivity(web);

		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String achtung = this.getResources()
					.getString(R.string.opt_achtung);
			String einstellung = this.getResources()
					.getString(R.string.opt_hilfe);
			String message = this.getResources()
					.getString(R.string.opt_noInternet);

			builder.setTitle(achtung);
			builder.setMessage(message);
			// A null listener means OK only closes the dialog.
			builder.setPositiveButton("OK", null);

			builder.setNeutralButton(einstellung, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int item) {
					Intent intent = new Intent();

					// NEW_TASK lets the system settings screen open in its own task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					intent.setAction(Settings.ACTION_DATA_ROAMING_SETTINGS);

					startActivity(intent);

				}
			});
			AlertDialog alert = builder.create();

			alert.show();
		}
	}

	@Override
	protected void onResume() {
		// Re-reads the stored index and name each time the screen returns, e.g. after the
		// preferences screen.
		db_auswahl = pref.getDb_auswahl();
		db_voraus = pref.getdb_name();

		super.onResume();
	}

	@Override
	protected void onDestroy() {

		// If deleting the stored input throws, the error is only shown as a toast, so the receiver
		// is still unregistered below.
		try {
			pref.delEingabe();
		} catch (Exception e) {
			showToast("Fehler Pref nicht gefunden!");
		}
		unregisterReceiver(myBroadcastReceeiver);

		super.onDestroy();
	}// onDestroy

	// Prüft die Netzwerkverbindung
	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// No active network gives null and thus false; a connection still being set up already
		// counts as online.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

}
