/*
 * Opens woming_eu.db through DataBaseHelper with one guide table, woming_eu, in the shared guide
 * columns.
 */
package de.zalnoria.stellplatz.database;

import android.content.Context;

/** Woming Europa: woming_eu.db */
public class DataBaseWoming_eu extends DataBaseHelper {

	public DataBaseWoming_eu(Context context) {
		super(context, "woming_eu.db", FUEHRER_SPALTEN, "woming_eu");
	}
}
