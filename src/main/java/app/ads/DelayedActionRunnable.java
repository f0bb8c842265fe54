/*
 * Runs a deferred action chosen by a kind code. Kind 0 treats target as an InterstitialAdManager,
 * clears reloadPending and shows slot 5; any other kind treats target as MainActivity and starts
 * its connection.
 */
package app.ads;

import de.telsalia.free.activity.MainActivity;

public final class DelayedActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            // 0: show the pending interstitial; otherwise start the connection from the main screen
            case 0: {
                // target must match kind, or the cast throws ClassCastException.
                InterstitialAdManager mgr = (InterstitialAdManager) target;
                InterstitialAdManager.reloadPending = false;
                mgr.showInterstitial5();
                break;
            }
            default: {
                MainActivity activity = (MainActivity) this.target;
                activity.startConnection();
                break;
            }
        }
    }
}
