// Stand-in for the Google Mobile Ads SDK (not served here): AdLoader and its Builder, for native ads.
// loadAd() answers on the main looper: onNativeAdLoaded with a blank test ad, then
// AdListener.onAdLoaded; or AdListener.onAdFailedToLoad("no fill") when MobileAds.failLoads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * loadAd ignores the request and the stored unit id and uses no network, unlike the real SDK,
 * which fetches an ad for the unit. It answers on the main looper with a blank native ad, or with
 * a no-fill failure while MobileAds.failLoads is set.
 */
public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest adRequest) {
        loading = true;
        StandInAds.post(() -> {
            loading = false;
            if (MobileAds.failLoads) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(StandInAds.noFill());
                }
                return;
            }
            if (nativeListener != null) {
                nativeListener.onNativeAdLoaded(new BlankNativeAd());
            }
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    /** The blank test ad: a headline and a call to action, nothing else. */
    private static final class BlankNativeAd extends NativeAd {
        private boolean destroyed;

        @Override
        public String getHeadline() {
            return destroyed ? null : "Test ad";
        }

        @Override
        public String getBody() {
            return null;
        }

        @Override
        public String getAdvertiser() {
            return null;
        }

        @Override
        public String getCallToAction() {
            return destroyed ? null : "Open";
        }

        @Override
        public Double getStarRating() {
            return null;
        }

        @Override
        public Image getIcon() {
            return null;
        }

        @Override
        public void destroy() {
            destroyed = true;
        }
    }
}
