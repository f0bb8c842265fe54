// Stand-in for the Google Mobile Ads SDK (not served here): AdView, a banner. loadAd() fills it on
// the main looper with a blank view of its AdSize (in dp); with MobileAds.failLoads it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        StandInAds.post(() -> {
            // Without an ad size this stub stays empty; the SDK throws IllegalStateException
            // instead.
            if (MobileAds.failLoads || adSize == null) {
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            View blank = new View(getContext());
            removeAllViews();
            addView(blank, new LayoutParams(Math.round(adSize.getWidth() * density),
                    Math.round(adSize.getHeight() * density)));
        });
    }
}
