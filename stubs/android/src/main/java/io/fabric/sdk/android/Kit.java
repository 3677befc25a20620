/* Stand-in for Fabric/Crashlytics (not served): a kit that reports nowhere. */
package io.fabric.sdk.android;

public abstract class Kit {
}
