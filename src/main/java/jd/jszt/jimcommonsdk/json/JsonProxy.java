/*
 * Shared Gson wrapper: one instance with HTML escaping turned off, so characters such as < and &
 * are written as they are.
 */
package jd.jszt.jimcommonsdk.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * JSON 代理，所有模块的序列化都走这里（Gson）
 */
public class JsonProxy {
    private static final JsonProxy sInstance = new JsonProxy();
    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();

    public static JsonProxy instance() {
        return sInstance;
    }

    public <T> T fromJson(String json, Class<T> cls) {
        // A null JSON string or a null target type gives null without reaching Gson; malformed
        // JSON still throws from Gson.
        if (json == null || cls == null) {
            return null;
        }
        return mGson.fromJson(json, cls);
    }

    public <T> T fromJson(String json, Type type) {
        if (json == null || type == null) {
            return null;
        }
        return mGson.fromJson(json, type);
    }

    public String toJson(Object obj) {
        return mGson.toJson(obj);
    }
}
