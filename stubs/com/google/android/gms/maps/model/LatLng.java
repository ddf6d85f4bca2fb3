/*
 * Stand-in for Google Maps (not served by any registry), a plain renderer stand-in: it keeps what
 * the app hands it and draws no map.
 */
package com.google.android.gms.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
