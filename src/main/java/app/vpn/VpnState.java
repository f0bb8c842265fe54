package app.vpn;

import de.blinkt.openvpn.core.OpenVPNService;

/** Whether the OpenVPN engine is running: from a start until the next stop. */
public final class VpnState {

    public static boolean isConnected() {
        // Reads the engine's static flag; no binding or broadcast is involved.
        return OpenVPNService.running;
    }
}
