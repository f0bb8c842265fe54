package app.listeners;

import android.os.RemoteException;
import android.util.Log;

import app.ads.AppConfigUtils;

import j6.c60;
import j6.j90;

public final class RewardEarnedListener implements x4.m_2 {

    public final RewardedAdLoadCallback owner;

    public RewardEarnedListener(RewardedAdLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void p0(h5.w0_2 reward) {
        Log.d("RewardVideo", "The user earned the reward.");
        // Both casts read the same field reward.a. When it is null the call is skipped, but the
        // reward flag below is still set.
        c60 amount = (c60) reward.a;
        if (amount != null) {
            try {
                // lets the RemoteException handler compile
                if (false) {
                    throw (RemoteException) null;
                }
                amount.a();
            } catch (RemoteException e) {
                j90.h("Could not forward getAmount to RewardItem", e);
            }
        }

        c60 type = (c60) reward.a;
        if (type != null) {
            try {
                // lets the RemoteException handler compile
                if (false) {
                    throw (RemoteException) null;
                }
                type.d();
            } catch (RemoteException e) {
                j90.h("Could not forward getType to RewardItem", e);
            }
        }

        // Set true whenever this callback runs. OpenRewardClickListener resets it to false before
        // opening RewardActivity.
        AppConfigUtils.database.putBoolean2("session_rewards", true);
        owner.activity.showRewardIncompleteDialog();
    }
}
