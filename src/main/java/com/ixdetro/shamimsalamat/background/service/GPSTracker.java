package com.ixdetro.shamimsalamat.background.service;

import android.content.Context;
import android.location.LocationManager;

/**
 * Tells whether the device can find its location: GPS or the network location provider is on.
 * Read once, when it is made.
 */
public class GPSTracker {

    private boolean isGPSTrackingEnabled;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without a LocationManager the flag stays false, read as "no location".
        if (locationManager != null) {
            // Either provider is enough: network location counts even when GPS is off.
            isGPSTrackingEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
    }

    public boolean getIsGPSTrackingEnabled() {
        return isGPSTrackingEnabled;
    }
}
