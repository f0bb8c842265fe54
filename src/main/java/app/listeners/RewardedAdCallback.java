/*
 * Full-screen callback for the rewarded ad loaded by RewardedAdLoadCallback, reaching
 * ConnectedVpnActivitySec through owner.activity: a dismissal clears rewardedAd and shows the
 * reward-incomplete dialog, a failed show finishes the activity, and a shown ad is only logged.
 */
package app.listeners;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class RewardedAdCallback extends FullScreenContentCallback {

    public final RewardedAdLoadCallback owner;

    public RewardedAdCallback(RewardedAdLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("RewardVideo", "Ad was dismissed.");
        // rewardedAd is cleared before the dialog so the dismissed ad is not kept on the activity.
        owner.activity.rewardedAd = null;
        owner.activity.showRewardIncompleteDialog();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        Log.d("RewardVideo", "Ad failed to show.");
        // A failed show ends the activity without showing the dialog and leaves rewardedAd set.
        owner.activity.finish();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("RewardVideo", "Ad was shown.");
    }
}
