package app.ads;

import android.util.Log;
import android.view.View;

import de.dynofreevpn.app.R;
import de.telsalia.free.activity.ConnectedVpnActivity;

import i5.b_2;

public final class InterstitialCallbackConnect extends b_2 {
    public final InterstitialAdManager manager;

    public InterstitialCallbackConnect(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void e(x4.j_2 loadAdError) {
        InterstitialAdManager.loadingAd2 = false;
        if (ConnectedVpnActivity.instance != null && AppConfigUtils.isRewardEnabled()) {
            ConnectedVpnActivity.instance.findViewById(R.id.speedup_ll).setVisibility(View.VISIBLE);
        }
        manager.interstitial2 = null;
    }

    @Override
    public final void f(Object interstitialAd) {
        i5.a_2 ad = (i5.a_2) interstitialAd;
        manager.interstitial2 = ad;
        InterstitialAdManager.loadingAd2 = false;
        if (AppConfigUtils.database.getBoolean("admobset_connect_acitivity") && !AppConfigUtils.getInterstitialAdId(true).isEmpty()) {
            Log.e("Interstial2", "Listen");
            Log.e("Interstial isLoadingAd2", String.valueOf(InterstitialAdManager.loadingAd1));
            if (manager.interstitial2 != null) {
                Log.e("Interstial2", "null");
            }
            if (manager.interstitial2 != null && !InterstitialAdManager.loadingAd2) {
                Log.e("Interstial2", "Show");
                InterstitialAdManager.adShowing = true;
                manager.interstitial2.e(manager.activity);
            }
        }

        if (ConnectedVpnActivity.instance != null && AppConfigUtils.isRewardEnabled()) {
            ConnectedVpnActivity.instance.findViewById(R.id.speedup_ll).setVisibility(View.VISIBLE);
        }

        manager.setAdListener(ad, 2);
    }
}
