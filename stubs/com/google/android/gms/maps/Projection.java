/*
 * Stand-in for Google Maps (not served by any registry), a plain renderer stand-in: it keeps what
 * the app hands it and draws no map.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/** A flat projection: one screen pixel is a millionth of a degree. */
public class Projection {
    private static final double PIXELS_PER_DEGREE = 1e6;

    /**
     * This ignores the camera and zoom, unlike the Google Maps projection.
     */
    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(location.longitude * PIXELS_PER_DEGREE),
                (int) Math.round(-location.latitude * PIXELS_PER_DEGREE));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(-point.y / PIXELS_PER_DEGREE, point.x / PIXELS_PER_DEGREE);
    }
}
