package data;

/**
 * One tunnel server handed out by ServerPicker: host and port as stored (port kept as text, as
 * ProxyServer and ConnectionBlockLogger put it into a Bundle).
 */
public class ServerEntry {
    public final String host;
    /**
     * Kept as text; TunnelStreams parses it with Integer.parseInt.
     */
    public final String port;

    public ServerEntry(String host, String port) {
        this.host = host;
        this.port = port;
    }
}
