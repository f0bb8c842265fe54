package util;

/** The app's text cipher helper under this package's name: see core.CryptoUtils. */
public final class CryptoUtil extends core.CryptoUtils {
}
