/*
 * Kind 0 shares the app through the WhatsApp package from the connected screen. Any other kind
 * opens the server list from the main screen with a slide animation. Each branch's cast requires
 * the target to be the matching activity type, or it throws ClassCastException.
 */
package app.listeners;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;

import de.dynofreevpn.app.R;
import de.telsalia.free.activity.ConnectedVpnActivitySec;
import de.telsalia.free.activity.MainActivity;
import de.telsalia.free.activity.ServersListActivity;

import java.util.Objects;

/*
 * Shared by ConnectedVpnActivitySec and MainActivity.
 */
public final class ShareOrServersClickListener implements View.OnClickListener {

    public final androidx.appcompat.app.AppCompatActivity target;
    public final int kind;          // 0 = share via WhatsApp; otherwise start ServersListActivity

    public ShareOrServersClickListener(androidx.appcompat.app.AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                ConnectedVpnActivitySec item = (ConnectedVpnActivitySec)target;
                item.shareApp("com.whatsapp");
                break;
            }
            default: {
                MainActivity ref = (MainActivity) target;
                Objects.requireNonNull(ref);

                Intent i = new Intent(ref, ServersListActivity.class);
                ref.startActivity(i);
                // Called right after startActivity, so the list slides in from the right while the
                // main screen slides out to the left.
                ref.overridePendingTransition(
                        R.anim.anim_slide_in_right,
                        R.anim.anim_slide_out_left
                );
            }
        }
    }
}
