/*
 * Robolectric tests for MainActivity's side features. Each test stores config values in
 * AppConfigUtils.db, builds the screen and then drives the main looper. Cases that need the
 * network run the local HTTP server from the test stubs, which answers the config and details
 * requests or serves an icon. pump polls the looper until a condition holds, for work that
 * finishes off the main thread. texts and find walk a view tree to check or click dialog and
 * screen contents by their visible text. reset puts back the static state the tests change:
 * failing ad loads, the V2Ray service, the update manager and the app-open flag.
 */
package de.telsalia.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import app.ads.AppConfigUtils;
import app.ads.TermsDialogRunnable;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.sanojpunchihewa.updatemanager.UpdateManager;
import de.dynofreevpn.app.R;
import de.telsalia.free.Tool.AppOpenManager;
import de.telsalia.free.activity.MainActivity;
import de.telsalia.free.activity.ProxySharingActivity;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.server.HttpStandInServer;

/** The main screen's extras (proxy sharing, rating and sharing, update notice, ads). */
@RunWith(RobolectricTestRunner.class)
public class MainExtrasTest {
    /**
     * The Robolectric application, used for prefs and system services and for reading the activity
     * starts that screens record through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        MobileAds.failLoads = false;
        // The same call that makes the share row disappear in shareRowOpensProxySharing, so it
        // undoes the V2Ray connection that test starts.
        AppConfigUtils.v2ray.startV2Ray(app, true, true);
        UpdateManager.instance = null;
        AppOpenManager.isAdShowing = false;
    }

    /** The share row (V2Ray connected, proxy sharing on) opens proxy sharing: error + refresh, address, copy link. */
    @Test
    public void shareRowOpensProxySharing() throws Exception {
        app.getSharedPreferences("", 0).edit().putInt("", 3).commit();
        AppConfigUtils.db.putBoolean("cHJveHlfc2hhcmU=", true);
        // Imports a vmess link, starts V2Ray and runs the service check, so MainActivity sees a
        // connected V2Ray when it is built.
        AppConfigUtils.v2ray.importProxyAppManuel("vmess://127.0.0.1:1", app);
        AppConfigUtils.v2ray.startV2Ray(app, false, false);
        ShadowLooper.idleMainLooper();
        AppConfigUtils.v2ray.OnServiceCheck();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View row = main.findViewById(R.id.layout_share);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        // The start is recorded on the application, not on the activity, so it is read from
        // shadowOf(app).
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxySharingActivity.class.getName(), open.getComponent().getClassName());
        AppConfigUtils.v2ray.startV2Ray(app, true, true);
        // Stopping V2Ray hides the row again within 500 ms of looper time.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, row.getVisibility());

