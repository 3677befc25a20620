/* Stand-in for Google Play services (not served for this host): only the members the apps call. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** Turns the map's current camera into the next one. */
public final class CameraUpdate {
    interface Move {
        CameraPosition apply(CameraPosition from);
    }

    final Move move;

    CameraUpdate(Move move) { this.move = move; }
}
