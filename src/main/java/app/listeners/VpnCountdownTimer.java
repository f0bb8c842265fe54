package app.listeners;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import de.telsalia.free.Tool.ProtectDb;
import de.telsalia.free.activity.ConnectedVpnActivitySec;
import app.ads.AppConfigUtils;

/*
 * Keeps the countdown flag set while ticking and finishes the activity
 * when done, unless a dialog is still showing.
 */
public final class VpnCountdownTimer extends CountDownTimer {

    public final ConnectedVpnActivitySec owner;

    /**
     * duration is in milliseconds, with one tick per 1000 ms. For example, 5000 gives roughly five
     * ticks, then onFinish.
     */
    public VpnCountdownTimer(ConnectedVpnActivitySec owner, long duration) {
        super(duration, 1000L);
        this.owner = owner;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public final void onTick(long millis) {
        // Integer division truncates, so 4999 ms gives 4 seconds.

        // This stays set on every tick, so click handlers keep the activity open until onFinish.
        ConnectedVpnActivitySec.adActive = true;
    }

    @Override
    public final void onFinish() {
        // Cleared first, so a dialog button pressed after this point finishes the activity itself.
        ConnectedVpnActivitySec.adActive = false;

        // If a dialog is showing, finishing is left to its button.
        if (ConnectedVpnActivitySec.currentDialog == null
                || !ConnectedVpnActivitySec.currentDialog.isShowing()) {
            owner.finish();
        }
    }
}
