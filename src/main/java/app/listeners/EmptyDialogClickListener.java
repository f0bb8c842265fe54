package app.listeners;

import android.content.DialogInterface;
import android.os.CountDownTimer;

import de.telsalia.free.activity.ConnectedVpnActivitySec;

/*
 * Dialog click listener that only touches the activity's static timer and does nothing else.
 */
public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
   /**
    * Stateless, so this one shared instance can serve any dialog.
    */
   public static final EmptyDialogClickListener instance = new EmptyDialogClickListener();

   /**
    * Only reads ConnectedVpnActivitySec.autoCloseTimer into a local. Reading a static field makes
    * sure that class is initialized.
    */
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      CountDownTimer timer = ConnectedVpnActivitySec.autoCloseTimer;
   }
}
