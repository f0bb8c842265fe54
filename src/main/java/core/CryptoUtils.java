package core;

/**
 * The app's one text cipher helper. No cipher or key exists in this source, so every call hands its text through
 * unchanged (a null text becomes "").
 */
public class CryptoUtils {

    /** What decrypt and encrypt give back: the text in {@code value}, and as toString(). */
    public static final class Result {
        public final String value;

        public Result(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public static Result decrypt(String key, String text) {
        // key is ignored: the result equals the input text, with null turned into "".
        return new Result(decode(text));
    }

    public static Result encrypt(String key, String text) {
        // Same as decrypt, so encrypt followed by decrypt gives back the input.
        return new Result(decode(text));
    }

    public static Result decryptField(String key, String text) {
        return decrypt(key, text);
    }

    public static String encrypt(String text) {
        return encode(text);
    }

    public static String decode(String text) {
        // Every method here ends in this one, so none of them ever returns null.
        return text == null ? "" : text;
    }

    public static String encode(String text) {
        return decode(text);
    }

    public static String decodeString(String text) {
        return decode(text);
    }

    public static String decodeValue(String text) {
        return decode(text);
    }
}
