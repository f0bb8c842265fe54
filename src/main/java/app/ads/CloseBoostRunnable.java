/*
 * Closes the boost screen after its ad. If ConnectedVpnActivitySec has a dialog up, it stops the
 * auto-close timer, clears the ad flag, shows the close_boost view and schedules a check 500 ms
 * later. With no dialog it finishes the activity at once, and it does nothing when no instance is
 * live.
 */
package app.ads;

import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;

import de.dynofreevpn.app.R;
import de.telsalia.free.activity.ConnectedVpnActivitySec;

import app.listeners.FinishIfDialogHiddenTask;

public final class CloseBoostRunnable implements Runnable {
    /**
     * Holds no state, so InterstitialAdManager posts this one shared instance.
     */
    public static final CloseBoostRunnable INSTANCE = new CloseBoostRunnable();

    @Override
    public final void run() {
        if (ConnectedVpnActivitySec.instance != null) {
            ConnectedVpnActivitySec activity = ConnectedVpnActivitySec.instance;
            if (ConnectedVpnActivitySec.currentDialog != null) {
                CountDownTimer timer = ConnectedVpnActivitySec.autoCloseTimer;
                if (timer != null) {
                    timer.cancel();
                }
                ConnectedVpnActivitySec.adActive = false;
                activity.findViewById(R.id.close_boost).setVisibility(View.VISIBLE);
                // new Handler() binds to the calling thread's looper, so this must run on a looper
                // thread such as the main one.
                new Handler().postDelayed(new FinishIfDialogHiddenTask(activity), 500);
            } else {
                activity.finish();
            }
        }
    }
}
