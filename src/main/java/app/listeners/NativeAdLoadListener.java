package app.listeners;

import android.view.View;
import android.util.Log;

import de.telsalia.free.activity.ConnectedVpnActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Hides the loading view both on load failure and once the ad has loaded.
 */
public final class NativeAdLoadListener extends AdListener {
    public final ConnectedVpnActivity activity;

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        ConnectedVpnActivity activity = this.activity;
        activity.adLoadingView.stopLoading();
        // GONE (8) collapses the view. Failure also logs the error message under the "NativeLoaderr" tag.
        activity.adLoadingView.setVisibility(View.GONE);
        Log.e("NativeLoaderr", error.getMessage());
    }

    @Override
    public final void onAdLoaded() {
        ConnectedVpnActivity activity = this.activity;
        activity.adLoadingView.setVisibility(View.GONE);
        activity.adLoadingView.stopLoading();
    }

    public NativeAdLoadListener(ConnectedVpnActivity connectedVpnActivity) {
        this.activity = connectedVpnActivity;
    }

    @Override
    public final void onAdClicked() {
    }
}
