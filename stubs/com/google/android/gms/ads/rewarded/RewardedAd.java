// Stand-in for the Google Mobile Ads SDK (not served here): rewarded.RewardedAd.
// load() answers on the main looper with a blank test ad (or "no fill" when MobileAds.failLoads);
// show() reports shown, grants a reward of 1 "reward" (unless MobileAds.closeRewardedEarly), then
// reports dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInAds;

public class RewardedAd {
    private final StandInAds.FullScreenAd state;

    private RewardedAd(String adUnitId) {
        state = new StandInAds.FullScreenAd(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            RewardedAdLoadCallback loadCallback) {
        StandInAds.load(loadCallback, () -> new RewardedAd(adUnitId));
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

    public RewardItem getRewardItem() {
        return TestReward.ONE;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        StandInAds.show(state, () -> {
            if (listener != null) {
                listener.onUserEarnedReward(TestReward.ONE);
            }
        });
    }
}
