/*
 * Shows the screen reached after connecting. It runs a VpnCountdownTimer created with 20000, and
 * on every fourth creation it offers either a share dialog or a rate dialog, picked at random.
 * onCreate starts the timer, advances a persisted counter and asks InterstitialAdManager to load
 * ads. The close button, the back key and shareApp set closing and cancel or leave before the
 * screen goes, which tells onPause to do nothing. The static fields instance, adActive,
 * currentDialog and autoCloseTimer are shared across instances, so onDestroy only tears down what
 * belongs to the latest one.
 */
package de.telsalia.free.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ads.AppConfigUtils;
import app.ads.InterstitialAdManager;

import com.google.android.play.core.review.ReviewManager;

import app.listeners.CopyLinkClickListener;
import app.listeners.DisconnectTask;
import app.listeners.EmptyShareClickListener;
import app.listeners.FinishActivityClickListener;
import app.listeners.ExitOnClickListener;
import app.listeners.MultiActionClickListener;
import app.listeners.RatingChangedListener;
import app.listeners.RewardDialogClickListener;
import app.listeners.ShareOrProxyClickListener;
import app.listeners.ShareOrServersClickListener;
import app.listeners.TelegramShareClickListener;
import app.listeners.TwitterShareClickListener;
import app.listeners.VpnCountdownTimer;

import com.google.android.play.core.review.ReviewManagerFactory;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import de.dynofreevpn.app.R;
import de.telsalia.free.Tool.ProtectDb;

import java.util.Locale;
import java.util.Random;

public class ConnectedVpnActivitySec extends AppCompatActivity implements OnUserEarnedRewardListener {
    /**
     * Overwritten by each onCreate, so it names the latest screen; the ownership checks in
     * onDestroy depend on that.
     */
    public static ConnectedVpnActivitySec instance;
    /**
     * Static gate read by shareApp, onBackPressed and onPause. While it is true, back is ignored,
     * shareApp does not finish, and onPause vibrates and posts a DisconnectTask. onCreate resets
     * it to false.
     */
    public static boolean adActive;
    /**
     * Marks a deliberate exit, so the onPause that follows finish() or the share chooser returns
     * early instead of reaching the adActive branch.
     */
    public boolean closing = false;
    public RatingBar ratingBar;
    public ReviewManager reviewManager;
    /**
     * Holds whichever rate or share dialog is open. shareApp and onDestroy dismiss it and reset it
     * to null, so later checks skip it.
     */
    public static Dialog currentDialog;
    public InterstitialAdManager adManager;
    public RewardedAd rewardedAd;
    public RewardedInterstitialAd videoAd;
    /**
     * Static so that a new instance can cancel the previous screen's timer before starting its
     * own; this field keeps only the latest timer.
     */
    public static CountDownTimer autoCloseTimer;

    public AlertDialog rewardDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(de.dynofreevpn.app.R.layout.activity_connected_vpn_sec);

        instance = this;
        adActive = false;
        closing = false;
        reviewManager = ReviewManagerFactory.create(this);
        adManager = new InterstitialAdManager(this);

        // adActive was reset just above, so a fresh timer starts on each creation. Cancelling the
        // old one first keeps a timer from an earlier instance from running alongside it.
        if (!adActive) {
            if (autoCloseTimer != null) {
                autoCloseTimer.cancel();
            }
            autoCloseTimer = new VpnCountdownTimer(this, 20000).start();
        }

        try {
            //show dialog review after 4 conneting
            ProtectDb database = AppConfigUtils.db;
            database.putInt("show_dialog_rating", database.getInt("show_dialog_rating") + 1);

            boolean shouldShowRating = false;
            // Worked example from a stored 0: the first three creations store 1, 2 and 3 and show
            // nothing. The fourth stores 4, which passes > 3, so the counter is reset to 0 and one
            // dialog is shown; the cycle then repeats every four creations.
            if (AppConfigUtils.db.getInt("show_dialog_rating") > 3) {
                shouldShowRating = true;
                //reset
                AppConfigUtils.db.putInt("show_dialog_rating", 0);
            }
            if (shouldShowRating) {
                Random random = new Random();
                // nextBoolean gives roughly even odds between the share dialog and the rate
                // dialog.
                if (random.nextBoolean()) {
                    showShareDialog();
                } else {
                    showRateDialog();
                }
            }
        } catch (Exception e) {
            // A failure in the counter or dialog setup is only logged, so onCreate still reaches
            // the ad loading below.
            e.printStackTrace();
        }

        AppConfigUtils.db.putBoolean("second_show_interstitial", false);

