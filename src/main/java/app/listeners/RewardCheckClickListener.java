/*
 * Dialog button listener on the reward screen. It picks one of two reward ad kinds at random, asks
 * the activity to load it, and shows a loading toast.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import de.telsalia.free.activity.RewardActivity;

import app.ads.AppConfigUtils;

import java.util.Objects;
import java.util.Random;

import de.telsalia.free.Tool.ProtectDb;

public final class RewardCheckClickListener implements DialogInterface.OnClickListener {
    public final RewardActivity activity;

    public RewardCheckClickListener(RewardActivity rewardActivity) {
        this.activity = rewardActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RewardActivity rewardActivity = this.activity;
        Objects.requireNonNull(rewardActivity);
        // nextInt(2) yields 0 or 1, each about half the time. A result of 1 passes true to
        // loadRewardAd, and 0 passes false.
        int choice = new Random().nextInt(2) + 0;
        rewardActivity.loadRewardAd(choice == 1);
        Toast.makeText(rewardActivity, "Loading...", Toast.LENGTH_SHORT).show();
    }
}
