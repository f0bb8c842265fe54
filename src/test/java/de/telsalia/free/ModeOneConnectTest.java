/*
 * Robolectric tests that drive MainActivity through connecting on the OpenVPN engine path for each
 * protocol flag, then check the centre state text, started services and activities, toasts, a
 * notification and stored values. Each test seeds shared preferences and static switches on Flags,
 * OpenVPNService or HttpsTunnelConnection, launches the activity, and then advances the main
 * looper's clock so queued state changes and the connect countdown run. The switches, ProxyServer
 * and the logger singleton are static and outlive a test, so tearDown resets all of them after
 * every test. The proxy test uses real loopback sockets on port 1196 and a local TLS server. The
 * logger test checks when a third connect timeout is reported.
 */
package de.telsalia.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ads.AppConfigUtils;
import app.ads.BroadcastConnectedRunnable;
import app.logging.ConnectionBlockLogger;
import app.proxy.HttpsTunnelConnection;
import app.proxy.ProxyServer;
import data.ServerEntry;
import de.blinkt.openvpn.core.OpenVPNService;
import de.dynofreevpn.app.R;
import de.telsalia.free.Tool.WireguardService;
import de.telsalia.free.activity.ConnectedVpnActivity;
import de.telsalia.free.activity.ConnectedVpnActivitySec;
import de.telsalia.free.activity.MainActivity;
import stubs.server.TlsStandInServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

