package util;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.blinkt.openvpn.core.OpenVPNService;
import de.telsalia.free.App;

/** Thin calls into the OpenVPN engine: start and stop with the profile in OpenVPNService.profile. */
public final class VpnHelper {

    public static void start(Context context) {
        OpenVPNService.start(context);
    }

    public static void stop(Context context) {
        OpenVPNService.stop(context);
    }

    /** Reports the engine's current state again on "connectionState" (none while it has none). */
    public static void updateState() {
        String state = OpenVPNService.state;
        // With a null or empty state no broadcast is sent, so receivers keep whatever state they
        // showed last.
        if (state == null || state.isEmpty()) {
            return;
        }
        Intent intent = new Intent("connectionState");
        intent.putExtra("state", state);
        // A local broadcast reaches only receivers in this process that are registered for
        // "connectionState".
        LocalBroadcastManager.getInstance(App.instance).sendBroadcast(intent);
    }
}
