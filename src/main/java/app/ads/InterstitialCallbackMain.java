package app.ads;

import android.util.Log;

import de.telsalia.free.activity.MainActivity;

import i5.b_2;

public final class InterstitialCallbackMain extends b_2 {
    public final InterstitialAdManager manager;

    public InterstitialCallbackMain(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void e(x4.j_2 loadAdError) {
        InterstitialAdManager.loadingAd3 = false;
        manager.interstitial3 = null;
        if (MainActivity.connectDialog != null) {
            MainActivity.connectDialog.dismiss();
        }
        InterstitialAdManager.startVpnConnection(manager);
    }

    @Override
    public final void f(Object interstitialAd) {
        i5.a_2 ad = (i5.a_2) interstitialAd;
        manager.interstitial3 = ad;
        InterstitialAdManager.loadingAd3 = false;
        if (MainActivity.connectDialog != null) {
            MainActivity.connectDialog.dismiss();
        }
        InterstitialAdManager pending = AppConfigUtils.pendingRequest;
        if (AppConfigUtils.isAfterExitAdEnabled() && !AppConfigUtils.getInterstitialAdId(true).isEmpty()) {
            Log.e("Interstial3", "Listen");
            Log.e("Interstial isLoadingAd3", String.valueOf(InterstitialAdManager.loadingAd3));
            if (pending.interstitial3 == null) {
                Log.e("Interstial3", "null");
            }
            if (pending.interstitial3 != null && !InterstitialAdManager.loadingAd3) {
                Log.e("Interstial3", "Show");
                InterstitialAdManager.adShowing = true;
                pending.interstitial3.e(pending.activity);
            }
        }

        manager.setAdListener(ad, 3);
    }
}
