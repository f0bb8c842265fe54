package app.listeners;

import de.telsalia.free.Tool.ProtectDb;
import de.telsalia.free.activity.MainActivity;

import app.ads.AppConfigUtils;

/**
 * Shared stateless instance. Handling an event only reads static fields and stores nothing.
 */
public final class AdStateLogger implements d5.b_2 {
    public static final AdStateLogger INSTANCE = new AdStateLogger();

    @Override
    public final void a(d5.a_2 event) {
        MainActivity instance = MainActivity.instance;
        event.toString();
        ProtectDb database = AppConfigUtils.database;
    }
}
