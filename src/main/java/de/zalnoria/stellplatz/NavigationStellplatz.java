/*
 * Shows one selected pitch, received through the starting intent's extras, and offers actions on
 * it: an in-app map, a geo: view in another app, turn-by-turn navigation, a coordinate dialog, a
 * nearby search, a guide web page, and saving to a local favourites table. onCreate copies the
 * extras into fields, and every later action reads only those fields. Connectivity is checked when
 * the screen is built, to hide the online-only buttons, and again when the map button is pressed,
 * to choose between the in-app map and an offline dialog.
 */
package de.zalnoria.stellplatz;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.utily.StyleUtily;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import de.zalnoria.stellplatz.funktionen.KoordinatenConv;
import de.zalnoria.stellplatz.maps.GoogleMapsAnzeige;

/**
 * Fields set once in onCreate carry the pitch's data to every click handler and to the save path,
 * so actions never read the intent again.
 */
public class NavigationStellplatz extends SherlockActivity {
	static final String MY_DB_NAME = "userdaten.db";
	static final String MY_DB_TABLE = "spdaten";
	/**
	 * Opened and closed within each startSpeichern call; it is never held open between calls.
	 */
	SQLiteDatabase myDB = null;

	String stellplatzBeschr = "";
	double latitude = 0;
	double longitude = 0;
	String tabelle = "";
	String url = "";
	String ort = "";
	/**
	 * strasse and info keep their single-space defaults here, and those values are written as-is
	 * by the favourites insert.
	 */
	String strasse = " ";
	String info = " ";
	String base = "";
	/**
	 * Forwarded unchanged to UmgebungAnzeigen as the wert extra.
	 */
	double wert = 0.2;
	String beschr = " ";

	TextView navOnline;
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

