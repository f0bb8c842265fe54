// Stand-in for the fourth protocol's engine (a device-level VPN engine, not served here; the
// callers reach it where MainActivity.sendConfigEmail starts it). It keeps the config, name and
// credentials it is given and routes nothing. States go out on the local broadcast
// "connectionStateHydra" with the extra "state": CONNECTING, then CONNECTED on the main looper;
// stop() gives DISCONNECTED. A start with the config already connected does nothing (the receiver
// of CONNECTED starts it again). An empty config gives ERROR.
// Test switch: HydraEngine.hang = true keeps a start at CONNECTING (never CONNECTED).
package hydra;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class HydraEngine {
    public static final String ACTION_STATE = "connectionStateHydra";
    public static final long CONNECT_MS = 100;

    /** Test switch: a start never reaches CONNECTED. */
    public static volatile boolean hang = false;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String state = "DISCONNECTED";
    private static String config = "";
    private static String name = "";
    private static String user = "";
    private static String pass = "";
    private static int generation;
    private static Context appContext;

    private HydraEngine() {
    }

    public static void start(Context context, String config, String name, String user, String pass) {
        appContext = context.getApplicationContext();
        String text = config == null ? "" : config;
        if (!"DISCONNECTED".equals(state) && !"ERROR".equals(state) && text.equals(HydraEngine.config)) {
            return;
        }
        int run = ++generation;
        HydraEngine.config = text;
        HydraEngine.name = name == null ? "" : name;
        HydraEngine.user = user == null ? "" : user;
        HydraEngine.pass = pass == null ? "" : pass;
        if (text.trim().isEmpty()) {
            publish("ERROR");
            return;
        }
        publish("CONNECTING");
        if (hang) {
            return;
        }
        MAIN.postDelayed(() -> {
            if (run == generation) {
                publish("CONNECTED");
            }
        }, CONNECT_MS);
    }

    public static void stop() {
        generation++;
        if (appContext != null && !"DISCONNECTED".equals(state)) {
            publish("DISCONNECTED");
        }
    }

    public static String getState() {
        return state;
    }

    public static boolean isConnected() {
        return "CONNECTED".equals(state);
    }

    /** The name (city) the running config was started under. */
    public static String getName() {
        return name;
    }

    public static boolean hasCredentials() {
        return !user.isEmpty() || !pass.isEmpty();
    }

    private static void publish(String newState) {
        state = newState;
        Intent intent = new Intent(ACTION_STATE);
        intent.putExtra("state", newState);
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }
}
