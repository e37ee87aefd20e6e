/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves and
 * which only ran on devices with Google's map renderer. Only the members this app calls; no tiles.
 */
package com.google.android.maps;

import android.graphics.Canvas;

/** A layer over the map; subclasses draw and take taps. */
public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** Returns true when this overlay takes the tap. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
