// Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdate (Google Maps can't be had
// here): a camera move made by CameraUpdateFactory. It sets the target, the zoom or both; what it
// leaves null keeps its current value.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition current) {
        return new CameraPosition.Builder()
                .target(target != null ? target : current.target)
                .zoom(zoom != null ? zoom : current.zoom)
                .build();
    }
}
