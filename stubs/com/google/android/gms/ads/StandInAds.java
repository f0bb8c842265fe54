// Stand-in for the Google Mobile Ads SDK (not served here): shared plumbing of the stand-in
// (no twin in the real SDK). Loads and shows run on the main looper; the switches are on MobileAds.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class StandInAds {
    public static final String DOMAIN = "com.google.android.gms.ads";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAds() {
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    /** Answers a load later on the main looper: the ad from {@code make}, or "no fill" when loads fail. */
    public static <AdT> void load(AdLoadCallback<AdT> callback, java.util.function.Supplier<AdT> make) {
        post(() -> {
            if (MobileAds.failLoads) {
                callback.onAdFailedToLoad(noFill());
            } else {
                callback.onAdLoaded(make.get());
            }
        });
    }

    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", DOMAIN);
    }

    /**
     * Plays a full-screen ad: shown, impression, the reward (when {@code reward} is not null and
     * the test did not close the ad early), dismissed. The callback is read when the ad plays, so
     * one set right after show() is used. A second show of the same ad fails to show.
     */
    public static void show(FullScreenAd ad, Runnable reward) {
        // Nothing is drawn here: shown through dismissed arrive in one task, while the SDK
        // displays the ad full screen and reports dismissal when the user closes it.
        post(() -> {
            FullScreenContentCallback callback = ad.callback;
            if (ad.shown) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(
                            new AdError(1, "The ad has already been shown.", DOMAIN));
                }
                return;
            }
            ad.shown = true;
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (reward != null && !MobileAds.closeRewardedEarly) {
                reward.run();
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    /** Base of every full-screen ad: its unit id, its callback and whether it was shown. */
    public static class FullScreenAd {
        FullScreenContentCallback callback;
        boolean shown;
        public final String adUnitId;

        public FullScreenAd(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        /** Plays a rewarded ad: the listener gets the one test reward unless the test closes the ad early. */
        protected void showRewarded(OnUserEarnedRewardListener listener) {
            show(this, () -> {
                if (listener != null) {
                    listener.onUserEarnedReward(com.google.android.gms.ads.rewarded.TestReward.ONE);
                }
            });
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        public FullScreenContentCallback getFullScreenContentCallback() {
            return callback;
        }
    }
}
