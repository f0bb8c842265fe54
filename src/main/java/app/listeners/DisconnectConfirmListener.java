/*
 * Runs when the user confirms the disconnect. It dismisses the dialog, may start loading an exit
 * interstitial, and builds a non-cancelable "Disconnecting..." progress dialog stored in
 * MainActivity.connectDialog. With an exit ad configured it only shows that dialog and schedules
 * DialogDismissTask for 10 s later. Otherwise it disconnects at once and, on the v2ray engine
 * without reconnect, restarts the connection.
 */
package app.listeners;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.ads.AppConfigUtils;
import app.ads.InterstitialAdManager;
import app.ads.InterstitialCallbackMain;
import de.telsalia.free.activity.MainActivity;

public final class DisconnectConfirmListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public DisconnectConfirmListener(MainActivity mainActivity, AlertDialog alertDialog) {
        activity = mainActivity;
        dialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();

        // preload the exit interstitial, it is not shown here
        InterstitialAdManager mgr = AppConfigUtils.pendingRequest;
        // The check uses getInterstitialId(true), but the load below passes
        // getInterstitialId(false) as the ad id.
        if (AppConfigUtils.isAfterExitAdEnabled(true)
                && !AppConfigUtils.getInterstitialId(true).isEmpty()) {

            // avoid duplicate loads in the same second
            if (AppConfigUtils.db.getInt("currentSecLoad3") != AppConfigUtils.getSecond()) {
                // Example: two taps in second 42 store 42 on the first tap, so the second tap sees
                // 42 and skips the load; a tap in any other second loads again.
                AppConfigUtils.db.putInt("currentSecLoad3", AppConfigUtils.getSecond());
                InterstitialAdManager.loadingAd3 = true;

                // build and start loading
                com.google.android.gms.ads.AdRequest.Builder requestBuilder = new com.google.android.gms.ads.AdRequest.Builder();
                com.google.android.gms.ads.AdRequest adRequest = requestBuilder.build();
                com.google.android.gms.ads.interstitial.InterstitialAd.load(
                        mgr.activity,
                        AppConfigUtils.getInterstitialId(false),
                        adRequest,
                        new InterstitialCallbackMain(mgr)
                );
            }
        }

        // Show “Disconnecting…” spinner
        (MainActivity.connectDialog = new ProgressDialog(activity)).setCancelable(false);
        // connectDialog is replaced on every confirm, so it always refers to the latest progress
        // dialog.
        MainActivity.connectDialog.setMessage("Disconnecting...");

        if (AppConfigUtils.isAfterExitAdEnabled(true)
                && !AppConfigUtils.getInterstitialId(true).isEmpty()) {

            // The disconnect is left to DialogDismissTask, which runs 10,000 ms later on the
            // looper of the thread that created the Handler.
            MainActivity.connectDialog.show();
            new Handler().postDelayed(
                    new DialogDismissTask(activity),
                    10_000
            );
            return;
        }

        // no exit ad: disconnect right away
        activity.disconnectAll();
        // On this path the progress dialog built above is not shown.
        if (!AppConfigUtils.shouldReconnect() && AppConfigUtils.isV2rayEngine()) {
            activity.restartConnection();
        }
    }
}
