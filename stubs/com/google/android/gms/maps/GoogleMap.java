/*
 * Stand-in for Google Maps (not served by any registry), a plain renderer stand-in: it keeps what
 * the app hands it and draws no map.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

public class GoogleMap {
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection();
    private CameraPosition cameraPosition;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * This does nothing here, while Google Maps turns on its location layer.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options.getPosition());
    }

    public void addPolyline(PolylineOptions options) {
    }

    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.cameraPosition;
    }

    public Projection getProjection() {
        return projection;
    }
}
