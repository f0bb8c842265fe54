/*
 * Handles the load result for slot 4, the first after-connection ad. On success it stores and
 * shows the ad and registers it as slot 4, so closing it or failing to show it leads on to slot 5.
 * On failure it clears the slot and, after 200 ms, has ShowInterstitialRunnable show slot 5
 * instead, so slot 5 can still appear when slot 4 cannot load.
 */
package app.ads;

import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialCallbackDelayed extends InterstitialAdLoadCallback {
    public final InterstitialAdManager manager;

    public InterstitialCallbackDelayed(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("TAG", loadAdError.getMessage());
        InterstitialAdManager.loadingAd4 = false;
        manager.interstitial4 = null;
        // new Handler() binds to the calling thread's looper, so this callback must arrive on a
        // looper thread.
        new Handler().postDelayed(new ShowInterstitialRunnable(this), 200);
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        InterstitialAd ad = interstitialAd;
        manager.interstitial4 = ad;
        InterstitialAdManager.loadingAd4 = false;
        if (AppConfigUtils.isAdOnConnectClick() && !AppConfigUtils.getInterstitialId(false).isEmpty()) {
            Log.e("Interstial4", "Listen");
            Log.e("Interstial isLoadingAd4", String.valueOf(InterstitialAdManager.loadingAd4));
            // Set before the show; whichever runnable later shows slot 5 clears it again.
            InterstitialAdManager.reloadPending = true;
            // loadingAd4 was cleared above, so this show happens whenever the ad is non-null.
            if (manager.interstitial4 != null && !InterstitialAdManager.loadingAd4) {
                Log.e("Interstial4", "Show");
                InterstitialAdManager.adShowing = true;
                manager.interstitial4.show(manager.activity);
            }
        }

        manager.setAdListener(ad, 4);
    }
}
