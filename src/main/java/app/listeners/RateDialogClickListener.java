/*
 * Dialog button handler that calls rateApp() on ConnectedVpnActivity and then records
 * "complet_rate" as true, whatever button it is set on.
 */
package app.listeners;

import android.content.DialogInterface;

import app.ads.AppConfigUtils;
import de.telsalia.free.activity.ConnectedVpnActivity;

public final class RateDialogClickListener implements DialogInterface.OnClickListener {
    public final ConnectedVpnActivity activity;

    public RateDialogClickListener(ConnectedVpnActivity act) { activity = act; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.rateApp();
        AppConfigUtils.db.putBoolean("complet_rate", true);
    }
}
