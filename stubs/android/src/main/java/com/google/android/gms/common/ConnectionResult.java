/* Stand-in for Google Play services (not served for this host): only the members the apps call. */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
