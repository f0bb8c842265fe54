/*
 * Handles the load result for slot 2, the ad on the connected screen. It stores the ad in the
 * manager, clears loadingAd2, and shows the ad at once when the admobset_connect_acitivity
 * preference is on and an id is set. On success or failure, it reveals ConnectedVpnActivity's
 * speedup_ll view if that screen is live and rewards are enabled, so the reward option appears
 * only after the ad attempt ends.
 */
package app.ads;

import android.util.Log;
import android.view.View;

import de.dynofreevpn.app.R;
import de.telsalia.free.activity.ConnectedVpnActivity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialCallbackConnect extends InterstitialAdLoadCallback {
    public final InterstitialAdManager manager;

    public InterstitialCallbackConnect(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        InterstitialAdManager.loadingAd2 = false;
        if (ConnectedVpnActivity.instance != null && AppConfigUtils.isRewardEnabled()) {
            ConnectedVpnActivity.instance.findViewById(R.id.speedup_ll).setVisibility(View.VISIBLE);
        }
        manager.interstitial2 = null;
    }

    @Override
    public final void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        InterstitialAd ad = interstitialAd;
        manager.interstitial2 = ad;
        InterstitialAdManager.loadingAd2 = false;
        if (AppConfigUtils.db.getBoolean("admobset_connect_acitivity") && !AppConfigUtils.getInterstitialId(true).isEmpty()) {
            Log.e("Interstial2", "Listen");
            Log.e("Interstial isLoadingAd2", String.valueOf(InterstitialAdManager.loadingAd1));
            if (manager.interstitial2 != null) {
                Log.e("Interstial2", "null");
            }
            // loadingAd2 was cleared just above, so a non-null ad is always shown here.
            if (manager.interstitial2 != null && !InterstitialAdManager.loadingAd2) {
                Log.e("Interstial2", "Show");
                InterstitialAdManager.adShowing = true;
                manager.interstitial2.show(manager.activity);
            }
        }

        if (ConnectedVpnActivity.instance != null && AppConfigUtils.isRewardEnabled()) {
            ConnectedVpnActivity.instance.findViewById(R.id.speedup_ll).setVisibility(View.VISIBLE);
        }

        // Slot 2 gets no special dismissal or failure action; only the shared steps in
        // setAdListener apply: click counting, clearing slot 3 on show and resetting adShowing.
        manager.setAdListener(ad, 2);
    }
}
