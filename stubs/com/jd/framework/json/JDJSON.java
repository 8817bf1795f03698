// Stand-in for the maker's framework json facade (no file in the first commit), backed by Gson and org.json.
package com.jd.framework.json;

import com.google.gson.Gson;

import org.json.JSONException;

public final class JDJSON {
    private static final Gson GSON = new Gson();

    public static String toJSONString(Object object) {
        return GSON.toJson(object);
    }

    /** The text as a JSON object, or null when it is not one. */
    public static JDJSONObject parseObject(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JDJSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    private JDJSON() {
    }
}
