/*
 * Click handler on the connected screen that passes the package name com.twitter.android to
 * shareApp. What that name selects is decided inside shareApp.
 */
package app.listeners;

import android.os.CountDownTimer;
import android.view.View;

import de.telsalia.free.activity.ConnectedVpnActivitySec;

public final class TwitterShareClickListener implements View.OnClickListener {
    public final ConnectedVpnActivitySec activity;

    public TwitterShareClickListener(ConnectedVpnActivitySec connectedVpnActivitySec) {
        this.activity = connectedVpnActivitySec;
    }

    @Override
    public final void onClick(View view) {
        ConnectedVpnActivitySec connectedVpnActivitySec = this.activity;
        connectedVpnActivitySec.shareApp("com.twitter.android");
    }
}
