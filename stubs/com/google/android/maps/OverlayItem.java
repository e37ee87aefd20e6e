/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves and
 * which only ran on devices with Google's map renderer. Only the members this app calls; no tiles.
 */
package com.google.android.maps;

/** One marker: a point with a title and a snippet. */
public class OverlayItem {

	private final GeoPoint point;
	private final String title;
	private final String snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	/** The point as "lat,lon" in degrees. */
	public String routableAddress() {
		return point.getLatitudeE6() / 1E6 + "," + point.getLongitudeE6() / 1E6;
	}
}
