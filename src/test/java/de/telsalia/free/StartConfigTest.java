package de.telsalia.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import app.ads.AppConfigUtils;
import app.ads.ResponseListener;
import de.dynofreevpn.app.R;
import de.telsalia.free.activity.MainActivity;
import stubs.server.HttpStandInServer;
import utils.AppUtils;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Start-up, the remote config and its rules, start without network. */
@RunWith(RobolectricTestRunner.class)
public class StartConfigTest {
    /**
     * The details list that server() serves Base64-encoded at /details; its single row {"":"7"} is
     * what getServerDetail(0) and getAppDetail(0) must return once the config has loaded.
     */
    private static final String DETAILS = "{\"\": [{\"\": \"7\"}]}";

    @Before
    public void clearStatics() {
        // The chained assignment sets all three config flags to false; together with the dialog
        // references and the details string, these statics would otherwise keep values from the
        // previous test.
        AppConfigUtils.configLoaded = AppConfigUtils.configLoading = AppConfigUtils.configFailed = false;
        AppConfigUtils.progressDialog = null;
        MainActivity.instance = null;
        MainActivity.serverProgressDialog = null;
        ResponseListener.details = "";
    }

    /** A stand-in whose config URL (stored as the app's setting) answers {@code config} + the details field. */
    private static HttpStandInServer server(String method, String config) throws Exception {
        // The server is started before any answers are registered, because the config answer
        // embeds server.url("/details").
        HttpStandInServer server = new HttpStandInServer().start();
        server.answer("/details", Base64.encodeToString(DETAILS.getBytes(), Base64.NO_WRAP));
        // Answers are keyed by method and path, so only the given method is served. A null config
        // leaves that request unanswered, and the test that does this expects it to fail. With
        // config "" the body is {"": "<url>/details", "free": [{"": "7"}]}, which gives one free
        // row.
        server.answer(method + " /config", config == null ? null
                : "{\"\": \"" + server.url("/details") + "\", \"free\": [{\"\": \"7\"}]" + config + "}");
        // The config URL is stored under the empty-string key of the app's settings, which is
        // where the request reads it from in these tests.
        AppConfigUtils.db.putString("", server.url("/config"));
        return server;
    }

