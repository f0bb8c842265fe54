/*
 * Delayed fallback used when slot 4 fails to show: it clears reloadPending and shows slot 5 if
 * that ad has loaded.
 */
package app.ads;

public final class ShowAdRunnable implements Runnable {
    public final InterstitialAdManager owner;

    public ShowAdRunnable(InterstitialAdManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        InterstitialAdManager mgr = this.owner;
        InterstitialAdManager.reloadPending = false;
        if (mgr.interstitial5 != null) {
            mgr.showInterstitial5();
        }
    }
}
