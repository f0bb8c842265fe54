/*
 * Robolectric tests for ConnectedVpnActivity. One follows the path from MainActivity.showConnected
 * through the report's stored values, native ad, interstitial 2, rating bar and speed-up row.
 * Another forces every ad load to fail, and a third checks the config rate dialog. saveConfig is
 * shared with ConnectedVpnActivitySecTest. reset restores the static flags the tests change
 * (MobileAds.failLoads, the VPN state, vibrateOnConnect, adShowing) so they don't leak into later
 * tests.
 */
package de.telsalia.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import app.ads.AppConfigUtils;
import app.ads.InterstitialAdManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAdView;

import de.blinkt.openvpn.core.OpenVPNService;
import de.dynofreevpn.app.R;
import de.telsalia.free.activity.ConnectedVpnActivity;
import de.telsalia.free.activity.ConnectedVpnActivitySec;
import de.telsalia.free.activity.MainActivity;
import de.telsalia.free.activity.RewardActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import utils.AppUtils;

/** The report screen after connecting, reached from the main screen's connected state. */
@RunWith(RobolectricTestRunner.class)
public class ConnectedVpnActivityTest {
    /**
     * Wraps saveAdConfig so that callers set only four values: the onConnectClick and
     * connectActivity switches and the interstitial and reward-video unit names. Every other
     * argument is fixed, including a named native unit.
     */
    static void saveConfig(boolean onConnectClick, boolean connectActivity, String interstitial, String rewardVideo) {
        AppConfigUtils.saveAdConfig(false, onConnectClick, true, connectActivity, true, false, false, "app", interstitial,
                "banner", "native", "", "rewardInter", rewardVideo, 1, false, "", "", "", "", "", "");
    }

    @After
    public void reset() {
        MobileAds.failLoads = false;
        OpenVPNService.state = "";
        AppUtils.vibrateOnConnect = false;
        InterstitialAdManager.adShowing = false;
    }

    @Test
    public void connectedMainScreenOpensReportWithValuesNativeAdRatingAndSpeedUp() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are stored before either screen is built.
        context.getSharedPreferences("bmV0d29ya3M=", Context.MODE_PRIVATE).edit()
                .putString("Y2l0eQ==", "Berlin").putString("Y291bnRyeQ==", "Germany").commit();
        saveConfig(false, true, "inter", "video");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The state and vibrateOnConnect are set by hand before showConnected, which runs the
        // connected branch that starts the follow-up screens.
        OpenVPNService.state = "CONNECTED";
        AppUtils.vibrateOnConnect = true;
        main.showConnected();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // both screens open at once (startActivities: the boost screen on top of the report)
        Intent sec = shadowOf(main).getNextStartedActivity();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(ConnectedVpnActivitySec.class.getName(), sec.getComponent().getClassName());
        assertEquals(ConnectedVpnActivity.class.getName(), report.getComponent().getClassName());

        // Built from the recorded intent, so the report sees exactly what MainActivity sent;
        // idling then runs the posted ConnectedViewsUpdater and the fake ad callbacks.
        ConnectedVpnActivity activity = Robolectric.buildActivity(ConnectedVpnActivity.class, report).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.first_placeholder).getVisibility());
        assertEquals("Berlin", ((TextView) activity.findViewById(R.id.first_value)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.second_value).getVisibility());
        assertEquals("Germany", ((TextView) activity.findViewById(R.id.second_value)).getText().toString());
        // the full native ad fills its card
        assertEquals(View.GONE, activity.findViewById(R.id.ad_loading).getVisibility());
        NativeAdView ad = (NativeAdView) ((ViewGroup) activity.findViewById(R.id.ad_containers)).getChildAt(0);
        assertEquals("Test ad", ((TextView) ad.getHeadlineView()).getText().toString());
        // interstitial 2 is shown as the config enables it, then the speed-up row appears
        assertTrue(ShadowLog.getLogsForTag("Interstial2").stream().anyMatch(l -> l.msg.equals("Show")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.speedup_ll).getVisibility());

        ((RatingBar) activity.findViewById(R.id.rate_bar)).setRating(5f);
        // A 5-star rating goes straight to the store, so the next start is an ACTION_VIEW whose
        // data ends with the package name; both the market: and the https: forms pass this check.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith(context.getPackageName()));

        // The click both finishes the report and starts RewardActivity.
        activity.findViewById(R.id.speedup_ll).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(RewardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedLoadsHideSkeletonAndStillOfferSpeedUp() {
        saveConfig(false, true, "inter", "video");
        // With every load failing, the native listener must hide the skeleton and leave the card
        // empty, and the interstitial path must still reveal the speed-up row.
        MobileAds.failLoads = true;
        ConnectedVpnActivity activity = Robolectric.buildActivity(ConnectedVpnActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConnectedVpnActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.ad_loading).getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ad_containers)).getChildCount());
        // Nothing is stored for the first value in this test, so its placeholder stays visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.first_placeholder).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.speedup_ll).getVisibility());
    }

    @Test
    public void configRateDialogLeadsToStoreOnce() {
        // Turns the config rate dialog on with the title, message and button text checked below.
        AppConfigUtils.saveRateConfig(1, true, "Rate us", "Like it?", "Rate");
        ConnectedVpnActivity activity = Robolectric.buildActivity(ConnectedVpnActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The click leads to the market: URI and stores complet_rate, the flag
        // ConnectedVpnActivity checks before showing the dialog.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details"));
        assertTrue(AppConfigUtils.db.getBoolean("complet_rate"));
        // Clearing the recorded dialogs lets the null check below prove that the second screen
        // showed none.
        ShadowDialog.reset();
        Robolectric.buildActivity(ConnectedVpnActivity.class).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
