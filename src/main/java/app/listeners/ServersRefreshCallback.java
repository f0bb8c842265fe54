/*
 * Volley request-finished listener that schedules loadServers on a new ServerLoader two seconds
 * later. It also issues another server-list request through the same requester right away.
 */
package app.listeners;

import android.os.Handler;

import de.telsalia.free.activity.ServersListActivity;

import java.util.Objects;

public final class ServersRefreshCallback implements com.android.volley.RequestQueue.RequestFinishedListener<Object> {
    public final ServersListActivity.ServerRequester callbackOwner;

    public ServersRefreshCallback(ServersListActivity.ServerRequester serverRequester) {
        this.callbackOwner = serverRequester;
    }

    @Override
    public final void onRequestFinished(com.android.volley.Request<Object> request) {
        ServersListActivity.ServerRequester serverRequester = this.callbackOwner;
        Objects.requireNonNull(serverRequester);
        // The 2000 ms delay runs on the current thread's looper. It does not wait for the request
        // started on the next line.
        new Handler().postDelayed(() -> serverRequester.activity.new ServerLoader().loadServers(), 2000L);
        serverRequester.requestServerList();
    }
}
