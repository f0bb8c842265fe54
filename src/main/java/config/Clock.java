package config;

/** Unix time in seconds, taken when the class loads (read once by ConnectionBlockLogger). */
public final class Clock {
    public static int currentUnixTimestamp = (int) (System.currentTimeMillis() / 1000L);
}
