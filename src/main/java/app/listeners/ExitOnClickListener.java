/*
 * Dialog button listener that finishes the connected-screen activity it was built with. The button
 * index is ignored, so it behaves the same for any button it is attached to.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.CountDownTimer;

import de.telsalia.free.activity.ConnectedVpnActivitySec;

public final class ExitOnClickListener implements DialogInterface.OnClickListener {
    public final ConnectedVpnActivitySec activity;

    public ExitOnClickListener(ConnectedVpnActivitySec connectedVpnActivitySec) {
        this.activity = connectedVpnActivitySec;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity = this.activity;
        activity.finish();
    }
}
