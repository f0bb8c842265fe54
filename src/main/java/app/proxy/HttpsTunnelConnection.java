package app.proxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

/**
 * TLS link to one DUAL_HTTPS server. The SSLContext comes from the first installed provider
 * (Conscrypt, as ProxyServer installs it). The server's certificate is checked against
 * trustManagers (null = the platform's trusted roots) and against the host name or address.
 */
public final class HttpsTunnelConnection {
    public static final int CONNECT_TIMEOUT_MS = 10000;
    /** Trust for the tunnel's TLS; null uses the platform's. A local test server sets its own. */
    public static TrustManager[] trustManagers;

    public final String host;
    public SSLSocket socket;

    public HttpsTunnelConnection(String host) {
        this.host = host;
    }

    /** Connects and completes the TLS handshake, both within CONNECT_TIMEOUT_MS. */
    public final SSLSocket connect(int port) throws IOException {
        Socket raw = new Socket();
        try {
            raw.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers and random source take the defaults; null trustManagers takes the
            // platform's trusted roots.
            context.init(null, trustManagers, null);
            // autoClose is true: closing the TLS socket also closes raw.
            SSLSocket ssl = (SSLSocket) context.getSocketFactory().createSocket(raw, host, port, true);
            SSLParameters parameters = ssl.getSSLParameters();
            // Makes the handshake check the certificate against host; on its own the TLS socket
            // checks only the chain.
            parameters.setEndpointIdentificationAlgorithm("HTTPS");
            ssl.setSSLParameters(parameters);
            // Bounds the handshake, since connect's timeout covers only the TCP step. Afterwards
            // it is reset to 0 so relay reads can wait without limit.
            ssl.setSoTimeout(CONNECT_TIMEOUT_MS);
            ssl.startHandshake();
            ssl.setSoTimeout(0);
            this.socket = ssl;
            return ssl;
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is an IOException, so this catch has to stay before the
            // IOException one.
            raw.close();
            // The wording ConnectionBlockLogger counts as a blocked server.
            throw new SocketTimeoutException("failed to connect to " + host + " (port " + port
                    + ") after " + CONNECT_TIMEOUT_MS + "ms");
        } catch (GeneralSecurityException e) {
            raw.close();
            // Wrapped so callers deal only with IOException.
            throw new IOException(e);
        } catch (IOException e) {
            raw.close();
            throw e;
        }
    }

    public final InputStream getInputStream() throws IOException {
        // Valid only after connect succeeded; socket is null before that.
        return socket.getInputStream();
    }

    public final OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    /**
     * Does nothing before connect. A failure to close is only logged.
     */
    public final void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
