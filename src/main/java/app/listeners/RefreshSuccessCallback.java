/*
 * Volley error listener that shows a short toast with a fixed message on the requester's activity.
 * The VolleyError itself is never read.
 */
package app.listeners;

import android.widget.Toast;

import de.telsalia.free.activity.ServersListActivity;

public final class RefreshSuccessCallback implements com.android.volley.Response.ErrorListener {
    public final ServersListActivity.ServerRequester callbackOwner;

    public RefreshSuccessCallback(ServersListActivity.ServerRequester serverRequester) {
        this.callbackOwner = serverRequester;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError response) {
        Toast.makeText(this.callbackOwner.activity, "Refresh Servers Success!", Toast.LENGTH_SHORT).show();
    }
}
