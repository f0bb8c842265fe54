package callbacks;

import android.util.Base64;

import com.android.volley.Response;

import de.telsalia.free.activity.ServersListActivity;

import app.ads.AppConfigUtils;

import core.CryptoUtils;

/**
 * Listener of the first server-list request (the free list). The answer is handled like the
 * details list in DecodeServerCallback: key 1 decrypt, then Base64 (DEFAULT) into the JSON text.
 */
public final class ResponseWrapper implements Response.Listener<String> {
    /**
     * Reaches the activity whose freeServersJson receives the decoded answer.
     */
    public final ServersListActivity.ServerRequester callbackOwner;

    public ResponseWrapper(ServersListActivity.ServerRequester serverRequester) {
        this.callbackOwner = serverRequester;
    }

    @Override
    public final void onResponse(String response) {
        try {
            String decrypted = String.valueOf(CryptoUtils.decrypt(AppConfigUtils.keys.getKey(1), response));
            // On a failed decrypt or decode, freeServersJson keeps its previous value and the
            // error is only printed.
            callbackOwner.activity.freeServersJson = new String(Base64.decode(decrypted, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
