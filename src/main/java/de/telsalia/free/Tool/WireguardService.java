package de.telsalia.free.Tool;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.wireguard.android.backend.GoBackend;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.config.Config;

import java.io.BufferedReader;
import java.io.StringReader;

import app.ads.AppConfigUtils;
import app.ads.BroadcastConnectedRunnable;
import core.CryptoUtils;

/**
 * Runs the WireGuard protocol: MainActivity starts it for the chosen server, whose WireGuard
 * config saveServerPrefs stores under "d2c=" in the "bmV0d29ya3M=" preferences. The tunnel comes
 * up through the WireGuard tunnel library's GoBackend; once it is up the state "HydraPlusConnected"
 * goes out on "connectionStateHydra" (BroadcastConnectedRunnable). Where the library cannot make a
 * tunnel (no config, no native wg-go library, no kernel tunnel on this host) the service stops with
 * running false, and the main screen stays connecting.
 */
public class WireguardService extends Service {
    /**
     * Set at start, before the tunnel is up; cleared when no tunnel can be made or the service is
     * destroyed.
     */
    public static boolean running = false;
    public static WireguardService instance;
    public static WgTunnel tunnel = new WgTunnel();

    /** The tunnel as the library sees it; stop() takes it down. */
    public static final class WgTunnel implements Tunnel {
        public GoBackend backend;

        @Override
        public String getName() {
            return "wg0";
        }

        @Override
        public void onStateChange(Tunnel.State newState) {
            Log.i("WireguardService", "tunnel " + newState);
        }

        public void stop() throws Exception {
            if (backend != null) {
                backend.setState(this, Tunnel.State.DOWN, null);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        instance = this;
        running = true;
        // Read on the main thread before the worker starts. A missing config reads as "".
        final String text = String.valueOf(CryptoUtils.decrypt(AppConfigUtils.keys.getKey(2),
                getSharedPreferences("bmV0d29ya3M=", Context.MODE_PRIVATE).getString("d2c=", "")));
        final Handler main = new Handler(Looper.getMainLooper());
        // setState blocks while the tunnel comes up, so it runs off the main thread, and results
        // go back through main.
        new Thread(() -> {
            try {
                Config config = Config.parse(new BufferedReader(new StringReader(text)));
                WgTunnel wgTunnel = new WgTunnel();
                wgTunnel.backend = new GoBackend(getApplicationContext());
                // Published before setState, so stop() can reach this backend even if bringing the
                // tunnel up fails.
                tunnel = wgTunnel;
                wgTunnel.backend.setState(wgTunnel, Tunnel.State.UP, config);
                main.post(new BroadcastConnectedRunnable(this));
            } catch (Throwable e) {
                // Catches Throwable, not Exception: a missing native library surfaces as an Error.
                Log.e("WireguardService", "no tunnel: " + e);
                // running and stopSelf are changed on the main thread, like the success broadcast.
                main.post(() -> {
                    running = false;
                    stopSelf();
                });
            }
        }).start();
        // If the system kills the service it is not restarted; only a new start brings the tunnel
        // back.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        // Cleared only if it still points here, so a newer instance is kept.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
