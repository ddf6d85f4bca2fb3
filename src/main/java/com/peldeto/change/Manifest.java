/*
 * Holds one permission-name string constant inside a nested permission class.
 */
package com.peldeto.change;

public final class Manifest {

    public static final class permission
    {
        public static final String MAPS_RECEIVE = "com.example.permission.MAPS_RECEIVE";
    }
}
