package com.ixdetro.shamimsalamat.tools.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The device's location and the address of a point.
 */
public abstract class LocationUtils {

    /**
     * The newest last known location of any provider, under the keys "latitude" and
     * "longitude"; empty when there is none or the location permission is missing. LbsThread
     * asks for fresh fixes, which then become the last known location.
     */
    public static HashMap<String, Double> getLatLong(Context context) {
        HashMap<String, Double> latLong = new HashMap<>();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // No location service gives the same empty map as no fix.
        if (locationManager == null)
            return latLong;
        Location best = null;
        try {
            // Only enabled providers are asked. The newest fix wins, whatever its accuracy.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Comparing by time keeps a stale fix from one provider from hiding a fresher fix
                // from another.
                if (location != null && (best == null || location.getTime() > best.getTime()))
                    best = location;
            }
        } catch (SecurityException e) {
            // Without the location permission, the lookup throws here and the map stays empty.
            e.printStackTrace();
        }
        if (best != null) {
            latLong.put("latitude", best.getLatitude());
            latLong.put("longitude", best.getLongitude());
        }
        return latLong;
    }

    /**
     * The first address line of the point, or "" when none is found.
     */
    public static String getAddress(Context context, double latitude, double longitude) {
        try {
            // Geocoder blocks while it looks up the address, so call this off the main thread. It
            // throws IOException when no geocoding service is reachable.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            // An address with no first line counts as none found.
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null)
                return addresses.get(0).getAddressLine(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
