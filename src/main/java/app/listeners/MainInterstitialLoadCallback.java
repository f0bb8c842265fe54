/*
 * Load callback for an interstitial on MainActivity: on success the ad is stored in interstitialAd
 * and shown at once; on failure the error message is logged under "customInters1" and the field is
 * cleared.
 */
package app.listeners;

import android.util.Log;

import de.telsalia.free.activity.MainActivity;

public final class MainInterstitialLoadCallback extends com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback {
    public final MainActivity activity;

    public MainInterstitialLoadCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError adError) {
        // A failed load clears interstitialAd so no earlier ad stays on the activity.
        Log.i("customInters1", adError.getMessage());
        activity.interstitialAd = null;
    }

    @Override
    public final void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd loadedAd) {
        com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd = loadedAd;
        activity.interstitialAd = interstitialAd;
        Log.i("customInters1", "onAdLoaded");
        // The ad is shown through the stored field, so interstitialAd keeps pointing at it after
        // showing.
        activity.interstitialAd.show(activity);
    }
}
