package app.listeners;

import android.util.Log;

import de.telsalia.free.activity.ConnectedVpnActivity;

import x4.AdListener;
import x4.LoadAdError;

/**
 * Hides the loading view both on load failure and on the e() callback.
 */
public final class NativeAdLoadListener extends AdListener {
    public final ConnectedVpnActivity activity;

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        ConnectedVpnActivity activity = this.activity;
        activity.adLoadingView.a();
        // GONE (8) collapses the view. Failure also logs error.b under the "NativeLoaderr" tag.
        activity.adLoadingView.setVisibility(8);
        Log.e("NativeLoaderr", error.b);
    }

    @Override
    public final void e() {
        ConnectedVpnActivity activity = this.activity;
        activity.adLoadingView.setVisibility(8);
        activity.adLoadingView.a();
    }

    public NativeAdLoadListener(ConnectedVpnActivity connectedVpnActivity) {
        this.activity = connectedVpnActivity;
    }

    @Override
    public final void I() {
    }
}
