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
        try {
            JSONObject c = new JSONObject(json);
            if (c.has("admob_version_set")) {
                AppConfigUtils.saveAdConfig(c.optBoolean("admob_after_exit"), c.optBoolean("admob_on_connect_click"),
                        c.optBoolean("admob_is_native"), c.optBoolean("admobset_connect_acitivity"), c.optBoolean("admob_reward"),
                        c.optBoolean("admob_main_random"), c.optBoolean("admobset_adopen"), c.optString("admob_id"),
                        c.optString("admob_interstitial"), c.optString("admob_banner"), c.optString("admob_native"),
                        c.optString("admob_adopen"), c.optString("admob_interstitial_reward"), c.optString("admob_reward_video"),
                        c.optInt("admob_version_set"), c.optBoolean("internal_ads"), c.optString("internal_ads_title"),
                        c.optString("internal_ads_message"), c.optString("internal_ads_icon"), c.optString("internal_ads_banner"),
                        c.optString("internal_ads_btn_text"), c.optString("internal_ads_link"));
            }
            if (c.has("rate_version_set")) {
                AppConfigUtils.saveRateConfig(c.optInt("rate_version_set"), c.optBoolean("rate_dialog"),
                        c.optString("rate_dialog_title"), c.optString("rate_dialog_message"), c.optString("rate_dialog_button"));
            }
            if (c.has("update_version_set")) {
                AppConfigUtils.saveUpdateConfig(c.optInt("update_version_set"), c.optBoolean("update_dialog"),
                        c.optString("update_title"), c.optString("update_message"), c.optString("update_link"),
                        c.optString("update_pn"), c.optInt("app_version_update"));
            }
            SharedPreferences.Editor edit = App.instance.getSharedPreferences("YXBwX3ZhbHVlcw==", Context.MODE_PRIVATE).edit();
            if (c.has("free")) {
                edit.putString("YXBwX2RldGFpbHM=", String.valueOf(CryptoUtils.encrypt(AppConfigUtils.keys.getKey(1), json)));
            }
            if (!ResponseListener.details.isEmpty()) {
                edit.putString("ZmlsZV9kZXRhaWxz", String.valueOf(CryptoUtils.encrypt(AppConfigUtils.keys.getKey(1), ResponseListener.details)));
            }
            edit.commit();
            AppConfigUtils.db.putInt2("checkServerContentIsSuccess", AppConfigUtils.getMinute());
            AppConfigUtils.configLoaded = true;
            AppConfigUtils.configReady = true;
            AppConfigUtils.configFailed = false;
            // first-run terms dialog (or the hourly rate question), then the main screen
            new Handler(Looper.getMainLooper()).post(TermsDialogRunnable.INSTANCE);
        } catch (Exception e) {
            e.printStackTrace();
            AppConfigUtils.configFailed = true;
        }
        AppConfigUtils.configLoading = false;
        DismissDialogRunnable.INSTANCE.run();
        if (MainActivity.serverProgressDialog != null) {
            MainActivity.serverProgressDialog.dismiss();
        }
        MainActivity main = MainActivity.instance;
        if (refresh && main != null && !MainActivity.isVpnConnected()
                && !App.instance.getSharedPreferences("bmV0d29ya3M=", Context.MODE_PRIVATE).contains("aWQ=")) {
            MainActivity.saveServerPrefs();
            main.refreshServerInfo();
        }
    }
}
