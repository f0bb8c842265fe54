/*
 * Handles the load result for slot 3, the ad shown before startVpnConnection from the main screen.
 * Either way it first dismisses MainActivity's connect dialog. On failure it calls
 * startVpnConnection at once. On success the ad may be shown, and the call then waits for the
 * slot-3 dismissal or failure branch in setAdListener.
 */
package app.ads;

import android.util.Log;

import de.telsalia.free.activity.MainActivity;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialCallbackMain extends InterstitialAdLoadCallback {
    public final InterstitialAdManager manager;

    public InterstitialCallbackMain(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
        InterstitialAdManager.loadingAd3 = false;
        manager.interstitial3 = null;
        if (MainActivity.connectDialog != null) {
            MainActivity.connectDialog.dismiss();
        }
        InterstitialAdManager.startVpnConnection(manager);
    }

    @Override
    public final void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
        com.google.android.gms.ads.interstitial.InterstitialAd ad = interstitialAd;
        manager.interstitial3 = ad;
        InterstitialAdManager.loadingAd3 = false;
        if (MainActivity.connectDialog != null) {
            MainActivity.connectDialog.dismiss();
        }
        // The ad is shown through AppConfigUtils.pendingRequest rather than this callback's
        // manager, so the newly loaded ad is shown only when the two are the same instance.
        InterstitialAdManager pending = AppConfigUtils.pendingRequest;
        // When isAdAfterExit is false or the id is empty, the ad stays in slot 3 and neither a
        // show nor startVpnConnection follows from here.
        if (AppConfigUtils.isAdAfterExit() && !AppConfigUtils.getInterstitialId(true).isEmpty()) {
            Log.e("Interstial3", "Listen");
            Log.e("Interstial isLoadingAd3", String.valueOf(InterstitialAdManager.loadingAd3));
            if (pending.interstitial3 == null) {
                Log.e("Interstial3", "null");
            }
            if (pending.interstitial3 != null && !InterstitialAdManager.loadingAd3) {
                Log.e("Interstial3", "Show");
                InterstitialAdManager.adShowing = true;
                pending.interstitial3.show(pending.activity);
            }
        }

        manager.setAdListener(ad, 3);
    }
}
