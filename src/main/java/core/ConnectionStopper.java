/*
 * Hands the application instance to OpenVPNService.stop and keeps no state.
 */
package core;

import de.blinkt.openvpn.core.OpenVPNService;
import de.telsalia.free.App;

/** Stops the OpenVPN engine. */
public final class ConnectionStopper {

    public static void stop() {
        OpenVPNService.stop(App.instance);
    }
}
