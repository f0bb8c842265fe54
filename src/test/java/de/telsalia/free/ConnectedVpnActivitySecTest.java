/*
 * Robolectric tests for ConnectedVpnActivitySec. Each test opens the screen through open() and
 * moves time forward by idling the paused main looper. The screen's static state (autoCloseTimer,
 * currentDialog, adActive) and InterstitialAdManager's flags outlive each activity, so reset
 * cancels and clears them after every test; otherwise a timer or dialog from one test would fire
 * into the next. One test reuses ConnectedVpnActivityTest.saveConfig to enable interstitials, and
 * another builds MainActivity alongside to check the disconnect on leaving.
 */
package de.telsalia.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import app.ads.AppConfigUtils;
import app.ads.InterstitialAdManager;

import de.blinkt.openvpn.core.OpenVPNService;
import de.dynofreevpn.app.R;
import de.telsalia.free.activity.ConnectedVpnActivitySec;
import de.telsalia.free.activity.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The boost screen after connecting: auto close, share/rate dialog, sharing, interstitials 4 and 5, back/pause. */
@RunWith(RobolectricTestRunner.class)
public class ConnectedVpnActivitySecTest {
    /**
     * setup runs create, start and resume; idling one more second lets work posted during
     * start-up, such as dialogs and ad callbacks, run before the test inspects the screen.
     */
    private static ActivityController<ConnectedVpnActivitySec> open() {
        ActivityController<ConnectedVpnActivitySec> c = Robolectric.buildActivity(ConnectedVpnActivitySec.class,
                new Intent(RuntimeEnvironment.getApplication(), ConnectedVpnActivitySec.class)).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return c;
    }

    @After
    public void reset() {
        // The timer is static, so if it were left running it would still be pending when the next
        // test opens the screen.
        if (ConnectedVpnActivitySec.autoCloseTimer != null) {
            ConnectedVpnActivitySec.autoCloseTimer.cancel();
        }
        ConnectedVpnActivitySec.currentDialog = null;
        ConnectedVpnActivitySec.adActive = false;
        InterstitialAdManager.adShowing = false;
        InterstitialAdManager.reloadPending = false;
        // Clears the state the leaving test sets, so later tests don't start as CONNECTED.
        OpenVPNService.state = "";
    }

    @Test
    public void closesAfter20sAndAsksToShareOrRateOnEveryFourthOpening() {
        // The first three openings in a row show no dialog; the opening after them is the one that
        // asks, which is why the loop stops at 3 and the next open is checked for a dialog.
        for (int i = 1; i <= 3; i++) {
            ActivityController<ConnectedVpnActivitySec> c = open();
            assertNull(ShadowDialog.getLatestDialog());
            // back is refused while the 20 s count runs
            c.get().onBackPressed();
            assertFalse(c.get().isFinishing());
            // Splitting the 20 s into 18 s and 2 s shows the screen still open just before the
            // count ends and finishing once it does.
            ShadowLooper.idleMainLooper(18, TimeUnit.SECONDS);
            assertFalse(c.get().isFinishing());
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertTrue(c.get().isFinishing());
            c.pause().stop().destroy();
        }
        ConnectedVpnActivitySec activity = open().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Either the share variant or the rate variant may appear, so either view id is accepted.
        assertTrue(dialog.findViewById(R.id.share_telegram) != null || dialog.findViewById(R.id.rateBarDialog) != null);
        // with a dialog up the screen waits for its button
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        // A full 20 s of idling shows that the count does not close the screen while the dialog
        // waits for its button.
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.btn_dialog).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareButtonsSendStoreLinkToTheirAppCopyLinkAndRateDialog() {
        ConnectedVpnActivitySec activity = open().get();
        // ids and packages are parallel: the i-th button must target the i-th package. The last
        // button, share_others, sends with no package, so every sharing app is offered.
        int[] ids = {R.id.share_telegram, R.id.share_whatsapp, R.id.share_instagram, R.id.share_twitter, R.id.share_others};
        String[] packages = {"org.telegram.messenger", "com.whatsapp", "com.instagram.android", "com.twitter.android", null};
        String link = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        for (int i = 0; i < ids.length; i++) {
            activity.showShareDialog();
            // Read right after showShareDialog, because each click dismisses the dialog and the
            // next round opens a fresh one.
            Dialog dialog = ConnectedVpnActivitySec.currentDialog;
            dialog.findViewById(ids[i]).performClick();
            assertFalse(dialog.isShowing());
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(packages[i], send.getPackage());
            assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
        }
        // the count still runs, so the screen stayed open under the chooser
        assertFalse(activity.isFinishing());
        activity.showShareDialog();
        ConnectedVpnActivitySec.currentDialog.findViewById(R.id.card_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying the link both fills the clipboard and clears the static currentDialog.
        assertNull(ConnectedVpnActivitySec.currentDialog);

        // the rate dialog: a low rating only thanks
        activity.showRateDialog();
        ((RatingBar) ConnectedVpnActivitySec.currentDialog.findViewById(R.id.rateBarDialog)).setRating(2f);
        // A 2-star rating only shows the thanks toast and leaves the dialog open.
        assertEquals(activity.getString(R.string.thanks_rate), ShadowToast.getTextOfLatestToast());
        assertTrue(ConnectedVpnActivitySec.currentDialog.isShowing());
    }

    @Test
    public void interstitialsFourAndFiveCloseTheScreenOrLeaveTheDialogWithCloseButton() {
        // onConnectClick is on, connectActivity is off, and both the interstitial and video units
        // are named; the fake ad loads succeed because reset leaves MobileAds.failLoads false.
        ConnectedVpnActivityTest.saveConfig(true, false, "inter", "video");
        ConnectedVpnActivitySec activity = open().get();
        // 4 shown on load, 5 shown 500 ms after 4 closes, then the screen closes long before 20 s
        assertTrue(activity.isFinishing());

        // With show_dialog_rating at 3, the next opening shows a dialog, and the ads then leave it
        // up with close_boost visible instead of closing the screen.
        AppConfigUtils.db.putInt("show_dialog_rating", 3);
        activity = open().get();
        Dialog dialog = ConnectedVpnActivitySec.currentDialog;
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close_boost).getVisibility());
        // 25 s is past the 20 s count, showing that with the dialog up only close_boost finishes
        // the screen.
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.close_boost).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingDuringTheCountDisconnectsButBackAfterItCloses() {
        // A live MainActivity is built first; the dont_close text is read from it, and the test
        // checks that the VPN state is ended.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OpenVPNService.state = "CONNECTED";
        ActivityController<ConnectedVpnActivitySec> c = open();
        // Pausing during the count counts as leaving: within 200 ms the screen finishes, the
        // dont_close toast shows, and the state is no longer CONNECTED.
        c.pause();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(c.get().isFinishing());
        assertEquals(main.getString(R.string.dont_close), ShadowToast.getTextOfLatestToast());
        assertFalse("CONNECTED".equals(OpenVPNService.state));

        c = open();
        // Once the 20 s have run, back is accepted and closes the screen, unlike during the count.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
    }
}
