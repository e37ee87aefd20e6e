package de.zalnoria.stellplatz.database;

import android.content.Context;

/**
 * Die eigenen Stellplätze des Benutzers: userdaten.db, Tabelle spdaten. quelle und link hat sie
 * wie die Führer, da "Mehr Info" der eigenen Karte sie mit StellplatzAnzeigen liest.
 */
public class DataBaseUserHelper extends DataBaseHelper {

	public DataBaseUserHelper(Context context) {
		super(context, "userdaten.db", "_id INTEGER PRIMARY KEY AUTOINCREMENT, beschreibung TEXT, "
				+ "long REAL, lat REAL, ort TEXT, strasse TEXT, info TEXT, wasser TEXT, strom TEXT, "
				+ "preis INTEGER, vz TEXT, wc TEXT, dusche TEXT, quelle TEXT, link TEXT", "spdaten");
	}
}
