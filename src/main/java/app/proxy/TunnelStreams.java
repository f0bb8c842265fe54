package app.proxy;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * One local client of ProxyServer: reads the client's HTTP request head (request line and
 * headers up to the empty line), opens the TLS link to the picked server (params "host", "port"),
 * sends the dummy data of the config, then the head, and relays bytes both ways on two threads.
 */
public final class TunnelStreams {
    public static final int MAX_HEADER_BYTES = 64 * 1024;
    public static final int CLIENT_END_GRACE_MS = 30000;

    public final Bundle params;
    public final HttpsTunnelConnection tunnel;
    public final InputStream clientInput;
    public final OutputStream clientOutput;
    public final DummyDataConfig dummyData;
    /** The request head as read from the client, "\r\n\r\n" included. */
    public String headers;

    public TunnelStreams(Bundle params, HttpsTunnelConnection tunnel, InputStream clientInput,
            OutputStream clientOutput, DummyDataConfig dummyData) {
        this.params = params;
        this.tunnel = tunnel;
        this.clientInput = clientInput;
        this.clientOutput = clientOutput;
        this.dummyData = dummyData;
    }

    /** Returns once the head is sent; the relay goes on in the background. */
    public final void readHeaders() throws IOException, InterruptedException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        // Reads one byte at a time so nothing past the head is consumed; any body stays in
        // clientInput for the relay.
        while (matched < 4) {
            int b = clientInput.read();
            if (b < 0) {
                throw new IOException("client closed before the end of the request headers");
            }
            head.write(b);
            // Checked after the write, so a head of exactly 65536 bytes passes and the 65537th
            // byte fails.
            if (head.size() > MAX_HEADER_BYTES) {
                throw new IOException("request headers longer than " + MAX_HEADER_BYTES + " bytes");
            }
            // matched counts how much of "\r\n\r\n" the tail holds: even positions want \r, odd
            // ones \n. A stray \r restarts at 1, anything else at 0. For example, in
            // "\r\n\r\r\n\r\n" the second \r resets to 1, then \n\r\n reaches 4.
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        byte[] headBytes = head.toByteArray();
        // ISO-8859-1 maps each byte to one char, so headers matches headBytes byte for byte.
        headers = new String(headBytes, StandardCharsets.ISO_8859_1);

        try {
            // A missing port means 443. A non-numeric port throws NumberFormatException, which the
            // RuntimeException branch handles like a failed connect.
            tunnel.connect(Integer.parseInt(params.getString("port", "443")));
        } catch (IOException | RuntimeException e) {
            closeQuietly(clientInput);
            closeQuietly(clientOutput);
            throw e;
        }
        OutputStream remoteOutput = tunnel.getOutputStream();
        // Dummy blocks need a positive size. The delay falls only between blocks, so 3 blocks at
        // 200 ms add 400 ms.
        if (dummyData != null && dummyData.packetSize > 0) {
            for (int i = 0; i < dummyData.iterations; i++) {
                if (i > 0 && dummyData.delay > 0) {
                    Thread.sleep(dummyData.delay);
                }
                remoteOutput.write(new byte[dummyData.packetSize]);
            }
        }
        // The head goes after the dummy data and before any relayed byte, because relaying starts
        // only below.
        remoteOutput.write(headBytes);
        remoteOutput.flush();

        // fromClient true: the client ending its stream does not close the tunnel at once.
        relay(clientInput, remoteOutput, "tunnel-up", true);
        relay(tunnel.getInputStream(), clientOutput, "tunnel-down", false);
    }

    /**
     * Copies until end of stream. The server's end closes both sides; the client's end (it may
     * only have stopped sending) leaves the answer 30 s more to arrive before all is closed.
     */
    private void relay(final InputStream from, final OutputStream to, String name, final boolean fromClient) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[16 * 1024];
            boolean clientEnded = false;
            try {
                int n;
                while ((n = from.read(buffer)) >= 0) {
                    to.write(buffer, 0, n);
                    to.flush();
                }
                clientEnded = fromClient;
            } catch (IOException ignored) {
                // one side failed: the finally below ends both
            } finally {
                if (clientEnded) {
                    try {
                        // Gives server reads a 30 s timeout. A timeout there ends tunnel-down,
                        // whose finally closes everything.
                        tunnel.socket.setSoTimeout(CLIENT_END_GRACE_MS);
                    } catch (IOException e) {
                        tunnel.close();
                    }
                } else {
                    closeQuietly(clientInput);
                    closeQuietly(clientOutput);
                    tunnel.close();
                }
            }
        }, name);
        // Daemon threads, so an unfinished relay does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
