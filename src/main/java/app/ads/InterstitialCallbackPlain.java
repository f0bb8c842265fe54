/*
 * Handles the load result for slot 5. It only stores the ad and registers it as slot 5, leaving
 * display to showInterstitial5, which the slot-4 paths call. A failed load leaves slot 5 null, so
 * those later show calls do nothing.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialCallbackPlain extends InterstitialAdLoadCallback {
    public final InterstitialAdManager manager;

    public InterstitialCallbackPlain(InterstitialAdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("TAG", loadAdError.getMessage());
        InterstitialAdManager.loadingAd5 = false;
        manager.interstitial5 = null;
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        InterstitialAd ad = interstitialAd;
        manager.interstitial5 = ad;
        InterstitialAdManager.loadingAd5 = false;
        manager.setAdListener(ad, 5);
    }

}
