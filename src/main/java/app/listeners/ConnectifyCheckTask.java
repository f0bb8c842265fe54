/*
 * Shared stateless Runnable that has AppConfigUtils.v2ray run checkConnectify with the application
 * instance, so it can be posted without holding an activity.
 */
package app.listeners;

import app.ads.AppConfigUtils;
import de.telsalia.free.App;
import de.telsalia.free.Tool.ProtectDb;

public final class ConnectifyCheckTask implements Runnable {
    public static final ConnectifyCheckTask INSTANCE = new ConnectifyCheckTask();

    @Override
    public final void run() {
        AppConfigUtils.v2ray.checkConnectify(App.instance);
    }
}
