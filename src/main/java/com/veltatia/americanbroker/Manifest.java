/*
 * Holds the app's MAPS_RECEIVE permission name as a string constant.
 */
package com.veltatia.americanbroker;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.veltatia.americanbroker.permission.MAPS_RECEIVE";
    }
}
