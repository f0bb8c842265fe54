package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's remote HTTP servers (the config URL and the server-list URL). Listens on
 * 127.0.0.1 on a free port and answers every request with the body given for "METHOD /path", else
 * for "/path" (query left out), else the default body, else 404 (the config URL is fetched by POST
 * with a raw JSON answer and by GET with a Base64 one, so one path can answer both). Bounded: one connection at a time, 5 s reads,
 * at most maxRequests requests; it stops itself after lifetimeMs or on close().
 * Use: server = new HttpStandInServer().answer("/list", body).start(); then store server.url("/list")
 * as the URL setting.
 */
public final class HttpStandInServer implements Closeable {
    public final Map<String, String> bodies = new HashMap<>();
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public String defaultBody;
    public long lifetimeMs = 120_000L;
    public int maxRequests = 1000;
    private ServerSocket serverSocket;
    private Thread thread;

    public HttpStandInServer answer(String path, String body) {
        bodies.put(path, body);
        return this;
    }

    public HttpStandInServer start() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        final long deadline = System.currentTimeMillis() + lifetimeMs;
        serverSocket.setSoTimeout(500);
        thread = new Thread(() -> {
            int served = 0;
            while (!serverSocket.isClosed() && served < maxRequests
                    && System.currentTimeMillis() < deadline) {
                // Connections are served one at a time, so a stalled client holds up the next one
                // until its reads time out.
                try (Socket socket = serverSocket.accept()) {
                    served++;
                    serve(socket);
                } catch (IOException ignored) {
                    // accept timeout (checks the deadline) or a broken client
                }
            }
            close();
        }, "http-stand-in");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    private void serve(Socket socket) throws IOException {
        socket.setSoTimeout(5000);
        InputStream in = socket.getInputStream();
        String head = readHead(in);
        String requestLine = head.split("\r\n", 2)[0];
        requests.add(requestLine);
        int length = 0;
        for (String line : head.split("\r\n")) {
            if (line.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        // Only a Content-Length body is read. A chunked request body is left unread, whereas an
        // HTTP/1.1 server must accept chunked bodies.
        for (int i = 0; i < length && in.read() >= 0; i++) {
            // the request body is read and dropped
        }
        String[] parts = requestLine.split(" ");
        String path = parts.length > 1 ? parts[1].split("\\?", 2)[0] : "/";
        String body = bodies.containsKey(parts[0] + " " + path) ? bodies.get(parts[0] + " " + path)
                : bodies.containsKey(path) ? bodies.get(path) : defaultBody;
        byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        String status = body == null ? "404 Not Found" : "200 OK";
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    /** Reads up to and including the empty line that ends an HTTP head (at most 64 KB). */
    static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0 && head.size() < 64 * 1024) {
            head.write(b);
            byte[] h = head.toByteArray();
            int n = h.length;
            if (n >= 4 && h[n - 4] == '\r' && h[n - 3] == '\n' && h[n - 2] == '\r' && h[n - 1] == '\n') {
                break;
            }
        }
        return new String(head.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    @Override
    public void close() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
    }
}