		setContentView(R.layout.auswahl);
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.info_auswahl);

		// getExtras() must return a bundle, or this throws; a missing string key yields null,
		// which later fails at tabelle.equals or beschr.length(), while a missing lat or lon
		// yields 0.0.
		base = getIntent().getExtras().getString("base");
		ort = getIntent().getExtras().getString("ort");
		latitude = getIntent().getExtras().getDouble("lat");
		longitude = getIntent().getExtras().getDouble("lon");
		// The header text is the description and the place on two lines, for example "Hafen" and
		// "Hamburg" give "Hafen\nHamburg"; the same combined text is later passed to the map
		// screen as bes.
		stellplatzBeschr = getIntent().getExtras().getString("bes") + "\n"
				+ getIntent().getExtras().getString("ort");
		beschr = getIntent().getExtras().getString("bes");
		tabelle = getIntent().getExtras().getString("tab");
		url = getIntent().getExtras().getString("url");

		TextView stellplatzOrt = (TextView) findViewById(R.id.info_platz);
		stellplatzOrt.setText(stellplatzBeschr);

		navOnline = (TextView) findViewById(R.id.navOnline);

		// --- Google Anzeige starten
		// ---------------------------------------------------------------------------

		View.OnClickListener eventHandler_button1 = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startGoogleAnzeige();
			}

		};
		Button googleStart = (Button) findViewById(R.id.btm_anzeigen);
		googleStart.setOnClickListener(eventHandler_button1);

		// --- Navi-anzeige starten
		// ---------------------------------------------------------------------------

		View.OnClickListener eventHandler_button2 = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startNaviAnzeige();
			}

		};
		Button eigenesStart = (Button) findViewById(R.id.btm_eigenesNavi);
		eigenesStart.setOnClickListener(eventHandler_button2);

		// --- Navi starten
		// ---------------------------------------------------------------------------

		View.OnClickListener eventHandler_button3 = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startNavigation();
			}

		};
		Button naviStart = (Button) findViewById(R.id.btm_navigieren);
		naviStart.setOnClickListener(eventHandler_button3);

		// Connectivity is sampled only here, so the button stays hidden for this screen's lifetime
		// even if the network returns.
		if (!isOnline()) {
			naviStart.setVisibility(View.GONE);
		}

		// --- Stellplatzf. Info starten
		// ---------------------------------------------------------------------------
		View.OnClickListener eventHandler_button4 = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSfuehrer();
			}

		};
		Button fuehrerInfo = (Button) findViewById(R.id.btm_web);

		// Only these two tables get a custom label; any other table keeps the layout's default
		// text.
		if (tabelle.equals("acsi")) {
			fuehrerInfo.setText("Euro Campings ACSI");
		} else if (tabelle.equals("stellplatz")) {
			fuehrerInfo.setText("Promobil Mobil Life");
		}
		fuehrerInfo.setOnClickListener(eventHandler_button4);

		// While offline the guide button is hidden too, and the navOnline notice is shown in red.
		if (!isOnline()) {
			fuehrerInfo.setVisibility(View.GONE);
			navOnline.setTextColor(Color.RED);
			navOnline.setVisibility(View.VISIBLE);
		}

		// --- Umgebung anzeigen
		// ---------------------------------------------------------------------------

		View.OnClickListener eventHandler_button5 = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startUmgebung();
			}

		};
		Button umgebung = (Button) findViewById(R.id.btm_umgebung);
		umgebung.setText("Umgebungssuche " + ort);
		umgebung.setOnClickListener(eventHandler_button5);

		// --- Koordinaten anzeigen
		// ---------------------------------------------------------------------------

		View.OnClickListener eventHandler_button6 = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startKoordinaten();
			}

		};
		Button koordinatenInfo = (Button) findViewById(R.id.btm_test);
		koordinatenInfo.setOnClickListener(eventHandler_button6);
	}

	// --- Android eigener MapsAnzeige
	private void startGoogleAnzeige() {
		if (isOnline()) {
			try {
				Intent googleMaps = new Intent(this, GoogleMapsAnzeige.class);
				googleMaps.putExtra("lon", longitude);
				googleMaps.putExtra("lat", latitude);
				googleMaps.putExtra("bes", stellplatzBeschr);
				googleMaps.putExtra("ort", ort);
				startActivity(googleMaps);
			} catch (Exception e) {
				showToast("Error MapsAnzeige");
			}
		} else {
			AlertDialog alert = new AlertDialog.Builder(this)
					.setMessage(
							getResources()
									.getString(R.string.toa_eigenesNavi))
					.setCancelable(true)
					.setTitle(
							getResources().getString(R.string.toa_internet))
					.setNegativeButton(
							getResources().getString(R.string.toa_abbrechen),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									dialog.dismiss();
								}
							})
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									// Die Antwort auf die Frage entspricht "Ja"
									try {
										// The doubles are joined with Java's default formatting,
										// so 52.5 and 13.4 give geo:52.5,13.4.
										Uri uri = Uri.parse("geo:" + latitude
												+ "," + longitude);
										Intent implicitintent = new Intent(
												Intent.ACTION_VIEW, uri);
										startActivity(implicitintent);
									} catch (Exception e) {
										showToast("Error MapsAnzeige");
									}
								}
							}).create();

			alert.show();
		}
	}

	// --- Navi-anzeige starten
	private void startNaviAnzeige() {
		// If no app handles the geo: view, startActivity throws and the catch turns that into a
		// toast.
		try {
			Uri uri = Uri.parse("geo:" + latitude + "," + longitude);
			Intent implicitintent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(implicitintent);
		} catch (Exception e) {
			showToast("Keie Navigation gefunden, bitte installieren");
		}
	}

	// --- Google Navigation starten
	private void startNavigation() {
		// The google.navigation:q= URI asks the navigation app to route to lat,lon; a missing
		// handler is caught and reported as a toast.
		try {
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("google.navigation:q=" + latitude + ","
							+ longitude));
			startActivity(intent);
		} catch (Exception e) {
			showToast("Keine Google Navigation gefunden, bitte nach installieren");
		}
	}

	/**
	 * Shows the stored decimal values next to KoordinatenConv's wgsLon and wgsLat strings; the
	 * converter takes longitude first, then latitude.
	 */
	private void startKoordinaten() {
		KoordinatenConv myconf = new KoordinatenConv(longitude, latitude);

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.koordia);
		dialog.setTitle(R.string.dia_offline);

		TextView korlon = (TextView) dialog.findViewById(R.id.dia_koorlon);
		// Prepending "" converts the double with its default string form, for example 13.4 shows
		// as "13.4".
		korlon.setText("" + longitude);

		TextView korlat = (TextView) dialog.findViewById(R.id.dia_koorlat);
		korlat.setText("" + latitude);

		TextView wgslon = (TextView) dialog.findViewById(R.id.dia_wgskoorlon);
		wgslon.setText(myconf.wgsLon);

		TextView wgslat = (TextView) dialog.findViewById(R.id.dia_wgskoorlat);
		wgslat.setText(myconf.wgsLat);

		Button dialogButton = (Button) dialog
				.findViewById(R.id.dialogButtonOK);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	// ### Umgebung anzeigen lassen ###
	private void startUmgebung() {
		Intent telliste = new Intent(this, UmgebungAnzeigen.class);
		telliste.putExtra("ort", ort);
		telliste.putExtra("lon", longitude);
		telliste.putExtra("lat", latitude);
		telliste.putExtra("tab", tabelle);
		telliste.putExtra("base", base);
		telliste.putExtra("wert", wert);
		startActivity(telliste);
		finish();
	}

	// --- Stellplatzführer Link
	private void startSfuehrer() {
		// For these tables the stored url extra is already a full address and is opened as given.
		if (tabelle.equals("sfuehrer") || tabelle.equals("kawafreu")) {
			Intent intentText = new Intent(this, StellplatzBrowser.class);
			intentText.putExtra("url", url);
			startActivity(intentText);

		} else if (tabelle.equals("ccinfos")) {
			// For this table the url extra holds only an entry number, which is appended to the
			// query string, for example 1234 gives ...ccib.php?numero=1234.
			String myUrl = "http://www.campingcar-infos.com/Francais/ccib.php?numero=";
			myUrl = myUrl + url;

			Intent intentText = new Intent(this, StellplatzBrowser.class);
			intentText.putExtra("url", myUrl);
			startActivity(intentText);

		} else if (tabelle.equals("acsi") || tabelle.equals("adac_st")
				|| tabelle.equals("stellplatz")) {
			Intent intentText = new Intent(this, StellplatzBrowser.class);
			intentText.putExtra("url", url);
			startActivity(intentText);
		} else {
			showToast("Kein Link für diese Datenbank verfügbar!");
		}
	}

	// ### speichern----------------------------------------------------------------------------------------
	public void startSpeichern() {

		// A zero in either coordinate or an empty description is treated as missing data, and
		// nothing is written.
		if (longitude == 0 || latitude == 0 || beschr.length() == 0) {
			showToast("Der Stellplatz konnte leider nicht gespeichert werden!");
		} else {
			try {
				// The call creates the database file but not the table, so if spdaten is absent the
				// insert throws and the error toast is shown.
				myDB = openOrCreateDatabase(MY_DB_NAME, MODE_PRIVATE, null);

				// Bound ? parameters carry the values, so quotes in a description cannot break the
				// statement; the coordinates are stored as their string forms.
				String sql = "INSERT INTO " + MY_DB_TABLE
						+ "(beschreibung, long, lat, ort, strasse, info)"
						+ " VALUES (?,?,?,?,?,?);";
				myDB.execSQL(sql, new Object[] { beschr,
						String.valueOf(longitude), String.valueOf(latitude),
						ort, strasse, info });
				showToast("Stellplatz " + beschr + " erfolgreich gespeichert");

			} catch (Exception e) {
				showToast("Fehler beim Speichern des Stellplatz!");
			} finally {
				// Runs on success and failure alike; the null check covers openOrCreateDatabase
				// itself throwing.
				if (myDB != null && myDB.isOpen()) {
					myDB.close();
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getSupportMenuInflater();

		inflater.inflate(R.menu.navigation, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {

		// Saving needs an explicit OK; Abbrechen only dismisses the dialog.
		case R.id.opt_favoriten_speichern:
			AlertDialog alert = new AlertDialog.Builder(this)
					.setMessage("Stellplatz in Favoriten speichern?")
					.setCancelable(true)
					.setTitle("Achtung")
					.setNegativeButton("Abbrechen",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							})
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									startSpeichern();
								}
							}).create();
			alert.show();

			break;

		default:
			// Other items, such as the home button, go to the base class, and its result is
			// returned.
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	/**
	 * A network that is still connecting already counts as online; with no active network,
	 * getActiveNetworkInfo returns null and the result is false.
	 */
	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
}
