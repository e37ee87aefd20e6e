/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves and
 * which only ran on devices with Google's map renderer. Only the members this app calls; no tiles.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain background with the overlays drawn over it. Points map to pixels linearly around the
 * centre, 256 pixels for 360 degrees at zoom 0, doubling with each zoom level. A tap is offered to
 * the overlays from the top of the list down until one takes it. A drag moves the centre, a double
 * tap zooms in one level around the tapped point and a long press zooms out one level.
 */
public class MapView extends View {

	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 1;
	private boolean satellite;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);

	private final Projection projection = new Projection() {
		public Point toPixels(GeoPoint in, Point out) {
			Point p = out != null ? out : new Point();
			p.x = (int) Math.round(getWidth() / 2 + (in.getLongitudeE6() - center.getLongitudeE6()) / microdegreesPerPixel());
			p.y = (int) Math.round(getHeight() / 2 - (in.getLatitudeE6() - center.getLatitudeE6()) / microdegreesPerPixel());
			return p;
		}

		public GeoPoint fromPixels(int x, int y) {
			return new GeoPoint((int) (center.getLatitudeE6() - (y - getHeight() / 2) * microdegreesPerPixel()),
					(int) (center.getLongitudeE6() + (x - getWidth() / 2) * microdegreesPerPixel()));
		}
	};

	private final GestureDetector gestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			GeoPoint p = projection.fromPixels((int) e.getX(), (int) e.getY());
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTap(p, MapView.this)) {
					break;
				}
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
			controller.setCenter(projection.fromPixels(getWidth() / 2 + Math.round(dx), getHeight() / 2 + Math.round(dy)));
			return true;
		}

		/** Halves the distance to the centre, so the tapped point stays under the finger. */
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			GeoPoint p = projection.fromPixels((int) e.getX(), (int) e.getY());
			controller.setCenter(new GeoPoint((p.getLatitudeE6() + center.getLatitudeE6()) / 2, (p.getLongitudeE6() + center.getLongitudeE6()) / 2));
			controller.setZoom(zoom + 1);
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			controller.setZoom(zoom - 1);
		}
	});

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private double microdegreesPerPixel() {
		return 360E6 / (256 * Math.pow(2, zoom));
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return projection;
	}

	public void setSatellite(boolean on) {
		satellite = on;
		invalidate();
	}

	public boolean isSatellite() {
		return satellite;
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(satellite ? Color.rgb(46, 74, 46) : Color.rgb(232, 228, 214));
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestures.onTouchEvent(event);
		return true;
	}
}
