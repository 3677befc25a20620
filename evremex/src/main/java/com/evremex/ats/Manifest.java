/*
 * Holds the maps-receive permission name as a string constant.
 */
package com.evremex.ats;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.evremex.ats.permission.MAPS_RECEIVE";
    }
}
