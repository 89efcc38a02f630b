// Stand-in for Google Maps' com.google.android.gms.maps.SupportMapFragment (Google Maps is a
// renderer that can't be had here): a support Fragment with a plain, empty view. getMapAsync calls
// back on the main thread with the fragment's one GoogleMap stand-in (see GoogleMap); getMap()
// (not in the real API) gives it to a caller that plays the user.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /**
     * Any thread goes; the real getMapAsync needs the main thread.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null)
            map = new GoogleMap(getActivity());
        map.handTo(callback);
    }

    /**
     * Not in the real API: the map getMapAsync hands out, or null before the first getMapAsync.
     */
    public GoogleMap getMap() {
        return map;
    }
}
