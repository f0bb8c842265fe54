package app.listeners;

import de.telsalia.free.App;
import de.telsalia.free.activity.MainActivity;
import app.ads.AppConfigUtils;

/*
 * A task to start the V2Ray service with the application context and mark the config as ready.
 */
public final class StartV2RayTask implements Runnable {

    /**
     * Stateless, so this one shared instance can be posted again and again.
     */
    public static final StartV2RayTask instance = new StartV2RayTask();

    @Override
    public final void run() {

        // This passes false for both flags, while DialogOrStartRunnable.START_VPN passes true for
        // both.
        AppConfigUtils.v2ray
                .startV2Ray(App.instance, false, false);
        // This is set only after startV2Ray returns, so if the start throws, configReady is left
        // as it was.
        AppConfigUtils.configReady = true;
    }
}