        adManager.loadAfterConnection4();
        adManager.loadAfterConnection5();

    }

    /**
     * Takes a View, as a layout click handler does. closing is set first so the onPause caused by
     * finish() returns early, and the timer is cancelled so it cannot fire after the screen is
     * gone.
     */
    public void CloseBoostingAds(View view) {
        closing = true;
        if (autoCloseTimer != null) {
            autoCloseTimer.cancel();
        }
        finish();
    }

    /**
     * Shares the store listing of this app's own package, read from the application context, as
     * plain text through a chooser. An empty packageName leaves every matching app eligible, while
     * a non-empty one limits the intent to that package. A null packageName throws on isEmpty; the
     * exception is caught and logged, so nothing is shared. The screen finishes first unless
     * adActive is true.
     */
    public void shareApp(String packageName) {
        try {
            closing = true;
            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog = null;
            }
            if (!adActive) {
                finish();
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            String shareBody = "https://play.google.com/store/apps/details?id=" + this.getApplicationContext().getPackageName();
            shareIntent.setType("text/plain");
            if (!packageName.isEmpty()) {
                shareIntent.setPackage(packageName);
            }
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Tate VPN");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_app)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds a non-cancelable dialog, so the back key and outside taps do nothing. Only
     * RatingChangedListener on the bar and FinishActivityClickListener on the button react to the
     * user. It replaces currentDialog without dismissing any earlier dialog.
     */
    public void showRateDialog() {
        currentDialog = new Dialog(this);
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentDialog.setCancelable(false);
        currentDialog.setContentView(de.dynofreevpn.app.R.layout.dialog_rate);

        ratingBar = currentDialog.findViewById(de.dynofreevpn.app.R.id.rateBarDialog);

        ratingBar.setOnRatingBarChangeListener(new RatingChangedListener(this));

        LinearLayout dialogButton = currentDialog.findViewById(de.dynofreevpn.app.R.id.btn_dialog);


        dialogButton.setOnClickListener(new FinishActivityClickListener(this));

        // Removes the default dialog window background, so only what the layout draws is visible.
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        currentDialog.show();
    }

    /**
     * Uses the same non-cancelable setup as the rate dialog. The button and each of the six share
     * targets get their own listener, and every listener receives this activity, so it can reach
     * the public shareApp and the dialog fields.
     */
    public void showShareDialog() {
        currentDialog = new Dialog(this);
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentDialog.setCancelable(false);
        currentDialog.setContentView(de.dynofreevpn.app.R.layout.dialog_share);

        LinearLayout dialogButton = currentDialog.findViewById(de.dynofreevpn.app.R.id.btn_dialog);


        dialogButton.setOnClickListener(new MultiActionClickListener(this, 0));
        currentDialog.findViewById(de.dynofreevpn.app.R.id.share_telegram).setOnClickListener(new TelegramShareClickListener(this));
        currentDialog.findViewById(de.dynofreevpn.app.R.id.share_whatsapp).setOnClickListener(new ShareOrServersClickListener(this, 0));
        currentDialog.findViewById(de.dynofreevpn.app.R.id.share_instagram).setOnClickListener(new ShareOrProxyClickListener(this, 0));
        currentDialog.findViewById(de.dynofreevpn.app.R.id.share_twitter).setOnClickListener(new TwitterShareClickListener(this));
        currentDialog.findViewById(de.dynofreevpn.app.R.id.share_others).setOnClickListener(new EmptyShareClickListener(this));
        currentDialog.findViewById(de.dynofreevpn.app.R.id.card_copy_link).setOnClickListener(new CopyLinkClickListener(this));


        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        currentDialog.show();
    }


    /**
     * Returns without showing anything when session_rewards is true. Otherwise it shows a
     * non-cancelable dialog whose buttons go to RewardDialogClickListener and ExitOnClickListener.
     */
    public void showRewardIncompleteDialog() {
        boolean isCompleted = AppConfigUtils.db.getBoolean("session_rewards");
        if (isCompleted) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ConnectedVpnActivitySec.this);
        builder.setCancelable(false);
        builder.setTitle("Reward not complete!");
        builder.setMessage("for speed up need to show full reward ad.");
        builder.setPositiveButton("Try again", new RewardDialogClickListener(this));

        builder.setNegativeButton("cancel", new ExitOnClickListener(this));

        rewardDialog = builder.create();
        rewardDialog.show();
        // The colors are set only after show(), because AlertDialog creates its buttons when it is
        // shown and getButton gives null before that.
        rewardDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorGreen));
        rewardDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorRed));

    }


    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        Log.i("reward", "onUserEarnedReward");
        // The flag is stored before showRewardIncompleteDialog runs, and that method checks this
        // same flag first.
        AppConfigUtils.db.putBoolean("session_rewards", true);
        showRewardIncompleteDialog();
    }


    @Override
    public void onBackPressed() {
        // While adActive is true, back is swallowed entirely. Otherwise closing is set and the
        // timer cancelled before the default back handling finishes the screen.
        if (!adActive) {
            closing = true;
            if (autoCloseTimer != null) {
                autoCloseTimer.cancel();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The static timer would otherwise keep running after this screen is gone.
        // A newer screen's timer and dialog are left to it; this screen's dialog goes with it.
        if (autoCloseTimer != null && instance == this) {
            autoCloseTimer.cancel();
        }
        if (currentDialog != null && instance == this) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the language from AppConfigUtils applies to every resource this
        // screen loads. Locale.setDefault also changes the default for the whole process. Above
        // API level N, a new configuration context wraps newBase; on N and below, the existing
        // resources' configuration is updated in place.
        String languageCode = AppConfigUtils.getLanguage();
        // Change locale settings in the app.
        DisplayMetrics dm = newBase.getResources().getDisplayMetrics();
        android.content.res.Configuration conf = newBase.getResources().getConfiguration();
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration config = new Configuration(newBase.getResources().getConfiguration());
            config.setLocale(locale);
            newBase = newBase.createConfigurationContext(config);

        } else {
            conf.locale = locale;
            newBase.getResources().updateConfiguration(conf, dm);

        }
        super.attachBaseContext(newBase);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each early return leaves the connection alone: a deliberate exit, a pending interstitial
        // reload, or an interstitial currently on screen, which pauses this activity too.
        if (closing) {
            return;
        }
        if (InterstitialAdManager.reloadPending) {
            return;
        }
        if (InterstitialAdManager.adShowing) {
            return;
        }
        if (adActive) {
            // Runs only while adActive is true: a 100 ms vibration, then a DisconnectTask holding
            // the vibrator runs 150 ms later on this thread's Looper, just after the vibration
            // ends.
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(100);
            Handler handler = new Handler();
            handler.postDelayed(new DisconnectTask(this, vibrator), 150L);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
