package de.zalnoria.stellplatz.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

/**
 * Merkt sich den Punkt, den der Benutzer auf der Karte berührt, in lat und lon (Grad, 0 bis zur
 * ersten Berührung) und markiert ihn.
 */
public class MapOverlayTouch extends Overlay {

	public double lat = 0d, lon = 0d;
	private GeoPoint punkt;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapOverlayTouch(Context context) {
		paint.setColor(Color.RED);
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		punkt = p;
		lat = p.getLatitudeE6() / 1E6;
		lon = p.getLongitudeE6() / 1E6;
		mapView.invalidate();
		return true;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (punkt != null && !shadow) {
			Point pixel = mapView.getProjection().toPixels(punkt, null);
			canvas.drawCircle(pixel.x, pixel.y, 8, paint);
		}
	}
}
