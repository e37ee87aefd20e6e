/*
 * Screen that gathers the device location, a search radius and a data source, then starts
 * UmgebungAnzeigen with them. onCreate applies the stored theme and starts the location request,
 * whose callback fills the coordinate fields. It also wires two spinners, one for the radius and
 * one for the database, table and label. The search button goes through startListe, which checks
 * that a source is chosen and coordinates exist. It then calls startUmgebung directly, or after a
 * confirmation dialog when the location flag is false. If GPS is off, a dialog or the menu item
 * can open the system location settings.
 */
package de.zalnoria.stellplatz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.utily.StyleUtily;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import de.zalnoria.stellplatz.funktionen.MyLocation;
import de.zalnoria.stellplatz.funktionen.PreferencesUtily;

public class MeinStandort extends SherlockActivity
{
	/**
	 * Search radius passed on as "wert". It stays 0.0 until the distance spinner reports a
	 * selection, and positions 0, 1 and 2 map to 0.15, 0.2 and 0.3.
	 */
	double wert = 0.0;

	/**
	 * Filled asynchronously by locationResult; startListe treats 0.0 as meaning no fix has arrived
	 * yet.
	 */
	double meinLatitude = 0.0;
	double meinLongitude = 0.0;

	/**
	 * Stays empty until database position 1 to 10 is chosen, and startListe uses the empty string
	 * to detect that no source was picked.
	 */
	String tabelle = "";
	String datenbank = "";
	
	int db_auswahl = 0;
	int spinnId = 0;// gewählte Position im Datenbank-Spinner

	
	StyleUtily su;
	PreferencesUtily pref;
	ActionBar actionBar;

	MyLocation my_location;

	protected String baseinfo;

	/**
	 * MyLocation calls this with a fix. Any exception, for example from a null location, is logged
	 * and leaves the previous coordinates, so startListe keeps waiting if none arrived.
	 */
	public MyLocation.LocationResult locationResult = new MyLocation.LocationResult()
	{
		public void gotLocation(final Location location)
		{
			try
			{
				meinLongitude = location.getLongitude();
				meinLatitude = location.getLatitude();
			}
			catch (Exception e)
			{
			   Log.e("gotLocation","enthält keine Daten");
			}// Ende try catch
		}// Ende void
	};// Ende LocationResult

	/**
	 * Zeigt eine Meldung an
	 * 
	 * @param msg
	 */
	void showToast(CharSequence msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The theme is set before setContentView so that it reaches the inflated views. The saved
		// design name defaults to "dunkel", which selects the dark theme.
		su = new StyleUtily(prefs.getString("design", "dunkel"));
		StyleUtily.setThemeToActivity(this);

		setContentView(R.layout.meinstandort);
		
		//Aktion bar aktivieren
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.app_name);
		
		
		
		// Preferenz Klasse
		pref = new PreferencesUtily(this);

		// Initialise my location class
		my_location = new MyLocation();
		// The gps_enabled check below runs as soon as this call returns, not inside the location
		// callback.
		my_location.getLocation(this, locationResult);

