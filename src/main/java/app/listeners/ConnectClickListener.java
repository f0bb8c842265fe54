/*
 * Handles the main connect button. If an interstitial is ready, the click only shows that ad.
 * Otherwise, with no VPN running and a network available, it switches the UI to the connecting
 * animation, starts the connection and sets up a looping fade of the center text. With a VPN
 * running it shows a non-cancelable dialog whose buttons either close it or confirm the
 * disconnect.
 */
package app.listeners;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.ads.AppConfigUtils;
import app.ads.InterstitialAdManager;
import de.dynofreevpn.app.R;
import de.telsalia.free.activity.MainActivity;

public final class ConnectClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ConnectClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        // A ready ad uses up the whole tap: neither the connect step nor the disconnect step runs
        // on this click.
        if (InterstitialAdManager.adReady6) {
            AppConfigUtils.pendingRequest.showInterstitial6();
            return;
        }

        if (!activity.isAnyVpnRunning()) {
            // Without a network only a toast appears, and the UI and connection stay as they are.
            if (!AppConfigUtils.isNetworkAvailable()) {
                Toast.makeText(activity, "Check your internet connection!", Toast.LENGTH_SHORT).show();
            } else {
                MainActivity.suppressSwitch = false;
                activity.connectButtonLayout.setVisibility(View.INVISIBLE);
                activity.powerAnimation.setVisibility(View.VISIBLE);
                activity.powerAnimation.playAnimation();
                activity.foxImage.setVisibility(View.GONE);
                activity.startConnection();
                (activity.fadeAnimator = ObjectAnimator.ofFloat(activity.centerText, "alpha", new float[]{1.0F, 0.3F})).setDuration(500L);
                (activity.slideAnimator = ObjectAnimator.ofFloat(activity.centerText, "alpha", new float[]{0.3F, 1.0F})).setDuration(500L);
                (activity.animatorSet = new AnimatorSet()).play(activity.slideAnimator).after(activity.fadeAnimator);
                // The two 500 ms animators above take centerText alpha from 1.0 to 0.3 and then
                // back to 1.0, so one cycle takes 1 s; the listener restarts the set at each end
                // while no VPN is running.
                activity.animatorSet.addListener(new ConnectAnimationListener(activity));
                activity.animatorSet.start();
                activity.centerText.setText(R.string.connecting);
            }
        } else {
            // 1) build the non-cancelable disconnect dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            View viewInflated = activity.getLayoutInflater().inflate(R.layout.disconnect, null);
            builder.setView(viewInflated);

            // 2) grab the dialog buttons
            LinearLayout cancelDisconnect = (LinearLayout) viewInflated.findViewById(R.id.btn_cancel_disconnect);
            LinearLayout btnDisconnect     = (LinearLayout) viewInflated.findViewById(R.id.btn_disconnect);

            // 3) create dialog
            AlertDialog dialog = builder.create();
            // terms_of_service is written as true each time this dialog is built, before it is
            // shown.
            AppConfigUtils.db.putBoolean("terms_of_service", true);

            cancelDisconnect.setOnClickListener(new CloseAlertClickListener(dialog));
            btnDisconnect.setOnClickListener(new DisconnectConfirmListener(activity, dialog));

            // A failure to show is only printed; both button listeners are already attached.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
