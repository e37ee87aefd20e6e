/*
 * Opens ccinfos.db through DataBaseHelper with one guide table, ccinfos, in the shared guide
 * columns.
 */
package de.zalnoria.stellplatz.database;

import android.content.Context;

/** Campingcar-Infos France: ccinfos.db */
public class DataBaseCcinfos extends DataBaseHelper {

	public DataBaseCcinfos(Context context) {
		super(context, "ccinfos.db", FUEHRER_SPALTEN, "ccinfos");
	}
}
