/*
 * Click handler that opens an ads link: it reads the stored "internal_ads_link" value, decrypts it
 * with key 1 from AppConfigUtils.keys, and starts a VIEW intent for the resulting URI from the
 * held MainActivity.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ads.AppConfigUtils;
import core.CryptoUtils;
import de.telsalia.free.activity.MainActivity;

public final class AdsLinkClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public AdsLinkClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        Context ctx = activity;
        // The decrypted text is parsed as a URI as is, and the system picks the app that opens it.
        ctx.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(String.valueOf(CryptoUtils.decrypt(AppConfigUtils.keys.getKey(1), AppConfigUtils.db.getString("internal_ads_link"))))));
    }
}
