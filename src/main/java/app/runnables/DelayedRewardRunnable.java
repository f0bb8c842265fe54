package app.runnables;

import app.ads.AppConfigUtils;

import de.telsalia.free.activity.RewardActivity;

import java.util.Random;

/**
 * Posted by RewardActivity.onCreate 200 ms after the views are bound: loads the rewarded ad or the
 * rewarded interstitial (equal odds when both ids are set, as the "Try again" button does). kind is
 * the number the caller posts it with; this task has only the one job.
 */
public final class DelayedRewardRunnable implements Runnable {
    public final RewardActivity activity;
    /**
     * Stored only; run never reads it.
     */
    public final int kind;

    public DelayedRewardRunnable(RewardActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // true loads the rewarded ad, false the rewarded interstitial; loadRewardAd closes the screen
        // when neither can load.
        boolean rewardedAd = AppConfigUtils.getRewardVideoId(true).isEmpty() || new Random().nextInt(2) == 1;
        activity.loadRewardAd(rewardedAd);
    }
}
