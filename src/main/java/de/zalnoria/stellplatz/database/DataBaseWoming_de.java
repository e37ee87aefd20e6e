package de.zalnoria.stellplatz.database;

import android.content.Context;

/** Woming Deutschland und Woming V+E: woming_de.db */
public class DataBaseWoming_de extends DataBaseHelper {

	public DataBaseWoming_de(Context context) {
		super(context, "woming_de.db", FUEHRER_SPALTEN, "woming_de", "woming_ve");
	}
}
