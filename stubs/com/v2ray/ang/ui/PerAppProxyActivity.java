// Stand-in for the V2Ray engine behind com.v2ray.ang.ui.PerAppProxyActivity (v2rayNG, not served
// here): a plain controller object (not an Activity) that keeps the config it is given, keeps the
// engine's running state and routes nothing. Its states go out on the local broadcast
// "connectionStateV2ray" with the extras "state" (int) and "result" (long):
//   11 running (answer to startListenBroadcast), 12 not running (same), 31 start succeeded,
//   41 stop succeeded, 61 connectivity check passed (result = check time in ms),
//   62 connectivity check failed (result = -1).
// startV2Ray(ctx, false, false) starts with the imported config (31); startV2Ray(ctx, true, true)
// stops a running engine (41; nothing when it is not running).
// Test switch: PerAppProxyActivity.failConnectivity = true makes checkConnectify report 62.
package com.v2ray.ang.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PerAppProxyActivity {
    public static final String ACTION_STATE = "connectionStateV2ray";
    public static final int STATE_RUNNING = 11;
    public static final int STATE_NOT_RUNNING = 12;
    public static final int STATE_START_SUCCESS = 31;
    public static final int STATE_STOP_SUCCESS = 41;
    public static final int STATE_CHECK_OK = 61;
    public static final int STATE_CHECK_FAILED = 62;

    /** Test switch: the connectivity check fails (state 62). */
    public static volatile boolean failConnectivity = false;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String config = "";
    private boolean running;
    private boolean verified;
    private boolean serviceCheck;

    /** The engine runs (started and not stopped). */
    public boolean isRunningAng() {
        return running;
    }

    /** The engine runs and its connection was checked or confirmed. */
    public boolean isRunningConnected() {
        return running && verified;
    }

    public String getImportedConfig() {
        return config;
    }

    /** Keeps the config the next start uses; an empty one is ignored. */
    public void importProxyAppManuel(String config, Context context) {
        if (config != null && !config.trim().isEmpty()) {
            this.config = config.trim();
        }
    }

    /**
     * Turns a share link (scheme://[user@]host:port...) into a config object naming its protocol,
     * address and port, keeping the link itself; the link's own payload is left as it is.
     */
    public String getConfig(String link) {
        JSONObject out = new JSONObject();
        try {
            Uri uri = Uri.parse(link.trim());
            out.put("protocol", uri.getScheme() == null ? "" : uri.getScheme());
            if (uri.getHost() != null) {
                out.put("address", uri.getHost());
            }
            if (uri.getPort() > 0) {
                out.put("port", uri.getPort());
            }
            out.put("link", link.trim());
        } catch (JSONException e) {
            return link;
        }
        return out.toString();
    }

    /**
     * stop true: stops a running engine (state 41), or does nothing when none runs. stop false:
     * starts with the imported config (state 31); nothing happens without a config or when the
     * engine already runs. The second flag is passed equal to the first by every caller and is
     * not read.
     */
    public void startV2Ray(Context context, boolean stop, boolean unused) {
        Context app = context.getApplicationContext();
        if (stop) {
            if (!running) {
                return;
            }
            running = false;
            verified = false;
            publish(app, STATE_STOP_SUCCESS, 0);
            return;
        }
        if (running || config.isEmpty()) {
            return;
        }
        main.post(() -> {
            running = true;
            verified = false;
            publish(app, STATE_START_SUCCESS, 0);
        });
    }

    /** Reports the engine's state now: 11 when it runs, 12 when it does not. */
    public void startListenBroadcast(Context context) {
        Context app = context.getApplicationContext();
        main.post(() -> publish(app, running ? STATE_RUNNING : STATE_NOT_RUNNING, 0));
    }

    /** Checks the running engine's connection on the main looper: 61 with the time taken, or 62. */
    public void checkConnectify(Context context) {
        Context app = context.getApplicationContext();
        long begin = SystemClock.elapsedRealtime();
        main.post(() -> {
            if (!running || failConnectivity) {
                verified = false;
                publish(app, STATE_CHECK_FAILED, -1);
            } else {
                verified = true;
                publish(app, STATE_CHECK_OK, SystemClock.elapsedRealtime() - begin);
            }
        });
    }

    /** The engine reported running: watch it. */
    public void OnServiceCheckGO() {
        serviceCheck = running;
    }

    /** The connection is taken as confirmed (the caller shows it connected). */
    public void OnServiceCheck() {
        serviceCheck = running;
        verified = running;
    }

    /** The engine reported not running: stop watching, nothing is confirmed. */
    public void OffServiceCheck() {
        serviceCheck = false;
        verified = false;
    }

    public boolean isServiceChecked() {
        return serviceCheck;
    }

    private static void publish(Context context, int state, long result) {
        Intent intent = new Intent(ACTION_STATE);
        intent.putExtra("state", state);
        intent.putExtra("result", result);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
