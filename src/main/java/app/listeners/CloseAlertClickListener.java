/*
 * Closes the AlertDialog given at construction whenever the bound view is clicked; which view was
 * clicked is ignored.
 */
package app.listeners;

import android.view.View;

import de.telsalia.free.activity.MainActivity;

/*
 * Dismisses an alert dialog.
 */
public final class CloseAlertClickListener implements View.OnClickListener {

   public final androidx.appcompat.app.AlertDialog dialog;

   public CloseAlertClickListener(androidx.appcompat.app.AlertDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v) {
      androidx.appcompat.app.AlertDialog target = this.dialog;
      // A null dialog passed to the constructor fails here with a NullPointerException.
      target.dismiss();
   }
}
