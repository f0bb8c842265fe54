/*
 * Restarts the main screen on click by finishing the current instance and starting a new one
 * through an explicit intent to MainActivity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import de.telsalia.free.activity.MainActivity;

/*
 * Restarts the MainActivity by finish() + startActivity(intent).
 */
public final class RestartActivityClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public RestartActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity act = this.activity;

        act.finish();
        // startActivity still works after finish, because finish only schedules the activity's
        // teardown.
        act.startActivity(new Intent(act, MainActivity.class));
    }
}
