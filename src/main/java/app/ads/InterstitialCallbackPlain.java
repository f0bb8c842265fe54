package app.ads;

import android.util.Log;

import i5.b_2;

public final class InterstitialCallbackPlain extends b_2 {
    public final InterstitialAdManager manager;

    public InterstitialCallbackPlain(InterstitialAdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public final void e(x4.j_2 loadAdError) {
        Log.i("TAG", loadAdError.b);
        InterstitialAdManager.loadingAd5 = false;
        manager.interstitial5 = null;
    }

    @Override
    public final void f(Object interstitialAd) {
        i5.a_2 ad = (i5.a_2) interstitialAd;
        manager.interstitial5 = ad;
        InterstitialAdManager.loadingAd5 = false;
        manager.setAdListener(ad, 5);
    }

}
