// Stand-in for the Google Mobile Ads SDK (not served here): interstitial.InterstitialAd.
// load() answers on the main looper with a blank test ad (or "no fill" when MobileAds.failLoads);
// show() reports shown, then dismissed, to the FullScreenContentCallback.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInAds;

public class InterstitialAd extends StandInAds.FullScreenAd {
    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback loadCallback) {
        StandInAds.load(loadCallback, () -> new InterstitialAd(adUnitId));
    }

    /**
     * The activity is unused here, unlike in the SDK.
     */
    public void show(Activity activity) {
        StandInAds.show(this, null);
    }
}
