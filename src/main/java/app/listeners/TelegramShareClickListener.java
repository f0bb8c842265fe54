/*
 * On click, shares the app through the Telegram package by delegating to the connected screen's
 * shareApp; the clicked view is unused.
 */
package app.listeners;

import android.os.CountDownTimer;
import android.view.View;

import de.telsalia.free.activity.ConnectedVpnActivitySec;

/*
 * Share via Telegram (ConnectedVpnActivitySec only).
 */
public final class TelegramShareClickListener implements View.OnClickListener {

    public final ConnectedVpnActivitySec activity;

    public TelegramShareClickListener(ConnectedVpnActivitySec activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ConnectedVpnActivitySec act = this.activity;

        // The package name is fixed here, so this listener only ever targets Telegram.
        act.shareApp("org.telegram.messenger");
    }
}
