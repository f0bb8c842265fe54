package ads;

import android.app.Activity;

import app.ads.AppConfigUtils;
import app.ads.InterstitialAdManager;

/**
 * The interstitial manager of the main screen (AppConfigUtils.adManager /
 * AppUtils.ads). prepare() makes it the manager the pending placements use
 * (AppConfigUtils.pendingRequest: the first-run, connect-click and exit interstitials); load()
 * preloads the interstitial a connect click shows (InterstitialAdManager.adReady6).
 */
public class AdManager extends InterstitialAdManager {

    public AdManager() {
        super(null);
    }

    public AdManager(Activity activity) {
        super(activity);
    }

    public void prepare() {
        AppConfigUtils.pendingRequest = this;
    }

    public void load() {
        // Only one load at a time, and none while an ad is already waiting, so repeated calls
        // cannot stack requests.
        if (!loadingAd6 && !adReady6) {
            loadInterstitial6();
        }
    }
}
