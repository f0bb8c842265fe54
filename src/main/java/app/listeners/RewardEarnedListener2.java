package app.listeners;

import android.os.RemoteException;
import android.util.Log;

import de.telsalia.free.activity.RewardActivity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.Objects;

import com.google.android.gms.ads.OnUserEarnedRewardListener;

import app.ads.AppConfigUtils;

/**
 * Records an earned reward in the database and then calls showRewardState on the listener's
 * RewardActivity.
 */
public final class RewardEarnedListener2 implements OnUserEarnedRewardListener {
    public final RewardActivity listener;

    public RewardEarnedListener2(RewardActivity rewardListener) {
        this.listener = rewardListener;
    }

    @Override
    public final void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        RewardActivity listener = this.listener;
        // Throws NullPointerException here if the listener was built with null.
        Objects.requireNonNull(listener);
        Log.d("RewardVideo", "The user earned the reward.");
        // Each getter is guarded, and its result is discarded. A RemoteException is only
        // logged, and the reward is still recorded.
        RewardItem amountItem = rewardItem;
        if (amountItem != null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                amountItem.getAmount();
            } catch (RemoteException e) {
                Log.w("RewardVideo", "Could not forward getAmount to RewardItem", e);
            }
        }
        RewardItem typeItem = rewardItem;
        if (typeItem != null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                typeItem.getType();
            } catch (RemoteException e) {
                Log.w("RewardVideo", "Could not forward getType to RewardItem", e);
            }
        }
        // Set before showRewardState, so code run from it reads true.
        AppConfigUtils.db.putBoolean("session_rewards", true);
        RewardActivity activity = listener;
        activity.showRewardState();
    }
}
