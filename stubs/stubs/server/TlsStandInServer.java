package stubs.server;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.conscrypt.Conscrypt;

/**
 * Stand-in for the DUAL_HTTPS tunnel server (the remote end of app.proxy.HttpsTunnelConnection).
 * At start it has the JDK's keytool make a self-signed EC certificate for 127.0.0.1/localhost in a
 * temporary PKCS12 store and listens with TLS (Conscrypt) on 127.0.0.1 on a free port. Per connection it skips
 * leading zero bytes (the tunnel's dummy data), reads the HTTP request head and records it; a
 * CONNECT gets "200 Connection established" and then every byte is echoed back; any other request
 * gets "200 OK" with the body `answer` and the connection closes. Bounded: 10 s reads, at most
 * maxConnections connections; it stops itself after lifetimeMs or on close().
 * Use: tls = new TlsStandInServer().start(); HttpsTunnelConnection.trustManagers = tls.trustManagers();
 * store "127.0.0.1:" + tls.port() as the tunnel's dual_https pairs (the
 * "@@"-joined tunnel fields, the pair at index 5).
 */
public final class TlsStandInServer implements Closeable {
    private static final char[] PASSWORD = "stand-in".toCharArray();

    public final List<String> heads = Collections.synchronizedList(new ArrayList<>());
    public String answer = "ok";
    public long lifetimeMs = 120_000L;
    public int maxConnections = 100;
    private KeyStore keyStore;
    private SSLServerSocket serverSocket;

    public TlsStandInServer start() throws IOException, GeneralSecurityException, InterruptedException {
        keyStore = makeKeyStore();
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, PASSWORD);
        // Conscrypt on both ends: with Conscrypt installed first, a JDK server fails on X25519.
        SSLContext context = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        context.init(keys.getKeyManagers(), null, null);
        serverSocket = (SSLServerSocket) context.getServerSocketFactory()
                .createServerSocket(0, 50, InetAddress.getLoopbackAddress());
        serverSocket.setSoTimeout(500);
        final long deadline = System.currentTimeMillis() + lifetimeMs;
        Thread acceptor = new Thread(() -> {
            int accepted = 0;
            while (!serverSocket.isClosed() && accepted < maxConnections
                    && System.currentTimeMillis() < deadline) {
                try {
                    Socket socket = serverSocket.accept();
                    accepted++;
                    Thread worker = new Thread(() -> serve(socket), "tls-stand-in-conn");
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException ignored) {
                    // accept timeout (checks the deadline)
                }
            }
            close();
        }, "tls-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** Trust managers (Conscrypt's, as on Android) that trust exactly this server's certificate. */
    public TrustManager[] trustManagers() throws GeneralSecurityException, IOException {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        Certificate certificate = keyStore.getCertificate("stand-in");
        trust.setCertificateEntry("stand-in", certificate);
        TrustManagerFactory factory = TrustManagerFactory.getInstance("PKIX", Conscrypt.newProvider());
        factory.init(trust);
        return factory.getTrustManagers();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(10_000);
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            int first;
            do {
                first = in.read();
            } while (first == 0);
            if (first < 0) {
                return;
            }
            String head = (char) first + HttpStandInServer.readHead(in);
            heads.add(head);
            // Unlike a real CONNECT proxy, this opens no connection to the named target, so the
            // client's tunnel traffic comes straight back to it.
            if (head.startsWith("CONNECT ")) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, n);
                    out.flush();
                }
            } else {
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
                        .getBytes(StandardCharsets.ISO_8859_1));
                out.write(body);
                out.flush();
            }
        } catch (IOException ignored) {
            // client gone or read timeout
        }
    }

    private static KeyStore makeKeyStore() throws IOException, GeneralSecurityException, InterruptedException {
        File dir = Files.createTempDirectory("tls-stand-in").toFile();
        File file = new File(dir, "stand-in.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stand-in",
                "-keyalg", "EC", "-groupname", "secp256r1", "-sigalg", "SHA256withECDSA",
                "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", file.getPath(),
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
            process.destroy();
            throw new IOException("keytool could not make the stand-in certificate");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(file)) {
            store.load(in, PASSWORD);
        } finally {
            file.delete();
            dir.delete();
        }
        return store;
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
