// Stand-in for the Google Mobile Ads SDK (not served here): appopen.AppOpenAd and its nested
// AppOpenAdLoadCallback. load() answers on the main looper with a blank test ad (or "no fill" when
// MobileAds.failLoads); show() reports shown, then dismissed.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInAds;

public class AppOpenAd extends StandInAds.FullScreenAd {
    private AppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            AppOpenAdLoadCallback loadCallback) {
        StandInAds.load(loadCallback, () -> new AppOpenAd(adUnitId));
    }

    /**
     * Ignores the activity; the SDK displays the ad over it.
     */
    public void show(Activity activity) {
        StandInAds.show(this, null);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
