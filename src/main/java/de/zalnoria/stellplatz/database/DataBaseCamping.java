/*
 * Opens camping.db through DataBaseHelper with two guide tables, adac_st and kawafreu, in the
 * shared guide columns.
 */
package de.zalnoria.stellplatz.database;

import android.content.Context;

/** ADAC Stellplatzführer und Kastenwagen-Freunde: camping.db */
public class DataBaseCamping extends DataBaseHelper {

	public DataBaseCamping(Context context) {
		super(context, "camping.db", FUEHRER_SPALTEN, "adac_st", "kawafreu");
	}
}
