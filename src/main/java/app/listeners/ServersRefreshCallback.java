package app.listeners;

import android.os.Handler;

import de.telsalia.free.activity.ServersListActivity;

import java.util.Objects;

public final class ServersRefreshCallback implements z2.o_2.b_2 {
    public final ServersListActivity.ServerRequester callbackOwner;

    public ServersRefreshCallback(ServersListActivity.ServerRequester serverRequester) {
        this.callbackOwner = serverRequester;
    }

    @Override
    public final void a() {
        ServersListActivity.ServerRequester serverRequester = this.callbackOwner;
        Objects.requireNonNull(serverRequester);
        // Posted before the request, so it fires after 2000 ms whether or not the server list has
        // arrived.
        new Handler().postDelayed(new androidx.emoji2.text.l_2(serverRequester, 2), 2000L);
        serverRequester.requestServerList();
    }
}
