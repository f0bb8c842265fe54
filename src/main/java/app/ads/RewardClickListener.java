/*
 * Dialog button listener that leaves the current screen for RewardActivity, setting
 * session_rewards to false on the way.
 */
package app.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import de.telsalia.free.activity.RewardActivity;

public final class RewardClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public RewardClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity = this.activity;
        // finish() only schedules the close, so starting the next activity from it afterwards
        // still works.
        activity.finish();
        AppConfigUtils.db.putBoolean("session_rewards", false);
        activity.startActivity(new Intent(activity, RewardActivity.class));
    }
}
