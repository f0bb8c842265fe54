package app.listeners;

import android.util.Log;

/**
 * Full-screen callbacks for the rewarded interstitial. A failed show closes the activity. A
 * dismissal shows the reward-incomplete dialog.
 */
public final class RewardedInterstitialCallback extends android.support.v4.media.a_2 {

    public final InterstitialLoadCallback owner;

    public RewardedInterstitialCallback(InterstitialLoadCallback owner) {
        this.owner = owner;
    }

    @Override public void f() { Log.i("Reward", "onAdFailedToShowFullScreenContent");
        owner.activity.finish();}
    @Override public void e() { Log.i("Reward", "onAdDismissedFullScreenContent"); owner.activity.showRewardIncompleteDialog(); }

    @Override public void g() { Log.i("Reward", "onAdShowedFullScreenContent"); }
}
