package app.listeners;

import android.widget.Toast;

import de.telsalia.free.activity.ServersListActivity;

public final class RefreshSuccessCallback implements z2.p_2.a_2 {
    public final ServersListActivity.ServerRequester callbackOwner;

    public RefreshSuccessCallback(ServersListActivity.ServerRequester serverRequester) {
        this.callbackOwner = serverRequester;
    }

    @Override
    public final void b(z2.t_2 response) {
        // The response is not read. Every success shows the same short toast.
        Toast.makeText(this.callbackOwner.activity, "Refresh Servers Success!", 0).show();
    }
}
