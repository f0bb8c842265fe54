/*
 * Rating bar listener on the connected screen. It marks the activity as closing, then either shows
 * a thanks toast or, for high ratings, requests the in-app review flow. The review is launched
 * only if that request succeeds.
 */
package app.listeners;

import android.widget.RatingBar;
import android.widget.Toast;

import de.dynofreevpn.app.R;
import de.telsalia.free.activity.ConnectedVpnActivitySec;

import com.google.android.play.core.review.ReviewInfo;

public final class RatingChangedListener implements RatingBar.OnRatingBarChangeListener {
    public final ConnectedVpnActivitySec activity;

    public RatingChangedListener(ConnectedVpnActivitySec connectedVpnActivitySec) {
        this.activity = connectedVpnActivitySec;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        ConnectedVpnActivitySec connectedVpnActivitySec = this.activity;
        // fromUser is never checked, so a rating set from code takes the same path as a user's
        // tap.
        connectedVpnActivitySec.closing = true;
        // Reads the bar's current rating rather than the rating argument. Below 2.9, for example 2.5,
        // only a thanks toast appears; 3 or more goes through reviewManager.
        if (connectedVpnActivitySec.ratingBar.getRating() < 2.9) {
            Toast.makeText(connectedVpnActivitySec, R.string.thanks_rate, Toast.LENGTH_SHORT).show();
        } else {
            // launchReviewFlow runs only after a successful requestReviewFlow task. An
            // unsuccessful task ends here with no message.
            connectedVpnActivitySec.reviewManager.requestReviewFlow().addOnCompleteListener(task -> { if (task.isSuccessful()) { ReviewInfo info = task.getResult(); connectedVpnActivitySec.reviewManager.launchReviewFlow(connectedVpnActivitySec, info); } });
        }
    }
}
