package de.zalnoria.stellplatz.funktionen;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Formats a decimal position as degrees, minutes and seconds, with a hemisphere letter appended.
 */
public class KoordinatenConv 
{
	public String wgsLon;
	public String wgsLat;	
	private String meridian = "O";
	
	public KoordinatenConv (double lon, double lat) {
		wgsLat = convWGS(lat) + (lat < 0 ? " (S)" : " (N)");
		meridian = "O";
		// convWGS(lon) runs before meridian is read, so a negative longitude shows "W".
		wgsLon = convWGS(lon) + " (" + meridian + ")";
	}
	
	/** Wandelt Dezimalgrad in Grad, Minuten und Sekunden (3 Nachkommastellen) um */
	private String convWGS (double koordinate) 
	    {
	        // negativer Wert (z.B. wen westl. von Greenwhich in Ostkoordinaten)
			if (koordinate < 0) {
				koordinate = koordinate * (-1);
				meridian = "W";
			}
			
	        /* Dezimalgrad in °,',"-Format */
	        // Counted in thousandths of a second, so that 9.2 gives 9° 12' 0.000" and not 11'
	        // 60.000" through rounding. Example: 10.25 gives 10° 15' 0.000".
	        long msek = Math.round(koordinate * 3600000);
	        int dec = (int)(msek / 3600000);
	        int min = (int)(msek / 60000 % 60);
	        double sec = msek % 60000 / 1000.0;
	        NumberFormat numberFormat = new DecimalFormat("0.000");
	        String sekunden = numberFormat.format(sec);
	        String wgs = dec + "° " + min + "\' " + sekunden + "\"";
	        
	        return wgs;
	    }
}
