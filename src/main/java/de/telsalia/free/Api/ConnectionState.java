package de.telsalia.free.Api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ads.AppConfigUtils;

/**
 * MainActivity registers it for the OpenVPN engine's "connectionState" broadcasts; it keeps the
 * last state reported (extra "state") in AppConfigUtils.lastStatus.
 */
public class ConnectionState extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra("state");
        // A broadcast without the extra keeps the previous state instead of clearing it.
        if (state != null) {
            AppConfigUtils.lastStatus = state;
        }
    }
}
