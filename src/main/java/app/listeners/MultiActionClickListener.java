/*
 * One click listener shared by two screens. Kind 0 treats the target as the connected screen,
 * closes its dialog and finishes it unless adActive is set. Any other kind treats the target as
 * the main screen and tears down the connection: it stops OpenVPN, WireGuard and the proxy as the
 * engine and protocol checks allow, calls disconnectAll, cancels any countdown and may restart a
 * V2Ray connection. The target's type must match kind, or the cast throws ClassCastException.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

import de.blinkt.openvpn.core.OpenVPNService;
import de.telsalia.free.App;
import de.telsalia.free.Tool.ProtectDb;
import de.telsalia.free.activity.ConnectedVpnActivitySec;
import de.telsalia.free.activity.MainActivity;
import app.ads.AppConfigUtils;
import app.proxy.ProxyServer;
import app.vpn.VpnState;

import java.util.Objects;

/*
 * A click-listener used by multiple actions, with a switch controlling behaviour.
 * Maintains a reference to the owning activity and the specific action selector.
 */
public final class MultiActionClickListener implements View.OnClickListener {

    public final int kind;           // 0 = finish from dialog; otherwise disconnect everything
    public final androidx.appcompat.app.AppCompatActivity target;

    public MultiActionClickListener(androidx.appcompat.app.AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                ConnectedVpnActivitySec item = (ConnectedVpnActivitySec)target;


                // The cast only widens to Activity; requireNonNull turns a null target into an
                // immediate NullPointerException before the dialog is touched.
                Activity act = (Activity) item;
                Objects.requireNonNull(act);

                ConnectedVpnActivitySec.currentDialog.dismiss();
                if (!ConnectedVpnActivitySec.adActive) {
                    act.finish();
                }
                break;
            }
            default: {
                MainActivity ref = (MainActivity) target;
                Objects.requireNonNull(ref);

                // Each protocol stop checks isOpenVpnEngine again on its own. The OpenVPN service is
                // stopped only when the VPN is also connected.
                if (AppConfigUtils.isOpenVpnEngine()) {
                    if (VpnState.isConnected()) {
                        Context ctx = App.instance;
                        OpenVPNService.stop(ctx);
                    }
                }

                // WireGuard and the proxy are stopped only when isOpenVpnEngine is also true,
                // whatever the connected state.
                if (AppConfigUtils.isOpenVpnEngine()
                        && AppConfigUtils.isWireguardProtocol()) {
                    AppConfigUtils.stopWireguard();
                }

                if (AppConfigUtils.isOpenVpnEngine()
                        && AppConfigUtils.isTunnelProtocol()) {
                    ProxyServer.stop();
                }

                ref.disconnectAll();

                CountDownTimer prev = ref.countDownTimer;
                // A null timer means no countdown exists, so countdownRunning is left unchanged.
                if (prev != null) {
                    prev.cancel();
                    ref.countdownRunning = false;
                }

                boolean hasFlag = AppConfigUtils.shouldReconnect();

                // The restart happens only for the V2Ray engine and only when shouldReconnect
                // returns false.
                if (!hasFlag && AppConfigUtils.isV2rayEngine()) {
                    ref.restartConnection();
                }

                MainActivity.suppressSwitch = true;
            }
        }
    }
}
