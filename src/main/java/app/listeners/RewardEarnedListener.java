package app.listeners;

import android.os.RemoteException;
import android.util.Log;

import app.ads.AppConfigUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class RewardEarnedListener implements OnUserEarnedRewardListener {

    public final RewardedAdLoadCallback owner;

    public RewardEarnedListener(RewardedAdLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem reward) {
        Log.d("RewardVideo", "The user earned the reward.");
        // Both reads use the same reward item. When it is null the call is skipped, but the
        // reward flag below is still set.
        RewardItem amount = reward;
        if (amount != null) {
            try {
                // lets the RemoteException handler compile
                if (false) {
                    throw (RemoteException) null;
                }
                amount.getAmount();
            } catch (RemoteException e) {
                Log.w("RewardVideo", "Could not forward getAmount to RewardItem", e);
            }
        }

        RewardItem type = reward;
        if (type != null) {
            try {
                // lets the RemoteException handler compile
                if (false) {
                    throw (RemoteException) null;
                }
                type.getType();
            } catch (RemoteException e) {
                Log.w("RewardVideo", "Could not forward getType to RewardItem", e);
            }
        }

        // Set true whenever this callback runs. OpenRewardClickListener resets it to false before
        // opening RewardActivity.
        AppConfigUtils.db.putBoolean("session_rewards", true);
        owner.activity.showRewardIncompleteDialog();
    }
}
