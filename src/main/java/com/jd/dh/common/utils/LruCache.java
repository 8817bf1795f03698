package com.jd.dh.common.utils;

/**
 * A cache that keeps at most maxSize entries, dropping the least recently used first.
 */
public class LruCache<K, V> extends android.util.LruCache<K, V> {
    public LruCache(int maxSize) {
        super(maxSize);
    }
}
