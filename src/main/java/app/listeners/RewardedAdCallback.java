package app.listeners;

import android.util.Log;

public final class RewardedAdCallback extends android.support.v4.media.a_2 {

    public final RewardedAdLoadCallback owner;

    public RewardedAdCallback(RewardedAdLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void e() {
        Log.d("RewardVideo", "Ad was dismissed.");
        // videoAd is cleared before the dialog so the dismissed ad is not kept on the activity.
        owner.activity.videoAd = null;
        owner.activity.showRewardIncompleteDialog();
    }

    @Override
    public void f() {
        Log.d("RewardVideo", "Ad failed to show.");
        owner.activity.finish();
    }

    @Override
    public void g() {
        Log.d("RewardVideo", "Ad was shown.");
    }
}
