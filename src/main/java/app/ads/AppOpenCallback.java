/*
 * Resets app-open ad state after the ad closes: on dismissal it drops the manager's shown ad,
 * clears the shared showing flag and asks the manager to load the next ad, so a fresh one can be
 * ready for the next open.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import de.telsalia.free.Tool.AppOpenManager;

public final class AppOpenCallback extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public AppOpenCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        AppOpenManager openManager = manager;
        openManager.appOpenAd = null;
        AppOpenManager.isAdShowing = false;
        openManager.loadAd();
    }

    /**
     * A failure to show leaves appOpenAd and isAdShowing exactly as they were.
     */
    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        AppOpenManager.isAdShowing = true;
    }
}
