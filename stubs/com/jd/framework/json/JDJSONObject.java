// Stand-in for the maker's framework json object (no file in the first commit): org.json with a lenient array getter.
package com.jd.framework.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JDJSONObject extends JSONObject {

    public JDJSONObject(String json) throws JSONException {
        super(json);
    }

    /** The array under name, or null when it is absent or not an array. */
    public JSONArray getJSONArrayOrNull(String name) {
        return optJSONArray(name);
    }
}
