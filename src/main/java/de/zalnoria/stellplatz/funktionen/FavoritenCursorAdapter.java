/*
 * List adapter for stored parking spots: each cursor row fills a rowlayout view with the spot's
 * name and place, up to five facility icons and a coloured price marker. The cursor must provide
 * the columns _id, beschreibung, ort, strom, wasser, vz, wc, dusche and preis, and bindView looks
 * each one up by name on every bind.
 */
package de.zalnoria.stellplatz.funktionen;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import de.zalnoria.stellplatz.R;

public class FavoritenCursorAdapter extends SimpleCursorAdapter {
	

public FavoritenCursorAdapter(Context context, Cursor c) {
	
		// Only _id is mapped here, to android.R.id.text1; name and place are written by hand in
		// bindView.
		super(context, R.layout.rowlayout, c, new String[] {"_id"}, new int[] {android.R.id.text1});
		
	}

@Override
public void bindView(View v, Context context, Cursor cursor) {
			
			// The superclass binding runs first, and the hand-set fields below follow it.
			super.bindView(v, context, cursor);			
			// A facility counts as available only when its column holds exactly "1"; otherwise its
			// icon is cleared, because a recycled row view may still show the icon of an earlier
			// row.
			int ColumnOrt = cursor.getColumnIndex("ort");
			int ColumnBeschreibung = cursor.getColumnIndex("beschreibung");
			int ColumnStrom = cursor.getColumnIndex("strom");
			int ColumnPreis = cursor.getColumnIndex("preis");
			int ColumnWasser = cursor.getColumnIndex("wasser");
			int ColumnWc = cursor.getColumnIndex("wc");
			int ColumnChemie = cursor.getColumnIndex("vz");
			int ColumnDusche = cursor.getColumnIndex("dusche");
		
			TextView textview1 = (TextView)v.findViewById(R.id.label);
			textview1.setText(cursor.getString(ColumnBeschreibung));
			
			TextView textview2 = (TextView)v.findViewById(R.id.label1);
			textview2.setText(cursor.getString(ColumnOrt));				
			
			// Strom = 1: Strom verfügbar
			if (!(cursor.getString(ColumnStrom)== null) && cursor.getString(ColumnStrom).equals("1"))
				((ImageView)v.findViewById(R.id.icon_1)).setImageResource(R.drawable.stromanschluss);
			else
				((ImageView)v.findViewById(R.id.icon_1)).setImageDrawable(null);
			
			// Wasser = 1: Wasser verfügbar
			if (!(cursor.getString(ColumnWasser)== null) && cursor.getString(ColumnWasser).equals("1"))
				((ImageView)v.findViewById(R.id.icon_2)).setImageResource(R.drawable.frischwasser);
			else
				((ImageView)v.findViewById(R.id.icon_2)).setImageDrawable(null);
			
			// vz = 1: Ausguss Chemie-WC verfügbar
			if (!(cursor.getString(ColumnChemie)== null) && cursor.getString(ColumnChemie).equals("1"))
				((ImageView)v.findViewById(R.id.icon_3)).setImageResource(R.drawable.ausguss_chemie_wc);
			else
				((ImageView)v.findViewById(R.id.icon_3)).setImageDrawable(null);
			
			// WC = 1: WC verfügbar
			if (!(cursor.getString(ColumnWc)== null) && cursor.getString(ColumnWc).equals("1"))
				((ImageView)v.findViewById(R.id.icon_4)).setImageResource(R.drawable.wc);
			else
				((ImageView)v.findViewById(R.id.icon_4)).setImageDrawable(null);
			
			// Dusche = 1: Dusche verfügbar
			if (!(cursor.getString(ColumnDusche)== null) && cursor.getString(ColumnDusche).equals("1"))
				((ImageView)v.findViewById(R.id.icon_5)).setImageResource(R.drawable.dusche);						
			else
				((ImageView)v.findViewById(R.id.icon_5)).setImageDrawable(null);
			
			// Preisanzeige
			if (!(cursor.getString(ColumnPreis)== null)) {
				// Only a non-NULL price gets a marker; a NULL price clears icon_6 for the same
				// reuse reason.
				ImageView preisres = (ImageView) v.findViewById(R.id.icon_6);
				// Bands by integer value: 0 is green, up to 5 yellow (negative values land here
				// too), 6 to 9 orange, 10 or more red. Example: a price of 7 fails the first two
				// tests and passes < 10, so it shows orange.
				if (cursor.getInt(ColumnPreis) == 0)
					 preisres.setImageResource(R.drawable.kreis_gruen);
				else if(cursor.getInt(ColumnPreis) <= 5)
					preisres.setImageResource(R.drawable.kreis_gelb);
				else if(cursor.getInt(ColumnPreis) < 10)
					preisres.setImageResource(R.drawable.kreis_orange);
				else if(cursor.getInt(ColumnPreis) >= 10)
					preisres.setImageResource(R.drawable.kreis_rot);
			}								
			else
				((ImageView)v.findViewById(R.id.icon_6)).setImageDrawable(null);
	}
}
