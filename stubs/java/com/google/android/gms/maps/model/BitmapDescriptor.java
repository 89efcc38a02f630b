// Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptor (Google Maps can't
// be had here): names the image of a marker, here by its resource id. Nothing is drawn.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
