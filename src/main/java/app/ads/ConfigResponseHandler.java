package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONObject;

import core.CryptoUtils;
import de.telsalia.free.App;
import de.telsalia.free.activity.MainActivity;

/**
 * Applies a config answer once its server-details request has finished (AppConfigUtils.loadConfig):
 * the ad, rate and update settings (each group only when the answer carries its version key), the
 * two server lists MainActivity.getAppDetail / getServerDetail and the servers screen read (the
 * answer's "free" list and the details answer), then ends the loading dialogs and posts
 * TermsDialogRunnable. With refresh set and
 * no server chosen yet, the main screen picks one and shows it. The answer is a JSON object with the
 * admob_*, internal_ads_*, rate_* and update_* keys read below and the "free" list.
 */
public final class ConfigResponseHandler implements RequestQueue.RequestFinishedListener<Object> {
    public final String json;
    public final boolean refresh;

    public ConfigResponseHandler(String json, boolean refresh) {
        this.json = json;
        this.refresh = refresh;
    }

    @Override
    public void onRequestFinished(Request<Object> request) {
        // A malformed answer goes to the catch: configFailed is set, and the dialogs below still
        // close either way.
        try {
            JSONObject config = new JSONObject(json);
            // Each settings group is saved only when its version key is present, so an answer
            // without that key keeps the stored group.
            if (config.has("admob_version_set")) {
                AppConfigUtils.saveAdConfig(config.optBoolean("admob_after_exit"), config.optBoolean("admob_on_connect_click"),
                        config.optBoolean("admob_is_native"), config.optBoolean("admobset_connect_acitivity"), config.optBoolean("admob_reward"),
                        config.optBoolean("admob_main_random"), config.optBoolean("admobset_adopen"), config.optString("admob_id"),
                        config.optString("admob_interstitial"), config.optString("admob_banner"), config.optString("admob_native"),
                        config.optString("admob_adopen"), config.optString("admob_interstitial_reward"), config.optString("admob_reward_video"),
                        config.optInt("admob_version_set"), config.optBoolean("internal_ads"), config.optString("internal_ads_title"),
                        config.optString("internal_ads_message"), config.optString("internal_ads_icon"), config.optString("internal_ads_banner"),
                        config.optString("internal_ads_btn_text"), config.optString("internal_ads_link"));
            }
            if (config.has("rate_version_set")) {
                AppConfigUtils.saveRateConfig(config.optInt("rate_version_set"), config.optBoolean("rate_dialog"),
                        config.optString("rate_dialog_title"), config.optString("rate_dialog_message"), config.optString("rate_dialog_button"));
            }
            if (config.has("update_version_set")) {
                AppConfigUtils.saveUpdateConfig(config.optInt("update_version_set"), config.optBoolean("update_dialog"),
                        config.optString("update_title"), config.optString("update_message"), config.optString("update_link"),
                        config.optString("update_pn"), config.optInt("app_version_update"));
            }
            // commit() rather than apply(): the values are written before the flags below report
            // the config as loaded.
            SharedPreferences.Editor edit = App.instance.getSharedPreferences("YXBwX3ZhbHVlcw==", Context.MODE_PRIVATE).edit();
            if (config.has("free")) {
                // The whole answer text is stored under key 1, not just the "free" list.
                edit.putString("YXBwX2RldGFpbHM=", String.valueOf(CryptoUtils.encrypt(AppConfigUtils.keys.getKey(1), json)));
            }
            // An empty details leaves the stored list untouched. details is static and is not
            // reset here, so it can still hold an earlier answer.
            if (!ResponseListener.details.isEmpty()) {
                edit.putString("ZmlsZV9kZXRhaWxz", String.valueOf(CryptoUtils.encrypt(AppConfigUtils.keys.getKey(1), ResponseListener.details)));
            }
            edit.commit();
            // Time stamp of this success, in the units of AppConfigUtils.getMinute.
            AppConfigUtils.db.putInt("checkServerContentIsSuccess", AppConfigUtils.getMinute());
            AppConfigUtils.configLoaded = true;
            AppConfigUtils.configReady = true;
            AppConfigUtils.configFailed = false;
            // first-run terms dialog (or the hourly rate question), then the main screen
            new Handler(Looper.getMainLooper()).post(TermsDialogRunnable.INSTANCE);
        } catch (Exception e) {
            e.printStackTrace();
            AppConfigUtils.configFailed = true;
        }
        // Runs after success and failure alike, so the loading dialogs never outlive the finished
        // details request.
        AppConfigUtils.configLoading = false;
        DismissDialogRunnable.INSTANCE.run();
        if (MainActivity.serverProgressDialog != null) {
            MainActivity.serverProgressDialog.dismiss();
        }
        MainActivity main = MainActivity.instance;
        // Only on a refresh, with the main screen alive, no tunnel running and no value under that
        // key in that preferences file. saveServerPrefs stores the choice before refreshServerInfo
        // shows it.
        if (refresh && main != null && !MainActivity.isVpnConnected()
                && !App.instance.getSharedPreferences("bmV0d29ya3M=", Context.MODE_PRIVATE).contains("aWQ=")) {
            MainActivity.saveServerPrefs();
            main.refreshServerInfo();
        }
    }
}
