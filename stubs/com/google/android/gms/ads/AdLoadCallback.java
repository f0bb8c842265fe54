// Stand-in for the Google Mobile Ads SDK (not served here): AdLoadCallback, the base of the
// per-format load callbacks (interstitial, rewarded, rewarded interstitial, app open).
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
