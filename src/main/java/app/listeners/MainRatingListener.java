/*
 * Rating-bar handler on MainActivity: low ratings get a thank-you toast, and higher ones start an
 * in-app review request whose result goes to ReviewFlowListener.
 */
package app.listeners;

import android.widget.RatingBar;
import android.widget.Toast;

import de.dynofreevpn.app.R;
import de.telsalia.free.activity.MainActivity;

public final class MainRatingListener implements RatingBar.OnRatingBarChangeListener {
    public final MainActivity activity;

    public MainRatingListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // This reads activity.ratingBar, not the event's rating; for example, 2.5 stars shows the
        // toast and 3.0 requests the review.
        if (activity.ratingBar.getRating() < 2.9) {
            Toast.makeText(activity, R.string.thanks_rate, Toast.LENGTH_SHORT).show();
        } else {
            activity.reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewFlowListener(activity));
        }
    }
}
