package com.evremex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the refresh alarm: passes each tick on as the "com.evremex.ats.CustomerDashboard"
 * broadcast, on which CustomerHomeFragment reloads the vehicles while it is shown.
 */
public class SyncReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent("com.evremex.ats.CustomerDashboard"));
    }
}
