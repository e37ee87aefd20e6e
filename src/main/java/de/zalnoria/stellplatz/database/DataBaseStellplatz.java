/*
 * Opens stellplatz.db through DataBaseHelper with one guide table, stellplatz, in the shared guide
 * columns.
 */
package de.zalnoria.stellplatz.database;

import android.content.Context;

/** Promobil: stellplatz.db */
public class DataBaseStellplatz extends DataBaseHelper {

	public DataBaseStellplatz(Context context) {
		super(context, "stellplatz.db", FUEHRER_SPALTEN, "stellplatz");
	}
}
