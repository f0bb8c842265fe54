package data;

import app.ads.AppConfigUtils;

import de.telsalia.free.Tool.ProtectDb;

/**
 * The proxy's view of the one app store (AppConfigUtils.db, the ProtectDb that App creates).
 * Names are read as given; a missing store or value reads as "".
 */
public class Preferences {
    public static Preferences instance;

    public static Preferences getInstance() {
        // Created lazily. It holds no state; all reads go to AppConfigUtils.db.
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }

    public String getString(String key) {
        ProtectDb db = AppConfigUtils.db;
        // db is null until App.onCreate has run, and reads then give "".
        String value = db == null ? null : db.getString(key);
        return value == null ? "" : value;
    }

    /** The tunnel's protocol field as MainActivity.startConnection stores it (field 0). */
    public String getProtocol() {
        return getString("YXBwX2N1cnJlbnRfcmVtb3RlX3NlcnZlcl9zZWxlY3RlZA==");
    }
}
