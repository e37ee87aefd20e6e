/*
 * Stand-in for SherlockMapActivity from ActionBarSherlock's maps plugin, which no registry serves.
 * It is the served SherlockActivity with MapActivity's isRouteDisplayed() for the map screens.
 */
package com.actionbarsherlock.app;

public abstract class SherlockMapActivity extends SherlockActivity {

	protected abstract boolean isRouteDisplayed();
}
