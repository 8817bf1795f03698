package com.jd.health.laputa.platform.floor.support;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values form floors of a page collect, by field name.
 */
public class FormDataSupport {
    private final Map<String, Object> mFormData = new LinkedHashMap<>();

    public void putFormData(String key, Object value) {
        mFormData.put(key, value);
    }

    public Object getFormData(String key) {
        return mFormData.get(key);
    }

    public Map<String, Object> getAllFormData() {
        return mFormData;
    }
}
