/*
 * Runnable that alerts the user from the main screen with a half-second vibration, then a short
 * toast and a long one. It uses the same two messages as DisconnectTask, but it neither
 * disconnects nor finishes anything.
 */
package app.listeners;

import android.os.Vibrator;
import android.widget.Toast;

import de.dynofreevpn.app.R;
import de.telsalia.free.activity.MainActivity;

import java.util.Objects;

public final class VibrateToastTask implements Runnable {
    public final MainActivity activity;
    public final Vibrator vibrator;

    public VibrateToastTask(MainActivity mainActivity, Vibrator vibrator) {
        this.activity = mainActivity;
        this.vibrator = vibrator;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        Vibrator vibrator = this.vibrator;
        // A null activity throws here, before the vibrator is touched.
        Objects.requireNonNull(mainActivity);
        vibrator.vibrate(500L);
        Toast.makeText(mainActivity, R.string.disconnect_close, Toast.LENGTH_SHORT).show();
        Toast.makeText(mainActivity, R.string.dont_close, Toast.LENGTH_LONG).show();
    }
}
