/*
 * Handles the outcome of a request for in-app review info. On success it launches the review flow
 * with that info and hands its completion to ReviewCompleteListener. On failure it shows a rating
 * dialog built with MaterialAlertDialogBuilder instead.
 */
package app.listeners;

import com.google.android.play.core.review.ReviewInfo;

import de.telsalia.free.activity.MainActivity;
import app.review.ReviewCompleteListener;

import java.util.Objects;

/*
 * Handles the result of a ReviewManager request-flow.
 */
public final class ReviewFlowListener implements com.google.android.gms.tasks.OnCompleteListener {

    public final MainActivity activity;

    public ReviewFlowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task task) {
        MainActivity ctx = this.activity;
        // Checked before the task is inspected, so a null activity fails before either branch
        // runs.
        Objects.requireNonNull(ctx);
        if (task.isSuccessful()) {
            // getResult is read only after isSuccessful, when the task holds a ReviewInfo.
            ReviewInfo info = (ReviewInfo) task.getResult();
            com.google.android.gms.tasks.Task flow = ctx.reviewManager.launchReviewFlow(ctx, info);
            flow.addOnCompleteListener(ReviewCompleteListener.instance);
        } else {
            // Review flow unavailable: fall back to a custom dialog
            com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(ctx);
            builder.setTitle(de.dynofreevpn.app.R.string.thinks_about_app);
            builder.setMessage(de.dynofreevpn.app.R.string.thanks_rate);
            // Good and bad share one handler, so that listener cannot tell the two choices apart.
            builder.setPositiveButton(de.dynofreevpn.app.R.string.good, DialogClickHandler.SECONDARY);
            builder.setNegativeButton(de.dynofreevpn.app.R.string.bad, DialogClickHandler.SECONDARY);
            builder.setNeutralButton(android.R.string.cancel, NoOpMainDialogClickListener.INSTANCE);
            DismissLogListener outerOnDismissListener = DismissLogListener.INSTANCE;
            builder.setOnDismissListener(outerOnDismissListener);
            builder.show();
        }
    }
}
