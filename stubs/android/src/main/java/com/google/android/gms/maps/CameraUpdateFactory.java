/* Stand-in for Google Play services (not served for this host): only the members the apps call. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(new CameraUpdate.Move() {
            public CameraPosition apply(CameraPosition from) { return position; }
        });
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            public CameraPosition apply(CameraPosition from) { return new CameraPosition(target, zoom, from.tilt, from.bearing); }
        });
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            public CameraPosition apply(CameraPosition from) { return new CameraPosition(from.target, zoom, from.tilt, from.bearing); }
        });
    }

    /**
     * There is no upper zoom bound here; the real map keeps zoom within its maximum level.
     */
    public static CameraUpdate zoomIn() {
        return new CameraUpdate(new CameraUpdate.Move() {
            public CameraPosition apply(CameraPosition from) { return new CameraPosition(from.target, from.zoom + 1, from.tilt, from.bearing); }
        });
    }
}
