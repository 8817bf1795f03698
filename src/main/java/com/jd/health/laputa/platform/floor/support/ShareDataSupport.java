package com.jd.health.laputa.platform.floor.support;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values the floors of a page share (and the page sends with its requests).
 */
public class ShareDataSupport {
    private final Map<String, Object> mData = new ConcurrentHashMap<>();

    public Object getShareData(String key) {
        return key == null ? null : mData.get(key);
    }

    public Map<String, Object> getAllShareData() {
        return mData;
    }

    public void putShareData(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            mData.remove(key);
        } else {
            mData.put(key, value);
        }
    }
}
