package data;

/** The name ProxyServer uses for config.Preferences (one store view, two names). */
public final class Preferences extends config.Preferences {
    public static Preferences instance;

    public static Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }
}
