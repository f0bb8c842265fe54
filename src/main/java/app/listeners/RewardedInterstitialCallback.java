/*
 * Full-screen callback for the rewarded interstitial from InterstitialLoadCallback, reaching
 * ConnectedVpnActivitySec through owner.activity: a failed show finishes the activity, a dismissal
 * shows the reward-incomplete dialog, and a shown ad is only logged under "Reward".
 */
package app.listeners;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class RewardedInterstitialCallback extends FullScreenContentCallback {

    public final InterstitialLoadCallback owner;

    public RewardedInterstitialCallback(InterstitialLoadCallback owner) {
        this.owner = owner;
    }

    @Override public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) { Log.i("Reward", "onAdFailedToShowFullScreenContent");
        owner.activity.finish();}
    /**
     * Unlike RewardedAdCallback, a dismissal here leaves the activity's videoAd field as it is.
     */
    @Override public void onAdDismissedFullScreenContent() { Log.i("Reward", "onAdDismissedFullScreenContent"); owner.activity.showRewardIncompleteDialog(); }

    @Override public void onAdShowedFullScreenContent() { Log.i("Reward", "onAdShowedFullScreenContent"); }
}
