// Replacement of Fresco's SimpleCacheKey: a disk-cache key that is an image's address.
package com.facebook.cache.common;

public class SimpleCacheKey {
    private final String mKey;

    public SimpleCacheKey(String key) {
        mKey = key;
    }

    public String getUriString() {
        return mKey;
    }
}
