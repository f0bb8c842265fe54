/*
 * Long-click handler that returns true, so every long click counts as consumed and no default
 * long-click behavior follows.
 */
package app.listeners;

import android.view.View;

public final class ConsumeLongClickListener implements View.OnLongClickListener {
    public static final ConsumeLongClickListener INSTANCE = new ConsumeLongClickListener();

    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}
