/*
 * Shows a waiting screen that loads one full-screen reward ad and, once the reward is earned,
 * switches to a finished state with a close icon. onCreate binds the views, may load a banner, and
 * posts a DelayedRewardRunnable to run after 200 ms. loadRewardAd chooses between a RewardedAd and
 * a RewardedInterstitialAd and finishes the screen if neither can be loaded. The persisted
 * session_rewards flag records whether the reward was earned, and the static rewardEarned flag
 * decides whether the back key may leave.
 */
package de.telsalia.free.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

import app.ads.AppConfigUtils;

import de.dynofreevpn.app.R;

import app.tasks.ExitRunnable;

import app.runnables.DelayedRewardRunnable;

import app.listeners.FinishOnClickListener;
import app.listeners.RewardCheckClickListener;
import app.listeners.RewardEarnedListener2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

public class RewardActivity extends AppCompatActivity implements OnUserEarnedRewardListener {
    /**
     * Static, so it outlives this instance. showRewardState sets it; back, ExitActivityCLick and
     * failed loads clear it. onBackPressed refuses to leave while it is false.
     */
    public static boolean rewardEarned = false;
    public RelativeLayout mainLayout;
    public TextView rewardsText;
    public LottieAnimationView rocketAnimDone;
    public AlertDialog incompleteDialog;
    public TextView fasterText;
    public ImageView closeIcon;
    public ProgressBar progressBar;
    public LinearLayout adContainer;
    public RewardedAd rewardedAd;
    public LottieAnimationView rocketAnim;
    public RewardedInterstitialAd rewardedVideoAd;

