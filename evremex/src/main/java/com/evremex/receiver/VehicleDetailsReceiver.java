package com.evremex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the refresh alarm: passes each tick on as the "com.evremex.ats.VehicleDetailFragment"
 * broadcast, on which VehicleDetailFragment reloads the vehicle while it is shown.
 */
public class VehicleDetailsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent("com.evremex.ats.VehicleDetailFragment"));
    }
}
