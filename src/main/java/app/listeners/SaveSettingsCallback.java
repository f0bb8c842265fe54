/*
 * Volley request-finished listener that saves the server lists fetched by ServersListActivity and
 * then reloads them. Both JSON strings are encrypted with key 1 and written to private shared
 * preferences. A new ServerLoader on the activity then loads the servers.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;

import de.telsalia.free.activity.ServersListActivity;

import java.util.Objects;

import app.ads.AppConfigUtils;

import core.CryptoUtils;

public final class SaveSettingsCallback implements com.android.volley.RequestQueue.RequestFinishedListener<Object> {
    public final ServersListActivity.ServerRequester callbackOwner;

    public SaveSettingsCallback(ServersListActivity.ServerRequester serverRequester) {
        this.callbackOwner = serverRequester;
    }

    @Override
    public final void onRequestFinished(com.android.volley.Request<Object> request) {
        ServersListActivity.ServerRequester serverRequester = this.callbackOwner;
        Objects.requireNonNull(serverRequester);
        try {
            // Any exception while encrypting or writing is only printed. Nothing is applied in
            // that case, but the reload below still runs.
            SharedPreferences.Editor edit = serverRequester.activity.getSharedPreferences("YXBwX3ZhbHVlcw==", Context.MODE_PRIVATE).edit();
            edit.putString("YXBwX2RldGFpbHM=", String.valueOf(CryptoUtils.encrypt(AppConfigUtils.keys.getKey(1), serverRequester.activity.freeServersJson)));
            edit.putString("ZmlsZV9kZXRhaWxz", String.valueOf(CryptoUtils.encrypt(AppConfigUtils.keys.getKey(1), serverRequester.activity.serverDetailsJson)));
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the save succeeded.
        serverRequester.activity.new ServerLoader().loadServers();
    }
}
