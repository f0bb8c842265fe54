/*
 * Volley success listener that turns the server's encrypted response into the server-details JSON
 * held on ServersListActivity. Decryption and decoding run inside a try block. Any failure is only
 * printed, and serverDetailsJson keeps its previous value.
 */
package app.listeners;

import android.util.Base64;

import de.telsalia.free.activity.ServersListActivity;

import java.util.Objects;

import app.ads.AppConfigUtils;

import core.CryptoUtils;

public final class DecodeServerCallback implements com.android.volley.Response.Listener<String> {
    public final ServersListActivity.ServerRequester callbackOwner;

    public DecodeServerCallback(ServersListActivity.ServerRequester serverRequester) {
        this.callbackOwner = serverRequester;
    }

    @Override
    public final void onResponse(String obj) {
        ServersListActivity.ServerRequester serverRequester = this.callbackOwner;
        // The cast changes nothing, because the parameter is already a String.
        String response = (String) obj;
        // A missing requester throws here, before the try block, so this error is not caught
        // below.
        Objects.requireNonNull(serverRequester);
        try {
            ServersListActivity serversListActivity = serverRequester.activity;
            // Decrypted with key 1, then Base64-decoded (DEFAULT). The bytes become a
            // string in the platform default charset.
            String decrypted = String.valueOf(CryptoUtils.decrypt(AppConfigUtils.keys.getKey(1), response));
            serversListActivity.serverDetailsJson = new String(Base64.decode(decrypted, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
