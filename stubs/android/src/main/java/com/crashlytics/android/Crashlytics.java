/* Stand-in for Fabric/Crashlytics (not served): a kit that reports nowhere. */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
