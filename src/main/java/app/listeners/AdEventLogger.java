package app.listeners;

import de.telsalia.free.Tool.ProtectDb;
import de.telsalia.free.activity.MainActivity;

import app.ads.AppConfigUtils;

/**
 * Shared stateless instance. Handling an event only reads static fields and stores nothing.
 */
public final class AdEventLogger implements d5.b_2 {
    public static final AdEventLogger INSTANCE = new AdEventLogger();

    @Override
    public final void a(d5.a_2 event) {
        MainActivity instance = MainActivity.instance;
        String.valueOf(event);
        ProtectDb database = AppConfigUtils.database;
    }
}
