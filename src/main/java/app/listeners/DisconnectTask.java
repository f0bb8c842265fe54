/*
 * Runnable that ends the session from the connected screen. It vibrates for one second, shows a
 * short toast and then a long one, and dismisses the shared dialog if it is showing. It then
 * cancels the static auto-close timer, disconnects through MainActivity.instance, and finishes the
 * activity.
 */
package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.widget.Toast;

import de.dynofreevpn.app.R;
import de.telsalia.free.activity.ConnectedVpnActivitySec;
import de.telsalia.free.activity.MainActivity;

import java.util.Objects;

public final class DisconnectTask implements Runnable {
    public final ConnectedVpnActivitySec activity;
    public final Vibrator vibrator;

    public DisconnectTask(ConnectedVpnActivitySec connectedVpnActivitySec, Vibrator vibrator) {
        this.activity = connectedVpnActivitySec;
        this.vibrator = vibrator;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        Vibrator vibrator = this.vibrator;
        // A null activity fails here, before any vibration.
        Objects.requireNonNull(activity);
        vibrator.vibrate(1000L);
        Toast.makeText(activity, R.string.disconnect_close, Toast.LENGTH_SHORT).show();
        Toast.makeText(activity, R.string.dont_close, Toast.LENGTH_LONG).show();
        Dialog dialog = ConnectedVpnActivitySec.currentDialog;
        if (dialog != null && dialog.isShowing()) {
            ConnectedVpnActivitySec.currentDialog.dismiss();
        }
        CountDownTimer countDownTimer2 = ConnectedVpnActivitySec.autoCloseTimer;
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }
        // This goes through the static MainActivity instance, so that instance must be set when
        // this task runs.
        MainActivity.instance.disconnectAll();
        activity.finish();
    }
}
