package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import de.blinkt.openvpn.core.OpenVPNService;
import de.telsalia.free.App;
import de.telsalia.free.activity.ConnectedVpnActivitySec;

import app.proxy.ProxyServer;

import util.VpnHelper;

import i5.b_2;

public final class InterstitialAdManager {
    public static boolean loadingAd1 = false;
    public static boolean loadingAd2 = false;
    public static boolean loadingAd3 = false;
    public static boolean loadingAd4 = false;
    public static boolean loadingAd5 = false;
    public static boolean loadingAd6 = false;
    public static boolean adReady6 = false;
    public static boolean reloadPending = false;
    public static boolean adShowing = false;
    public Activity activity;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
    }

    public i5.a_2 interstitial1;
    public i5.a_2 interstitial2;
    public i5.a_2 interstitial3;
    public i5.a_2 interstitial4;
    public i5.a_2 interstitial5;
    public i5.a_2 interstitial6;

    public final void loadInterstitial1() {
        if (AppConfigUtils.isOnConnectClickEnabled() && AppConfigUtils.getInterstitialAdId(true) != null && !AppConfigUtils.getInterstitialAdId(true).isEmpty()) {
            loadingAd1 = true;
            x4.e_2 adRequest = new x4.e_2(new x4.e_2.a_2());
            i5.a_2.b(activity, AppConfigUtils.getInterstitialAdId(false), adRequest, new b_2() {

                @Override
                public final void e(x4.j_2 loadAdError) {
                    Log.i("TAG", loadAdError.b);
                    loadingAd1 = false;
                    interstitial1 = null;
                }

                @Override
                public final void f(Object interstitialAd) {
                    i5.a_2 ad = (i5.a_2) interstitialAd;
                    interstitial1 = ad;
                    loadingAd1 = false;
                    if (AppConfigUtils.isOnConnectClickEnabled() && !AppConfigUtils.getInterstitialAdId(false).isEmpty()) {

                        Log.e("Interstial1", "Listen");
                        Log.e("Interstial isLoadingAd1", String.valueOf(loadingAd1));
                        if (interstitial2 != null) {
                            Log.e("Interstial1", "null");
                        }
                        if (interstitial1 != null && !loadingAd1) {
                            Log.e("Interstial1", "Show");
                            adShowing = true;
                            interstitial1.e(activity);
                        }
                    }

                    InterstitialAdManager.this.setAdListener(ad, 1);
                }

            });
        }
    }


    public final void loadInterstitial6() {
        if (!AppConfigUtils.isOnConnectClickEnabled() || AppConfigUtils.getInterstitialAdId(true) == null || AppConfigUtils.getInterstitialAdId(true).isEmpty())
            return;
        loadingAd6 = true;

        x4.e_2 adRequest = new x4.e_2(new x4.e_2.a_2());
        adReady6 = false;
        i5.a_2.b(activity, AppConfigUtils.getInterstitialAdId(false), adRequest, new b_2() {
            @Override
            public final void e(x4.j_2 loadAdError) {
                Log.i("TAG", loadAdError.b);
                loadingAd6 = false;
                adReady6 = false;
                interstitial6 = null;
            }

            @Override
            public final void f(Object interstitialAd) {
                i5.a_2 ad = (i5.a_2) interstitialAd;
                interstitial6 = ad;
                loadingAd6 = false;
                adReady6 = true;
                InterstitialAdManager.this.setAdListener(ad, 6);
            }
        });
    }

    public static void startVpnConnection(InterstitialAdManager manager) {
        if (AppConfigUtils.isModeThree()) {
            AppConfigUtils.perAppProxyActivity.startV2Ray(App.context, true, true);
        } else if (AppConfigUtils.isModeOne()) {
            new Handler().postDelayed(VpnHelper::updateState, 100);
            OpenVPNService.g3(App.context);
            ProxyServer.stop();
        }
    }

    // adNum tells which placement the ad belongs to and so what follows its dismissal
    public final void setAdListener(i5.a_2 ad, int adNum) {
        ad.c(new android.support.v4.media.a_2() {

            @Override
            public final void d() {
                int dayOfMonth = AppConfigUtils.getDayOfMonth();
                String.valueOf(dayOfMonth);

                if (AppConfigUtils.database.getInt("current_day_ad_Interstitial") != dayOfMonth) {
                    AppConfigUtils.database.putInt2("interstitial_clicks", 0);
                }

                AppConfigUtils.database.putInt2("interstitial_clicks", AppConfigUtils.database.getInt("interstitial_clicks") + 1);

                AppConfigUtils.database.putInt2("current_day_ad_Interstitial", dayOfMonth);

                int interstitialClicks = AppConfigUtils.database.getInt("interstitial_clicks");

            }

            @Override
            public final void e() {
                if (adNum == 3) {
                    startVpnConnection(InterstitialAdManager.this);
                }
                if (adNum == 4) {
                    new Handler().postDelayed(new DelayedActionRunnable(InterstitialAdManager.this, 0), 500);
                }
                if (adNum == 5) {
                    ConnectedVpnActivitySec.adActive = false;
                    new Handler().postDelayed(CloseBoostRunnable.INSTANCE, 100);
                }
                adShowing = false;
            }

            @Override
            public final void f() {

                if (adNum == 1) {
                    InterstitialAdManager.this.showInterstitial6();
                }
                if (adNum == 3) {
                    startVpnConnection(InterstitialAdManager.this);
                }
                if (adNum == 4) {
                    new Handler().postDelayed(new ShowAdRunnable(InterstitialAdManager.this), 500);
                }
                adShowing = false;

            }

            @Override
            public final void g() {
                interstitial3 = null;
                adShowing = true;
            }
        });
    }

    public final void showInterstitial5() {
        if (!AppConfigUtils.isOnConnectClickEnabled() || AppConfigUtils.getInterstitialAdId(false).isEmpty()) {
            return;
        }
        Log.e("Interstial5", "Listen");
        Log.e("Interstial isLoadingAd5", String.valueOf(loadingAd5));
        reloadPending = true;
        ConnectedVpnActivitySec.adActive = false;
        if (interstitial5 != null && !loadingAd5) {
            Log.e("Interstial5", "Show");
            adShowing = true;
            interstitial5.e(activity);
        }
    }

    public final void showInterstitial6() {
        adReady6 = false;
        if (!AppConfigUtils.isOnConnectClickEnabled() || AppConfigUtils.getInterstitialAdId(false).isEmpty()) {
            return;
        }
        Log.e("Interstial6", "Listen");
        Log.e("Interstial isLoadingAd6", String.valueOf(loadingAd6));
        if (interstitial6 != null && !loadingAd6) {
            Log.e("Interstial6", "Show");
            adShowing = true;
            interstitial6.e(activity);
        }
    }
}
