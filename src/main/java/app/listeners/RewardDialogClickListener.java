/*
 * Dialog button listener on the connected screen that clears the stored session reward flag and
 * starts loading a reward ad. A coin flip may prefer the rewarded-interstitial unit. If that unit
 * is not chosen or its id is empty, the rewarded video unit loads when its id is present. Each
 * load reports to a callback bound to the activity.
 */
package app.listeners;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.widget.Toast;

import de.telsalia.free.Tool.ProtectDb;
import de.telsalia.free.activity.ConnectedVpnActivitySec;

import java.util.Objects;
import java.util.Random;

import app.ads.AppConfigUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

public final class RewardDialogClickListener implements DialogInterface.OnClickListener {
    public final ConnectedVpnActivitySec activity;

    public RewardDialogClickListener(ConnectedVpnActivitySec connectedVpnActivitySec) {
        this.activity = connectedVpnActivitySec;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ConnectedVpnActivitySec connectedVpnActivitySec = this.activity;
        Objects.requireNonNull(connectedVpnActivitySec);
        // nextInt(2) gives 0 or 1, and 1 selects the interstitial path. For example, a 0 skips
        // straight to the video-id check.
        int choice = new Random().nextInt(2) + 0;
        boolean isRewardAd = choice == 1;
        // Cleared first, so the flag stays false when rewards are off or both ids are empty.
        AppConfigUtils.db.putBoolean("session_rewards", false);
        // Both branches need rewards enabled; each needs its own id, and an empty interstitial
        // reward id leaves the video unit.
        if (AppConfigUtils.isRewardEnabled()) {
            // The id for argument true is used only for the emptiness check. The id actually
            // loaded is the one returned for false.
            if (isRewardAd && !AppConfigUtils.getInterstitialRewardId(true).isEmpty()) {
                String interstitialRewardId = AppConfigUtils.getInterstitialRewardId(false);
                AdRequest.Builder builder = new AdRequest.Builder();
                RewardedInterstitialAd.load(connectedVpnActivitySec, interstitialRewardId, builder.build(), new InterstitialLoadCallback(connectedVpnActivitySec));
            } else if (AppConfigUtils.isRewardEnabled() && !AppConfigUtils.getRewardVideoId(true).isEmpty()) {
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = builder.build();
                RewardedAd.load(connectedVpnActivitySec, AppConfigUtils.getRewardVideoId(false), adRequest, new RewardedAdLoadCallback(connectedVpnActivitySec));
            }
        }
        // The toast appears even when no load was started.
        Toast.makeText(connectedVpnActivitySec, "Loading...", Toast.LENGTH_SHORT).show();
    }
}
