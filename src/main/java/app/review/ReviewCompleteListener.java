package app.review;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** End of the Play in-app review flow: the flow tells nothing about the rating, so this only logs. */
public final class ReviewCompleteListener implements OnCompleteListener<Void> {
    /**
     * One shared instance; it keeps no state, so every review request can pass it.
     */
    public static final ReviewCompleteListener instance = new ReviewCompleteListener();

    @Override
    public void onComplete(Task<Void> task) {
        Log.d("ReviewCompleteListener", "review flow finished");
    }
}
