package app.listeners;

import android.content.DialogInterface;
import android.os.CountDownTimer;

import de.telsalia.free.activity.ConnectedVpnActivitySec;

/*
 * Dismiss listener that only touches the activity's static timer and does nothing else.
 */
public final class EmptyDismissListener implements DialogInterface.OnDismissListener {
   /**
    * Stateless, so this one shared instance can serve any dialog.
    */
   public static final EmptyDismissListener instance = new EmptyDismissListener();

   @Override
   public final void onDismiss(DialogInterface dialog) {
      CountDownTimer timer = ConnectedVpnActivitySec.autoCloseTimer;
   }
}
