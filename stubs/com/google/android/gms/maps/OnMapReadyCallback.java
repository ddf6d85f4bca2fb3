/*
 * Stand-in for Google Maps (not served by any registry), a plain renderer stand-in: it keeps what
 * the app hands it and draws no map.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
