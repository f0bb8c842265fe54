/*
 * Delayed fallback posted when slot 4 fails to load: it reaches the manager through the load
 * callback, clears reloadPending and shows slot 5 only when that ad exists.
 */
package app.ads;

public final class ShowInterstitialRunnable implements Runnable {
    public final InterstitialCallbackDelayed manager;

    public ShowInterstitialRunnable(InterstitialCallbackDelayed manager) {

        this.manager = manager;
    }

    @Override
    public final void run() {
        InterstitialCallbackDelayed delayed = this.manager;
        InterstitialAdManager mgr = delayed.manager;
        InterstitialAdManager.reloadPending = false;
        if (mgr.interstitial5 != null) {
            mgr.showInterstitial5();
        }
    }
}
