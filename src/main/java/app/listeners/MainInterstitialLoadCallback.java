package app.listeners;

import android.util.Log;

import de.telsalia.free.activity.MainActivity;

public final class MainInterstitialLoadCallback extends i5.b_2 {
    public final MainActivity activity;

    public MainInterstitialLoadCallback(MainActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void e(x4.j_2 adError) {
        // A failed load clears adLoader so no earlier ad stays on the activity.
        Log.i("customInters1", adError.b);
        activity.adLoader = null;
    }

    @Override
    public final void f(Object o) {
        i5.a_2 interstitialAd = (i5.a_2) o;
        activity.adLoader = interstitialAd;
        Log.i("customInters1", "onAdLoaded");
        // The loaded ad is shown at once on the activity rather than kept for later.
        activity.adLoader.e(activity);
    }
}
