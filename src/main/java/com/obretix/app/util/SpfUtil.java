/*
 * Thin adapter: each put, get and remove passes its arguments unchanged to record, loadString,
 * loadBoolean or clearByKey, so storage behaviour is entirely SPUtil's.
 */
package com.obretix.app.util;

/**
 * SPUtil under the names the app calls: the same "obretix" file of the LYApplication instance.
 */
public class SpfUtil extends SPUtil {

    /**
     * A fresh wrapper each call, so it always opens the current application's file.
     */
    public static SpfUtil getInstance() {
        return new SpfUtil();
    }

    public void put(String key, String value) {
        record(key, value);
    }

    public void put(String key, boolean value) {
        record(key, value);
    }

    /**
     * Has no default of its own; what an absent key yields is decided by SPUtil.loadString.
     */
    public String get(String key) {
        return loadString(key);
    }

    public String get(String key, String def) {
        return loadString(key, def);
    }

    public boolean get(String key, boolean def) {
        return loadBoolean(key, def);
    }

    public void remove(String key) {
        clearByKey(key);
    }
}
