/*
 * Loads the rewarded ad for ConnectedVpnActivitySec and shows it as soon as it arrives. The loaded
 * ad goes into activity.rewardedAd. RewardEarnedListener then handles the reward, and
 * RewardedAdCallback handles dismissal or a failed show. Both reach the activity through this
 * object's activity field.
 */
package app.listeners;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;

import de.telsalia.free.activity.ConnectedVpnActivitySec;

/**
 * On a load failure it clears rewardedAd and finishes the activity. On success it attaches the reward
 * and show callbacks.
 */
public final class RewardedAdLoadCallback extends com.google.android.gms.ads.rewarded.RewardedAdLoadCallback {

    public final ConnectedVpnActivitySec activity;

    public RewardedAdLoadCallback(ConnectedVpnActivitySec activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadError) {
        Log.d("RewardVideo", loadError.getMessage());
        activity.rewardedAd = null;
        activity.finish();

    }

    @Override
    public void onAdLoaded(@NonNull RewardedAd loadedAd) {
        RewardedAd ad = loadedAd;
        activity.rewardedAd = ad;
        Log.d("RewardVideo", "Ad was loaded.");

        // rewardedAd was just set from the loaded ad, so this branch is skipped only if the
        // callback receives null.
        if (activity.rewardedAd != null) {
            activity.rewardedAd.show(activity, new RewardEarnedListener(this));
            // As with the interstitial, the content callback is attached only after show()
            // returns.
            activity.rewardedAd.setFullScreenContentCallback(new RewardedAdCallback(this));
        } else {
            Log.d("RewardVideo", "The rewarded ad wasn't ready yet.");
        }
    }
}
