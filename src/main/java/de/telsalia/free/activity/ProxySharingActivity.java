/*
 * Shows HTTP and SOCKS5 proxy endpoints, on ports 4445 and 4444, at the device's current local IP,
 * and copies a Telegram SOCKS proxy link for it on request. getHostIp uses the Wi-Fi address when
 * Wi-Fi is connected and otherwise falls back to getSiteLocalAddresses. showProxyInfo turns the
 * result into the displayed text or, when no address is found, into an error dialog whose refresh
 * button calls it again. onCreate and onResume both call showProxyInfo, so the address is
 * recomputed each time the screen comes back to the foreground.
 */
package de.telsalia.free.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ads.AppConfigUtils;

import de.dynofreevpn.app.R;
import de.telsalia.free.App;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

public class ProxySharingActivity extends AppCompatActivity {

    public static final int defaultCode = 0;
    public TextView ipText;
    /**
     * The last error dialog shown, kept so that the next showProxyInfo can dismiss it.
     */
    public AlertDialog errorDialog;



    public void showProxyInfo() {
        // An empty string means either that no address was found or that getHostIp caught an
        // exception.
        String ip = getHostIp();
        if (ip.isEmpty()) {
            // one error dialog at a time: a resume or refresh replaces the one shown
            if (errorDialog != null) {
                errorDialog.dismiss();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(ProxySharingActivity.this);
            builder.setCancelable(true);
            builder.setTitle("Error");
            builder.setMessage("Need connect to wifi or turn on hotspot to show ip!");

            builder.setNegativeButton("dismiss", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            // Refresh re-runs the whole lookup; if it still finds nothing, a new error dialog
            // replaces this one.
            builder.setPositiveButton("refresh", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showProxyInfo();
                }
            });
            AlertDialog dialog = errorDialog = builder.show();

            if (!dialog.isShowing()) {
                builder.show();
            }
            return;
        }

        // trim removes the trailing newline that getSiteLocalAddresses appends after each address.
        ip = ip.trim();
        // Example: an address A yields "HTTP: A:4445", a blank line, then " SOCKS5: A:4444".
        String proxyText = "HTTP: " + ip + ":4445" +
                " \n\n SOCKS5: " + ip + ":4444";

        ipText.setText(proxyText);
        // Each call that finds an address registers this listener again, replacing the previous
        // one. It calls getHostIp again at click time, so the copied link, which uses the SOCKS5
        // port 4444, reflects the address at that moment rather than the displayed one.
        findViewById(R.id.generate_tg_proxy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String proxyLink = "https://t.me/socks?server=" + getHostIp() + "&port=4444";
                ClipboardManager clipboard = (ClipboardManager) ProxySharingActivity.this.getSystemService(CLIPBOARD_SERVICE);
                // The first argument is only the clip's label; the clipboard text is just
                // proxyLink.
                ClipData clip = ClipData.newPlainText("Generated from Tate \n", proxyLink);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(ProxySharingActivity.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });
        // results are not used here
        getSiteLocalAddresses();
        getHostIp();

    }


    /**
     * Wi-Fi counts as active only when it is enabled and the connection info has a network id
     * other than -1, the platform's value for no current network. Both branches trim their result,
     * and any exception, including a null from either source, makes this return an empty string.
     */
    public String getHostIp() {
        try {
            WifiManager wifiManager = (WifiManager) App.instance.getSystemService(WIFI_SERVICE);
            boolean isWifiActive = (wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo().getNetworkId() != -1);

            // If connected to WiFi, get the WiFi IP address, otherwise get the site local address
            return isWifiActive ? AppConfigUtils.getWifiIpAddress().trim() : getSiteLocalAddresses().trim();

        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }


    /**
     * Walks every network interface and keeps the addresses for which
     * InetAddress.isSiteLocalAddress is true, appending each followed by a newline. Loopback and
     * public addresses are skipped. If nothing matches, or a SocketException occurs, the result is
     * an empty string.
     */
    public String getSiteLocalAddresses() {
        String ipAddr = "";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();

                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address.isSiteLocalAddress()) {
                        ipAddr += address.getHostAddress() + "\n";
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
            ipAddr = "";
        }
        return ipAddr;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Runs before onCreate so that the chosen language applies to this screen's resources;
        // Locale.setDefault also changes the default for the whole process.
        String languageCode = AppConfigUtils.getLanguage();
        // Change locale settings in the app.
        DisplayMetrics dm = newBase.getResources().getDisplayMetrics();
        android.content.res.Configuration conf = newBase.getResources().getConfiguration();
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration config = new Configuration(newBase.getResources().getConfiguration());
            config.setLocale(locale);
            newBase = newBase.createConfigurationContext(config);

        } else {
            conf.locale = locale;
            newBase.getResources().updateConfiguration(conf, dm);

        }
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ipText must be assigned before showProxyInfo, which writes to it. onResume follows right
        // away and repeats the lookup.
        setContentView(R.layout.activity_proxy_sharing_acitivity);

        ipText = findViewById(R.id.txt_ip_add);


        showProxyInfo();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every return, for example after the user turns on Wi-Fi or a hotspot in
        // system settings; any dialog from the previous call is dismissed first.
        showProxyInfo();
        getHostIp();
    }



}
