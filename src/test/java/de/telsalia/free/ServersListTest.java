package de.telsalia.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.ads.AppConfigUtils;
import app.widget.TintedRadioButton;
import de.dynofreevpn.app.R;
import de.telsalia.free.activity.MainActivity;
import de.telsalia.free.activity.ServersListActivity;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.HttpStandInServer;

/**
 * The server list screen (with its tinted radio buttons), from the main screen's country row and back. The answer's field names are
 * scrubbed in this source, so every field of a row is read from the key "" ({"": value}).
 */
@RunWith(RobolectricTestRunner.class)
public class ServersListTest {
    /** Free list (8 fields a row) and details list (17 fields a row), both read from one answer. */
    static final String LISTS = "{\"free\":[{\"\":\"france\"},{\"\":\"0\"}],\"\":[{\"\":\"0\"}]}";
    /**
     * Set only by tests that need a server; null otherwise.
     */
    HttpStandInServer http;

    @After
    public void closeServer() {
        // Tests without a server leave this null. Closing frees the port before the next test.
        if (http != null) http.close();
    }

    /**
     * Polls for up to 10 s of wall time. The main looper is idled between checks so answers from
     * network threads get delivered. Fails if the condition never holds.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The close path: the screen finishes and slides in from the left and out to the right.
     */
    static void assertSlidOut(Activity screen) {
        assertTrue(screen.isFinishing());
        assertEquals(R.anim.anim_slide_in_left, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.anim_slide_out_right, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
    }

    /**
     * Compares images by the drawable resource they were created from.
     */
    static int imageRes(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void servedListIsStoredAndAPickSwitchesTheMainScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A stored city, so the main screen starts with a chosen server.
        context.getSharedPreferences("bmV0d29ya3M=", 0).edit().putString("Y2l0eQ==", "Berlin").commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Past the splash: StartTest shows it gone after 13 s.
        ShadowLooper.idleMainLooper(13, TimeUnit.SECONDS);
        // The list is served Base64-encoded; the screen stores it decoded.
        http = new HttpStandInServer().answer("/list", Base64.encodeToString(LISTS.getBytes(), Base64.DEFAULT)).start();
        AppConfigUtils.db.putString("", http.url("/list")); // the list URL setting (scrubbed key "")

        // Opening the list slides it in from the right and the main screen out to the left.
        main.get().findViewById(R.id.layout_country).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ServersListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(R.anim.anim_slide_in_right, shadowOf(main.get()).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.anim_slide_out_left, shadowOf(main.get()).getPendingTransitionExitAnimationResourceId());
        // Paused as while the list is in front; resumed at the end to see the pick.
        main.pause();

        // No stored list: both lists are requested, Base64-decoded and stored.
        ServersListActivity screen = Robolectric.buildActivity(ServersListActivity.class, open).setup().get();
        SharedPreferences lists = context.getSharedPreferences("YXBwX3ZhbHVlcw==", 0);
        // Both stores happen after the answers, so this waits on the network threads.
        idleUntil(() -> lists.contains("ZmlsZV9kZXRhaWxz"));
        // Two requests, both to the one list URL.
        assertEquals(2, http.requests.size());
        for (String request : http.requests) assertTrue(request, request.startsWith("GET /list "));
        assertEquals(LISTS, lists.getString("YXBwX2RldGFpbHM=", ""));
        assertEquals(LISTS, lists.getString("ZmlsZV9kZXRhaWxz", ""));
        screen.findViewById(R.id.ll_server_back).performClick();
        assertSlidOut(screen);

        // The rows read the list from prefs "" key "" (scrubbed names; nothing the app writes lands there):
        // the test stores the served list there, so the screen loads it at once.
        SharedPreferences scrubbed = context.getSharedPreferences("", 0);
        scrubbed.edit().putString("", LISTS).commit();
        screen = Robolectric.buildActivity(ServersListActivity.class, open).setup().get();
        ListView list = screen.findViewById(R.id.ls_servers_list_light);
        ListAdapter adapter = list.getAdapter();
        // One row for each of the two "free" entries.
        assertEquals(2, adapter.getCount());
        View france = adapter.getView(0, null, list);
        // Both parts of the label come from the same field value.
        assertEquals("france, france", ((TextView) france.findViewById(R.id.tv_country)).getText().toString());
        assertEquals(R.drawable.ic_flag_france, imageRes(france, R.id.iv_flag));
        assertEquals(R.drawable.ic_signal_low, shadowOf(france.findViewById(R.id.iv_signal_strength).getBackground()).getCreatedFromResId());
        View other = adapter.getView(1, null, list);
        assertEquals("0, 0", ((TextView) other.findViewById(R.id.tv_country)).getText().toString());
        // A value with no flag of its own gets this fallback flag.
        assertEquals(R.drawable.ic_flag_unknown_mali, imageRes(other, R.id.iv_flag));
        RadioButton radio = other.findViewById(R.id.checkbox_server);
        assertTrue(radio instanceof TintedRadioButton);
        assertFalse(radio.isChecked());

        // Tapping the row checks its radio, sets "newServer" and closes the screen.
        other.findViewById(R.id.ll_item).performClick();
        assertTrue(radio.isChecked());
        assertTrue(AppConfigUtils.db.getBoolean("newServer"));
        assertSlidOut(screen);
        // Cleared so the radio's own click can be seen setting it again.
        AppConfigUtils.db.putBoolean("newServer", false);
        radio.performClick();
        assertTrue(AppConfigUtils.db.getBoolean("newServer"));

        // The stored index, the lists and the engine mode all share that one scrubbed key here; the main screen
        // reads the mode as an int from it, so the test empties it (the app keeps these apart).
        scrubbed.edit().clear().commit();
        main.resume();
        // On resume the main screen sees "newServer", toasts and clears the flag.
        assertEquals(context.getString(R.string.connecting_new_server), ShadowToast.getTextOfLatestToast());
        assertFalse(AppConfigUtils.db.getBoolean("newServer"));
        // Lets the posted server switch run.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // saveServerPrefs takes the server pickServerId gives (index 0: the scrubbed count reads 0).
        assertEquals("france", ((TextView) main.get().findViewById(R.id.city_name)).getText().toString());
        assertEquals(R.drawable.ic_flag_france, imageRes(main.get().getWindow().getDecorView(), R.id.img_country));
    }

    @Test
    public void moreThanFortyServersAllShow() {
        // 41 identical rows, one more than forty.
        String rows = String.join(",", java.util.Collections.nCopies(41, "{\"\":\"0\"}"));
        RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit()
                .putString("", "{\"free\":[" + rows + "],\"\":[" + rows + "]}").commit();
        // No intent and no server: the rows come only from the stored list.
        ServersListActivity screen = Robolectric.buildActivity(ServersListActivity.class).setup().get();
        assertEquals(41, ((ListView) screen.findViewById(R.id.ls_servers_list_light)).getAdapter().getCount());
    }

    @Test
    public void failedRequestShowsTheToastAndBackKeyCloses() throws Exception {
        // Both requests are still sent, and the toast follows their failure.
        http = new HttpStandInServer().start(); // no answer given: 404 for every path
        AppConfigUtils.db.putString("", http.url("/list"));
        ServersListActivity screen = Robolectric.buildActivity(ServersListActivity.class).setup().get();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Refresh Servers Success!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, http.requests.size());
        // Down then up, as a real key press. The back key closes with the same slide as the back
        // button.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertSlidOut(screen);
    }
}
