/*
 * Applies one of four Sherlock-based themes to an activity, chosen by a design name kept in static
 * state. The constructor stores the name and setThemeToActivity reads it, so a StyleUtily must be
 * built first. The theme call belongs before the activity inflates its content.
 */
package com.actionbarsherlock.utily;

import android.app.Activity;
import android.util.Log;

import com.actionbarsherlock.R;

public class StyleUtily
{
	/**
	 * Shared by all instances and activities; the last constructor call wins.
	 */
	private static String DESIGN = "hell";
	public static boolean settingChanged = false;

	/**
	 * merke die gewählte Design-Auswahl für die einzelnen Activities
	 * 
	 * @param auswahl
	 * 
	 */
	public StyleUtily(String auswahl)
	{

		DESIGN = auswahl;
	}

	/**
	 * Setze den in den Einstellungen gewählten Themae
	 * 
	 * @param act
	 */
	public static void setThemeToActivity(Activity act)
	{

		try
		{
			if (DESIGN.equalsIgnoreCase("hell") || DESIGN.equalsIgnoreCase("light"))
			{

				act.setTheme(R.style.Theme_Sherlock_Light);
				Log.d(" ", "Theme hell txt size is to be is applied.");
			}
			if (DESIGN.equalsIgnoreCase("dunkel") || DESIGN.equalsIgnoreCase("dark"))
			{

				act.setTheme(R.style.Theme_Sherlock);
				Log.d(" ", "Theme dunkel text Size is to be is applied.");
			}

			if (DESIGN.equalsIgnoreCase("hell dunkel") || DESIGN.equalsIgnoreCase("light dark"))
			{

				act.setTheme(R.style.Theme_Sherlock_Light_DarkActionBar);
				Log.d(" ", "Theme hell_dunkel is to be is applied.");
			}
			// A name that matches none of the four checks leaves the activity's theme untouched.
			if (DESIGN.equalsIgnoreCase("tfix design"))
			{

				act.setTheme(R.style.Theme_Tfix_design);
				Log.d(" ", "Theme tfix design  is to be is applied.");
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
