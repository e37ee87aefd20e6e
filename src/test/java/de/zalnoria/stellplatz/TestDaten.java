package de.zalnoria.stellplatz;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import de.zalnoria.stellplatz.services.DatenbankService;

/** Databases as DatenbankService creates them, rows as input, and the user's dialog answers. */
public final class TestDaten {

	/** Runs DatenbankService through its lifecycle, as StartAuswahl starts it. */
	public static void datenbanken() throws InterruptedException {
		laufe(Robolectric.buildService(DatenbankService.class).create().startCommand(0, 1));
	}

	/** Waits until a started service stops itself, then destroys it, as the host does. */
	public static void laufe(ServiceController<?> service) throws InterruptedException {
		for (int i = 0; i < 200 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
			Thread.sleep(50);
		}
		service.destroy();
	}

	/** Inserts a row, given as column and value pairs, and returns its _id. */
	public static long zeile(String datei, String tabelle, Object... werte) {
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(datei, 0, null);
		ContentValues values = new ContentValues();
		for (int i = 0; i < werte.length; i += 2) {
			values.put((String) werte[i], String.valueOf(werte[i + 1]));
		}
		long id = db.insertOrThrow(tabelle, null, values);
		db.close();
		return id;
	}

	/** Presses a button of the dialog shown last and runs its listener. */
	public static void klicke(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
