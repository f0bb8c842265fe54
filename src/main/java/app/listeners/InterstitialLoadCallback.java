/*
 * Load callback for a rewarded interstitial on ConnectedVpnActivitySec. A failed load finishes the
 * activity. A loaded ad is stored in videoAd, shown at once with the activity as the reward
 * listener, and given a RewardedInterstitialCallback for its full-screen events.
 */
package app.listeners;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import de.telsalia.free.activity.ConnectedVpnActivitySec;

public final class InterstitialLoadCallback extends RewardedInterstitialAdLoadCallback {

    public final ConnectedVpnActivitySec activity;

    public InterstitialLoadCallback(ConnectedVpnActivitySec activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError error) {
        Log.e("Reward", "onAdFailedToLoad");
        activity.finish();
    }

    @Override
    public void onAdLoaded(@NonNull RewardedInterstitialAd loadedAd) {
        RewardedInterstitialAd ad = loadedAd;
        activity.videoAd = ad;
        activity.videoAd.show(activity, activity);
        // The content callback is attached after show() returns, not before it.
        activity.videoAd.setFullScreenContentCallback(new RewardedInterstitialCallback(this));
    }
}
