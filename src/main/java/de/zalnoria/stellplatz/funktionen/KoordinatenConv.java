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
		wgsLat = convWGS(lat) + " (N)";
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
	        int dec = (int)koordinate;
	        // Example: 10.25 gives dec 10, mint 15.0, min 15, sec 0, so the result is 10° 15'
	        // 0.000".
	        double mint = (koordinate-dec)*60;
	        int min = (int)mint;
	        double sec = (mint-(double)min)*60;
	        NumberFormat numberFormat = new DecimalFormat("0.000");
	        String sekunden = numberFormat.format(sec);
	        String wgs = dec + "° " + min + "\' " + sekunden + "\"";
	        
	        return wgs;
	    }
}
