package app.proxy;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * This Class will pass the verification on to the platform's
 * default hostname verifier
 */
public final class AcceptAllHostnameVerifier implements HostnameVerifier {

    /**
     * Despite the class name, every check goes to the platform default verifier, captured once at
     * class load.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    static public final AcceptAllHostnameVerifier INSTANCE = new AcceptAllHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return PLATFORM_VERIFIER.verify(hostname, session);
    }

}
