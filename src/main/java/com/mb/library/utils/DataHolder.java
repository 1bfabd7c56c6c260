package com.mb.library.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide hand-over of objects too large or too rich for an Intent: a screen (or the router) puts the
 * object under a key before starting the next screen, which reads it back under the same key. Putting null
 * removes the entry.
 */
public final class DataHolder {

    private static final DataHolder INSTANCE = new DataHolder();

    private final Map<String, Object> data = new HashMap<>();

    private DataHolder() {
    }

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        if (value == null) {
            data.remove(key);
        } else {
            data.put(key, value);
        }
    }

    public synchronized Object get(String key) {
        return data.get(key);
    }
}
