// Stand-in for the Google Mobile Ads SDK (not served here): MobileAds, the SDK's entry point.
// Test switches (public static fields, reset them in a test's setUp/tearDown):
//   MobileAds.failLoads          - true: every load (interstitial, rewarded, rewarded interstitial,
//                                  app open, native, banner) fails with a "no fill" LoadAdError.
//   MobileAds.closeRewardedEarly - true: a shown rewarded / rewarded interstitial ad is dismissed
//                                  without calling its OnUserEarnedRewardListener.
// Otherwise every load succeeds asynchronously on the main looper with a blank test ad, showing
// reports shown then dismissed, and nothing comes from a network.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static volatile boolean failLoads = false;
    public static volatile boolean closeRewardedEarly = false;

    private static boolean initialized;

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        StandInAds.post(() -> {
            initialized = true;
            if (listener != null) {
                listener.onInitializationComplete(new Status());
            }
        });
    }

    /** The status handed to the initialization listener: no mediation adapters here. */
    private static final class Status implements InitializationStatus {
        @Override
        public String toString() {
            return "InitializationStatus{initialized=" + initialized + ", adapters=[]}";
        }
    }
}
