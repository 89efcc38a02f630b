package com.ixdetro.shamimsalamat.background.threading;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/**
 * Gets fresh fixes of the user's location off the main thread. Each fix becomes the provider's
 * last known location, which LocationUtils.getLatLong reads.
 */
public class LbsThread extends Thread {

    private static final String TAG = "LbsThread";

    private final LocationManager locationManager;

    private volatile Looper looper;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Only logged: the fix matters because the provider keeps it as its last known
            // location.
            Log.v(TAG, location.getLatitude() + "," + location.getLongitude());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LbsThread(Context context) {
        super(TAG);
        // Daemon, so this looping thread never keeps the process from ending.
        setDaemon(true);
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void run() {
        Looper.prepare();
        // Stored before lbsCall and loop() so that calls from other threads can post to it;
        // volatile so they see it.
        looper = Looper.myLooper();
        lbsCall();
        // Blocks until the looper quits, and nothing in this class quits it, so the thread serves
        // fixes for as long as it lives.
        Looper.loop();
    }

    /**
     * Asks each enabled provider for one fresh fix, delivered on this thread. Before the thread
     * runs it does nothing; the thread asks once itself when it starts.
     */
    public void lbsCall() {
        if (looper == null || locationManager == null)
            return;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                // Disabled providers are skipped; each enabled one gets its own request, so one
                // call can deliver two fixes.
                if (locationManager.isProviderEnabled(provider))
                    locationManager.requestSingleUpdate(provider, listener, looper);
            } catch (SecurityException e) {
                // Without permission, that provider is skipped with a log and the loop goes on to
                // the next.
                Log.e(TAG, "no location permission", e);
            }
        }
    }
}
