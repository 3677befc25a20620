/* Stand-in for Google Play services (not served for this host): only the members the apps call. */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled = true;
    private boolean mapToolbarEnabled = true;
    private boolean myLocationButtonEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; }
    public void setMapToolbarEnabled(boolean enabled) { mapToolbarEnabled = enabled; }
    public boolean isZoomControlsEnabled() { return zoomControlsEnabled; }
    public boolean isMapToolbarEnabled() { return mapToolbarEnabled; }
    public boolean isMyLocationButtonEnabled() { return myLocationButtonEnabled; }
}
