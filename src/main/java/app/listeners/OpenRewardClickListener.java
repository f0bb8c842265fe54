/*
 * Click handler that moves from ConnectedVpnActivity to RewardActivity: it finishes the current
 * activity, clears the stored "session_rewards" flag, then starts the reward screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.ads.AppConfigUtils;
import de.telsalia.free.activity.ConnectedVpnActivity;
import de.telsalia.free.activity.RewardActivity;

public final class OpenRewardClickListener implements View.OnClickListener {
    public final ConnectedVpnActivity activity;

    public OpenRewardClickListener(ConnectedVpnActivity act) { activity = act; }

    @Override
    public final void onClick(View v) {
        // finish() only schedules the close, so the same activity can still start the next one
        // afterward.
        activity.finish();
        AppConfigUtils.db.putBoolean("session_rewards", false);
        activity.startActivity(new Intent(activity, RewardActivity.class));
    }
}
