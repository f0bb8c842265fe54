// Stand-in for the OpenVPN library's start with an inline profile, de.blinkt.openvpn.OpenVpnApi (ics-openvpn,
// not served here): startVpn() hands the profile text, with the credentials as an inline <auth-user-pass>
// block, under the given name to the OpenVPN engine stand-in and starts it; its states go out on
// "connectionState".
package de.blinkt.openvpn;

import android.content.Context;

import de.blinkt.openvpn.core.OpenVPNService;

public final class OpenVpnApi {
    private OpenVpnApi() {
    }

    public static void startVpn(Context context, String config, String name, String user, String pass) {
        // Unlike the library, nothing parses the profile here, so a malformed one still starts.
        OpenVPNService.name = name;
        OpenVPNService.profile = config + "\n<auth-user-pass>\n" + user + "\n" + pass + "\n</auth-user-pass>\n";
        OpenVPNService.start(context);
    }
}
