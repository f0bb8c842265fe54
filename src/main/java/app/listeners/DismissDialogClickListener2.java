/*
 * Dismisses a plain android.app.Dialog fixed at construction on click, so it works for dialog
 * types other than AlertDialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import de.telsalia.free.activity.MainActivity;

/*
 * Dismisses the given dialog on click.
 */
public final class DismissDialogClickListener2 implements View.OnClickListener {

   public final Dialog dialog;

   public DismissDialogClickListener2(Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v) {
      Dialog target = this.dialog;
      target.dismiss();
   }
}
