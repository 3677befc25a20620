/* Stand-in for Fabric/Crashlytics (not served): a kit that reports nowhere. */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
