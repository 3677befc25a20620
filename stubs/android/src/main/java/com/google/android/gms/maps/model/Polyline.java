/* Stand-in for Google Play services (not served for this host): only the members the apps call. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final float width;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<LatLng>(options.getPoints());
        width = options.getWidth();
    }

    public List<LatLng> getPoints() { return points; }
    public float getWidth() { return width; }
}
