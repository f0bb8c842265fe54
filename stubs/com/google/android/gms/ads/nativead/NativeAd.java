// Stand-in for the Google Mobile Ads SDK (not served here): nativead.NativeAd, its Image and its
// OnNativeAdLoadedListener. The stand-in's AdLoader delivers a blank test ad (headline and call to
// action only; no body, advertiser, rating or icon).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getAdvertiser();

    public abstract String getCallToAction();

    public abstract Double getStarRating();

    public abstract Image getIcon();

    public abstract void destroy();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
