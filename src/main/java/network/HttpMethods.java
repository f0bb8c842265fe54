package network;

import android.util.Log;

import com.android.volley.Response;

/** Shared Volley error listener that only logs the failure. */
public final class HttpMethods {
    /**
     * The failure is only logged. Nothing is reported back to the caller from here.
     */
    public static final Response.ErrorListener errorListener = error -> Log.e("HttpMethods", "request failed: " + error);
}
