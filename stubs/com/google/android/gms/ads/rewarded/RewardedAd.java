// Stand-in for the Google Mobile Ads SDK (not served here): rewarded.RewardedAd.
// load() answers on the main looper with a blank test ad (or "no fill" when MobileAds.failLoads);
// show() reports shown, grants a reward of 1 "reward" (unless MobileAds.closeRewardedEarly), then
// reports dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInAds;

public class RewardedAd extends StandInAds.FullScreenAd {
    private RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            RewardedAdLoadCallback loadCallback) {
        StandInAds.load(loadCallback, () -> new RewardedAd(adUnitId));
    }

    /**
     * Fixed here; the SDK returns the ad unit's configured reward.
     */
    public RewardItem getRewardItem() {
        return TestReward.ONE;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        showRewarded(listener);
    }
}
