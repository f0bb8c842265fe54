/*
 * Loads and shows interstitial ads for six numbered placements, or slots, each with an ad field
 * and a static loading flag. A load callback stores the ad, clears the flag and, for some slots,
 * shows it at once. setAdListener then attaches a full-screen callback that reacts by slot: slot 3
 * calls startVpnConnection afterwards, slot 4 leads on to slot 5, and slot 5 closes the boost
 * screen. The flags are static and shared by every manager, while the ad slots belong to one
 * instance.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import de.blinkt.openvpn.core.OpenVPNService;
import de.telsalia.free.App;
import de.telsalia.free.activity.ConnectedVpnActivitySec;

import app.proxy.ProxyServer;

import util.VpnHelper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdManager {
    /**
     * One loading flag per slot, set while a request is in flight and cleared by its callback; the
     * show methods refuse a slot whose flag is still set.
     */
    public static boolean loadingAd1 = false;
    public static boolean loadingAd2 = false;
    public static boolean loadingAd3 = false;
    public static boolean loadingAd4 = false;
    public static boolean loadingAd5 = false;
    public static boolean loadingAd6 = false;
    /**
     * True only between a successful slot-6 load and the next load or show attempt.
     */
    public static boolean adReady6 = false;
    /**
     * Set when slot 4 or 5 begins a show, and cleared by the delayed runnables just before they
     * show slot 5.
     */
    public static boolean reloadPending = false;
    /**
     * Set just before any show call and cleared when an ad is dismissed or fails to show.
     */
    public static boolean adShowing = false;
    public Activity activity;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * onAdShowedFullScreenContent nulls slots 1 and 6 when they are shown, and slot 3 on every
     * show, so a shown ad is not shown again.
     */
    public InterstitialAd interstitial1;
    public InterstitialAd interstitial2;
    public InterstitialAd interstitial3;
    public InterstitialAd interstitial4;
    public InterstitialAd interstitial5;
    public InterstitialAd interstitial6;

    public final void loadInterstitial1() {
        // Loads only when ad-on-connect is enabled and the id returned for true is non-null and
        // non-empty; the request itself uses the id returned for false.
        if (AppConfigUtils.isAdOnConnectClick() && AppConfigUtils.getInterstitialId(true) != null && !AppConfigUtils.getInterstitialId(true).isEmpty()) {
            loadingAd1 = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity, AppConfigUtils.getInterstitialId(false), adRequest, new InterstitialAdLoadCallback() {

                @Override
                public final void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.i("TAG", loadAdError.getMessage());
                    loadingAd1 = false;
                    interstitial1 = null;
                }

                @Override
                public final void onAdLoaded(InterstitialAd interstitialAd) {
                    InterstitialAd ad = interstitialAd;
                    interstitial1 = ad;
                    loadingAd1 = false;
                    if (AppConfigUtils.isAdOnConnectClick() && !AppConfigUtils.getInterstitialId(false).isEmpty()) {

                        Log.e("Interstial1", "Listen");
                        Log.e("Interstial isLoadingAd1", String.valueOf(loadingAd1));
                        // Only logs; it has no effect on whether slot 1 is shown.
                        if (interstitial2 != null) {
                            Log.e("Interstial1", "null");
                        }
                        // loadingAd1 was cleared just above, so any non-null ad is shown here
                        // straight away.
                        if (interstitial1 != null && !loadingAd1) {
                            Log.e("Interstial1", "Show");
                            adShowing = true;
                            interstitial1.show(activity);
                        }
                    }

                    // Registering as slot 1 means a show failure falls back to slot 6.
                    InterstitialAdManager.this.setAdListener(ad, 1);
                }

            });
        }
    }


    /**
     * Preloads slot 6 without showing it; showInterstitial6 displays it later, for example when
     * slot 1 fails to show.
     */
    public final void loadInterstitial6() {
        if (!AppConfigUtils.isAdOnConnectClick() || AppConfigUtils.getInterstitialId(true) == null || AppConfigUtils.getInterstitialId(true).isEmpty())
            return;
        loadingAd6 = true;

        AdRequest adRequest = new AdRequest.Builder().build();
        // Cleared before the request so a true left over from an earlier load cannot outlive the
        // new attempt.
        adReady6 = false;
        InterstitialAd.load(activity, AppConfigUtils.getInterstitialId(false), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public final void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("TAG", loadAdError.getMessage());
                loadingAd6 = false;
                adReady6 = false;
                interstitial6 = null;
            }

            @Override
            public final void onAdLoaded(InterstitialAd interstitialAd) {
                InterstitialAd ad = interstitialAd;
                interstitial6 = ad;
                loadingAd6 = false;
                adReady6 = true;
                InterstitialAdManager.this.setAdListener(ad, 6);
            }
        });
    }

    // After-connection interstitials of the boost screen: 4 is shown when it loads, 5 is kept for its close
    public final void loadAfterConnection4() {
        // This guard has no null check, so getInterstitialId(true) must return a non-null string
        // here.
        if (!AppConfigUtils.isAdOnConnectClick() || AppConfigUtils.getInterstitialId(true).isEmpty())
            return;
        loadingAd4 = true;
        // InterstitialCallbackDelayed stores and shows slot 4 on load, and on failure falls back
        // to slot 5 after 200 ms.
        InterstitialAd.load(activity, AppConfigUtils.getInterstitialId(false), new AdRequest.Builder().build(), new InterstitialCallbackDelayed(this));
    }

    public final void loadAfterConnection5() {
        if (!AppConfigUtils.isAdOnConnectClick() || AppConfigUtils.getInterstitialId(true).isEmpty())
            return;
        loadingAd5 = true;
        // InterstitialCallbackPlain only stores slot 5; showInterstitial5 shows it later.
        InterstitialAd.load(activity, AppConfigUtils.getInterstitialId(false), new AdRequest.Builder().build(), new InterstitialCallbackPlain(this));
    }

    /**
     * With the V2Ray engine it starts V2Ray on the app instance. With OpenVPN it schedules
     * VpnHelper.updateState for 100 ms later and stops the OpenVPN service and the proxy server.
     * With neither engine it does nothing.
     */
    public static void startVpnConnection(InterstitialAdManager manager) {
        if (AppConfigUtils.isV2rayEngine()) {
            AppConfigUtils.v2ray.startV2Ray(App.instance, true, true);
        } else if (AppConfigUtils.isOpenVpnEngine()) {
            new Handler().postDelayed(VpnHelper::updateState, 100);
            OpenVPNService.stop(App.instance);
            ProxyServer.stop();
        }
    }

    // adNum tells which placement the ad belongs to and so what follows its dismissal
    public final void setAdListener(InterstitialAd ad, int adNum) {
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public final void onAdClicked() {
                // Counts clicks per day: when the stored day differs from getDay the counter is
                // reset before 1 is added, e.g. stored day 4, today 5, count 7 gives count 1.
                int dayOfMonth = AppConfigUtils.getDay();

                if (AppConfigUtils.db.getInt("current_day_ad_Interstitial") != dayOfMonth) {
                    AppConfigUtils.db.putInt("interstitial_clicks", 0);
                }

                AppConfigUtils.db.putInt("interstitial_clicks", AppConfigUtils.db.getInt("interstitial_clicks") + 1);

                // The day is stored after counting, so later clicks on the same day keep adding to
                // the count.
                AppConfigUtils.db.putInt("current_day_ad_Interstitial", dayOfMonth);


            }

            @Override
            public final void onAdDismissedFullScreenContent() {
                // Slot 3 hands over to startVpnConnection only once the ad is closed, so the
                // engine switch waits for the user.
                if (adNum == 3) {
                    startVpnConnection(InterstitialAdManager.this);
                }
                if (adNum == 4) {
                    // After slot 4 closes, DelayedActionRunnable kind 0 shows slot 5 half a second
                    // later.
                    new Handler().postDelayed(new DelayedActionRunnable(InterstitialAdManager.this, 0), 500);
                }
                if (adNum == 5) {
                    ConnectedVpnActivitySec.adActive = false;
                    // After slot 5 closes, the boost screen is closed 100 ms later.
                    new Handler().postDelayed(CloseBoostRunnable.INSTANCE, 100);
                }
                adShowing = false;
            }

            @Override
            public final void onAdFailedToShowFullScreenContent(AdError adError) {

                // On failure, slot 1 falls back to slot 6, slot 3 still calls startVpnConnection
                // so a failed ad does not block it, and slot 4 tries slot 5 after 500 ms.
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
            public final void onAdShowedFullScreenContent() {
                // Cleared whichever slot is being shown, not just slot 3.
                interstitial3 = null;
                if (adNum == 1) {
                    interstitial1 = null;
                }
                if (adNum == 6) {
                    interstitial6 = null;
                }
                adShowing = true;
            }
        });
    }

    public final void showInterstitial5() {
        if (!AppConfigUtils.isAdOnConnectClick() || AppConfigUtils.getInterstitialId(false).isEmpty()) {
            return;
        }
        Log.e("Interstial5", "Listen");
        Log.e("Interstial isLoadingAd5", String.valueOf(loadingAd5));
        // reloadPending and adActive change even when slot 5 is empty or still loading; only a
        // loaded ad whose load has finished is actually shown.
        reloadPending = true;
        ConnectedVpnActivitySec.adActive = false;
        if (interstitial5 != null && !loadingAd5) {
            Log.e("Interstial5", "Show");
            adShowing = true;
            interstitial5.show(activity);
        }
    }

    public final void showInterstitial6() {
        // Cleared before the guard, so even a refused call marks slot 6 as not ready.
        adReady6 = false;
        if (!AppConfigUtils.isAdOnConnectClick() || AppConfigUtils.getInterstitialId(false).isEmpty()) {
            return;
        }
        Log.e("Interstial6", "Listen");
        Log.e("Interstial isLoadingAd6", String.valueOf(loadingAd6));
        if (interstitial6 != null && !loadingAd6) {
            Log.e("Interstial6", "Show");
            adShowing = true;
            interstitial6.show(activity);
        }
    }
}
