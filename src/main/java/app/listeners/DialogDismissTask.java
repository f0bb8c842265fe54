/*
 * Runnable that acts only if MainActivity's static connect dialog exists and is showing. It then
 * dismisses the dialog and calls disconnectAll on the given activity. It also calls
 * restartConnection when shouldReconnect is false and isV2rayEngine is true.
 */
package app.listeners;

import android.app.Dialog;

import de.telsalia.free.activity.MainActivity;

import java.util.Objects;

import app.ads.AppConfigUtils;

public final class DialogDismissTask implements Runnable {
    public final MainActivity activity;

    public DialogDismissTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        Objects.requireNonNull(mainActivity);
        Dialog dialog = MainActivity.connectDialog;
        if (dialog != null && dialog.isShowing()) {
            MainActivity.connectDialog.dismiss();
            mainActivity.disconnectAll();
            if (!AppConfigUtils.shouldReconnect() && AppConfigUtils.isV2rayEngine()) {
                mainActivity.restartConnection();
            }
        }
    }
}
