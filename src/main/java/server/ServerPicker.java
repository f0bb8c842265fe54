package server;

import data.Preferences;
import data.ServerEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the DUAL_HTTPS server for each local connection from the tunnel settings that
 * MainActivity.startConnection stores (field 5, the dual_https pairs: "host:port" entries
 * separated by commas, semicolons or white space; a missing port means 443). The entries are
 * taken in turn: the n-th connection gets entry n modulo their count.
 */
public final class ServerPicker {
    public static ServerPicker instance;

    /**
     * The number of servers already handed out serves as the turn counter. For example, with 3
     * stored entries and 4 handed out, entry 1 is picked. An empty list throws rather than
     * returning null.
     */
    public final ServerEntry pickServer(ArrayList<ServerEntry> handedOut) {
        List<ServerEntry> servers = storedServers();
        if (servers.isEmpty()) {
            throw new IllegalStateException("no DUAL_HTTPS server stored");
        }
        return servers.get(handedOut.size() % servers.size());
    }

    public static List<ServerEntry> storedServers() {
        ArrayList<ServerEntry> servers = new ArrayList<>();
        String pairs = Preferences.getInstance().getString("ZHVhbF9odHRwc19wYWlycw==");
        // trim stops leading white space from making an empty first entry. An empty setting still
        // splits into one "" entry, which the check below skips.
        for (String pair : pairs.trim().split("[,;\\s]+")) {
            if (pair.isEmpty()) {
                continue;
            }
            // The last colon splits host from port, so "host:8443" gives port "8443". A colon at
            // the start (":80") or at the end ("host:") keeps the whole text as the host with 443.
            // The port is not checked for digits.
            int colon = pair.lastIndexOf(':');
            if (colon > 0 && colon < pair.length() - 1) {
                servers.add(new ServerEntry(pair.substring(0, colon), pair.substring(colon + 1)));
            } else {
                servers.add(new ServerEntry(pair, "443"));
            }
        }
        return servers;
    }
}
