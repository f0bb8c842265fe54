package de.telsalia.free.Tool;

import android.content.Context;
import android.content.SharedPreferences;

import core.CryptoUtils;

import app.ads.AppConfigUtils;

/**
 * The app's typed settings store (App creates the one instance: AppConfigUtils.db, also reached as
 * AppUtils.db), kept in SharedPreferences. Missing values read
 * as 0, "" and false; so does a value of another type (the hidden keys of this source are scrubbed to "", so one
 * key can hold a string and an int).
 */
public final class ProtectDb {
    public final SharedPreferences prefs;

    public ProtectDb(Context context) {
        prefs = context.getSharedPreferences("protect_db", Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        // Read through getAll(), so a value of another type gives the default instead of the
        // ClassCastException that getInt would throw.
        Object value = prefs.getAll().get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public String getString(String key) {
        Object value = prefs.getAll().get(key);
        return value instanceof String ? (String) value : "";
    }

    public boolean getBoolean(String key) {
        Object value = prefs.getAll().get(key);
        return value instanceof Boolean ? (Boolean) value : false;
    }

    public void putInt(String key, int value) {
        // apply() writes to disk in the background, and the new value is readable at once through
        // prefs.
        prefs.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * The chosen server's OpenVPN profile text: MainActivity.saveServerPrefs stores it under "ZmlsZQ=="
     * in the "bmV0d29ya3M=" preferences (with key 2), where sendConfigEmail reads it back too.
     */
    public String getOpenVpnProfile() {
        SharedPreferences networks = de.telsalia.free.App.instance.getSharedPreferences("bmV0d29ya3M=", Context.MODE_PRIVATE);
        // Key 2 here, unlike the key 1 of the config texts. A missing profile reads as "".
        return String.valueOf(CryptoUtils.decrypt(AppConfigUtils.keys.getKey(2), networks.getString("ZmlsZQ==", "")));
    }
}
