/*
 * Runnable that calls startConnection on the MainActivity it was built with, so the connection
 * start can be posted to a handler or delayed.
 */
package app.listeners;

import de.telsalia.free.activity.MainActivity;

public final class MainActivityUpdateTask implements Runnable {
    public final MainActivity activity;

    public MainActivityUpdateTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        mainActivity.startConnection();
    }
}
