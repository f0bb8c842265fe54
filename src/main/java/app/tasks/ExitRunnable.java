package app.tasks;

import android.app.Activity;

/**
 * Posted by RewardActivity.ExitActivityCLick 100 ms after the close icon is tapped: closes the
 * screen. kind is the number the caller posts it with; this task has only the one job.
 */
public final class ExitRunnable implements Runnable {
    public final Activity activity;
    /**
     * Never read here; every instance only finishes its activity.
     */
    public final int kind;

    public ExitRunnable(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
