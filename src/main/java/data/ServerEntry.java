package data;

/** The name ProxyServer and ServerPicker use for config.ServerEntry (one class, two names). */
public final class ServerEntry extends config.ServerEntry {
    public ServerEntry(String host, String port) {
        super(host, port);
    }
}
