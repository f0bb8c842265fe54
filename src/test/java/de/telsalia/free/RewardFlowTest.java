/*
 * Robolectric tests of the rewarded-ad paths in RewardActivity and in ConnectedVpnActivitySec's
 * retry dialog. The static switches MobileAds.failLoads and MobileAds.closeRewardedEarly decide
 * whether the ad loads and whether it closes before granting the reward; tests flip them between
 * steps. Each test opens a screen, advances the main looper so the load and show complete, then
 * checks views, toasts, dialogs and whether the activity is finishing. reset clears the switches,
 * the reward flag and the boost screen's static timer after every test so nothing carries into the
 * next.
 */
package de.telsalia.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.ads.AppConfigUtils;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import de.dynofreevpn.app.R;
import de.telsalia.free.activity.ConnectedVpnActivitySec;
import de.telsalia.free.activity.RewardActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The speed-up reward: done state, "Reward not complete!" with retry, load failure; also from the boost screen. */
@RunWith(RobolectricTestRunner.class)
public class RewardFlowTest {
    @Before
    public void config() {
        // Uses another test class's helper, so both classes start from the same stored
        // configuration.
        ConnectedVpnActivityTest.saveConfig(false, false, "", "video");
    }

    @After
    public void reset() {
        MobileAds.failLoads = false;
        MobileAds.closeRewardedEarly = false;
        RewardActivity.rewardEarned = false;
        // The timer is static and may still be scheduled after a test that opened
        // ConnectedVpnActivitySec; cancelling it keeps it from firing during a later test.
        if (ConnectedVpnActivitySec.autoCloseTimer != null) {
            ConnectedVpnActivitySec.autoCloseTimer.cancel();
        }
    }

    /**
     * setup() runs the lifecycle up to resume, so the reward load has already been requested when
     * the activity is returned.
     */
    private static RewardActivity open() {
        // the intent OpenRewardClickListener sends from the report screen
        return Robolectric.buildActivity(RewardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RewardActivity.class)).setup().get();
    }

    /**
     * The done state: faster text and rocket shown, progress hidden, close icon shown.
     */
    private static void assertDone(RewardActivity activity) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtFaster).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rocket_sec2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.process_reward).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close_connected).getVisibility());
    }

    @Test
    public void rewardShowsDoneStateAndCloseIconLeaves() {
        RewardActivity activity = open();
        assertTrue(((LinearLayout) activity.findViewById(R.id.adLayout_ll)).getChildAt(0) instanceof AdView);
        // Back before the reward arrives only shows a toast and keeps the screen open.
        activity.onBackPressed();
        assertEquals("Please Wait to load reward!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // 300 ms of looper time lets the ad load and show.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertDone(activity);
        activity.findViewById(R.id.close_connected).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closedEarlyAsksToTryAgainUntilRewardedAndBackThenLeaves() {
        // The ad closes without granting the reward, which brings up the retry dialog instead of
        // the done state.
        MobileAds.closeRewardedEarly = true;
        RewardActivity activity = open();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.txtFaster).getVisibility());
        // Cleared before Retry so the second showing grants the reward.
        MobileAds.closeRewardedEarly = false;
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Loading...", ShadowToast.getTextOfLatestToast());
        assertDone(activity);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Second round: the negative button closes the screen instead of retrying.
        MobileAds.closeRewardedEarly = true;
        activity = open();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadFailureOrNothingToLoadClosesTheScreen() {
        // The load fails, and RewardActivity finishes instead of waiting.
        MobileAds.failLoads = true;
        RewardActivity activity = open();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
        MobileAds.failLoads = false;
        // With rewards off nothing is loaded, and the screen closes the same way as after a failed
        // load.
        AppConfigUtils.db.putBoolean("admob_reward", false); // rewards off: nothing loads
        activity = open();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void boostScreenRetryRewardsOrAsksAgainAndFailureCloses() {
        ConnectedVpnActivitySec activity = Robolectric.buildActivity(ConnectedVpnActivitySec.class,
                new Intent(RuntimeEnvironment.getApplication(), ConnectedVpnActivitySec.class)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MobileAds.closeRewardedEarly = true;
        // Called directly to show the retry dialog without first playing an ad.
        activity.showRewardIncompleteDialog();
        AlertDialog first = activity.rewardDialog;
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // dismissed without the reward: asked again
        AlertDialog second = activity.rewardDialog;
        // Retrying without the reward replaces rewardDialog with a new dialog that is showing.
        assertTrue(second != first && second.isShowing());
        MobileAds.closeRewardedEarly = false;
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Once the reward is granted, no new dialog is made, and the screen stays open.
        assertTrue(activity.rewardDialog == second);
        assertFalse(activity.isFinishing());

        AppConfigUtils.db.putBoolean("session_rewards", false);
        activity.showRewardIncompleteDialog();
        // Set after the dialog is shown, so only the load that Retry starts fails, and that
        // failure finishes the screen.
        MobileAds.failLoads = true;
        activity.rewardDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
