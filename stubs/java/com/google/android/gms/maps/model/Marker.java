// Stand-in for Google Maps' com.google.android.gms.maps.model.Marker (Google Maps can't be had
// here): a marker GoogleMap.addMarker put on the map, with what its MarkerOptions said.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;
    private final String snippet;

    /**
     * Made by GoogleMap.addMarker.
     */
    public Marker(MarkerOptions options) {
        // The icon and other options are dropped.
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
