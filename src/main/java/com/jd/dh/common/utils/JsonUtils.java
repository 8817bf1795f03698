/*
 * Wraps a single Gson instance behind a lazily created singleton. Every conversion method passes
 * straight to that Gson. Only the String-and-Type overload checks for empty input first. getEl
 * parses raw text into a JsonObject with its own JsonParser.
 */
package com.jd.dh.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.lang.reflect.Type;

public class JsonUtils {
    private static JsonUtils sInstance;
    /**
     * Static, yet assigned in the private constructor, so it is set once getInstance first builds
     * the instance.
     */
    private static Gson mGson = null;

    private JsonUtils() {
        mGson = new GsonBuilder().create();
    }

    public static JsonUtils getInstance() {
        // The instance is made on the first call and reused after that.
        if (sInstance == null) {
            synchronized (JsonUtils.class) {
                sInstance = new JsonUtils();
            }
        }
        return sInstance;
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return mGson.fromJson(json, classOfT);
    }

    public <T> T fromJson(Reader reader, Class<T> classOfT) {
        return mGson.fromJson(reader, classOfT);
    }

    /**
     * 内容为空或类型为空时返回 null
     */
    public <T> T fromJson(String json, Type typeOfT) {
        // Null or "" json, or a null type, gives null before Gson is called; for example,
        // fromJson("", type) returns null.
        if (TextUtils.isEmpty(json) || typeOfT == null) {
            return null;
        }
        return mGson.fromJson(json, typeOfT);
    }

    public <T> T fromJson(JsonElement json, Class<T> classOfT) {
        return mGson.fromJson(json, classOfT);
    }

    public <T> T fromJson(JsonElement json, Type typeOfT) {
        return mGson.fromJson(json, typeOfT);
    }

    public <T> T fromJson(Reader reader, Type typeOfT) {
        return mGson.fromJson(reader, typeOfT);
    }

    /**
     * Gson takes the runtime class here; for generic types such as lists, the overload with a Type
     * keeps the type arguments.
     */
    public String toJson(Object object) {
        return mGson.toJson(object);
    }

    public JsonObject getEl(String json) {
        JsonParser parser = new JsonParser();
        // getAsJsonObject throws IllegalStateException when the top level is not an object, for
        // example "[1]".
        JsonObject el = parser.parse(json).getAsJsonObject();
        return el;
    }

    public String toJson(Object src, Type typeOfSrc) {
        return mGson.toJson(src, typeOfSrc);
    }


}
