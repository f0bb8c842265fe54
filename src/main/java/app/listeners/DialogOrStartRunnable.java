package app.listeners;

import de.telsalia.free.App;
import de.telsalia.free.Tool.ProtectDb;
import de.telsalia.free.activity.MainActivity;
import app.ads.AppConfigUtils;

/*
 * A multipurpose Runnable that can either show a dialog or start the VPN service.
 * Chosen mode controls the action.
 */
public final class DialogOrStartRunnable implements Runnable {

    public static final DialogOrStartRunnable SHOW_DIALOG = new DialogOrStartRunnable(0);
    public static final DialogOrStartRunnable START_VPN = new DialogOrStartRunnable(1);

    /**
     * Any mode other than 0 starts V2Ray.
     */
    public final int mode;  // 0 = show progress dialog; otherwise start V2Ray

    public DialogOrStartRunnable(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // MainActivity.serverProgressDialog must already be created before SHOW_DIALOG
                // runs.
                MainActivity.serverProgressDialog.show();
                return;
            default:
                // Unlike StartV2RayTask, this passes true for both flags and leaves configReady
                // untouched.
                AppConfigUtils.v2ray
                        .startV2Ray(App.instance, true, true);
        }
    }
}
