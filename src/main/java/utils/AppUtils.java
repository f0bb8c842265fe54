package utils;

import android.content.Context;

import ads.AdManager;
import app.ads.AppConfigUtils;
import app.ads.InterstitialAdManager;
import de.telsalia.free.App;

/**
 * MainActivity's helper over app.ads.AppConfigUtils: the static members (db, isNetworkAvailable,
 * showNotification, the V2Ray controller v2ray ...) are inherited; it adds the screen's ad manager
 * (ads), MainActivity's connection flags and a few helpers.
 */
public class AppUtils extends AppConfigUtils {
    /**
     * Copied once when the class initialises. A later change to adManager is not seen here.
     */
    public static AdManager ads = adManager;
    public static boolean vibrateOnConnect = false;
    public static boolean connectifyChecked = false;
    public static boolean v2rayReconnecting = false;

    // OpenVPN unless the chosen server names one of the other three protocols
    public static boolean isOpenVpnProtocol() {
        return !isWireguardProtocol() && !isTunnelProtocol() && !isFourthProtocol();
    }

    // A V2Ray config that is not JSON is a share link for PerAppProxyActivity.getConfig
    public static boolean isConfigLink(String config) {
        return !isJson(config);
    }

    // The chosen server's protocol number, as MainActivity.saveServerPrefs stores it
    public static String getProtocol() {
        // getInt falls back to 0 when nothing is stored, so a fresh install reports "0".
        return String.valueOf(App.instance.getSharedPreferences("bmV0d29ya3M=", Context.MODE_PRIVATE).getInt("cHJvdG8=", 0));
    }

    public static boolean canShowInterstitial() {
        // Only checks whether an interstitial is on screen. Loading state is not considered.
        return !InterstitialAdManager.adShowing;
    }

    public static void setConnected(boolean connected) {
        db.putBoolean("connected", connected);
    }
}
