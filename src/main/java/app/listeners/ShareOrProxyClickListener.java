/*
 * Serves two screens through kind. Kind 0 casts the target to the connected screen and shares the
 * app with the Instagram package. Any other kind casts it to the main screen, releases the shared
 * connection pool and opens ProxySharingActivity. The target's type must match kind, or the cast
 * throws ClassCastException.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;

import de.telsalia.free.activity.ConnectedVpnActivitySec;
import de.telsalia.free.activity.MainActivity;
import de.telsalia.free.activity.ProxySharingActivity;
import app.ads.AppConfigUtils;

import java.util.Objects;

/*
 * Handles "share via Instagram" (ConnectedVpnActivitySec)
 * and starting ProxySharingActivity (MainActivity).
 */
public final class ShareOrProxyClickListener implements View.OnClickListener {

    public final int kind;      // 0 = share via Instagram; otherwise start ProxySharingActivity
    public final androidx.appcompat.app.AppCompatActivity target;

    public ShareOrProxyClickListener(androidx.appcompat.app.AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                ConnectedVpnActivitySec item = (ConnectedVpnActivitySec)target;
                item.shareApp("com.instagram.android");
                break;
            }
            default: {
                Context ctx = (MainActivity) target;
                Objects.requireNonNull(ctx);

                // The release comes before the sharing screen is started and happens on every
                // click of this kind.
                AppConfigUtils.connectionPool.release();

                Intent i = new Intent(ctx, ProxySharingActivity.class);
                ctx.startActivity(i);
            }
        }
    }
}
