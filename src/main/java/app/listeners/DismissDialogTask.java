/*
 * Shared Runnable that dismisses MainActivity's static server progress dialog when one is set. The
 * field itself is left unchanged.
 */
package app.listeners;

import android.app.Dialog;

import de.telsalia.free.activity.MainActivity;

public final class DismissDialogTask implements Runnable {
    public static final DismissDialogTask INSTANCE = new DismissDialogTask();

    @Override
    public final void run() {
        Dialog dialog = MainActivity.serverProgressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
