package com.jd.dh.common.utils;

import android.graphics.Bitmap;

/**
 * Bitmaps by key, limited to a number of bytes.
 */
public class LruBitmapCache extends LruCache<String, Bitmap> {
    public LruBitmapCache(int maxBytes) {
        super(Math.max(maxBytes, 1));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }

    public boolean containsKey(String key) {
        return get(key) != null;
    }
}
