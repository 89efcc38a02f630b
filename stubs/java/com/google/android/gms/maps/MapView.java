// Stand-in for Google Maps' com.google.android.gms.maps.MapView (Google Maps is a renderer that
// can't be had here): an empty FrameLayout whose lifecycle methods do nothing. getMapAsync calls
// back on the main thread with the view's one GoogleMap stand-in (see GoogleMap); getMap() (not in
// the real API) gives it to a caller that plays the user.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private GoogleMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any thread goes; the real getMapAsync needs the main thread.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null)
            map = new GoogleMap(getContext());
        map.handTo(callback);
    }

    /**
     * Not in the real API: the map getMapAsync hands out, or null before the first getMapAsync.
     */
    public GoogleMap getMap() {
        return map;
    }

    public final void onCreate(Bundle savedInstanceState) {
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onDestroy() {
    }

    public final void onLowMemory() {
    }
}
