/*
 * Exercises MainActivity's connect button with the V2Ray engine selected through the stored mode
 * value 3. Each test starts with VPN permission granted, a stored vless link and a fresh engine
 * object. Engine state and traffic reach the screen as local broadcasts, which engineState()
 * imitates. Frames are paused, so idle() advances the looper in 10 ms steps. Statics that tests
 * change are reset afterwards.
 */
package de.telsalia.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ads.AppConfigUtils;
import app.ads.InterstitialAdManager;
import com.v2ray.ang.ui.PerAppProxyActivity;
import de.dynofreevpn.app.R;
import de.telsalia.free.activity.ConnectedVpnActivity;
import de.telsalia.free.activity.ConnectedVpnActivitySec;
import de.telsalia.free.activity.MainActivity;
import utils.AppUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

/** Connect and disconnect with the V2Ray engine (mode three) through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class V2rayConnectTest {
    private static final String LINK = "vless://id@127.0.0.1:8443?security=tls#test";
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void modeThreeWithStoredServer() throws Exception {
        // frames at a fixed step: otherwise the endless Lottie animations keep one idle call running forever
        ShadowChoreographer.setPaused(true);
        ShadowVpnService.setPrepareResult(null); // VPN permission granted
        // LocalBroadcastManager is a static singleton: drop the receivers of earlier tests' activities
        Field single = LocalBroadcastManager.class.getDeclaredField("mInstance");
        single.setAccessible(true);
        single.set(null, null);
        // The int 3 under the empty-string key of the prefs file "" selects mode three before
        // MainActivity is built.
        context.getSharedPreferences("", 0).edit().putInt("", 3).commit();
        // The link, city and image name are stored together, so connect() has a server to import
        // without opening the list.
        context.getSharedPreferences("bmV0d29ya3M=", 0).edit().putString("YW5n", LINK)
                .putString("Y2l0eQ==", "Berlin").putString("aW1hZ2U=", "france").commit();
        // Each test gets a new PerAppProxyActivity, so engine state from an earlier test is not
        // reused.
        AppConfigUtils.v2ray = new PerAppProxyActivity();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Half a second lets the tasks that MainActivity posts at start-up run before a test
        // clicks anything.
        idle(500);
    }

    @After
    public void reset() {
        // These statics are set by individual tests and would otherwise carry over into the next
        // test.
        PerAppProxyActivity.failConnectivity = false;
        AppUtils.vibrateOnConnect = AppUtils.connectifyChecked = AppUtils.v2rayReconnecting = false;
        InterstitialAdManager.adReady6 = InterstitialAdManager.loadingAd6 = InterstitialAdManager.adShowing = false;
        MainActivity.suppressSwitch = false;
        MainActivity.connectDialog = null;
        ShadowVpnService.reset();
    }

    /** In 10 ms steps: with paused frames a pending layout pass holds the queue until a step ends. */
    private static void idle(long ms) {
        // For ms = 25 the looper runs for 10, 10 and 5 ms. For ms = 0 it runs one zero-length
        // idle, which executes only tasks already due.
        long step = 0;
        do {
            ShadowLooper.idleMainLooper(Math.min(10, ms - step), TimeUnit.MILLISECONDS);
        } while ((step += 10) < ms);
    }

    private String center() {
        return main.centerText.getText().toString();
    }

    private void engineState(int state) {
        // The state code goes in the "state" extra of the connectionStateV2ray action, as the
        // engine's own broadcast would carry it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("connectionStateV2ray").putExtra("state", state));
        idle(0);
    }

    private void connect() {
        main.connectButtonLayout.performClick();
        // The connecting text appears synchronously on click, before any looper time passes.
        assertEquals(main.getString(R.string.connecting), center());
        // Two seconds cover the permission check, the import, the engine start and the
        // connectivity check.
        idle(2000);
    }

    /** With the stored flag the engine's start (31) shows the connecting animation; the check is still posted. */
    private void startWithStoredFlag() {
        // The boolean under the empty-string key is the stored flag.
        AppConfigUtils.db.putBoolean("", true);
        main.connectButtonLayout.performClick();
        // 350 ms is enough for the engine to run while leaving the posted check pending.
        idle(350);
        assertTrue(AppUtils.v2ray.isRunningAng());
        assertEquals(View.VISIBLE, main.powerAnimation.getVisibility());
    }

    /** Button -> permission -> stored link imported as config -> engine start -> check -> connected; traffic figures. */
    @Test
    public void connectButtonConnectsV2rayAndShowsTraffic() throws Exception {
        // A disconnected notification is posted first, so that connecting can be seen to cancel
        // it.
        AppConfigUtils.showNotification(true, false, "you are not protect!", "", new Intent(context, MainActivity.class));
        connect();
        // The imported config is read back as JSON to check the link's protocol, address and the
        // link itself.
        JSONObject config = new JSONObject(AppUtils.v2ray.getImportedConfig());
        assertEquals("vless", config.getString("protocol"));
        assertEquals("127.0.0.1", config.getString("address"));
        assertEquals(LINK, config.getString("link"));
        assertTrue(AppUtils.v2ray.isRunningConnected());
        assertEquals(main.getString(R.string.connected_set), center());
        assertEquals(View.GONE, main.powerAnimation.getVisibility());
        assertEquals(View.VISIBLE, main.foxImage.getVisibility());
        assertTrue("the disconnected notification is cancelled on connect",
                shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());

        // The "connectionState" broadcast carries the duration and byte counts as display strings,
        // and the download and upload views show them unchanged.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("connectionState")
                .putExtra("duration", "00:00:05").putExtra("byteIn", "12 KB").putExtra("byteOut", "3 KB"));
        idle(0);
        assertEquals("12 KB", ((TextView) main.findViewById(R.id.txt_download)).getText().toString());
        assertEquals("3 KB", ((TextView) main.findViewById(R.id.txt_upload)).getText().toString());
    }

    /** A refused VPN permission ends in the toast and the disconnected state; the engine is not started. */
    @Test
    public void refusedVpnPermissionShowsDisconnected() {
        Intent ask = new Intent("android.net.VpnService");
        // A non-null prepare result makes the click start that intent for a result instead of
        // starting the engine directly.
        ShadowVpnService.setPrepareResult(ask);
        main.connectButtonLayout.performClick();
        assertEquals(ask, shadowOf(main).getNextStartedActivityForResult().intent);
        // Answering RESULT_CANCELED plays the user's refusal.
        shadowOf(main).receiveResult(ask, Activity.RESULT_CANCELED, null);
        idle(1000);
        assertEquals("Permission Deny !! ", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.connectButtonLayout.getVisibility());
        assertEquals(View.GONE, main.powerAnimation.getVisibility());
        assertFalse(AppUtils.v2ray.isRunningAng());
    }

    private Dialog askToDisconnect() {
        connect();
        // A second click while connected opens the disconnect question instead of connecting
        // again.
        main.connectButtonLayout.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.btn_disconnect).performClick();
        assertFalse(ask.isShowing());
        return ask;
    }

    /** With the VPN running the button asks; no exit ad: disconnected at once, "DISCONNECTED" and the notification. */
    @Test
    public void disconnectDialogDisconnectsAndNotifies() {
        askToDisconnect();
        assertFalse(AppUtils.v2ray.isRunningAng());
        idle(300);
        assertEquals(main.getString(R.string.disconnected), center());
        assertEquals(View.VISIBLE, main.connectButtonLayout.getVisibility());
        // The notification with id 1575 carries the same title as the one shown at the start of
        // the connect test.
        assertEquals("you are not protect!", shadowOf(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1575)).getContentTitle());
    }

    /** Exit ad on: "Disconnecting..." until the exit interstitial answers; it is shown, and its close disconnects. */
    @Test
    public void exitAdShownBeforeDisconnect() {
        AppConfigUtils.db.putBoolean("admob_after_exit", true);
        AppConfigUtils.db.putString("admob_interstitial", "exit-unit");
        AppConfigUtils.db.putInt("currentSecLoad3", -1); // no load in this second yet (a missing value reads 0, as second 0 does)
        askToDisconnect();
        // The spinner is MainActivity's static connectDialog, and the engine keeps running while
        // it shows.
        ProgressDialog spinner = MainActivity.connectDialog;
        assertTrue(spinner.isShowing());
        assertTrue(AppUtils.v2ray.isRunningAng());
        // One second gives the exit interstitial time to answer, show and close; its close is what
        // stops the engine.
        idle(1000);
        assertFalse(spinner.isShowing());
        assertFalse("the exit ad's close disconnects", AppUtils.v2ray.isRunningAng());
        assertEquals(main.getString(R.string.disconnected), center());
    }

    /** Tap on the connecting animation cancels the start; the failed check (62) that follows then changes no server. */
    @Test
    public void tapOnConnectingAnimationCancels() {
        startWithStoredFlag();
        // Tapping the animation stops the engine right away, before the pending check runs.
        main.powerAnimation.performClick();
        assertFalse(AppUtils.v2ray.isRunningAng());
        idle(300);
        assertEquals(main.getString(R.string.disconnected), center());
        assertEquals(View.GONE, main.powerAnimation.getVisibility());
        // 2.5 seconds let the posted check run. With the start cancelled, it must neither restart
        // the engine nor show a toast.
        idle(2500);
        assertFalse(AppUtils.v2ray.isRunningAng());
        assertNull(ShadowToast.getLatestToast());
    }

    /** Leaving the screen while connecting stops the engine, vibrates and warns. */
    @Test
    public void leavingWhileConnectingStops() {
        startWithStoredFlag();
        // Pausing and stopping the activity while connecting is what leaving the screen looks
        // like.
        controller.pause().stop();
        assertFalse(AppUtils.v2ray.isRunningAng());
        idle(300);
        assertEquals(main.getString(R.string.dont_close), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    /** Receiver 62: a failed check changes the server automatically and starts again. */
    @Test
    public void failedCheckChangesServerAndReconnects() {
        // The check fails while this flag is set, so the first connect ends without a connection.
        PerAppProxyActivity.failConnectivity = true;
        connect();
        assertFalse(AppUtils.v2ray.isRunningConnected());
        idle(1500);
        assertEquals(main.getString(R.string.change_server_auto2), ShadowToast.getTextOfLatestToast());
        // The flag is cleared before the automatic reconnect, so that the second attempt passes
        // the check.
        PerAppProxyActivity.failConnectivity = false;
        idle(3000);
        assertTrue(AppUtils.v2ray.isRunningConnected());
        assertEquals(main.getString(R.string.connected_set), center());
    }

    /** Receiver 31 after the engine restart of 61 (stored flag): connected, vibration, connected screen opens; 41 then keeps it. */
    @Test
    public void restartedEngineOpensConnectedScreen() {
        AppConfigUtils.db.putBoolean("", true);
        // The link is imported by hand and the reconnecting flag is set, which is the state the
        // engine restart leaves behind.
        AppUtils.v2ray.importProxyAppManuel(LINK, context);
        AppUtils.v2rayReconnecting = true;
        // Clearing the center text shows that state 41 leaves it untouched while the restart is
        // under way.
        main.centerText.setText("");
        engineState(41);
        idle(500);
        assertEquals("", center());
        // The engine is started directly, so that its own start broadcast arrives with the
        // reconnecting flag still set.
        AppUtils.v2ray.startV2Ray(context, false, false);
        idle(0);
        assertEquals(main.getString(R.string.connected_set), center());
        assertFalse(AppUtils.v2rayReconnecting);
        assertTrue(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        idle(200);
        Set<String> opened = new HashSet<>();
        // All started activities are drained, since both connected screens must open and their
        // order is not checked.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            opened.add(started.getComponent().getClassName());
        }
        assertEquals("the connected screens open", new HashSet<>(Arrays.asList(ConnectedVpnActivity.class.getName(),
                ConnectedVpnActivitySec.class.getName())), opened);
    }
}
