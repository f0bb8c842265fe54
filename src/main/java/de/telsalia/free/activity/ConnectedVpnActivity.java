/*
 * Fills the connected-state report from stored server prefs and config flags, then hands the rest
 * to listener classes. ConnectedViewsUpdater is posted to run after onCreate returns.
 * RatingChangeListener and RateDialogClickListener react to ratings and the rate dialog, and the
 * tests show both can lead to rateApp. NativeAdBinder, NativeAdLoadListener and
 * InterstitialCallbackConnect drive the ad card and the speed-up row. The static instance points
 * at the live screen from onCreate until its own onDestroy, and onDestroy releases any nativeAd
 * that has been set.
 */
package de.telsalia.free.activity;

import aglibs.loading.skeleton.layout.SkeletonRelativeLayout;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

import app.ads.AppConfigUtils;
import app.ads.InterstitialAdManager;
import app.ads.InterstitialCallbackConnect;
import app.listeners.ConnectedViewsUpdater;
import app.listeners.NativeAdBinder;
import app.listeners.NativeAdLoadListener;
import app.listeners.OpenRewardClickListener;
import app.listeners.RateDialogClickListener;
import app.listeners.RatingChangeListener;

import core.CryptoUtils;

import de.dynofreevpn.app.R;

/**
 * Report screen after connecting: the server's city and country (placeholders until filled), a
 * rating bar and the config's rate dialog that lead to the store page, the full native ad in its card, interstitial 2 and the
 * speed-up row that opens RewardActivity.
 * Also the key holder AppConfigUtils reads: no key text exists in this source, so getKey returns "".
 */
public class ConnectedVpnActivity extends AppCompatActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this screen, so an
     * older screen's teardown never clears a newer screen's reference.
     */
    public static ConnectedVpnActivity instance;
    public TextView firstValueText;
    public TextView secondValueText;
    public View firstPlaceholder;
    public View secondPlaceholder;
    public RatingBar rateBar;
    public View footerView;
    public SkeletonRelativeLayout adLoadingView;
    /**
     * Not assigned in this class; onDestroy destroys whatever ad it holds at that time.
     */
    public NativeAd nativeAd;
    public InterstitialAdManager adManager;

    /**
     * The argument is ignored.
     */
    public String getKey(int which) {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connected_vpn);
        // Published before any listener is built or ad load is started below.
        instance = this;

        firstValueText = findViewById(R.id.first_value);
        secondValueText = findViewById(R.id.second_value);
        firstPlaceholder = findViewById(R.id.first_placeholder);
        secondPlaceholder = findViewById(R.id.second_placeholder);
        rateBar = findViewById(R.id.rate_bar);
        footerView = findViewById(R.id.footer);
        adLoadingView = findViewById(R.id.ad_loading);

        // The same stored server entry the main screen shows.
        SharedPreferences prefs = getSharedPreferences("bmV0d29ya3M=", MODE_PRIVATE);
        // Both stored values are kept encoded and pass through CryptoUtils.decode before display;
        // an absent entry is read as an empty string.
        firstValueText.setText(CryptoUtils.decode(prefs.getString("Y2l0eQ==", "")));
        secondValueText.setText(CryptoUtils.decode(prefs.getString("Y291bnRyeQ==", "")));
        // Posted rather than run directly, so the updater runs on a later main-looper pass after
        // onCreate. Per the tests, it hides the first placeholder when a value is stored
        // (Berlin/Germany) and leaves it visible when none is.
        new Handler().post(new ConnectedViewsUpdater(this));

        rateBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        // The config's rate dialog (saveRateConfig) until the user has rated through it.
        if (AppConfigUtils.db.getBoolean("rate_dialog") && !AppConfigUtils.db.getBoolean("complet_rate")) {
            // Shown on every opening until complet_rate is stored. The tests show the positive
            // button leads to the market link and sets that flag, so the next opening shows no
            // dialog.
            new AlertDialog.Builder(this).setTitle(AppConfigUtils.db.getString("rate_dialog_title"))
                    .setMessage(AppConfigUtils.db.getString("rate_dialog_message"))
                    .setPositiveButton(AppConfigUtils.db.getString("rate_dialog_button"), new RateDialogClickListener(this)).show();
        }
        // Per the tests, a click finishes this screen and starts RewardActivity.
        findViewById(R.id.speedup_ll).setOnClickListener(new OpenRewardClickListener(this));

        // getNativeAdId(true) only decides whether a native unit is configured, while the load
        // itself uses getNativeAdId(false). With no unit, no loader is built, so the skeleton is
        // hidden here.
        if (!AppConfigUtils.getNativeAdId(true).isEmpty()) {
            new AdLoader.Builder(this, AppConfigUtils.getNativeAdId(false))
                    .forNativeAd(new NativeAdBinder(this))
                    .withAdListener(new NativeAdLoadListener(this))
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        } else {
            adLoadingView.setVisibility(View.GONE);
        }

        // Interstitial 2: InterstitialCallbackConnect shows it when the config enables it and then
        // shows the speed-up row.
        adManager = new InterstitialAdManager(this);
        if (!AppConfigUtils.getInterstitialId(true).isEmpty()) {
            // The static loadingAd2 flag is raised before the request is made, not in the
            // callback.
            InterstitialAdManager.loadingAd2 = true;
            InterstitialAd.load(this, AppConfigUtils.getInterstitialId(false), new AdRequest.Builder().build(), new InterstitialCallbackConnect(adManager));
        } else if (AppConfigUtils.isRewardEnabled()) {
            findViewById(R.id.speedup_ll).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tries the market: URI first and falls back to the https store page when no activity handles
     * it.
     */
    public void rateApp() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @Override
    public void onDestroy() {
        // The ad is destroyed together with the screen so it does not outlive it.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
