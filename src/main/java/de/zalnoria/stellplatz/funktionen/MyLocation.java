package de.zalnoria.stellplatz.funktionen;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Holt den Standort: die letzte bekannte Position sofort, danach den ersten aktuellen Fix von GPS
 * oder Netz. Danach wird nicht weiter gelauscht.
 */
public class MyLocation {

	/** Ob der GPS-Provider eingeschaltet ist; gleich nach getLocation gültig. */
	public boolean gps_enabled = false;
	/** true, sobald ein aktueller Fix kam; false, solange nur die letzte Position vorliegt. */
	public boolean aktuell = false;

	LocationManager lm;
	LocationResult locationResult;

	LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			aktuell = true;
			lm.removeUpdates(this);
			locationResult.gotLocation(location);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	public void getLocation(Context context, LocationResult result) {
		locationResult = result;
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		Location last = null;
		if (gps_enabled) {
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
			last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (network_enabled) {
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
			if (last == null)
				last = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (last != null)
			locationResult.gotLocation(last);
	}

	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}
}
