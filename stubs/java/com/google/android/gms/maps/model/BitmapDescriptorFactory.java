// Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptorFactory (Google Maps
// can't be had here): makes the BitmapDescriptors of marker icons.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
