package app.ads;

import android.util.Base64;

import com.android.volley.Response;

/**
 * Listener of the server-details request that AppConfigUtils.loadConfig sends to the URL the config
 * names. Like the servers screen's DecodeServerCallback it keeps the answer (key 1, then Base64) in
 * {@code details}, which ConfigResponseHandler stores once the request has finished.
 */
public final class ResponseListener implements Response.Listener<String> {
    public static final ResponseListener EMPTY = new ResponseListener();
    /**
     * Static, so it outlives the request. Nothing here resets it to "".
     */
    public static String details = "";

    @Override
    public void onResponse(String response) {
        try {
            String decrypted = String.valueOf(core.CryptoUtils.decrypt(AppConfigUtils.keys.getKey(1), response));
            details = new String(Base64.decode(decrypted, Base64.DEFAULT));
        } catch (Exception e) {
            // A failed decrypt or Base64 decode leaves details as it was.
            e.printStackTrace();
        }
    }
}
