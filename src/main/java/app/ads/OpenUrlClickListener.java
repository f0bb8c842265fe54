/*
 * Dialog button listener that builds an intent for the stored url, optionally limited to one
 * package, starts it from the application context and then finishes the given activity.
 */
package app.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import de.telsalia.free.App;

import core.CryptoUtils;

public final class OpenUrlClickListener implements DialogInterface.OnClickListener {

    public final String url;
    public final String packageName;
    public final Activity activity;

    public OpenUrlClickListener(String url, String packageName, Activity activity) {
        this.url = url;
        this.packageName = packageName;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String storedUrl = this.url;
        String pkg = this.packageName;
        Activity activity = this.activity;
        try {
            // The intent action comes from CryptoUtils.decode.
            Intent intent = new Intent(CryptoUtils.decode(""));
            String url = storedUrl;
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // An empty package name leaves any handler free to take the intent; a null one throws,
            // and the catch below absorbs it.
            if (!pkg.isEmpty()) {
                intent.setPackage(pkg);
            }
            String flags = CryptoUtils.decode("");
            // setFlags replaces the whole flag set, so the decoded value takes the place of
            // FLAG_ACTIVITY_NEW_TASK; a value that is not an int throws NumberFormatException and
            // skips both the start and the finish.
            intent.setFlags(Integer.parseInt(flags));
            App.instance.startActivity(intent);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
