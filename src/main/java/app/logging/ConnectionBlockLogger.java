/*
 * Lazily created singleton that counts connection timeouts and logs a vpnIpBlock event once they
 * pile up. onConnectFailure counts each failure whose message shows a 10-second connect timeout
 * and keeps a list of distinct hosts. On the third timeout it passes a bundle to sendBlockEvent
 * and starts counting again. Each instance tags events with a session string made from its
 * creation time, and protocol is reported as null unless a caller sets it first.
 */
package app.logging;

import android.os.Bundle;
import android.util.Log;

import data.Preferences;
import data.ServerEntry;

import java.util.ArrayList;
import java.util.Date;

public final class ConnectionBlockLogger {
    public static ConnectionBlockLogger instance;

    public int blockCount = 0;
    public ArrayList<String> blockedHosts = new ArrayList<>();
    public String session = null;
    public String protocol;

    public ConnectionBlockLogger() {
        Date date = new Date();
        session = date.toString();
    }

    /**
     * Creation takes no lock, so callers are expected to reach it from one thread.
     */
    public static ConnectionBlockLogger getInstance() {
        if (null == instance) {
            instance = new ConnectionBlockLogger();
        }
        return instance;
    }

    public final void onConnectFailure(Throwable t, ServerEntry entry) {
        String message = t.getMessage();
        Bundle bundle = new Bundle();
        bundle.putString("host", entry.host);
        bundle.putString("port", entry.port);
        bundle.putString("protocol", this.protocol);
        bundle.putString("error", message);

        if (message != null) {
            // Only timeouts count, e.g. "failed to connect to host after 10000ms" matches while a
            // refused connection does not; a null message is ignored.
            if (message.contains("failed to connect to") && message.contains("after 10000ms")) {
                if (!blockedHosts.contains(entry.host)) {
                    blockedHosts.add(entry.host);
                }
                // The count includes repeats while the host list keeps each host once, e.g. three
                // timeouts to one host give a count of 3 and a one-item list.
                blockCount += 1;
                // report once more than two connection timeouts have piled up
                if (blockCount > 2) {
                    bundle.putInt("blockCount", blockCount);
                    bundle.putString("blockedHosts", blockedHosts.toString());
                    sendBlockEvent(bundle);
                    // Both are reset after reporting, so the next report needs three new timeouts.
                    blockedHosts.clear();
                    blockCount = 0;
                }
            }
        }
    }

    public final void sendBlockEvent(Bundle bundle) {
        try {
            bundle.putString("event_on", "vpnIpBlock");
            String authMode = Preferences.getInstance().getString("auth_mode");
            // A missing or blank auth_mode throws, and so does a non-numeric one in parseInt; the
            // catch then prints the stack trace and nothing is logged.
            if (authMode == null || authMode.trim().length() == 0) {
                throw new NullPointerException();
            }
            int auth = Integer.parseInt(authMode);
            // Parsing and re-stringifying normalises the value, e.g. "07" is stored as "7".
            bundle.putString("auth_mode", String.valueOf(auth));
            bundle.putString("session", this.session);
            boolean debug = false;
            bundle.putBoolean("isDebug", debug);
            Log.i("UI_LOG", "user interaction on : vpnIpBlock");
            Log.i("UI_LOG", bundle.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
