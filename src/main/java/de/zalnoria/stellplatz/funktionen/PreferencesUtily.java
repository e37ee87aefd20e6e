/*
 * Reads and writes app settings in the default shared preferences file. The chosen data source is
 * stored as a name under "database_vorauswahl" and mapped to a number from 1 to 10, with 0 for no
 * choice or an unknown name; a free text is kept under "eingabe". The constructor loads and maps
 * the stored name once, and the getters return those loaded values.
 */
package de.zalnoria.stellplatz.funktionen;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtily {
	/**
	 * Set only by vorauswahlDatenbank or setDb_auswahl; saving a new name with setdb_name does not
	 * change it.
	 */
	private int db_auswahl;
	Context ctx;
	private String baseinfo;
	private String eingabe;
	SharedPreferences einstellungen;
	
	public PreferencesUtily(Context context) {
		ctx = context;
		
		vorauswahlDatenbank();
		
		
	}

	/**
	 * The file name packageName + "_preferences" is the one the default shared preferences use.
	 * Must run before the other methods, since it assigns einstellungen; the constructor does so.
	 * Example: a stored "Woming Europa" gives 3, and the fallback text "Keine Vorauswahl
	 * getroffen!" gives 0.
	 */
	public void vorauswahlDatenbank() {
		einstellungen = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);

		baseinfo = einstellungen.getString( "database_vorauswahl", "Keine Vorauswahl getroffen!");
		if (baseinfo.equals("Stellplatzfuehrer.de"))
			setDb_auswahl(1);	
		else if (baseinfo.equals("Woming Deutschland"))			
			setDb_auswahl(2);
		else if (baseinfo.equals("Woming Europa"))			
			setDb_auswahl(3);
		else if (baseinfo.equals("Woming V+E"))			
			setDb_auswahl(4);
		else if (baseinfo.equals("Campingcar-Infos France"))			
			setDb_auswahl(5);
		else if (baseinfo.equals("ADAC Stellplatzführer 2011"))			
			setDb_auswahl(6);
		else if (baseinfo.equals("ACSI Euro Campings"))			
			setDb_auswahl(7);
		else if (baseinfo.equals("Promobil"))			
			setDb_auswahl(8);
		else if (baseinfo.equals("Bordatlas"))			
			setDb_auswahl(9);
		else if (baseinfo.equals("Kastenwagen-Freunde"))			
			setDb_auswahl(10);
		else
			setDb_auswahl(0);
	}
	
	public int getDb_auswahl() {
		return db_auswahl;
	}

	public void setDb_auswahl(int db_auswahl) {
		this.db_auswahl = db_auswahl;
	}
	
	public String getdb_name() {	
		return baseinfo;
	}
	
	/**
	 * Writes the new name, but baseinfo and db_auswahl keep their old values until
	 * vorauswahlDatenbank runs again.
	 */
	public void setdb_name(String db_name) {		
		SharedPreferences.Editor editor = einstellungen.edit();
		editor.putString("database_vorauswahl", db_name);
        editor.commit();
	}
	
	public void setEingabe(String ein_name) {		
		SharedPreferences.Editor editor = einstellungen.edit();
		editor.putString("eingabe", ein_name);
        editor.commit();
	}
	
	public void delEingabe() {		
		SharedPreferences.Editor editor = einstellungen.edit();
		// Stores "" instead of removing the key, so getEingabe returns "" both after this call and
		// when nothing was ever saved.
		editor.putString("eingabe", "");
        editor.commit();
	}
	
	public String getEingabe() {
		eingabe = einstellungen.getString( "eingabe", "");	
		return eingabe;
	}
	
	/**
	 * Same name-to-number mapping as vorauswahlDatenbank, applied to the argument without changing
	 * any field; the parameter hides the field of the same name.
	 */
	public int SpinnerInt(String baseinfo) {
		if (baseinfo.equals("Stellplatzfuehrer.de"))
			return(1);	
		else if (baseinfo.equals("Woming Deutschland"))			
			return(2);
		else if (baseinfo.equals("Woming Europa"))			
			return(3);
		else if (baseinfo.equals("Woming V+E"))			
			return(4);
		else if (baseinfo.equals("Campingcar-Infos France"))			
			return(5);
		else if (baseinfo.equals("ADAC Stellplatzführer 2011"))			
			return(6);
		else if (baseinfo.equals("ACSI Euro Campings"))			
			return(7);
		else if (baseinfo.equals("Promobil"))			
			return(8);
		else if (baseinfo.equals("Bordatlas"))			
			return(9);
		else if (baseinfo.equals("Kastenwagen-Freunde"))			
			return(10);
		else
			return(0);
	}
	
}
