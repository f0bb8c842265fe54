package app.listeners;

import com.google.android.play.core.review.ReviewInfo;

import de.telsalia.free.activity.MainActivity;
import app.review.ReviewCompleteListener;

import java.util.Objects;

/*
 * Handles the result of a ReviewManager request-flow.
 */
public final class ReviewFlowListener implements k8.a_2 {

    public final MainActivity activity;

    /**
     * The activity must be non-null, because onClick's requireNonNull throws before either branch
     * runs.
     */
    public ReviewFlowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(k8.o_2 task) {
        MainActivity ctx = this.activity;
        MainActivity main = MainActivity.instance;
        Objects.requireNonNull(ctx);
        if (task.e()) {
            // Casts the result to ReviewInfo, so any other result type throws ClassCastException.
            ReviewInfo info = (ReviewInfo) task.d();
            k8.o_2 flow = ctx.themeHelper.a(ctx, info);
            flow.a(ReviewCompleteListener.instance);
        } else {
            // Review flow unavailable: fall back to a custom dialog
            i7.b_2 builder = new i7.b_2(ctx);
            builder.l();
            builder.h();
            // Both callbacks get SECONDARY, so either choice only reads MainActivity.instance.
            builder.k(DialogClickHandler.SECONDARY);
            builder.i(DialogClickHandler.SECONDARY);
            builder.j(NoOpMainDialogClickListener.instance);
            DismissLogListener outerOnDismissListener = DismissLogListener.INSTANCE;
            // The dismiss listener goes straight into the builder's field, and g() runs only after
            // every listener is set.
            builder.a.n = outerOnDismissListener;
            builder.g();
        }
    }
}
