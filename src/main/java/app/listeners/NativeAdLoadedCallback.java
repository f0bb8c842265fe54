/*
 * Shows a freshly loaded native ad in the main screen. The ad is stored on the activity and a
 * template is inflated. Each asset view is registered, then filled from the ad or hidden when that
 * asset is missing. setNativeAd binds the ad, and the view replaces the container's contents.
 */
package app.listeners;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.nativead.NativeAdView;

import de.dynofreevpn.app.R;
import de.telsalia.free.activity.MainActivity;

import com.google.android.gms.ads.nativead.NativeAd;

/*
 * Callback executed when a native ad finishes loading.
 */
public final class NativeAdLoadedCallback implements NativeAd.OnNativeAdLoadedListener {

    public final MainActivity activity;

    public NativeAdLoadedCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd ad) {
        MainActivity ctx = this.activity;

        ctx.nativeAd = ad;

        // The lookup is cast to CardView, so ad_container must be a CardView or this throws
        // ClassCastException.
        ViewGroup container = (CardView) ctx.findViewById(R.id.ad_container);

        LayoutInflater inflater = ctx.getLayoutInflater();
        // Inflated without a parent, so the view stays detached until addView at the end attaches
        // it.
        NativeAdView view = (NativeAdView) inflater.inflate(
                R.layout.native_temple_one,
                null
        );

        // The getters used below return exactly these registered views.
        view.setHeadlineView(view.findViewById(R.id.ad_headline));
        view.setAdvertiserView(view.findViewById(R.id.ad_advertiser));
        view.setBodyView(view.findViewById(R.id.ad_body_text));
        view.setStarRatingView(view.findViewById(R.id.star_rating));
        view.setCallToActionView(view.findViewById(R.id.ad_call_action));
        view.setIconView(view.findViewById(R.id.adv_icon));

        TextView headline = (TextView) view.getHeadlineView();
        headline.setText(ad.getHeadline());

        String body = ad.getBody();

        // A missing body, advertiser or rating is made INVISIBLE, which keeps its layout space; a
        // missing icon below is made GONE, which gives the space up.
        if (body == null) {
            view.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) view.getBodyView()).setText(ad.getBody());
            view.getBodyView().setVisibility(View.VISIBLE);
        }

        if (ad.getAdvertiser() == null) {
            view.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) view.getAdvertiserView()).setText(ad.getAdvertiser());
            view.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        Double rating = ad.getStarRating();
        // getStarRating returns a Double; a value such as 4.5 is passed to the RatingBar as 4.5f.
        if (rating == null) {
            view.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) view.getStarRatingView())
                    .setRating(ad.getStarRating().floatValue());
            view.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // The icon is read through the public NativeAd API.
        NativeAd adImpl = ad;
        if (adImpl.getIcon() == null) {
            view.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) view.getIconView())
                    .setImageDrawable(adImpl.getIcon().getDrawable());
            view.getIconView().setVisibility(View.VISIBLE);
        }

        // A present call to action only gets its text; its visibility stays as the template sets
        // it.
        if (ad.getCallToAction() == null) {
            view.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((Button) view.getCallToActionView()).setText(ad.getCallToAction());
        }

        view.setNativeAd(ad);

        // Clearing first leaves a single ad view in the container when another ad loads later.
        container.removeAllViews();
        container.addView(view);
    }
}
