/*
 * Static helper hub for a VPN client. It holds shared state (the db store, the key holder `keys`,
 * ad managers and config flags) and fetches a remote config with Volley, capping requests per
 * minute-stamp. It parses the config JSON, sends a follow-up GET and hands the result to
 * ConfigResponseHandler. It stores ad, rate-dialog and update settings behind version gates,
 * mostly encrypted with key 1, and it also reads time, network and preference values and posts
 * notifications. db must be assigned before any method that reads or writes it.
 */
package app.ads;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TaskStackBuilder;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.core.app.NotificationCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.v2ray.ang.ui.PerAppProxyActivity;

import de.dynofreevpn.app.R;
import de.telsalia.free.App;
import de.telsalia.free.Tool.ProtectDb;
import de.telsalia.free.Tool.WireguardService;
import de.telsalia.free.activity.ConnectedVpnActivity;

import ads.AdManager;
import core.CryptoUtils;
import network.HttpMethods;

import java.io.File;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigUtils {
    /**
     * Shared store behind every persisted value in this class; it is never assigned here, so it
     * must be set before requestConfig, loadConfig, the save methods or the ad getters run.
     */
    public static ProtectDb db;
    public static ProgressDialog progressDialog;
    /**
     * Used here only for getKey(1), the key handed to every CryptoUtils encrypt and decrypt call
     * in this class, so stored ciphertext and lookups depend on it staying the same.
     */
    public static ConnectedVpnActivity keys = new ConnectedVpnActivity();
    public static InterstitialAdManager interstitialAdManager = null;
    // The interstitial manager of the main screen's placements (App sets it, AdManager.prepare() replaces it)
    public static InterstitialAdManager pendingRequest = null;
    public static boolean configLoaded = false;
    public static boolean configLoading = false;
    public static boolean configFailed = false;
    public static boolean configReady = false;
    public static AdManager adManager = new AdManager();
    public static PerAppProxyActivity v2ray = new PerAppProxyActivity();
    /**
     * Set by requestConfig: true when the caller passed a non-empty URL, which also switches the
     * request from POST to GET.
     */
    public static boolean usingCustomUrl = false;
    public static String lastStatus = "";
    public static final ConnectionPool connectionPool = new ConnectionPool();

    // Database file inside the app's private databases folder
    public File databaseFile = new File("/data/data/" + App.instance.getPackageName() + "/databases/"
            + CryptoUtils.decodeString(""));

    /**
     * Fetches the config at most twice per minute-stamp and only with a network. The URL is
     * decrypted, then may be swapped for a fixed fallback by two checks, and a ConfigRequest is
     * queued; ConfigErrorListener receives the final URL.
     */
    public static void requestConfig(final String url) {
        if (!isNetworkAvailable()) {
            return;
        }
        // Example: month 2 (March, zero-based), day 5, hour 14, minute 7 gives the key
        // "request_count25147".
        String countKey = "request_count" + getMinuteStamp();
        // The counter rises before the check, so rejected calls count as well; the first two calls
        // in a stamp see 1 and 2 and go on, the third sees 3 and stops.
        db.putInt(countKey, db.getInt(countKey) + 1);
        // At most two requests per minute
        if (db.getInt(countKey) > 2) {
            return;
        }
        // Each call builds a new queue and clears its disk cache, so the response cannot come from
        // a cached copy.
        RequestQueue queue = Volley.newRequestQueue(App.instance);
        ((DiskBasedCache) queue.getCache()).clear();
        // Records the hour stamp as an int, e.g. month 0, day 12, hour 9 gives "0129", stored as
        // 129.
        db.putInt("last_update_configs_tired", Integer.parseInt(getHourStamp()));
        String configUrl;
        // An empty url means the stored default from getConfigUrl; a non-empty url must already be
        // encrypted, since it is decrypted with key 1 too.
        if (url.isEmpty()) {
            configUrl = String.valueOf(CryptoUtils.decrypt(keys.getKey(1), getConfigUrl()));
            usingCustomUrl = false;
        } else {
            usingCustomUrl = true;
            configUrl = String.valueOf(CryptoUtils.decrypt(keys.getKey(1), url));
        }
        // On Wi-Fi with a property mismatch the URL is replaced by a fallback decrypted from a
        // constant.
        if (hasWifiPropertyMismatch()) {
            configUrl = String.valueOf(CryptoUtils.decrypt(keys.getKey(1), ""));
        }
        // A URL lacking the decoded prefix is also replaced by the same kind of fallback.
        if (!configUrl.startsWith(CryptoUtils.decodeString(""))) {
            configUrl = String.valueOf(CryptoUtils.decrypt(keys.getKey(1), ""));
        }
        queue.add(new ConfigRequest(usingCustomUrl ? Request.Method.GET : Request.Method.POST, configUrl, new ConfigErrorListener(configUrl)));
    }

    /**
     * Parses the config text, reads one field chosen by network type, stores it encrypted, then
     * GETs the URL it yields and lets ConfigResponseHandler process the original json with the
     * refresh flag. An invalid json throws JSONException to the caller unchanged.
     */
    public static void loadConfig(final String json, final boolean refresh) throws JSONException {
        RequestQueue queue = Volley.newRequestQueue(App.instance);
        ((DiskBasedCache) queue.getCache()).clear();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            throw e;
        }
        String key;
        // The field name depends on which decoded marker the network description contains, checked
        // in order; the last branch covers every other network.
        if (getNetworkDescription().contains(CryptoUtils.decodeString(""))) {
            key = "";
        } else if (getNetworkDescription().contains(CryptoUtils.decodeString(""))) {
            key = "";
        } else {
            key = "";
        }
        // getString throws if the field is absent, so such a config aborts before anything is
        // stored.
        jsonObject.getString(CryptoUtils.decodeString(key));
        String value = jsonObject.getString(CryptoUtils.decodeString(key));
        // Stored before the checks below, so the raw field value is kept even when later steps
        // replace or discard it.
        db.putString("ZmlsZWRldGE=", String.valueOf(CryptoUtils.encrypt(keys.getKey(1), value)));
        // When the secure setting is on, the stored value is replaced by a fallback decrypted from
        // a constant.
        if (isSecureSettingEnabled()) {
            value = String.valueOf(CryptoUtils.decrypt(keys.getKey(1), ""));
        }
        // An empty value sends nothing and registers no finished-listener, so
        // ConfigResponseHandler never runs for this json.
        if (value.isEmpty()) {
            return;
        }
        if (hasWifiPropertyMismatch()) {
            value = String.valueOf(CryptoUtils.decrypt(keys.getKey(1), ""));
        }
        // Same prefix rule as requestConfig: a value without the decoded prefix is swapped for a
        // fallback.
        String requestUrl = !value.startsWith(CryptoUtils.decodeString(""))
                ? String.valueOf(CryptoUtils.decrypt(keys.getKey(1), ""))
                : value;
        Request<String> request = new StringRequest(Request.Method.GET, requestUrl, ResponseListener.EMPTY, HttpMethods.errorListener);
        // 30 s first timeout, one retry; Volley grows the timeout by the multiplier, so the retry
        // waits 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(request);
        // The queue is new and holds only this request, so the listener fires once, when it
        // finishes or fails.
        queue.addRequestFinishedListener(new ConfigResponseHandler(json, refresh));
    }

    /**
     * Returns false unless Wi-Fi (network type 1) is connected. It then joins two system
     * properties with ":" (an unset one prints as "null") and reports true when the joined text
     * lacks a decoded marker. Failure to read the properties counts as the text "null".
     */
    public static boolean hasWifiPropertyMismatch() {
        if (!((ConnectivityManager) App.instance.getSystemService("connectivity")).getNetworkInfo(1).isConnected()) {
            return false;
        }
        new String();
        String properties;
        try {
            properties = System.getProperty(CryptoUtils.decodeString("")) + ":"
                    + System.getProperty(CryptoUtils.decodeString(""));
        } catch (Exception e) {
            e.printStackTrace();
            properties = "null";
        }
        return !properties.contains(CryptoUtils.decodeString(""));
    }

    /**
     * Draws uniformly from 0 to the stored max inclusive and draws again whenever the draw equals
     * the current selection. Example: max 3, current 2 draws from {0,1,2,3} and repeats on 2. With
     * count 0 it returns 0.
     */
    public static int pickRandomIndex() {
        int current = Integer.parseInt(getSelectedIndex());
        int count = db.getInt("");
        int index = 0;
        if (count != 0) {
            int max = db.getInt("");
            // nextInt(max + 1) needs max to be 0 or more, otherwise it throws
            // IllegalArgumentException.
            index = new Random().nextInt((max - 0) + 1) + 0;
        }
        // With nothing to choose from, keep the only index instead of retrying forever
        if (index == current && count != 0) {
            return pickRandomIndex();
        }
        return index;
    }

    /**
     * The channel id ends in the importance, so there are three channels: 4 (high) when important,
     * else 2 (low) if visible or 1 (min). Example: important false, visible true gives
     * "channel-252752". The fixed id 1575 makes each call replace the previous notification.
     */
    public static void showNotification(boolean visible, boolean important, String title, String text, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) App.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        int importance;
        String channelName;
        if (important) {
            importance = 4;
            channelName = "TateVPN Notification channel";
        } else {
            importance = visible ? 2 : 1;
            channelName = "TateVPN Notification channel #sec";
        }
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel("channel-25275" + importance, channelName, importance));
        }
        // ic_notification must resolve to a BitmapDrawable for this cast to succeed.
        Bitmap bitmap = ((BitmapDrawable) App.instance.getResources().getDrawable(R.drawable.ic_notification)).getBitmap();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.instance, "channel-25275" + importance);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setLargeIcon(bitmap);
        builder.setContentTitle(title);
        builder.setContentText(text);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(App.instance);
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_IMMUTABLE from API 23 on; below that FLAG_UPDATE_CURRENT lets a
        // later call's intent replace the earlier one.
        builder.setContentIntent(stackBuilder.getPendingIntent(0, Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
        notificationManager.notify(1575, builder.build());
    }

    /**
     * The flag is cleared before stop(), so it is false even when stop() throws; any exception is
     * printed and swallowed.
     */
    public static void stopWireguard() {
        try {
            WireguardService.running = false;
            WireguardService.tunnel.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * raw true returns the stored ciphertext and false decrypts it with key 1; the other ad-id
     * getters follow the same pattern.
     */
    public static String getAppOpenAdId(boolean raw) {
        if (!raw) {
            return String.valueOf(CryptoUtils.decrypt(keys.getKey(1), db.getString("admob_adopen")));
        }
        return db.getString("admob_adopen");
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getVersionCode() {
        try {
            return App.instance.getPackageManager().getPackageInfo(App.instance.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Stored as a string with default "0"; pickRandomIndex parses it with parseInt.
     */
    public static String getSelectedIndex() {
        return App.instance.getSharedPreferences("", Context.MODE_PRIVATE).getString("", "0");
    }

    /**
     * Only Persian ("fa") passes through; every other language maps to "en".
     */
    public static String getLanguage() {
        Locale.getDefault().getLanguage();
        if (Locale.getDefault().getLanguage().equals("fa")) {
            return "fa";
        }
        return "en";
    }

    public static String getInterstitialRewardId(boolean raw) {
        if (!raw) {
            return String.valueOf(CryptoUtils.decrypt(keys.getKey(1), db.getString("admob_interstitial_reward")));
        }
        return db.getString("admob_interstitial_reward");
    }

    /**
     * Calendar field 5 is DAY_OF_MONTH; below, 11 is HOUR_OF_DAY (0–23), 12 MINUTE, 2 MONTH
     * (January is 0) and 13 SECOND.
     */
    public static int getDay() {
        return Calendar.getInstance().get(5);
    }

    public static int getHour() {
        return Calendar.getInstance().get(11);
    }

    public static int getMinute() {
        return Calendar.getInstance().get(12);
    }

    public static int getMonth() {
        return Calendar.getInstance().get(2);
    }

    public static int getSecond() {
        return Calendar.getInstance().get(13);
    }

    /**
     * Default 1 means a fresh install counts as the OpenVPN engine.
     */
    public static int getSavedMode() {
        return App.instance.getSharedPreferences("", Context.MODE_PRIVATE).getInt("", 1);
    }

    public static String getRewardVideoId(boolean raw) {
        if (!raw) {
            return String.valueOf(CryptoUtils.decrypt(keys.getKey(1), db.getString("admob_reward_video")));
        }
        return db.getString("admob_reward_video");
    }

    /**
     * Accepts a JSON object or array; anything else, including an empty string, returns false.
     */
    public static boolean isJson(final String text) {
        try {
            new JSONObject(text);
        } catch (JSONException e) {
            try {
                new JSONArray(text);
            } catch (JSONException ignored) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) App.instance.getSystemService("connectivity"))
                .getActiveNetworkInfo();
        // True also while the network is still connecting, not only once connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Builds the text that loadConfig matches markers against. No active network gives "not
     * connected", null subtype or extra info become "", and any exception gives "".
     */
    public static String getNetworkDescription() {
        ConnectivityManager connectivityManager = (ConnectivityManager) App.instance.getSystemService("connectivity");
        try {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return "not connected";
            }
            String subtypeName = activeNetworkInfo.getSubtypeName();
            if (subtypeName == null) {
                subtypeName = "";
            }
            String extraInfo = activeNetworkInfo.getExtraInfo();
            if (extraInfo == null) {
                extraInfo = "";
            }
            String format = String.format("", activeNetworkInfo.getTypeName(),
                    activeNetworkInfo.getDetailedState(), extraInfo, subtypeName);
            activeNetworkInfo.getTypeName();
            return format;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Applies only when version is not below admob_version_set; with 5 stored, version 4 is
     * ignored while 5 or 6 rewrite everything. Flags are stored plain, ids and internal-ad texts
     * encrypted with key 1 for the getters to decrypt.
     */
    public static void saveAdConfig(boolean afterExit, boolean onConnectClick, boolean isNative, boolean connectActivity,
            boolean reward, boolean mainRandom, boolean adOpen, String admobId, String interstitialId, String bannerId,
            String nativeId, String adOpenId, String interstitialRewardId, String rewardVideoId, int version,
            boolean internalAds, String internalTitle, String internalMessage, String internalIcon,
            String internalBanner, String internalButtonText, String internalLink) {
        if (version < db.getInt("admob_version_set")) {
            return;
        }
        db.putBoolean("admob_after_exit", afterExit);
        db.putBoolean("admob_on_connect_click", onConnectClick);
        db.putBoolean("admob_is_native", isNative);
        db.putBoolean("admobset_connect_acitivity", connectActivity);
        db.putBoolean("admob_main_random", mainRandom);
        db.putBoolean("admob_reward", reward);
        db.putBoolean("admobset_adopen", adOpen);
        db.putInt("admob_version", version);
        db.putString("admob_id", String.valueOf(CryptoUtils.encrypt(keys.getKey(1), admobId)));
        db.putString("admob_interstitial", String.valueOf(CryptoUtils.encrypt(keys.getKey(1), interstitialId)));
        db.putString("admob_banner", String.valueOf(CryptoUtils.encrypt(keys.getKey(1), bannerId)));
        db.putString("admob_native", String.valueOf(CryptoUtils.encrypt(keys.getKey(1), nativeId)));
        db.putString("admob_adopen", String.valueOf(CryptoUtils.encrypt(keys.getKey(1), adOpenId)));
        db.putString("admob_reward_video", String.valueOf(CryptoUtils.encrypt(keys.getKey(1), rewardVideoId)));
        db.putString("admob_interstitial_reward", String.valueOf(CryptoUtils.encrypt(keys.getKey(1), interstitialRewardId)));
        db.putBoolean("internal_ads", internalAds);
        db.putString("internal_ads_title", String.valueOf(CryptoUtils.encrypt(keys.getKey(1), internalTitle)));
        db.putString("internal_ads_message", String.valueOf(CryptoUtils.encrypt(keys.getKey(1), internalMessage)));
        db.putString("internal_ads_icon", String.valueOf(CryptoUtils.encrypt(keys.getKey(1), internalIcon)));
        db.putString("internal_ads_banner", String.valueOf(CryptoUtils.encrypt(keys.getKey(1), internalBanner)));
        db.putString("internal_ads_btn_text", String.valueOf(CryptoUtils.encrypt(keys.getKey(1), internalButtonText)));
        db.putString("internal_ads_link", String.valueOf(CryptoUtils.encrypt(keys.getKey(1), internalLink)));
        // Written last, so the gate moves only after every value above is stored.
        db.putInt("admob_version_set", version);
    }

    /**
     * Same version gate as saveAdConfig; texts go through decodeValue and are stored readable, not
     * encrypted.
     */
    public static void saveRateConfig(int version, boolean show, String title, String message, String button) {
        if (version < db.getInt("rate_version_set")) {
            return;
        }
        db.putBoolean("rate_dialog", show);
        db.putString("rate_dialog_title", CryptoUtils.decodeValue(title));
        db.putString("rate_dialog_message", CryptoUtils.decodeValue(message));
        db.putString("rate_dialog_button", CryptoUtils.decodeValue(button));
        db.putInt("rate_version_set", version);
    }

    /**
     * Same version gate; appVersion is stored separately from the config version that drives the
     * gate.
     */
    public static void saveUpdateConfig(int version, boolean show, String title, String message, String link,
            String packageName, int appVersion) {
        if (version < db.getInt("update_version_set")) {
            return;
        }
        db.putBoolean("update_dialog", show);
        db.putInt("app_version_update", appVersion);
        db.putString("update_title", CryptoUtils.decodeValue(title));
        db.putString("update_message", CryptoUtils.decodeValue(message));
        db.putString("update_link", CryptoUtils.decodeValue(link));
        db.putString("update_pn", CryptoUtils.decodeValue(packageName));
        db.putInt("update_version_set", version);
    }

    /**
     * Reverses before decoding, so "abc" is decoded as "cba".
     */
    public static String decodeReversed(String text) {
        return CryptoUtils.decodeString(new StringBuilder(text).reverse().toString());
    }

    /**
     * Returns the Wi-Fi address as dotted text, or null if it cannot be built.
     */
    public static String getWifiIpAddress() {
        int ipAddress = ((WifiManager) App.instance.getSystemService("wifi")).getConnectionInfo().getIpAddress();
        byte[] addressBytes = BigInteger.valueOf(ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)
                ? Integer.reverseBytes(ipAddress) : ipAddress).toByteArray();
        String hostAddress;
        try {
            hostAddress = InetAddress.getByAddress(addressBytes).getHostAddress();
        } catch (UnknownHostException e) {
            Log.e("WIFIIP", "Unable to get host address.");
            hostAddress = null;
        }
        return hostAddress;
    }

    public static boolean shouldReconnect() {
        return db.getBoolean("");
    }

    /**
     * Once FirstTimeOpen is stored true it returns true without reading the setting again; while
     * false, every call re-reads the secure setting (default 0) and stores the result.
     */
    public static Boolean isSecureSettingEnabled() {
        if (db.getBoolean("FirstTimeOpen")) {
            return Boolean.TRUE;
        }
        ContentResolver contentResolver = App.instance.getContentResolver();
        ConnectedVpnActivity activity = keys;
        boolean enabled = Settings.Secure.getInt(contentResolver,
                String.valueOf(CryptoUtils.decrypt(activity.getKey(1), "")), 0) == 1;
        db.putBoolean("FirstTimeOpen", enabled);
        return enabled;
    }

    public static void refreshConfig() {
        requestConfig("");
    }

    public static String getHourStamp() {
        return String.valueOf(getMonth()) + getDay() + getHour();
    }

    public static String getMinuteStamp() {
        return String.valueOf(getMonth()) + getDay() + getHour() + getMinute();
    }

    public static String getSecondStamp() {
        return String.valueOf(getMonth()) + getDay() + getHour() + getMinute() + getSecond();
    }

    // The chosen server's protocol flags (stored by MainActivity.saveServerPrefs): WireGuard, SSL tunnel, the fourth protocol
    public static boolean isWireguardProtocol() {
        SharedPreferences sharedPreferences = App.instance.getSharedPreferences("", Context.MODE_PRIVATE);
        sharedPreferences.getString("", String.valueOf(false));
        // Values are stored as strings; parseBoolean yields true only for "true" in any case, so
        // an absent entry reads as false.
        return Boolean.parseBoolean(sharedPreferences.getString("", String.valueOf(false)));
    }

    public static boolean isTunnelProtocol() {
        SharedPreferences sharedPreferences = App.instance.getSharedPreferences("", Context.MODE_PRIVATE);
        sharedPreferences.getString("", String.valueOf(false));
        return Boolean.parseBoolean(sharedPreferences.getString("", String.valueOf(false)));
    }

    public static boolean isFourthProtocol() {
        SharedPreferences sharedPreferences = App.instance.getSharedPreferences("", Context.MODE_PRIVATE);
        sharedPreferences.getString("", String.valueOf(false));
        return Boolean.parseBoolean(sharedPreferences.getString("", String.valueOf(false)));
    }

    /**
     * Mode 1 means OpenVPN and mode 3 means v2ray; other modes match neither check.
     */
    public static boolean isOpenVpnEngine() {
        return getSavedMode() == 1;
    }

    public static boolean isV2rayEngine() {
        return getSavedMode() == 3;
    }

    /**
     * true adds one to reward_count and returns 0. false records today's day of month and returns
     * the count without resetting it.
     */
    public static int updateRewardCount(boolean increment) {
        if (increment) {
            int count = db.getInt("reward_count");
            db.putInt("reward_count", count + 1);
            return 0;
        }
        db.putInt("reward_current_day", getDay());
        return db.getInt("reward_count");
    }

    /**
     * Prefers the stored entry whose decryption is a valid URL, returning it still encrypted
     * because requestConfig decrypts it. Otherwise it falls back to a second entry under a decoded
     * key, or "" when that is empty.
     */
    public static String getConfigUrl() {
        if (!db.getString("").isEmpty() && URLUtil.isValidUrl(String.valueOf(CryptoUtils.decrypt(keys.getKey(1), db.getString(""))))) {
            return db.getString("");
        }
        if (db.getString(CryptoUtils.decodeString("")).isEmpty()) {
            return "";
        }
        return db.getString(CryptoUtils.decodeString(""));
    }

    public static boolean isAdAfterExit() {
        return db.getBoolean("admob_after_exit");
    }

    public static boolean isAdOnConnectClick() {
        return db.getBoolean("admob_on_connect_click");
    }

    public static boolean isRewardEnabled() {
        return db.getBoolean("admob_reward");
    }

    public static String getNativeAdId(boolean raw) {
        if (!raw) {
            return String.valueOf(CryptoUtils.decrypt(keys.getKey(1), db.getString("admob_native")));
        }
        return db.getString("admob_native");
    }

    /**
     * Unlike the other ad getters, this always returns the stored encrypted form.
     */
    public static String getAdmobId() {
        return db.getString("admob_id");
    }

    public static String getBannerId(boolean raw) {
        if (!raw) {
            return String.valueOf(CryptoUtils.decrypt(keys.getKey(1), db.getString("admob_banner")));
        }
        return db.getString("admob_banner");
    }

    public static String getInterstitialId(boolean raw) {
        if (!raw) {
            return String.valueOf(CryptoUtils.decrypt(keys.getKey(1), db.getString("admob_interstitial")));
        }
        return db.getString("admob_interstitial");
    }

    /**
     * raw is not used; the result is the same flag as isAdAfterExit.
     */
    public static boolean isAfterExitAdEnabled(boolean raw) {
        return isAdAfterExit();
    }

    /** Called before the proxy sharing screen opens; this source keeps no pooled connections to release. */
    public static final class ConnectionPool {
        public void release() {
        }
    }
}
