/*
 * On click, closes the connected screen's current dialog, then finishes that screen only if
 * adActive is false; while adActive stays true the screen remains open.
 */
package app.listeners;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;

import de.telsalia.free.activity.ConnectedVpnActivitySec;

import java.util.Objects;

/*
 * Dismisses the current dialog and finishes the activity unless the countdown is still active.
 */
public final class FinishActivityClickListener implements View.OnClickListener {

    public final ConnectedVpnActivitySec activity;

    public FinishActivityClickListener(ConnectedVpnActivitySec activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Activity act = activity;

        Objects.requireNonNull(act);
        // The dismissal runs first and on every click, so the dialog closes even when finish is
        // skipped; currentDialog must be non-null here.
        ConnectedVpnActivitySec.currentDialog.dismiss();

        if (!ConnectedVpnActivitySec.adActive) {
            act.finish();
        }
    }
}
