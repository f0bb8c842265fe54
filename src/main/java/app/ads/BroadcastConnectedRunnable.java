/*
 * Tells in-process listeners that the service's connection is up, by sending a local broadcast
 * with action connectionStateHydra and extra state HydraPlusConnected.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.telsalia.free.Tool.WireguardService;

public final class BroadcastConnectedRunnable implements Runnable {
    public final WireguardService service;

    public BroadcastConnectedRunnable(WireguardService s) {
        this.service = s;
    }

    @Override
    public final void run() {
        Context context = service;
        Intent intent = new Intent("connectionStateHydra");
        intent.putExtra("state", "HydraPlusConnected");
        // Only receivers registered with LocalBroadcastManager in this process for the same action
        // get it; nothing leaves the app.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }
}
