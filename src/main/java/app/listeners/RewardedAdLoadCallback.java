package app.listeners;

import android.util.Log;

import de.telsalia.free.activity.ConnectedVpnActivitySec;

/**
 * On a load failure it clears videoAd and finishes the activity. On success it attaches the reward
 * and show callbacks.
 */
public final class RewardedAdLoadCallback extends i5.b_2 {

    public final ConnectedVpnActivitySec activity;

    public RewardedAdLoadCallback(ConnectedVpnActivitySec activity) {
        this.activity = activity;
    }

    @Override
    public void e(x4.j_2 loadError) {
        Log.d("RewardVideo", loadError.b);
        activity.videoAd = null;
        activity.finish();

    }

    @Override
    public void f(Object o) {
        p5.a_2 ad = (p5.a_2) o;
        activity.videoAd = ad;
        Log.d("RewardVideo", "Ad was loaded.");

        // Holds the cast result, so this is false only when the delivered object was null.
        if (activity.videoAd != null) {
            activity.videoAd.d(activity, new RewardEarnedListener(this));
            activity.videoAd.c(new RewardedAdCallback(this));
        } else {
            Log.d("RewardVideo", "The rewarded ad wasn't ready yet.");
        }
    }
}
