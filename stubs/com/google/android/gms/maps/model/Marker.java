/*
 * Stand-in for Google Maps (not served by any registry), a plain renderer stand-in: it keeps what
 * the app hands it and draws no map.
 */
package com.google.android.gms.maps.model;

public class Marker {
    private LatLng position;
    private boolean visible = true;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
