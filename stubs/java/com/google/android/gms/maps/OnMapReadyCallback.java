// Stand-in for Google Maps' com.google.android.gms.maps.OnMapReadyCallback (Google Maps can't be
// had here): called back with the map once it is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
