package utils;

import android.content.Context;

import com.v2ray.ang.ui.PerAppProxyActivity;

import ads.AdManager;
import app.ads.AppConfigUtils;
import app.ads.InterstitialAdManager;
import de.telsalia.free.App;

/**
 * MainActivity's name for app.ads.AppConfigUtils: the static members (db, isNetworkAvailable,
 * showNotification ...) are inherited; the rest are the names MainActivity uses for them, plus its
 * own connection flags.
 */
public class AppUtils extends AppConfigUtils {
    public static PerAppProxyActivity v2ray = perAppProxyActivity;
    public static AdManager ads = adManager;
    public static boolean vibrateOnConnect = false;
    public static boolean connectifyChecked = false;
    public static boolean v2rayReconnecting = false;

    public static boolean isV2rayEngine() {
        return isModeThree();
    }

    public static boolean isOpenVpnEngine() {
        return isModeOne();
    }

    // OpenVPN unless the chosen server names one of the other three protocols
    public static boolean isOpenVpnProtocol() {
        return !isWireguardProtocol() && !isTunnelProtocol() && !isFourthProtocol();
    }

    public static void stopServices() {
        stopWireguard();
    }

    public static String getInterstitialAdUnit(boolean raw) {
        return getInterstitialId(raw);
    }

    public static String getNativeAdUnit(boolean raw) {
        return getNativeAdId(raw);
    }

    public static String getAdmobAppId() {
        return getAdmobId();
    }

    public static int pickServerId() {
        return pickRandomIndex();
    }

    public static void refreshServers() {
        refreshConfig();
    }

    public static int getDayStamp() {
        return getDay();
    }

    // Written with getHourStamp as "last_update_configs_tired" by requestConfig
    public static String getConfigUpdateStamp() {
        return getHourStamp();
    }

    public static String getTimeStamp() {
        return getSecondStamp();
    }

    public static String getDebugInfo() {
        return getNetworkDescription();
    }

    // A V2Ray config that is not JSON is a share link for PerAppProxyActivity.getConfig
    public static boolean isConfigLink(String config) {
        return !isJson(config);
    }

    // The chosen server's protocol number, as MainActivity.saveServerPrefs stores it
    public static String getProtocol() {
        return String.valueOf(App.instance.getSharedPreferences("bmV0d29ya3M=", Context.MODE_PRIVATE).getInt("cHJvdG8=", 0));
    }

    public static boolean canShowInterstitial() {
        return !InterstitialAdManager.adShowing;
    }

    public static void setConnected(boolean connected) {
        db.putBoolean2("connected", connected);
    }
}
