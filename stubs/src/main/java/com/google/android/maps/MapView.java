// Stand-in for the Google Maps add-on library (com.google.android.maps), which is not rebuilt here:
// a plain View that holds no map.
package com.google.android.maps;

import android.content.Context;
import android.view.View;

/**
 * The add-on's MapView is a ViewGroup, while this one is a plain View.
 */
public class MapView extends View {

    public MapView(Context context) {
        super(context);
    }
}
