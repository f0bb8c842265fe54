package app.listeners;

import android.os.RemoteException;
import android.util.Log;

import de.telsalia.free.activity.RewardActivity;

import h5.w0_2;

import j6.c60;
import j6.j90;

import java.util.Objects;

import x4.OnUserEarnedRewardListener;

import app.ads.AppConfigUtils;

/**
 * Records an earned reward in the database and then calls onRewardEarned on the listener's
 * RewardActivity.
 */
public final class RewardEarnedListener2 implements OnUserEarnedRewardListener {
    public final RewardActivity.RewardListener listener;

    public RewardEarnedListener2(RewardActivity.RewardListener rewardListener) {
        this.listener = rewardListener;
    }

    @Override
    public final void onUserEarnedReward(w0_2 rewardItem) {
        RewardActivity.RewardListener listener = this.listener;
        // Throws NullPointerException here if the listener was built with null.
        Objects.requireNonNull(listener);
        Log.d("RewardVideo", "The user earned the reward.");
        // a() and d() are each guarded, and their results are discarded. A RemoteException is only
        // logged, and the reward is still recorded.
        c60 amountItem = (c60) rewardItem.a;
        if (amountItem != null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                amountItem.a();
            } catch (RemoteException e) {
                j90.h("Could not forward getAmount to RewardItem", e);
            }
        }
        c60 typeItem = (c60) rewardItem.a;
        if (typeItem != null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                typeItem.d();
            } catch (RemoteException e) {
                j90.h("Could not forward getType to RewardItem", e);
            }
        }
        // Set before onRewardEarned, so code run from it reads true.
        AppConfigUtils.database.putBoolean2("session_rewards", true);
        RewardActivity activity = listener.activity;
        boolean z = RewardActivity.rewardEarned;
        activity.onRewardEarned();
    }
}
