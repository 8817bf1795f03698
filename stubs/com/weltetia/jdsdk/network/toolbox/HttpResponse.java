// Stand-in for the network toolbox's response (maker SDK): HTTP status, body text and its JSON object.
package com.weltetia.jdsdk.network.toolbox;

import com.jd.framework.json.JDJSONObject;

public class HttpResponse {
    private final int code;
    private final String string;
    private JDJSONObject jsonObject;

    public HttpResponse(int code, String string) {
        this.code = code;
        this.string = string;
    }

    /** HTTP status code. */
    public int getCode() {
        return code;
    }

    public String getString() {
        return string;
    }

    /** The body as a JSON object; an empty one when the body is not a JSON object. */
    public JDJSONObject getJSONObject() {
        if (jsonObject == null) {
            JDJSONObject parsed = com.jd.framework.json.JDJSON.parseObject(string);
            jsonObject = parsed != null ? parsed : com.jd.framework.json.JDJSON.parseObject("{}");
        }
        return jsonObject;
    }

    public boolean isJSONObject() {
        return com.jd.framework.json.JDJSON.parseObject(string) != null;
    }
}
