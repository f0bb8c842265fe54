/*
 * Runnable for ConnectedVpnActivity that reveals each of its two value texts once it holds text,
 * hiding the matching placeholder, then resets the rating bar to zero and shows the footer.
 */
package app.listeners;

import android.view.View;

import de.telsalia.free.activity.ConnectedVpnActivity;

public final class ConnectedViewsUpdater implements Runnable {
    public final ConnectedVpnActivity activity;

    public ConnectedViewsUpdater(ConnectedVpnActivity act) { activity = act; }

    @Override
    public final void run() {
        // swap each placeholder for its text once the text is filled
        if (!activity.firstValueText.getText().toString().isEmpty()) {
            activity.firstPlaceholder.setVisibility(View.GONE);
            activity.firstValueText.setVisibility(View.VISIBLE);
        }
        if (!activity.secondValueText.getText().toString().isEmpty()) {
            activity.secondPlaceholder.setVisibility(View.GONE);
            activity.secondValueText.setVisibility(View.VISIBLE);
        }
        // reset rating bar
        activity.rateBar.setRating(0f);
        // The footer is shown on every run, even when neither value text has been filled.
        activity.footerView.setVisibility(View.VISIBLE);
    }
}
