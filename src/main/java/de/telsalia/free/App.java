package de.telsalia.free;

import android.app.Application;

import app.ads.AppConfigUtils;
import de.telsalia.free.Tool.AppOpenManager;
import de.telsalia.free.Tool.ProtectDb;

/**
 * The application: keeps the static instance, creates
 * the settings store (AppConfigUtils.db) and the ad managers nothing else
 * creates: the pending interstitial manager (MainActivity's own AdManager takes its place) and the
 * app-open ad manager (MainActivity starts the ad SDK).
 */
public class App extends Application {
    public static App instance;
    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Has to exist before any activity starts, since AppOpenManager.isEnabled and the other
        // settings reads go through it.
        AppConfigUtils.db = AppConfigUtils.db = AppConfigUtils.db = new ProtectDb(this);
        // Pending placements use the current adManager until MainActivity's AdManager calls
        // prepare.
        AppConfigUtils.pendingRequest = AppConfigUtils.adManager;
        appOpenManager = new AppOpenManager(this);
    }
}