    private static ActivityController<MainActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Starting from the package's launcher intent gives MainActivity the same intent as a
        // launch from the home screen.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Volley answers on its own threads and delivers on the main looper: run it until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // This allows at most 200 rounds of 25 ms, about five seconds of real time. Sleeping
        // before each drain gives the network threads time to post their results, which the drain
        // then runs.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String message(Dialog dialog) {
        TextView text = dialog.findViewById(android.R.id.message);
        // A dialog with no standard message view yields "" instead of a NullPointerException.
        return text == null ? "" : text.getText().toString();
    }

    @Test
    public void firstStartShowsTermsAndChosenServerLaterStartAsksForRating() throws Exception {
        // Only POST is answered, with no extra config fields. The try-with-resources block closes
        // the server even if an assertion fails.
        try (HttpStandInServer server = server("POST", "")) {
            MainActivity activity = launch().get();
            await(() -> activity.findViewById(R.id.splash_layout).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_main).getVisibility());
            Dialog terms = ShadowDialog.getLatestDialog();
            assertTrue(terms.isShowing());
            // On this first start the terms dialog is showing and the stored terms_of_service flag
            // already reads true.
            assertTrue(AppConfigUtils.db.getBoolean("terms_of_service"));
            terms.findViewById(R.id.btn_agree).performClick();
            assertFalse(terms.isShowing());
            // After the user agrees, the city shows "7", the only free row's value, and the stored
            // id is "0", the index of that row.
            assertEquals("7", ((TextView) activity.findViewById(R.id.city_name)).getText().toString());
            assertEquals("0", activity.getSharedPreferences("bmV0d29ya3M=", 0).getString("aWQ=", null));

            // With hour_set_rate at -1, a second launch shows a new dialog. Comparing against the
            // terms object detects that it appeared, and its message must be the rating question.
            AppConfigUtils.db.putInt("hour_set_rate", -1);
            launch();
            await(() -> ShadowDialog.getLatestDialog() != terms);
            assertEquals(activity.getString(R.string.thinks_about_app), message(ShadowDialog.getLatestDialog()));
        }
    }

    @Test
    public void splashTimeoutShowsLoadingDialogAndAsksAgainMalformedAnswerFails() throws Exception {
        try (HttpStandInServer server = server("POST", null)) {
            // GET is answered with HTML, which is not JSON, so the retry after the splash must
            // fail as malformed.
            server.answer("GET /config", "<html>busy</html>");
            // Current minute plus 30, mod 60, can never equal the current minute; at minute 45 it
            // stores 15.
            AppConfigUtils.db.putInt("checkServerContentIsSuccess", (AppConfigUtils.getMinute() + 30) % 60);
            MainActivity activity = launch().get();
            await(() -> AppConfigUtils.configFailed); // the start's request got 404
            assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_layout).getVisibility());
            // The flag is cleared so that the next await can only succeed on the retry's own
            // failure.
            AppConfigUtils.configFailed = false;
            // Twelve seconds of looper time pass the splash timeout: the splash hides and the
            // loading dialog opens for a second request.
            ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
            assertEquals(View.GONE, activity.findViewById(R.id.splash_layout).getVisibility());
            ProgressDialog loading = AppConfigUtils.progressDialog;
            assertEquals("Loading servers...", shadowOf(loading).getMessage().toString());
            assertTrue(ShadowDialog.getShownDialogs().contains(loading));
            // no further clock advance: the error path dismisses it, not the task posted 5 s ahead
            await(() -> AppConfigUtils.configFailed && !loading.isShowing());
            assertFalse(AppConfigUtils.configLoading);
            // The recorded requests show one POST from the start and then one GET from the retry.
            assertEquals("[POST /config HTTP/1.1, GET /config HTTP/1.1]", server.requests.toString());
            // Nothing is stored from the malformed answer.
            assertFalse(activity.getSharedPreferences("YXBwX3ZhbHVlcw==", 0).contains("YXBwX2RldGFpbHM="));
        }
    }

    @Test
    public void startFetchesConfigStoresItAndResumeDoesNotAskAgain() throws Exception {
        String config = ", \"admob_version_set\": 3, \"admob_interstitial\": \"int-3\", \"internal_ads\": true,"
                + " \"rate_version_set\": 2, \"rate_dialog\": true, \"rate_dialog_title\": \"Rate us\","
                + " \"update_version_set\": 4, \"update_link\": \"https://example.org/app\", \"app_version_update\": 99";
        // The test waits out the last 20 seconds of an hour, since last_update_configs_tired is
        // compared with getHourStamp() after the requests finish.
        while (AppConfigUtils.getMinute() == 59 && AppConfigUtils.getSecond() > 40) {
            Thread.sleep(500); // the hour stamp must not change during the test
        }
        try (HttpStandInServer server = server("POST", config)) {
            ActivityController<MainActivity> controller = launch();
            await(() -> AppConfigUtils.configLoaded);
            // Exactly two requests are recorded: the config, then the details URL taken from the
            // config's empty-string field.
            assertEquals("[POST /config HTTP/1.1, GET /details HTTP/1.1]", server.requests.toString());
            assertEquals("int-3", AppConfigUtils.db.getString("admob_interstitial"));
            assertTrue(AppConfigUtils.db.getBoolean("internal_ads"));
            assertEquals("Rate us", AppConfigUtils.db.getString("rate_dialog_title"));
            assertEquals("https://example.org/app", AppConfigUtils.db.getString("update_link"));
            assertEquals(99, AppConfigUtils.db.getInt("app_version_update"));
            // The stored update stamp is the current hour stamp parsed as an int.
            assertEquals(Integer.parseInt(AppConfigUtils.getHourStamp()), AppConfigUtils.db.getInt("last_update_configs_tired"));
            assertEquals("{\"\":\"7\"}", MainActivity.getServerDetail(0));
            assertEquals("{\"\":\"7\"}", MainActivity.getAppDetail(0));

            // A resume in the same hour sends nothing and opens no progress dialog. The 300 ms
            // sleep leaves time for any stray request to reach the server before the count is
            // checked.
            controller.pause().resume();
            Thread.sleep(300);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(2, server.requests.size());
            assertEquals(null, MainActivity.serverProgressDialog);

            AppConfigUtils.db.putInt("last_update_configs_tired", 0); // as if the last request was another hour
            controller.pause().resume();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // A resume in a new hour shows the progress dialog and fetches the config and details
            // again, which makes four requests; the dialog must close afterwards.
            assertEquals("Receiving new servers...", shadowOf(MainActivity.serverProgressDialog).getMessage().toString());
            await(() -> server.requests.size() == 4 && !MainActivity.serverProgressDialog.isShowing());
        }
    }

    @Test
    public void requestConfigSendsAtMostTwoAMinute() throws Exception {
        try (HttpStandInServer server = server("POST", null)) {
            // Seconds 57 to 59 are skipped so that all three calls below fall within one minute.
            while (AppConfigUtils.getSecond() >= 57) {
                Thread.sleep(500);
            }
            // Three requests are attempted in one minute, the last one to /other. Only two POSTs
            // to /config reach the server, so the third is not sent.
            AppConfigUtils.refreshConfig();
            AppUtils.refreshConfig();
            AppConfigUtils.requestConfig(server.url("/other"));
            await(() -> server.requests.size() >= 2);
            // The wait gives a late third request time to arrive before the list is compared.
            Thread.sleep(300);
            assertEquals("[POST /config HTTP/1.1, POST /config HTTP/1.1]", server.requests.toString());
        }
    }

    private static void saveAd(int version, String interstitial) {
        // Every argument is fixed except the version and the interstitial unit, which lands in
        // admob_interstitial.
        AppConfigUtils.saveAdConfig(false, false, false, false, false, false, false, "", interstitial, "", "", "", "", "",
                version, false, "", "", "", "", "", "");
    }

    @Test
    public void saveMethodsIgnoreAnOlderVersion() {
        saveAd(2, "int-2");
        AppConfigUtils.saveRateConfig(2, true, "rate-2", "", "");
        AppConfigUtils.saveUpdateConfig(2, true, "", "", "link-2", "", 5);
        // Version 1 is older than the stored version 2, so none of these calls may overwrite
        // anything: the values stay int-2, rate-2, link-2 and 5.
        saveAd(1, "int-1");
        AppConfigUtils.saveRateConfig(1, false, "rate-1", "", "");
        AppConfigUtils.saveUpdateConfig(1, false, "", "", "link-1", "", 9);
        assertEquals("int-2", AppConfigUtils.db.getString("admob_interstitial"));
        assertEquals("rate-2", AppConfigUtils.db.getString("rate_dialog_title"));
        assertEquals("link-2", AppConfigUtils.db.getString("update_link"));
        assertEquals(5, AppConfigUtils.db.getInt("app_version_update"));
        // An equal version, 2 again, does overwrite: the values become int-2b, rate-2b and
        // link-2b.
        saveAd(2, "int-2b");
        AppConfigUtils.saveRateConfig(2, true, "rate-2b", "", "");
        AppConfigUtils.saveUpdateConfig(2, true, "", "", "link-2b", "", 6);
        assertEquals("int-2b", AppConfigUtils.db.getString("admob_interstitial"));
        assertEquals("rate-2b", AppConfigUtils.db.getString("rate_dialog_title"));
        assertEquals("link-2b", AppConfigUtils.db.getString("update_link"));
    }

    @Test
    public void noNetworkShowsToastAndRestartButtonRestartsMain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the app see no connection.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity activity = launch().get();
        ShadowLooper.idleMainLooper();
        assertEquals("No Internet Connection! ", ShadowToast.getTextOfLatestToast());
        // Without a network no config is fetched, so the update stamp stays at its missing value,
        // 0.
        assertEquals(0, AppConfigUtils.db.getInt("last_update_configs_tired"));
        View restart = activity.findViewById(R.id.refrshBtn);
        assertEquals(View.VISIBLE, restart.getVisibility());
        // The restart button finishes this activity and starts MainActivity again.
        restart.performClick();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
