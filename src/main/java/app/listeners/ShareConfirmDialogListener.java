/*
 * Dialog button listener that opens a second confirmation dialog asking about sharing. Its
 * positive button opens the store listing through OpenStoreClickListener, and its negative button
 * only dismisses the dialog.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import de.dynofreevpn.app.R;

public final class ShareConfirmDialogListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public ShareConfirmDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage(R.string.want_to_share);
        // Non-cancelable, so back presses and outside taps do not close it. Only one of its two
        // buttons does.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.بله, OpenStoreClickListener.INSTANCE);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.setNegativeButton(R.string.خیر, onClickListener);
        builder.show();
    }
}
