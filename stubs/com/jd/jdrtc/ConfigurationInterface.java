// RTC engine stand-in: the engine's configuration store (key -> value).
package com.jd.jdrtc;

import java.util.concurrent.ConcurrentHashMap;

public class ConfigurationInterface {
    private final ConcurrentHashMap<String, String> items = new ConcurrentHashMap<>();

    public static ConfigurationInterface Create() {
        return new ConfigurationInterface();
    }

    public void SetConfigItem(String key, String value) {
        if (key != null && value != null) items.put(key, value);
    }

    public String GetConfigItem(String key) {
        String v = key == null ? null : items.get(key);
        return v == null ? "" : v;
    }
}
