package app.listeners;

import android.util.Log;

import de.telsalia.free.activity.ConnectedVpnActivitySec;

/**
 * Load result for the rewarded interstitial. A failure finishes the activity. On success the ad is
 * stored on the activity before its callbacks are attached.
 */
public final class InterstitialLoadCallback extends q5.b_2 {

    public final ConnectedVpnActivitySec activity;

    public InterstitialLoadCallback(ConnectedVpnActivitySec activity) {
        this.activity = activity;
    }

    @Override
    public void e(x4.j_2 error) {
        Log.e("Reward", "onAdFailedToLoad");
        activity.finish();
    }

    @Override
    public void f(Object o) {
        q5.a_2 ad = (q5.a_2) o;
        activity.rewardAd = ad;
        activity.rewardAd.d(activity, activity);
        activity.rewardAd.c(new RewardedInterstitialCallback(this));
    }
}
