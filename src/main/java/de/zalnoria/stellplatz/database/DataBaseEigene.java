/*
 * Opens eigene_db.db through DataBaseHelper with one guide table, acsi, in the shared guide
 * columns.
 */
package de.zalnoria.stellplatz.database;

import android.content.Context;

/** ACSI Euro Campings: eigene_db.db */
public class DataBaseEigene extends DataBaseHelper {

	public DataBaseEigene(Context context) {
		super(context, "eigene_db.db", FUEHRER_SPALTEN, "acsi");
	}
}
