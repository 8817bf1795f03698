/*
 * Wraps Gson to convert objects to JSON text and back, creating a new Gson on each call.
 */
package com.garlator.ksmkey.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class MKJsonUtil {

    public static String toJson(Object paramObject) {
        // Null input yields an empty string rather than Gson's literal "null" output.
        String jsonStr = "";
        Gson gson = new Gson();
        if (paramObject != null) {
            jsonStr = gson.toJson(paramObject);
        }

        return jsonStr;
    }

    /**
     * Returns null for null, empty or unparsable input. Callers must check for null.
     */
    public static <T> T toObject(String paramString, Type type) {
        // Any exception, such as malformed JSON or a shape that does not match the target type, is
        // caught here, so the method never throws.
        try {
            Gson gson = new Gson();
            T object = null;
            if (paramString != null && !"".equals(paramString)) {
                object = gson.fromJson(paramString, type);
            }

            return object;
        } catch (Exception e) {
            // 解析失败时返回null
        }
        return null;
    }

}
