// Stand-in for the Google Maps add-on library (com.google.android.maps), which is not rebuilt here:
// a plain Activity, so that the activities that extend it compile and run.
package com.google.android.maps;

import android.app.Activity;

/**
 * The add-on's MapActivity requires subclasses to implement isRouteDisplayed(); this one requires
 * nothing.
 */
public abstract class MapActivity extends Activity {
}
