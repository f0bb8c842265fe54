// Stand-in for the OpenVPN engine de.blinkt.openvpn.core.OpenVPNService (ics-openvpn, not served
// here): a plain static controller, not an Android service; it routes nothing. start() takes the
// profile text in profile and goes WAIT -> AUTH -> CONNECTED on the main looper (WAIT posted, as a
// service start reports later); stop() goes
// DISCONNECTED. Each state is published on the local broadcast "connectionState" with the extras
// "state", "duration", "byteIn" and "byteOut" (no traffic flows, so the figures stay at zero).
// Test switch: OpenVPNService.hang = true makes a start stop at AUTH (never CONNECTED), so the
// connect timeout can be tested.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class OpenVPNService {
    public static final String ACTION_STATE = "connectionState";
    /** Delay between two states of a start, in ms. */
    public static final long STEP_MS = 100;

    /** Test switch: a start never reaches CONNECTED. */
    public static volatile boolean hang = false;

    /** The current state ("" before any and after a handled DISCONNECTED). */
    public static String state = "";
    /** True from a start until the next stop. */
    public static boolean running = false;
    /** The profile text the next start uses. */
    public static String profile = "";
    /** The name (city) an inline-profile start (OpenVpnApi) gave the profile. */
    public static String name = "";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Bumped on every start and stop, so the steps of an older start are dropped. */
    private static int generation;
    private static long connectedAt;

    private OpenVPNService() {
    }

    /** True while the tunnel is connected. */
    public static boolean isConnected() {
        return "CONNECTED".equals(state);
    }

    /** Starts with the profile in profile; an empty profile gives NOPROCESS and nothing runs. */
    public static void start(Context context) {
        Context app = context.getApplicationContext();
        int run = ++generation;
        String profile = OpenVPNService.profile;
        if (profile == null || profile.trim().isEmpty()) {
            running = false;
            publish(app, "NOPROCESS");
            VpnStatus.logInfo("No profile to start");
            return;
        }
        running = true;
        connectedAt = 0;
        VpnStatus.logInfo("Starting with a profile of " + profile.length() + " characters");
        // A service start: the first state comes on a later turn of the main looper, not within start()
        MAIN.post(() -> {
            if (run == generation) {
                publish(app, "WAIT");
            }
        });
        MAIN.postDelayed(() -> {
            if (run != generation) {
                return;
            }
            publish(app, "AUTH");
            if (hang) {
                return;
            }
            // This goes from AUTH straight to CONNECTED. OpenVPN itself also reports GET_CONFIG,
            // ASSIGN_IP and ADD_ROUTES in between, so receivers never see those states here.
            MAIN.postDelayed(() -> {
                if (run != generation) {
                    return;
                }
                connectedAt = SystemClock.elapsedRealtime();
                publish(app, "CONNECTED");
            }, STEP_MS);
        }, STEP_MS);
    }

    /** Stops; DISCONNECTED is published when a start was running, pending or connected. */
    public static void stop(Context context) {
        generation++;
        boolean wasActive = running || "WAIT".equals(state) || "AUTH".equals(state) || "CONNECTED".equals(state);
        running = false;
        if (wasActive) {
            publish(context.getApplicationContext(), "DISCONNECTED");
            connectedAt = 0;
        }
    }

    private static void publish(Context context, String state) {
        OpenVPNService.state = state;
        VpnStatus.logInfo("state " + state);
        long seconds = connectedAt == 0 ? 0 : (SystemClock.elapsedRealtime() - connectedAt) / 1000;
        Intent intent = new Intent(ACTION_STATE);
        intent.putExtra("state", state);
        intent.putExtra("duration", String.format(java.util.Locale.US, "%02d:%02d:%02d",
                seconds / 3600, seconds / 60 % 60, seconds % 60));
        intent.putExtra("byteIn", "0 B");
        intent.putExtra("byteOut", "0 B");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
