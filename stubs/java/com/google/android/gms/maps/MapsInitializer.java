// Stand-in for Google Maps' com.google.android.gms.maps.MapsInitializer (Google Maps can't be had
// here). There is nothing to initialise; it answers 0, ConnectionResult.SUCCESS.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