    /**
     * Clears session_rewards first, so a reward from an earlier session cannot count when
     * showRewardState later reads the flag. An interstitialReward of true prefers the RewardedAd
     * unit; false goes straight to the RewardedInterstitialAd unit. Either ad is shown as soon as
     * it loads.
     */
    public void loadRewardAd(boolean interstitialReward) {
        AppConfigUtils.db.putBoolean("session_rewards", false);
        // Nothing loads unless rewards are enabled and the chosen unit's id is non-empty (an empty
        // interstitial reward id leaves the video unit); with nothing to load the screen closes.
        if (AppConfigUtils.isRewardEnabled()) {
            if (interstitialReward && !AppConfigUtils.getInterstitialRewardId(true).isEmpty()) {
                String interstitialRewardId = AppConfigUtils.getInterstitialRewardId(false);

                AdRequest request = new AdRequest.Builder().build();
                RewardedAd.load(this, interstitialRewardId, request, new RewardedAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load clears rewardEarned and finishes the activity, so the
                        // screen does not sit waiting for an ad that will never come.
                        Log.e("Reward", "onAdFailedToLoad");
                        rewardEarned = false;
                        finish();
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd loadedAd) {
                        rewardedAd = loadedAd;
                        // This activity is passed as the OnUserEarnedRewardListener, so the reward
                        // arrives at onUserEarnedReward below. The full-screen callback receives
                        // the activity as well.
                        rewardedAd.show(RewardActivity.this, RewardActivity.this);
                        rewardedAd.setFullScreenContentCallback(new RewardedAdFullScreenCallback(RewardActivity.this));
                    }
                });

            } else if (AppConfigUtils.isRewardEnabled() && !AppConfigUtils.getRewardVideoId(true).isEmpty()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedInterstitialAd.load(this, AppConfigUtils.getRewardVideoId(false), adRequest, new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {

                        Log.d("RewardVideo", adError.getMessage());
                        rewardedVideoAd = null;
                        rewardEarned = false;
                        finish();
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd loadedAd) {
                        rewardedVideoAd = loadedAd;
                        Log.d("RewardVideo", "Ad was loaded.");
                        if (rewardedVideoAd != null) {
                            // This unit reports its reward to RewardEarnedListener2 instead of to
                            // this activity.
                            rewardedVideoAd.show(RewardActivity.this, new RewardEarnedListener2(RewardActivity.this));
                            rewardedVideoAd.setFullScreenContentCallback(new InterstitialRewardFullScreenCallback(RewardActivity.this));
                        } else {
                            Log.d("RewardVideo", "The rewarded ad wasn't ready yet.");
                        }

                    }
                });
            } else {
                finish();
            }
        } else {
            finish();
        }
    }


    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        Log.i("reward", "onUserEarnedReward");
        // The flag is stored before showRewardState reads it, so the finished-state branch is
        // taken.
        AppConfigUtils.db.putBoolean("session_rewards", true);
        showRewardState();
    }

    /**
     * Sets rewardEarned on both branches; which branch runs depends only on the persisted
     * session_rewards flag. On success, the running animation, progress bar and reward text are
     * hidden, and the done animation, faster text and close icon are shown. Otherwise a
     * non-cancelable dialog offers "Try again" through RewardCheckClickListener or "cancel"
     * through FinishOnClickListener.
     */
    public void showRewardState() {
        rewardEarned = true;

        if (AppConfigUtils.db.getBoolean("session_rewards")) {
            mainLayout.setBackgroundResource(R.drawable.shape_gradient_reward_done);

            // Pause main animation
            rocketAnim.pauseAnimation();
            rocketAnim.setVisibility(View.GONE);

            // Show Lottie rocket
            rocketAnimDone.setVisibility(View.VISIBLE);

            progressBar.setVisibility(View.GONE);
            rewardsText.setVisibility(View.GONE);
            fasterText.setVisibility(View.VISIBLE);
            closeIcon.setVisibility(View.VISIBLE);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(RewardActivity.this);
            builder.setCancelable(false);
            builder.setTitle("Reward not complete!");
            builder.setMessage("for speed up need to show full reward ad.");
            builder.setPositiveButton("Try again", new RewardCheckClickListener(this));

            builder.setNegativeButton("cancel", new FinishOnClickListener(this));

            incompleteDialog = builder.create();
            incompleteDialog.show();
            // The colors are set only after show(), once AlertDialog has created its buttons.
            incompleteDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorGreen));
            incompleteDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorRed));

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);

        // Initialize views
        mainLayout = findViewById(R.id.rl_main);
        rewardsText = findViewById(R.id.txtRewards);
        progressBar = findViewById(R.id.process_reward);
        rocketAnim = findViewById(R.id.rocket_sec);
        rocketAnimDone = findViewById(R.id.rocket_sec2);
        fasterText = findViewById(R.id.txtFaster);
        closeIcon = findViewById(R.id.close_connected);
        adContainer = findViewById(R.id.adLayout_ll);

        // A banner needs rewards to be enabled and a non-empty banner id. removeAllViews keeps a
        // single AdView in the container.
        if (AppConfigUtils.isRewardEnabled() && !AppConfigUtils.getBannerId(true).isEmpty()) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);

            adView.setAdUnitId(AppConfigUtils.getBannerId(false));
            adContainer.removeAllViews();
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            Log.e("Banner", "Listen");
        }

        Handler handler = new Handler();
        // The DelayedRewardRunnable gets this activity and 2, and runs 200 ms later on the main
        // thread's Looper, after the layout and views are set up.
        handler.postDelayed(new DelayedRewardRunnable(this, 2), 200);
    }

    /**
     * Layout click handler: both flags are cleared at once, and an ExitRunnable with this activity
     * and 1 runs 100 ms later.
     */
    public void ExitActivityCLick(View view) {
        rewardEarned = false;
        AppConfigUtils.db.putBoolean("session_rewards", false);
        Handler handler = new Handler();
        handler.postDelayed(new ExitRunnable(this, 1), 100);
    }

    @Override
    public void onBackPressed() {
        // Back is honored only after showRewardState has run. Clearing session_rewards after super
        // still happens, because the rest of the method runs even though finishing has begun.
        // Otherwise a toast asks the user to wait.
        if (rewardEarned) {
            rewardEarned = false;
            super.onBackPressed();
            AppConfigUtils.db.putBoolean("session_rewards", false);
        } else {
            Toast.makeText(this, "Please Wait to load reward!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Reward", "Complete");
        // Replays the done animation whenever the screen resumes in the finished state, for
        // example when the full-screen ad closes.
        if (rocketAnimDone != null && rocketAnimDone.getVisibility() == View.VISIBLE) {
            rocketAnimDone.playAnimation();
        }
    }
}
