package de.zalnoria.stellplatz.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * Legt eine Datenbankdatei der App mit ihren Tabellen an. Die Daten der Stellplatzführer gehören
 * nicht zum Projekt, ihre Tabellen beginnen leer. Ein zweiter Aufruf lässt Vorhandenes stehen.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	/** Spalten, die die Suchen in einer Führer-Tabelle lesen. */
	static final String FUEHRER_SPALTEN = "_id INTEGER PRIMARY KEY AUTOINCREMENT, long REAL, lat REAL, "
			+ "beschreibung TEXT, ort TEXT, quelle TEXT, link TEXT";

	private final String spalten;
	private final String[] tabellen;

	DataBaseHelper(Context context, String datei, String spalten, String... tabellen) {
		super(context, datei, null, 1);
		this.spalten = spalten;
		this.tabellen = tabellen;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS, da ein Bildschirm die Datei schon vorher leer geöffnet haben kann.
		for (String tabelle : tabellen) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + tabelle + " (" + spalten + ");");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Erzeugt die Datei mit ihren Tabellen, falls sie fehlen. */
	public void createDataBase() throws IOException {
		try {
			getWritableDatabase();
			close();
		} catch (SQLException e) {
			throw new IOException(e);
		}
	}
}
