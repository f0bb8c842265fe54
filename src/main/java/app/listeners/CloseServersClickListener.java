/*
 * Click handler that closes the server list screen and replaces its default exit animation with a
 * pair of slide animations.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import de.dynofreevpn.app.R;
import de.telsalia.free.activity.ServersListActivity;

public final class CloseServersClickListener implements View.OnClickListener {
    public final ServersListActivity activity;

    public CloseServersClickListener(ServersListActivity serversListActivity) {
        this.activity = serversListActivity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        activity.finish();
        // Must follow finish so that the override applies to this activity's exit transition.
        activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }
}
