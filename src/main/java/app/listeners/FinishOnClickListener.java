/*
 * Dialog button listener that finishes the reward activity it holds. It ignores the dialog and the
 * button index, so any attached button has the same effect.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import de.telsalia.free.activity.RewardActivity;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final RewardActivity activity;

    public FinishOnClickListener(RewardActivity rewardActivity) {
        this.activity = rewardActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity = this.activity;
        activity.finish();
    }
}
