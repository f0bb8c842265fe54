/*
 * Rating-bar handler that calls rateApp() on ConnectedVpnActivity on any change, ignoring both the
 * rating value and whether the user made it.
 */
package app.listeners;

import android.widget.RatingBar;

import de.telsalia.free.activity.ConnectedVpnActivity;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final ConnectedVpnActivity activity;

    public RatingChangeListener(ConnectedVpnActivity act) { activity = act; }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

        activity.rateApp();
    }
}
