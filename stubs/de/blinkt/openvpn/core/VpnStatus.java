// Stand-in for the OpenVPN engine's log, de.blinkt.openvpn.core.VpnStatus (ics-openvpn, not served
// here): logInfo() keeps the last lines in memory and writes them to the Android log.
package de.blinkt.openvpn.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class VpnStatus {
    private static final int MAX_LINES = 200;
    private static final List<String> LINES = new ArrayList<>();

    private VpnStatus() {
    }

    public static synchronized void logInfo(String message) {
        Log.i("OpenVPN", String.valueOf(message));
        if (LINES.size() == MAX_LINES) {
            LINES.remove(0);
        }
        LINES.add(String.valueOf(message));
    }

    public static synchronized List<String> getLog() {
        return new ArrayList<>(LINES);
    }
}