/**
 * Mode one (OpenVPN engine) connections per protocol, the connect countdown, the local DUAL_HTTPS proxy.
 * The protocol flags live under a scrubbed key (prefs "" key "", one key for all three), so a shadow holds them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ModeOneConnectTest.Flags.class, instrumentedPackages = "app.ads")
public class ModeOneConnectTest {
    /** The chosen server's protocol flags, as the scrubbed settings would hold them. */
    @Implements(AppConfigUtils.class)
    public static class Flags {
        /**
         * Static because the shadow's static methods read them. Tests set them before launch(),
         * and tearDown sets all three back to false so one test's protocol does not leak into the
         * next.
         */
        static boolean wireguard, tunnel, fourth;

        /**
         * Each of the three methods replaces the AppConfigUtils method of the same name, which
         * instrumentedPackages = "app.ads" lets Robolectric intercept, and returns its field
         * instead of reading settings.
         */
        @Implementation
        protected static boolean isWireguardProtocol() {
            return wireguard;
        }

        @Implementation
        protected static boolean isTunnelProtocol() {
            return tunnel;
        }

        @Implementation
        protected static boolean isFourthProtocol() {
            return fourth;
        }
    }

    /**
     * Preferences written through this application context are the ones the activity reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private TlsStandInServer tls;

    @Before
    public void setUp() {
        ShadowVpnService.setPrepareResult(null); // VPN permission granted
        // Stores the city shown in city_name and the profile text that OpenVPNService receives.
        // commit() writes synchronously, so the values are in place before the activity reads
        // them.
        context.getSharedPreferences("bmV0d29ya3M=", Context.MODE_PRIVATE).edit()
                .putString("Y2l0eQ==", "Berlin").putString("ZmlsZQ==", "client-profile").commit();
    }

    @After
    public void tearDown() {
        // activity stays null in tests that never call launch(), such as the block-logger test.
        if (activity != null) {
            activity.disconnectAll();
            controller.pause().stop().destroy(); // its receivers stay registered otherwise
        }
        // The static parts are reset every time, so the next test starts with no proxy, default
        // trust, a non-hanging engine and empty engine state.
        ProxyServer.stop();
        if (tls != null) {
            tls.close();
        }
        // The tunnel test sets this to accept the local TLS server's certificate; null puts the
        // default back.
        HttpsTunnelConnection.trustManagers = null;
        OpenVPNService.hang = false;
        OpenVPNService.stop(context);
        OpenVPNService.state = "";
        WireguardService.running = false;
        ConnectionBlockLogger.instance = null;
        Flags.wireguard = Flags.tunnel = Flags.fourth = false;
    }

    private MainActivity launch() {
        // setup() runs create, start and resume; the 13 seconds of looper time then let the splash
        // finish before a test presses anything.
        activity = (controller = Robolectric.buildActivity(MainActivity.class).setup()).get();
        ShadowLooper.idleMainLooper(13, TimeUnit.SECONDS); // splash
        return activity;
    }

    private String center() {
        // The centerImage view's text reports the connection state; tests compare it with string
        // resources.
        return ((TextView) activity.findViewById(R.id.centerImage)).getText().toString();
    }

    private void sendState(String action, String state) {
        // Sends the same local broadcast the engine sends, with the state in the "state" extra.
        // Idling the looper then lets the activity's receiver handle it before the next assertion.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action).putExtra("state", state));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void openVpnConnectsWithStoredProfileAndCancelsCountdown() {
        // With every flag false, startConnection takes the plain OpenVPN path and passes the
        // stored profile as is.
        launch().startConnection();
        assertEquals("client-profile", OpenVPNService.profile);
        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS); // WAIT, AUTH, CONNECTED; the countdown outlives 13 s
        assertEquals("CONNECTED", OpenVPNService.state);
        assertEquals(context.getString(R.string.connected_set), center());
        assertNull(ShadowToast.getTextOfLatestToast()); // no timeout, no server change
        assertEquals("Berlin", ((TextView) activity.findViewById(R.id.city_name)).getText().toString());
    }

    @Test
    public void receiverFollowsEngineStates() {
        launch();
        sendState("connectionState", "WAIT");
        assertEquals(context.getString(R.string.connecting), center());
        sendState("connectionState", "AUTH");
        assertEquals(context.getString(R.string.connecting), center());
        // DISCONNECTED clears OpenVPNService.state and posts notification 1575 with the
        // unprotected title.
        sendState("connectionState", "DISCONNECTED");
        assertEquals(context.getString(R.string.disconnected), center());
        assertEquals("", OpenVPNService.state);
        assertEquals("you are not protect!", shadowOf(activity.getSystemService(android.app.NotificationManager.class))
                .getNotification(1575).extras.getString("android.title"));
    }

    @Test
    public void countdownTimeoutCountsFailureChangesServerAndReconnects() throws Exception {
        // Two servers, Berlin with profile "1" and Paris with profile "7"; after a timeout the
        // test expects Berlin to give way to Paris.
        context.getSharedPreferences("YXBwX3ZhbHVlcw==", Context.MODE_PRIVATE).edit()
                .putString("ZmlsZV9kZXRhaWxz", "{\"\":[{\"\":\"1\"},{\"\":\"7\"}]}")
                .putString("YXBwX2RldGFpbHM=", "{\"free\":[{\"\":\"Berlin\"},{\"\":\"Paris\"}]}").commit();
        AppConfigUtils.db.putInt("", 1); // the server count (scrubbed key)
        // hang keeps the engine from ever reporting CONNECTED, so the countdown runs out.
        OpenVPNService.hang = true;
        launch().startConnection();
        Thread.sleep(1100); // the next start gets a new time stamp
        // After 13.5 s the countdown has expired: one failure is counted under "Berlin", the
        // auto-change toast shows, and Paris becomes the city.
        ShadowLooper.idleMainLooper(13500, TimeUnit.MILLISECONDS);
        assertEquals(1, AppConfigUtils.db.getInt("Berlin"));
        assertEquals(context.getString(R.string.change_server_auto2), ShadowToast.getTextOfLatestToast());
        assertEquals("Paris", ((TextView) activity.findViewById(R.id.city_name)).getText().toString());
        // A further 2.5 s lets the delayed reconnect run with Paris's profile.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals("7", OpenVPNService.profile); // reconnected with the new server's profile
        assertTrue(OpenVPNService.running);
    }

    @Test
    public void wireguardReportStartsOpenVpnEngine() {
        // With the wireguard flag, startConnection starts WireguardService first instead of the
        // OpenVPN engine.
        Flags.wireguard = true;
        launch().startConnection();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WireguardService.class.getName(), started.getComponent().getClassName());
        assertEquals(context.getString(R.string.connecting), center());
        // the service's "tunnel up" report on "connectionStateHydra" goes on to the OpenVPN engine
        new BroadcastConnectedRunnable(Robolectric.buildService(WireguardService.class).get()).run();
        // The report has only been queued; 13 s of looper time let the OpenVPN engine run through
        // to CONNECTED.
        ShadowLooper.idleMainLooper(13, TimeUnit.SECONDS);
        assertEquals("CONNECTED", OpenVPNService.state);
        assertEquals(context.getString(R.string.connected_set), center());
        assertNull(ShadowToast.getTextOfLatestToast()); // the countdown that WAIT started changes no server
    }

    @Test
    public void fourthProtocolConnectsThroughOpenVpnOpensConnectedScreensAndDisconnects() {
        Flags.fourth = true;
        context.getSharedPreferences("bmV0d29ya3M=", Context.MODE_PRIVATE).edit().putString("Y291bnRyeQ==", "Germany")
                .putString("dXNlcm5hbWU=", "u1").putString("cGFzc3dvcmQ=", "p1").commit();
        // Clicking the connect button, rather than calling startConnection, also covers the
        // button's own path.
        launch().connectButtonLayout.performClick();
        // The fourth protocol wraps the stored profile: a newline, the profile, then an
        // auth-user-pass block holding the stored username and password, each on its own line.
        assertEquals("\nclient-profile\n<auth-user-pass>\nu1\np1\n</auth-user-pass>\n", OpenVPNService.profile);
        assertEquals("Germany", OpenVPNService.name);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("CONNECTED", OpenVPNService.state);
        assertEquals(context.getString(R.string.connected_set), center());
        Set<String> opened = new HashSet<>();
        // Drains the queue of started activities. Both connected screens must open, in either
        // order, so they are compared as a set.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            opened.add(next.getComponent().getClassName());
        }
        assertEquals(new HashSet<>(Arrays.asList(ConnectedVpnActivity.class.getName(), ConnectedVpnActivitySec.class.getName())), opened);
        // A second click while connected shows a dialog; its btn_disconnect stops the engine.
        activity.connectButtonLayout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disconnect).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(OpenVPNService.running);
        assertEquals(context.getString(R.string.disconnected), center());
    }

    @Test
    public void tunnelStoresFieldsStartsProxyThatRelaysToTlsServer() throws Exception {
        Flags.tunnel = true;
        tls = new TlsStandInServer().start();
        HttpsTunnelConnection.trustManagers = tls.trustManagers();
        // Seventeen fields joined by "@@", all "x" except field 5, which holds the TLS server's
        // host and port.
        String[] fields = new String[17];
        Arrays.fill(fields, "x");
        fields[5] = "127.0.0.1:" + tls.port();
        context.getSharedPreferences("bmV0d29ya3M=", Context.MODE_PRIVATE).edit()
                .putString("U1NM", String.join("@@", fields)).commit();
        launch().startConnection();
        // startConnection copies field 5 into this db key before connecting.
        assertEquals("127.0.0.1:" + tls.port(), AppConfigUtils.db.getString("ZHVhbF9odHRwc19wYWlycw=="));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // proxy thread started, OpenVPN over it connected
        assertEquals("CONNECTED", OpenVPNService.state);
        String answer = relayThroughProxy("ping");
        assertTrue(answer, answer.startsWith("HTTP/1.1 200 Connection established\r\n\r\n"));
        // The TLS server received exactly the CONNECT head the client sent, so the proxy passes it
        // on unchanged after answering 200.
        assertEquals("CONNECT x:1194 HTTP/1.0\r\n\r\n", tls.heads.get(0));
        new Socket("127.0.0.1", 1196).close(); // a client that leaves before its headers: later clients are still served
        assertTrue(relayThroughProxy("pong").endsWith("pong"));
        Thread busyPort = new Thread(new ProxyServer(context)); // 1196 taken: this proxy ends at once
        busyPort.start();
        // The 2 s limit makes a proxy that did not end fail the next assertion instead of hanging
        // the test.
        busyPort.join(2000);
        assertFalse(busyPort.isAlive());
        activity.disconnectAll(); // stops the engine and the proxy
        assertNull(ProxyServer.instance);
        assertFalse(OpenVPNService.running);
    }

    /**
     * Retries up to 50 times, 100 ms apart (about 5 s), while the proxy thread has not yet bound
     * port 1196. An empty answer also retries, and the first non-empty answer is returned.
     */
    private static String relayThroughProxy(String text) throws Exception {
        String answer = "";
        for (int i = 0; i < 50 && answer.isEmpty(); i++) {
            try (Socket client = new Socket("127.0.0.1", 1196)) {
                // A 10 s read timeout turns a stalled relay into an exception instead of a hang.
                client.setSoTimeout(10000);
                OutputStream out = client.getOutputStream();
                // ISO_8859_1 writes one byte per char, which readUntil relies on when it turns
                // each byte back into a char.
                out.write(("CONNECT x:1194 HTTP/1.0\r\n\r\n" + text).getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                answer = readUntil(client.getInputStream(), text);
            } catch (java.net.ConnectException notYet) {
                Thread.sleep(100);
            }
        }
        return answer;
    }

    /**
     * Reads one byte at a time until the text ends with end, or read returns -1. For example,
     * "HTTP/1.1 200 Connection established\r\n\r\nping" stops right after the final g. At end of
     * stream it returns what it has, and the caller's assertions reject that.
     */
    private static String readUntil(InputStream in, String end) throws Exception {
        StringBuilder text = new StringBuilder();
        int b;
        while (!text.toString().endsWith(end) && (b = in.read()) >= 0) {
            text.append((char) b);
        }
        return text.toString();
    }

    @Test
    public void blockLoggerReportsThirdConnectTimeout() throws Exception {
        AppConfigUtils.db.putString("auth_mode", "1");
        Throwable timeout;
        // Port 0 lets the system pick a free port. The socket is never accepted, but its backlog
        // of 5 still completes the TCP connect.
        try (ServerSocket silent = new ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress())) {
            // TCP connects, TLS never answers: the tunnel's handshake times out
            new HttpsTunnelConnection("127.0.0.1").connect(silent.getLocalPort());
            // Reached only if connect returns without timing out.
            throw new AssertionError("handshake answered");
        } catch (java.net.SocketTimeoutException e) {
            timeout = e;
        }
        ConnectionBlockLogger logger = ConnectionBlockLogger.getInstance();
        ServerEntry entry = new ServerEntry("127.0.0.1", "443");
        logger.onConnectFailure(timeout, entry);
        logger.onConnectFailure(timeout, entry);
        // Each failure for the entry adds one; two stay below the reporting point.
        assertEquals(2, logger.blockCount);
        assertFalse(ShadowLog.getLogsForTag("UI_LOG").stream().anyMatch(l -> l.msg.contains("vpnIpBlock")));
        logger.onConnectFailure(timeout, entry);
        // The third failure logs vpnIpBlock under UI_LOG and sets the count back to 0.
        assertEquals(0, logger.blockCount);
        assertTrue(ShadowLog.getLogsForTag("UI_LOG").stream().anyMatch(l -> l.msg.contains("vpnIpBlock")));
    }
}