		if (!my_location.gps_enabled)
		{
			// den Benutzer über fehlendes GPS informieren
			AlertDialog gpsalert = new AlertDialog.Builder(this).setMessage("GPS ist nicht eingeschaltet!").setCancelable(true).setTitle("Achtung")
					.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.dismiss();
						}
					}).setPositiveButton("Einschalten", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							// startGps also finishes this activity, so accepting leaves the
							// screen.
							startGps();
						}
					}).create();
			gpsalert.show();
		}

		Intent i = getIntent();
		Bundle extras = i.getExtras();

		// Position supplied by the caller, used below to preselect the database spinner.
		spinnId = extras.getInt("spinnPos");

		View.OnClickListener eventHandler_button1 = new View.OnClickListener()
		{
			public void onClick(View v)
			{

				startListe();
			}
		};

		Button umgebungSuche = (Button) findViewById(R.id.btm_standort);
		umgebungSuche.setOnClickListener(eventHandler_button1);

		// Entfernung festlegen
		Spinner spinner1;
		spinner1 = (Spinner) findViewById(R.id.spin_distance);

		ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this, R.array.distance, android.R.layout.simple_spinner_item);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(adapter1);

		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{

				// Positions outside 0 to 2 keep the previous radius.
				switch (position)
				{
				case 0:
					wert = 0.15;

					break;
				case 1:
					wert = 0.2;

					break;
				case 2:
					wert = 0.3;

					break;
				}
			}

			
			public void onNothingSelected(AdapterView<?> parent)
			{
				showToast("Bitte Umkreis wählen!");
			}
		});

		// Datenbank/en festlegen
		Spinner spinner2;
		spinner2 = (Spinner) findViewById(R.id.spin_database);
		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.datenbanken, R.layout.spinnerdesign);
		adapter2.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinner2.setAdapter(adapter2);
		// Restores the caller's database choice; spinnId is then updated on every new selection.
		spinner2.setSelection(spinnId);

		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				spinnId = position;

				// Position 0 has no case, so datenbank, tabelle and baseinfo keep their values.
				// They start empty, which makes startListe show the info toast. For example,
				// position 4 reuses woming_de.db but reads table woming_ve.
				switch (position)
				{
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

	

			
			public void onNothingSelected(AdapterView<?> parent)
			{
				showToast("Bitte Datenbank wählen!");
			}
		});

	}// Ende void

	/**
	 * Wenn keine GPS Koordinaten Bekannt sind Starte das Einstellungsmenü
	 */
	protected void startGps()
	{
		try
		{
			Intent myIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivity(myIntent);
			// Closes this screen after launching the settings, so it is not resumed on return. Any
			// failure to start the settings is silently ignored.
			finish();
		}
		catch (Exception e)
		{
		}

	}// Ende void

	/**
	 * Komme zur Auswahl-Liste ****************************************************************
	 */
	public void startListe()
	{

		// Checks run in order: no source chosen, then no coordinates, then freshness. Only the
		// last branch can start the search.
		if (datenbank.equals(""))
		{
			showToast(getString(R.string.info_poi));
		}
		else if (meinLatitude == 0.0 || meinLatitude == 0.0)
		{
			showToast("Warte auf GPS Daten!");// Warte auf GPS Daten
		}
		else
		{
			// Prüfe ob Daten aktuell sind
			if (my_location.aktuell == true)
			{
				startUmgebung();
			}
			else
			{
				// GPS-Daten nicht aktuell, weiter machen?
				AlertDialog aktuellAlert = new AlertDialog.Builder(this).setMessage("Koordinaten nicht aktuell!\nEs wird der letzte bekannte Standort angenommen").setCancelable(true)
						.setTitle("Achtung").setNegativeButton("Abbrechen", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.dismiss();
							}
						}).setPositiveButton("OK", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								startUmgebung();
							}
						}).create();

				// Cancelling only closes the dialog. The search starts after OK, using the
				// coordinates already stored.
				aktuellAlert.show();

			}

		}

	}// Ende startListe

	/**
	 * GPS Daten sind aktuell, Starte die Umgebungssuche
	 */
	public void startUmgebung()
	{

		// UmgebungAnzeigen reads these extras under their keys: "base" carries the database file
		// and "tab" the table, for example camping.db with adac_st for position 6.
		Intent telliste = new Intent(this, UmgebungAnzeigen.class);
		telliste.putExtra("ort", "Mein Standort");
		telliste.putExtra("lon", meinLongitude);
		telliste.putExtra("lat", meinLatitude);
		telliste.putExtra("tab", tabelle);
		telliste.putExtra("base", datenbank);
		telliste.putExtra("wert", wert);
		telliste.putExtra("info", baseinfo);

		startActivity(telliste);
	}// Ende startUmgebung()
	

	/** Optionsmenü erstellen */
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is
		// present.

		super.onCreateOptionsMenu(menu);
		getSupportMenuInflater().inflate(R.menu.gpssuche, menu);
		return true;
	}

	// Handle item selection

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);
		
		if (item.getItemId() == R.id.opt_gps) {
			//Gps Einstellungen starten
			startGps();
		} 
				
				// Reports every menu selection as handled, whatever its id.
				return true;
	}

}// Ende Acitvity