        wifiAddress(null); // associated, no address yet
        // Built from the intent the row started; with no Wi-Fi address it shows an Error dialog
        // whose positive button retries.
        ProxySharingActivity sharing = Robolectric.buildActivity(ProxySharingActivity.class, open).setup().get();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(texts(error.getWindow().getDecorView()).contains("Error"));
        // The address is set before the retry click so that the refresh finds it.
        wifiAddress("192.168.1.5");
        ((androidx.appcompat.app.AlertDialog) error).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // HTTP on port 4445 and SOCKS5 on port 4444 of the Wi-Fi address, in this exact text.
        assertEquals("HTTP: 192.168.1.5:4445 \n\n SOCKS5: 192.168.1.5:4444",
                ((TextView) sharing.findViewById(R.id.txt_ip_add)).getText().toString());
        sharing.findViewById(R.id.generate_tg_proxy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The Telegram proxy link carries the SOCKS5 port, 4444.
        assertEquals("https://t.me/socks?server=192.168.1.5&port=4444", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    /** The rate dialog thanks under 3 stars; 3 or more start the Play review flow: its failure (no Play Store) shows the fallback. */
    @Test
    public void rateDialogThanksOrStartsReviewFlow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // find locates the button by its visible text, so the test needs no view id.
        find(main.getWindow().getDecorView(), "Rate").performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        RatingBar stars = rate.findViewById(R.id.rateBarDialog);
        // Below 3 stars only the thanks toast appears, and the same dialog stays the latest.
        stars.setRating(2f);
        assertEquals(main.getString(R.string.thanks_rate), ShadowToast.getTextOfLatestToast());
        assertSame(rate, ShadowDialog.getLatestDialog());
        stars.setRating(4f);
        // pump is needed because the review request fails asynchronously before the fallback
        // dialog appears.
        pump(() -> ShadowDialog.getLatestDialog() != rate); // no Play Store here: the flow fails
        Dialog fallback = ShadowDialog.getLatestDialog();
        assertTrue(texts(fallback.getWindow().getDecorView()).contains(main.getString(R.string.thinks_about_app)));
        // FakeReviewManager completes the flow, so a 5-star rating now opens no new dialog and the
        // fallback stays the latest.
        main.reviewManager = new com.google.android.play.core.review.testing.FakeReviewManager(main); // with Play: the review flow runs
        stars.setRating(5f);
        ShadowLooper.idleMainLooper();
        assertSame(fallback, ShadowDialog.getLatestDialog());
    }

    /** ShareApp opens the share chooser with the store link. */
    @Test
    public void shareAppOpensChooserWithStoreLink() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.layout_share).getVisibility()); // the proxy row: not without sharing
        find(main.getWindow().getDecorView(), "Share").performClick();
        // The chooser start is recorded on the application.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The link is the https store page with this app's package.
        assertEquals("https://play.google.com/store/apps/details?id=de.dynofreevpn.app", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** After a config answer the "thinks about app" question comes once an hour; good -> share confirm -> store. */
    @Test
    public void hourlyRateQuestionLeadsToStore() throws Exception {
        // Waits out the last 20 s of an hour, so the hour cannot roll over between setting
        // hour_set_rate and the checks that compare it with getHour.
        while (Calendar.getInstance().get(Calendar.MINUTE) == 59 && Calendar.getInstance().get(Calendar.SECOND) > 40) {
            Thread.sleep(500);
        }
        try (HttpStandInServer server = new HttpStandInServer().start()) {
            // The details answer is Base64 of a JSON body; flag 2 is Base64.NO_WRAP.
            server.answer("/details", android.util.Base64.encodeToString("{\"\": [{\"\": \"0\"}]}".getBytes(), 2));
            // defaultBody answers every other path, including /config; it carries the /details URL
            // and a free list with one entry.
            server.defaultBody = "{\"\": \"" + server.url("/details") + "\", \"free\": [{\"\": \"0\"}]}";
            // The config request goes to the local server's /config path, which gets defaultBody.
            AppConfigUtils.db.putString("", server.url("/config"));
            AppConfigUtils.db.putBoolean("terms_of_service", true);
            // Stored one hour ahead, wrapping 23 to 0, so the question is due. Asking it stores
            // the current hour, which pump waits for: at 14:xx, 15 is stored first and 14
            // afterwards.
            AppConfigUtils.db.putInt("hour_set_rate", (AppConfigUtils.getHour() + 1) % 24);
            Robolectric.buildActivity(MainActivity.class).setup();
            pump(() -> AppConfigUtils.db.getInt("hour_set_rate") == AppConfigUtils.getHour());
        }
        androidx.appcompat.app.AlertDialog question = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(question.getWindow().getDecorView()).contains(app.getString(R.string.thinks_about_app)));
        int shown = ShadowDialog.getShownDialogs().size();
        // Runs the config-answer step again within the same hour; no new dialog appears because
        // the stored hour now equals the current one.
        TermsDialogRunnable.INSTANCE.run(); // the next config answer within the hour asks nothing
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // Positive on the question leads to the want_to_share confirm; positive there opens the
        // store.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains(app.getString(R.string.want_to_share)));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=de.dynofreevpn.app", store.getDataString());
        // The store intent is pinned to the Play Store package.
        assertEquals("com.android.vending", store.getPackage());
    }

    /** A stored app_version_update above the app's version (1) with update_dialog shows "Update now"; without it the start goes on. */
    @Test
    public void newerStoredVersionShowsUpdateDialog() {
        AppConfigUtils.db.putString("update_title", "New version");
        AppConfigUtils.db.putString("update_message", "Please update");
        AppConfigUtils.db.putString("update_link", "https://example.org/app");
        AppConfigUtils.db.putInt("app_version_update", 1); // not above: no dialog
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        AppConfigUtils.db.putInt("app_version_update", 2); // above, update_dialog off: no dialog, the splash gives way
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // 13 s of looper time is enough for the splash to give way and for the connect button to
        // get its click listener.
        ShadowLooper.idleMainLooper(13, TimeUnit.SECONDS);
        assertEquals(View.GONE, main.findViewById(R.id.splash_layout).getVisibility());
        assertTrue(main.connectButtonLayout.hasOnClickListeners());
        // With update_dialog on, version 2 (above the app's 1) brings a platform AlertDialog, not
        // the AndroidX one, showing the stored texts and an Update now button.
        AppConfigUtils.db.putBoolean("update_dialog", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        android.app.AlertDialog update = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        List<String> texts = texts(update.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("New version") && texts.contains("Please update"));
        assertEquals("Update now", update.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    /** The internal ad card shows the stored texts, loads the icon through Glide and opens the stored link. */
    @Test
    public void internalAdCardShowsAndOpensLink() throws Exception {
        // In this test the local server only serves the icon request, which the test waits for.
        try (HttpStandInServer server = new HttpStandInServer().start()) {
            AppConfigUtils.db.putBoolean("internal_ads", true);
            AppConfigUtils.db.putString("internal_ads_title", "Ad title");
            AppConfigUtils.db.putString("internal_ads_message", "Ad message");
            AppConfigUtils.db.putString("internal_ads_btn_text", "Go");
            AppConfigUtils.db.putString("internal_ads_icon", server.url("/icon.png"));
            AppConfigUtils.db.putString("internal_ads_link", "https://example.org/ad");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // With internal_ads on, the internal card is visible and the skeleton is hidden.
            assertEquals(View.VISIBLE, main.findViewById(R.id.ad_internal).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.skeletonLayout).getVisibility());
            assertEquals("Ad title", ((TextView) main.findViewById(R.id.internal_title)).getText().toString());
            assertEquals("Ad message", ((TextView) main.findViewById(R.id.internal_message)).getText().toString());
            assertEquals("Go", ((Button) main.findViewById(R.id.internal_btn)).getText().toString());
            // Glide loads off the main thread, so pump polls until the server has logged the icon
            // request.
            pump(() -> server.requests.contains("GET /icon.png HTTP/1.1"));
            // Both the button and the whole card open the stored link.
            main.findViewById(R.id.internal_btn).performClick();
            assertEquals("https://example.org/ad", shadowOf(app).getNextStartedActivity().getDataString());
            main.findViewById(R.id.ad_internal).performClick();
            assertEquals("https://example.org/ad", shadowOf(app).getNextStartedActivity().getDataString());
        }
    }

    /** The native ad card loads (admob_is_native), at most once a minute. */
    @Test
    public void nativeAdLoadsOncePerMinute() throws Exception {
        // Waits out the last 5 s of a minute so that both builds fall in the same minute, since
        // native loads are limited to one per minute.
        while (Calendar.getInstance().get(Calendar.SECOND) > 55) {
            Thread.sleep(500);
        }
        AppConfigUtils.db.putBoolean("admob_is_native", true);
        AppConfigUtils.db.putString("admob_native", "native-unit");
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup card = first.findViewById(R.id.ad_container);
        assertEquals(1, card.getChildCount());
        assertEquals("Test ad", ((TextView) ((NativeAdView) card.getChildAt(0)).getHeadlineView()).getText().toString());
        assertNotNull(first.nativeAd);
        // A second screen in the same minute loads nothing: its card is empty and its nativeAd is
        // null.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((ViewGroup) second.findViewById(R.id.ad_container)).getChildCount());
        assertNull(second.nativeAd);
    }

    /** The random main interstitial: never on the first day, then once a day on resume. */
    @Test
    public void randomInterstitialOncePerDay() {
        AppConfigUtils.db.putBoolean("admob_main_random", true);
        AppConfigUtils.db.putString("admob_interstitial", "inter-unit");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // On the first day no interstitial is loaded.
        assertNull(controller.get().interstitialAd);
        AppConfigUtils.db.putInt("current_days", 0); // the next day
        // Pausing and resuming runs the on-resume check, which now finds a new day and loads the
        // unit.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("inter-unit", controller.get().interstitialAd.getAdUnitId());
        Object shown = controller.get().interstitialAd;
        // A second resume on the same day keeps the same ad object, so no new load happened.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertSame(shown, controller.get().interstitialAd);
    }

    /** The app-open ad loads, shows when the app comes back to the foreground, and the next one loads. */
    @Test
    public void appOpenAdShowsOnReturnAndReloads() {
        AppConfigUtils.db.putBoolean("admobset_adopen", true);
        AppConfigUtils.db.putString("admob_adopen", "open-unit");
        // With app-open ads enabled, an ad is loaded at start-up and held by App.appOpenManager.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        AppOpenAd first = App.appOpenManager.appOpenAd;
        assertNotNull(first);
        // Stopping and then restarting brings the app back to the foreground, which uses the held
        // ad and loads a new one; isAdShowing is false again afterwards.
        controller.pause().stop();
        controller.restart().resume();
        ShadowLooper.idleMainLooper();
        assertNotNull(App.appOpenManager.appOpenAd);
        assertNotSame(first, App.appOpenManager.appOpenAd);
        assertTrue(!AppOpenManager.isAdShowing);
    }

    /**
     * Fakes a Wi-Fi connection: network id 1 marks it associated, and a null address leaves it
     * without an IP.
     */
    private void wifiAddress(String address) throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(1);
        shadowOf(info).setInetAddress(address == null ? null : InetAddress.getByName(address));
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /**
     * Polls up to 300 times, idling the main looper and sleeping 30 ms each round, about 9 s in
     * all, for work that finishes on other threads. The test fails with timed out if done never
     * holds.
     */
    private static void pump(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Collects texts depth-first: a TextView adds its own text, a ViewGroup adds its children's
     * texts in child order, and any other view adds nothing.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Returns the first view, depth-first, that is a TextView whose text equals text exactly
     * (contentEquals also compares styled text), or null if no view matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
