package app.ads;

import android.os.Handler;
import android.util.Log;

import i5.b_2;

public final class InterstitialCallbackDelayed extends b_2 {
    public final InterstitialAdManager manager;

    public InterstitialCallbackDelayed(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void e(x4.j_2 loadAdError) {
        Log.i("TAG", loadAdError.b);
        InterstitialAdManager.loadingAd4 = false;
        manager.interstitial4 = null;
        new Handler().postDelayed(new ShowInterstitialRunnable(this), 200);
    }

    @Override
    public final void f(Object interstitialAd) {
        i5.a_2 ad = (i5.a_2) interstitialAd;
        manager.interstitial4 = ad;
        InterstitialAdManager.loadingAd4 = false;
        if (AppConfigUtils.isOnConnectClickEnabled() && !AppConfigUtils.getInterstitialAdId(false).isEmpty()) {
            Log.e("Interstial4", "Listen");
            Log.e("Interstial isLoadingAd4", String.valueOf(InterstitialAdManager.loadingAd4));
            InterstitialAdManager.reloadPending = true;
            if (manager.interstitial4 != null && !InterstitialAdManager.loadingAd4) {
                Log.e("Interstial4", "Show");
                InterstitialAdManager.adShowing = true;
                manager.interstitial4.e(manager.activity);
            }
        }

        manager.setAdListener(ad, 4);
    }
}
