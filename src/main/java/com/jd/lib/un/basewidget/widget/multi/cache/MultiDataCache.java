/*
 * One process-wide map of fetched rows, keyed by level and parent item; for example, level 2 under
 * "A" is stored as "2|A", and a null item gives a key such as "0|null". Every access synchronizes
 * on the single instance, and release empties the map.
 */
package com.jd.lib.un.basewidget.widget.multi.cache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows already fetched, by level and the item chosen above them.
 */
public class MultiDataCache {
    private static final MultiDataCache instance = new MultiDataCache();
    private final Map<String, List<String>> cache = new HashMap<>();

    public static MultiDataCache getInstance() {
        return instance;
    }

    private static String key(int level, String data) {
        return level + "|" + data;
    }

    public synchronized List<String> get(int level, String data) {
        return cache.get(key(level, data));
    }

    public synchronized void put(int level, String data, List<String> rows) {
        cache.put(key(level, data), rows);
    }

    public synchronized void release() {
        cache.clear();
    }
}
