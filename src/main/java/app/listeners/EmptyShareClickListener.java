/*
 * Click handler on the connected screen that calls shareApp with an empty string. A sibling
 * listener passes a package name instead, and shareApp decides what each value means.
 */
package app.listeners;

import android.os.CountDownTimer;
import android.view.View;

import de.telsalia.free.activity.ConnectedVpnActivitySec;

public final class EmptyShareClickListener implements View.OnClickListener {
    public final ConnectedVpnActivitySec activity;

    public EmptyShareClickListener(ConnectedVpnActivitySec connectedVpnActivitySec) {
        this.activity = connectedVpnActivitySec;
    }

    @Override
    public final void onClick(View view) {
        ConnectedVpnActivitySec connectedVpnActivitySec = this.activity;
        connectedVpnActivitySec.shareApp("");
    }
}
