package app.ads;

import android.util.Log;

import com.android.volley.toolbox.StringRequest;

/**
 * The remote config request (AppConfigUtils.requestConfig): its answer goes to
 * AppConfigUtils.loadConfig; an answer that cannot be applied counts as a failed request.
 */
public final class ConfigRequest extends StringRequest {

    public ConfigRequest(int method, String url, ConfigErrorListener errorListener) {
        super(method, url, response -> {
            try {
                AppConfigUtils.loadConfig(response, true);
            } catch (Exception e) {
                Log.e("ConfigRequest", "config answer not applied: " + e);
                errorListener.fail();
            }
        }, errorListener);
        // Set when the request is built. ConfigResponseHandler or ConfigErrorListener.fail clears
        // it again.
        AppConfigUtils.configLoading = true;
    }
}
