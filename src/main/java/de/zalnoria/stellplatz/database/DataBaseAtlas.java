/*
 * Opens atlas.db through DataBaseHelper with one guide table, atlas, in the shared guide columns.
 */
package de.zalnoria.stellplatz.database;

import android.content.Context;

/** Bordatlas: atlas.db */
public class DataBaseAtlas extends DataBaseHelper {

	public DataBaseAtlas(Context context) {
		super(context, "atlas.db", FUEHRER_SPALTEN, "atlas");
	}
}
