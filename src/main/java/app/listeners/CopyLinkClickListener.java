/*
 * Handles a click on the connected screen's link control. It marks the activity as closing,
 * dismisses and clears the shared static dialog, and finishes the activity unless an ad is active.
 * It then copies the app's store-page link to the clipboard and confirms with a toast.
 */
package app.listeners;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import de.dynofreevpn.app.R;
import de.telsalia.free.activity.ConnectedVpnActivitySec;

public final class CopyLinkClickListener implements View.OnClickListener {
    public final ConnectedVpnActivitySec activity;

    public CopyLinkClickListener(ConnectedVpnActivitySec connectedVpnActivitySec) {
        this.activity = connectedVpnActivitySec;
    }

    @Override
    public final void onClick(View view) {
        ConnectedVpnActivitySec connectedVpnActivitySec = this.activity;
        connectedVpnActivitySec.closing = true;
        Dialog dialog = ConnectedVpnActivitySec.currentDialog;
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so that later checks of the static field see no open dialog.
            ConnectedVpnActivitySec.currentDialog = null;
        }
        // While adActive is set the activity stays open. The copy and toast still run either way,
        // because they use the activity only as a context.
        if (!ConnectedVpnActivitySec.adActive) {
            connectedVpnActivitySec.finish();
        }
        ((ClipboardManager) connectedVpnActivitySec.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("Tate VPN", "https://play.google.com/store/apps/details?id=" + connectedVpnActivitySec.getPackageName()));
        Toast.makeText(connectedVpnActivitySec, connectedVpnActivitySec.getString(R.string.copy_clipboard), Toast.LENGTH_SHORT).show();
    }
}
