/*
 * Opens sfuehrer.db through DataBaseHelper with one guide table, sfuehrer, in the shared guide
 * columns.
 */
package de.zalnoria.stellplatz.database;

import android.content.Context;

/** Stellplatzfuehrer.de: sfuehrer.db */
public class DataBaseSfuehrer extends DataBaseHelper {

	public DataBaseSfuehrer(Context context) {
		super(context, "sfuehrer.db", FUEHRER_SPALTEN, "sfuehrer");
	}
}
