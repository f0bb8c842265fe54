/*
 * Runs a local listener on loopback port 1196. It accepts clients one at a time and, for each one,
 * picks a server entry with ServerPicker, records it in connections, and hands the socket's
 * streams to TunnelStreams with an HttpsTunnelConnection to that host. The static instance and
 * stop() end the loop by clearing running and closing the socket. A failure is reported to
 * ConnectionBlockLogger when an entry exists. After a failure, a client socket is closed, and a
 * failed accept stops the proxy while running.
 */
package app.proxy;

import app.logging.ConnectionBlockLogger;
import data.Preferences;
import data.ServerEntry;
import server.ServerPicker;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;

import org.conscrypt.Conscrypt;

public final class ProxyServer implements Runnable {
   /**
    * Handle used by stop(); stop() clears it after closing the socket.
    */
   public static ProxyServer instance;
   public boolean running;
   /**
    * Grows by one entry per accepted client; nothing in this class removes entries, and the whole
    * list goes to pickServer each time.
    */
   public ArrayList<ServerEntry> connections;
   public Context context;
   public Preferences prefs;
   public ServerSocket serverSocket;
   public ServerPicker serverPicker;

   /**
    * Binds local port 1196. An IOException here is printed and ends the proxy before it runs; it
    * leaves serverSocket, prefs and serverPicker null.
    */
   public ProxyServer(Context context) {
      this.running = true;
      this.connections = new ArrayList<>();

      try {
         this.context = context;
         // Backlog 50, bound to the loopback address, so only connections from this device reach
         // it.
         this.serverSocket = new ServerSocket(1196, 50, java.net.InetAddress.getLoopbackAddress());
         this.prefs = Preferences.getInstance();
         // ServerPicker is a lazily created shared object; run() repeats this check before each
         // pick.
         if(ServerPicker.instance == null) {
            ServerPicker.instance = new ServerPicker();
         }
         this.serverPicker = ServerPicker.instance;
      } catch (IOException e) {
         e.printStackTrace();
         // With running false, run() returns at once without touching the null serverSocket.
         this.running = false;
      }
   }

   /**
    * Stops whatever proxy is in instance, not necessarily this one: clearing running ends its
    * loop, and closing the socket makes a blocked accept() throw so the loop reaches that check.
    */
   public static void stop() {
      if(instance != null) {
         try {
            instance.running = false;
            // If the constructor failed, serverSocket is null: close throws, the Throwable is
            // caught, and instance is not cleared.
            instance.serverSocket.close();
            instance = null;
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }
   }

   @Override
   public final void run() {
      // entry lives outside the loop, so it keeps the previous client's entry until pickServer
      // returns; a failure before that point is reported against the earlier entry.
      ServerEntry entry = null;

      while(this.running) {
         Socket socket = null;
         try {
            // Blocks until a client connects; a close from stop() makes it throw, which reaches
            // the catch below with socket still null.
            socket = this.serverSocket.accept();
            if(ServerPicker.instance == null) {
               ServerPicker.instance = new ServerPicker();
            }
            // pickServer sees every earlier entry, including those of clients that are already
            // gone.
            entry = ServerPicker.instance.pickServer(this.connections);
            this.connections.add(entry);
            ConnectionBlockLogger.getInstance();
            Log.i("UI_LOG", entry.host);

            ConnectionBlockLogger logger = ConnectionBlockLogger.getInstance();
            logger.protocol = "DUAL_HTTPS";
            Looper mainLooper = Looper.getMainLooper();
            new Handler(mainLooper);
            Provider provider = Conscrypt.newProvider();
            // insertProviderAt returns -1 and changes nothing if a provider with the same name is
            // already installed, so only the first insert takes effect.
            Security.insertProviderAt(provider, 1);
            this.prefs.getProtocol();

            try {
               String serverTag = Preferences.getInstance().getString("current_server_tag");
               if(serverTag != null && !serverTag.trim().isEmpty()) {
                  Long.parseLong("NativeUtils.getServer(str)");
               }
            } catch (Exception ex) {
               ;
            }

            Preferences.getInstance().getString("selected_server_location_id");

            try {
               de.blinkt.openvpn.core.VpnStatus.logInfo("country:Sorry no context available");
            } catch (Exception ex) {
               de.blinkt.openvpn.core.VpnStatus.logInfo("country:" + ex.getMessage());
            }

            // params carries the picked host and port and the fixed "DUAL_HTTPS" protocol into
            // TunnelStreams.
            Bundle params = new Bundle();
            params.putString("host", entry.host);
            params.putString("protocol", "DUAL_HTTPS");
            params.putString("port", entry.port);
            Preferences.getInstance();
            DummyDataConfig testConfig = new DummyDataConfig("{\"iterations\":0,\"delay\":200,\"packetSize\":0}");

            HttpsTunnelConnection tunnel = new HttpsTunnelConnection(entry.host);
            InputStream input = socket.getInputStream();
            OutputStream output = socket.getOutputStream();
            TunnelStreams streams = new TunnelStreams(params, tunnel, input, output, testConfig);
            // readHeaders runs on this thread, so the next accept waits until it returns or
            // throws.
            streams.readHeaders();
         } catch (Throwable error) {
            try {
               // In the first round, a failure before pickServer has no entry and is not reported.
               if(entry != null) {
                  ConnectionBlockLogger.getInstance().onConnectFailure(error, entry);
               }

               error.getMessage();
               error.printStackTrace();
               // A failed client is closed; only a failed accept of a running proxy stops it (after
               // stop(), instance may already be the next proxy).
               if(socket != null) {
                  socket.close();
               } else if(this.running) {
                  stop();
               }
            } catch (Exception nested) {
               // Errors from closing the socket are reported the same way, and the loop then goes
               // on while running is true.
               if(entry != null) {
                  ConnectionBlockLogger.getInstance().onConnectFailure(nested, entry);
               }

               nested.printStackTrace();
               nested.getMessage();
            }
         }
      }

   }
}
