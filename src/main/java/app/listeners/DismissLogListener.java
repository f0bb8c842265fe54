/*
 * Dismiss listener with an empty handler. INSTANCE fills an API slot that requires a listener
 * without adding any behavior.
 */
package app.listeners;

import android.content.DialogInterface;

import de.telsalia.free.activity.MainActivity;

/**
 * Shared instance. Dismissal changes no state.
 */
public final class DismissLogListener implements DialogInterface.OnDismissListener {
    public static final DismissLogListener INSTANCE = new DismissLogListener();

    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
