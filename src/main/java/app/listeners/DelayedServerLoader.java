/*
 * Runnable that does one of two jobs, chosen by kind. Kind 0 treats target as a MainActivity,
 * swaps its splash for the main layout, and may start a server config reload. Any other kind
 * treats target as a V2rayStateReceiver and asks its MainActivity to check the connection state.
 * The reload is gated by two values in AppConfigUtils.db. It shows a non-cancelable progress
 * dialog, schedules a delayed task, and requests the config URL.
 */
package app.listeners;

import android.view.View;
import android.app.ProgressDialog;
import android.os.Handler;

import de.dynofreevpn.app.R;
import de.telsalia.free.Tool.ProtectDb;
import de.telsalia.free.activity.MainActivity;

import app.ads.AppConfigUtils;
import app.ads.DismissDialogRunnable;

public final class DelayedServerLoader implements Runnable {
    /**
     * Selects the branch in run. Target must have the matching type, or the cast in that branch
     * fails.
     */
    public final int kind;
    public final Object target;

    public DelayedServerLoader(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MainActivity activity = (MainActivity) target;
                // A visibility of 0 is VISIBLE, so the swap happens only while the splash is still
                // shown. A later run finds the splash gone and does nothing.
                if (activity.splashLayout != null && activity.findViewById(R.id.splash_layout).getVisibility() == 0) {
                    activity.mainLayout.setVisibility(View.VISIBLE);
                    activity.splashLayout.setVisibility(View.GONE);
                    // With a stored minute of 59 and a current minute of 0, (59 + 1) % 60 is 0, so
                    // the wrap across the hour still counts as the previous minute.
                    int checkedMinute = AppConfigUtils.db.getInt("checkServerContentIsSuccess");
                    // Reload only when the last successful server check is not from this minute or the one before.
                    if (checkedMinute != AppConfigUtils.getMinute() && (checkedMinute + 1) % 60 != AppConfigUtils.getMinute()) {
                        int processedStamp = AppConfigUtils.db.getInt("processFiles");
                        int hour = AppConfigUtils.getHour();
                        // The stamp is day-of-month times 24 plus hour, one value per hour of the
                        // month. The reload runs once per stamp value.
                        if (processedStamp != AppConfigUtils.getDay() * 24 + hour) {
                            // For day 5 at hour 13 the stamp is 5 * 24 + 13 = 133. It is written
                            // before the dialog and the request, so a failed request does not
                            // trigger another reload within the same hour.
                            ProtectDb stampDatabase = AppConfigUtils.db;
                            int currentHour = AppConfigUtils.getHour();
                            stampDatabase.putInt("processFiles", AppConfigUtils.getDay() * 24 + currentHour);
                            // Created once per main screen and reused on its later runs.
                            if (AppConfigUtils.progressDialog == null || AppConfigUtils.progressDialog.getOwnerActivity() != MainActivity.instance) {
                                (AppConfigUtils.progressDialog = new ProgressDialog(MainActivity.instance)).setOwnerActivity(MainActivity.instance);
                            }
                            AppConfigUtils.progressDialog.setMessage("Loading servers...");
                            AppConfigUtils.progressDialog.setCancelable(false);
                            try {
                                // A failure to show is only printed. The delayed task and the
                                // config request still follow.
                                AppConfigUtils.progressDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Posts DismissDialogRunnable.INSTANCE to this thread's looper after
                            // 5000 ms, regardless of whether the request has finished.
                            new Handler().postDelayed(DismissDialogRunnable.INSTANCE, 5000L);
                            AppConfigUtils.requestConfig(AppConfigUtils.getConfigUrl());
                        }
                    }
                }
                return;
            default:
                ((MainActivity.V2rayStateReceiver) target).mainActivity.checkConnectionState();
                return;
        }
    }
}
