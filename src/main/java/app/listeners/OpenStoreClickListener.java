/*
 * Shared dialog listener that opens the app's store listing. It first tries the store app through
 * the market scheme. If no activity can handle that intent, it falls back to the web listing page.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import de.telsalia.free.App;
import de.telsalia.free.activity.MainActivity;

public final class OpenStoreClickListener implements DialogInterface.OnClickListener {
    public static final OpenStoreClickListener INSTANCE = new OpenStoreClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Uses the application-wide context from App.instance, so the dialog's activity is not
        // needed to start the intent.
        Context context = App.instance;
        Intent intent;
        try {
            intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + context.getPackageName()));
            intent.setPackage("com.android.vending");
            // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no activity handles the market URI, for example when the store app is
            // missing. A failure in this fallback is not caught.
            intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
