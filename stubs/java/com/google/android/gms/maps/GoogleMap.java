// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap (Google Maps is a renderer that
// can't be had here). Nothing is drawn: the map keeps its markers, its camera position and its
// long-click listener, so the app's code runs through them.
// Not in the real API: getMarkers() lists the markers, performMapLongClick(LatLng) long-presses
// the map at a point as a user would.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final Context context;
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(2).build();
    private OnMapLongClickListener onMapLongClickListener;

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    GoogleMap(Context context) {
        this.context = context;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /**
     * Removes every marker.
     */
    public final void clear() {
        markers.clear();
    }

    public final void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
    }

    /**
     * The camera is at its new position at once.
     */
    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * The camera is at its new position at once, and the callback, if any, hears that it finished.
     */
    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        // durationMs is ignored; the real map animates over that time.
        moveCamera(update);
        if (callback != null)
            callback.onFinish();
    }

    public final CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * As on a device, this needs a location permission and throws SecurityException without one.
     */
    public final void setMyLocationEnabled(boolean enabled) {
        if (enabled
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
    }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    // ---- not in the real API: for callers that play the user ----

    /**
     * The markers on the map, oldest first.
     */
    public final List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * Long-presses the map at point: the long-click listener, if set, gets the point. Returns
     * whether there was a listener.
     */
    public final boolean performMapLongClick(LatLng point) {
        if (onMapLongClickListener == null)
            return false;
        onMapLongClickListener.onMapLongClick(point);
        return true;
    }

    /**
     * Hands this map to the callback on the main thread, after the caller returns, as getMapAsync
     * does.
     */
    void handTo(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(GoogleMap.this);
            }
        });
    }
}
