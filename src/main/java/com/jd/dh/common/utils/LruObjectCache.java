/*
 * LruCache subclass that only passes maxSize to its superclass.
 */
package com.jd.dh.common.utils;

/**
 * 对象缓存工具
 */
public class LruObjectCache<K, V> extends LruCache<K, V> {
    public LruObjectCache(int maxSize) {
        super(maxSize);
    }

}
