/*
 * A smoke run without assertions: its output is meant to be read by a person checking the start
 * screen.
 */
package de.zalnoria.stellplatz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does: the launcher activity that the manifest names, through its
 * lifecycle, then the service that it started, as the host would; once the main looper has
 * delivered the service's broadcast, prints what the screen shows and writes target/start.png. Run with
 * mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the manifest's launcher is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		// This is the service intent that the activity's setup queued. The shadow records it
		// instead of running it.
		Intent started = shadowOf(activity).getNextStartedService();
		Class<? extends Service> serviceClass = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
		// Builds that same service class with the recorded intent. laufe then polls up to 200
		// times 50 ms, about 10 s, for it to stop itself.
		TestDaten.laufe(Robolectric.buildService(serviceClass, started).create().startCommand(0, 1));
		// Idling the main looper delivers the service's broadcast to the activity before anything
		// is read.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Title: " + activity.getTitle());
		int colour = ((TextView) activity.findViewById(R.id.bottomVersion)).getCurrentTextColor();
		// The two colours named here are the ones the start screen uses for the version line. Any
		// other value prints as hex.
		System.out.println("Version line colour: " + (colour == Color.GREEN ? "GREEN" : colour == Color.RED ? "RED" : Integer.toHexString(colour)));
		View root = activity.getWindow().getDecorView();
		print(root);
		// After setup, the decor view already has its laid-out size. Native graphics mode makes
		// draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}

	private static void print(View view) {
		// Invisible and gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews too, so their labels print here.
		if (view instanceof TextView) {
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getCount(); i++) {
				System.out.println(view.getClass().getSimpleName() + " entry " + i + ": " + list.getItemAtPosition(i));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
