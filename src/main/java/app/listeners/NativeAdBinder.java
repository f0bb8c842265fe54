/*
 * Fills the connected screen's ad container with a newly loaded native ad. On load it stores the
 * ad on the activity and inflates the full native template. It then registers each asset view with
 * the NativeAdView and fills those views from the ad, hiding any whose asset is missing. Finally
 * it binds the ad and replaces the container's contents with the new view.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import de.dynofreevpn.app.R;
import de.telsalia.free.activity.ConnectedVpnActivity;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdBinder implements NativeAd.OnNativeAdLoadedListener {
    public final ConnectedVpnActivity activity;

    @Override
    public final void onNativeAdLoaded(NativeAd ad) {
        ConnectedVpnActivity activity = this.activity;
        // Overwrites any ad previously held by the activity. The old object is not touched here.
        activity.nativeAd = ad;
        CardView frameLayout = (CardView) activity.findViewById(R.id.ad_containers);
        // Inflated with a null parent, so the root's layout_ attributes are not applied until the
        // view is added to the card.
        NativeAdView nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_temple_full, (ViewGroup) null);
        // Registration must come first, because each getter below returns the view registered
        // here. A missing id in the template would make that getter return null.
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body_text));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.star_rating));
        nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.media_view));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.adv_icon));
        ((TextView) nativeAdView.getHeadlineView()).setText(ad.getHeadline());
        // Missing text and rating assets use INVISIBLE, which keeps their space in the layout. The
        // icon uses GONE instead and collapses its space.
        if (ad.getBody() == null) {
            nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) nativeAdView.getBodyView()).setText(ad.getBody());
            nativeAdView.getBodyView().setVisibility(View.VISIBLE);
        }
        if (ad.getAdvertiser() == null) {
            nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) nativeAdView.getAdvertiserView()).setText(ad.getAdvertiser());
            nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        if (ad.getStarRating() == null) {
            nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) nativeAdView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
            nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        NativeAd adImpl = ad;
        if (adImpl.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(adImpl.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        // When a call to action is present, the button keeps its existing visibility, because only
        // the missing case changes it.
        if (ad.getCallToAction() == null) {
            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((Button) nativeAdView.getCallToActionView()).setText(ad.getCallToAction());
        }
        // Runs after every asset view is registered and filled, so the ad is bound to the final
        // views.
        nativeAdView.setNativeAd(ad);
        // Clearing first leaves exactly one ad view in the card when a new ad loads.
        frameLayout.removeAllViews();
        frameLayout.addView(nativeAdView);
    }

    public NativeAdBinder(ConnectedVpnActivity connectedVpnActivity) {
        this.activity = connectedVpnActivity;
    }
}
