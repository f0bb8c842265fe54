/*
 * Another shared do-nothing dialog button handler, separate from NoOpDialogClickListener but with
 * the same behavior.
 */
package app.listeners;

import android.content.DialogInterface;

public final class NoOpMainDialogClickListener implements DialogInterface.OnClickListener {
    public static final NoOpMainDialogClickListener INSTANCE = new NoOpMainDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
