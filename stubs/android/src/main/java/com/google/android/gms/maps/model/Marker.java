/* Stand-in for Google Play services (not served for this host): only the members the apps call. */
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private View infoWindow;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
    public BitmapDescriptor getIcon() { return icon; }

    /** As a real map does: the adapter's window, else its contents. */
    public void showInfoWindow() {
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (adapter != null) {
            View window = adapter.getInfoWindow(this);
            infoWindow = window != null ? window : adapter.getInfoContents(this);
        }
    }

    /** The view the last showInfoWindow() showed, or null. */
    public View getInfoWindow() { return infoWindow; }
}
