/*
 * Dialog button handler whose kind picks which activity's static field is read on click; neither
 * branch uses the value it reads, so a press changes no state here.
 */
package app.listeners;

import android.content.DialogInterface;
import android.os.CountDownTimer;

import de.telsalia.free.activity.ConnectedVpnActivitySec;
import de.telsalia.free.activity.MainActivity;

/*
 * Dialog click listener that only reads a static field of the activity chosen by kind.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
   public static final DialogClickHandler PRIMARY = new DialogClickHandler(0);
   /**
    * SECONDARY, kind 1, is the instance the rating fallback dialog attaches to both its good and
    * bad buttons.
    */
   public static final DialogClickHandler SECONDARY = new DialogClickHandler(1);
   public final int kind;

   public DialogClickHandler(int kind) {
      this.kind = kind;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Any kind other than 0 takes the default branch, so kinds 1 and 7 behave alike.
      switch (this.kind) {
         case 0:
            CountDownTimer timer = ConnectedVpnActivitySec.autoCloseTimer;
            break;
         default:
            MainActivity main = MainActivity.instance;
      }
   }
}
