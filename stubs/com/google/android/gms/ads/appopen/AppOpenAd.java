// Stand-in for the Google Mobile Ads SDK (not served here): appopen.AppOpenAd and its nested
// AppOpenAdLoadCallback. load() answers on the main looper with a blank test ad (or "no fill" when
// MobileAds.failLoads); show() reports shown, then dismissed.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.StandInAds;

public class AppOpenAd {
    private final StandInAds.FullScreenAd state;

    private AppOpenAd(String adUnitId) {
        state = new StandInAds.FullScreenAd(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            AppOpenAdLoadCallback loadCallback) {
        StandInAds.load(loadCallback, () -> new AppOpenAd(adUnitId));
    }

    public String getAdUnitId() {
        return state.adUnitId;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return state.getCallback();
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        state.setCallback(callback);
    }

    public void show(Activity activity) {
        StandInAds.show(state, null);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
