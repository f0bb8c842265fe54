package de.telsalia.free.activity;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Full-screen callbacks for RewardActivity's rewarded interstitial. A dismissal shows the reward
 * state (the done view after a reward, otherwise the "Reward not complete!" dialog); a failed show
 * closes the screen.
 */
public final class InterstitialRewardFullScreenCallback extends FullScreenContentCallback {
    public final RewardActivity activity;

    public InterstitialRewardFullScreenCallback(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("RewardVideo", "Ad was dismissed.");
        // Cleared before showRewardState, so the dismissed ad is never offered again; a
        // full-screen ad shows only once.
        activity.rewardedVideoAd = null;
        activity.showRewardState();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        Log.d("RewardVideo", "Ad failed to show.");
        // A failed show counts as no reward. The static flag is reset before the screen closes, so
        // the next screen does not inherit a reward.
        RewardActivity.rewardEarned = false;
        activity.finish();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("RewardVideo", "Ad was shown.");
    }
}
