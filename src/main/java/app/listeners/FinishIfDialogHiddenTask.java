/*
 * Runnable that finishes the given activity only when ConnectedVpnActivitySec's static current
 * dialog is not showing. The screen stays open while that dialog is visible.
 */
package app.listeners;

import android.app.Activity;

import de.telsalia.free.activity.ConnectedVpnActivitySec;

public final class FinishIfDialogHiddenTask implements Runnable {
    public final Activity activity;

    public FinishIfDialogHiddenTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        if (!ConnectedVpnActivitySec.currentDialog.isShowing()) {
            activity.finish();
        }
    }
}
