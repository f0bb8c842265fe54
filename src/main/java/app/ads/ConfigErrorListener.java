package app.ads;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.telsalia.free.activity.MainActivity;

/**
 * A config request failed (or its answer could not be applied): the config counts as failed and the
 * "Loading servers..." / "Receiving new servers..." dialogs go away; the next start or resume asks again.
 */
public final class ConfigErrorListener implements Response.ErrorListener {
    public final String url;

    public ConfigErrorListener(String url) {
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("ConfigErrorListener", "config request failed: " + error);
        fail();
    }

    /**
     * Used both for network errors and by ConfigRequest when an answer cannot be applied, so both
     * paths leave the same flags and close the same dialogs.
     */
    public void fail() {
        AppConfigUtils.configLoading = false;
        AppConfigUtils.configFailed = true;
        DismissDialogRunnable.INSTANCE.run();
        // The progress dialog is static and may not exist yet.
        if (MainActivity.serverProgressDialog != null) {
            MainActivity.serverProgressDialog.dismiss();
        }
    }
}
