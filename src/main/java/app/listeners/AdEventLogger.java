/*
 * Supplies one shared listener for the Mobile Ads initialization-complete callback. The handler is
 * empty, so passing INSTANCE satisfies the SDK without reacting to the result.
 */
package app.listeners;

import de.telsalia.free.Tool.ProtectDb;
import de.telsalia.free.activity.MainActivity;

import app.ads.AppConfigUtils;

/**
 * Shared stateless instance. Handling an event stores nothing.
 */
public final class AdEventLogger implements com.google.android.gms.ads.initialization.OnInitializationCompleteListener {
    public static final AdEventLogger INSTANCE = new AdEventLogger();

    @Override
    public final void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus event) {
    }
}
