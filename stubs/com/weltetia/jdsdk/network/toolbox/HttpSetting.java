// Stand-in for the network toolbox's request description (maker SDK): host or url, functionId, params, headers, listener.
package com.weltetia.jdsdk.network.toolbox;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpSetting {
    private String host;
    private String url;
    private String functionId;
    private boolean post = true;
    private boolean encryptBody;
    private boolean businessLayerCheckSwitch = true;
    private boolean needRetryOnBusinessLayer = true;
    private String appId;
    private int readTimeout;
    private Map<String, String> headerMap;
    private final JSONObject jsonParams = new JSONObject();
    private final Map<String, String> queryParams = new LinkedHashMap<>();
    private final Map<String, String> mapParams = new LinkedHashMap<>();
    private HttpGroup.HttpTaskListener listener;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public boolean getPost() {
        return post;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public boolean getEncryptBody() {
        return encryptBody;
    }

    public void setEncryptBody(boolean encryptBody) {
        this.encryptBody = encryptBody;
    }

    public boolean getBusinessLayerCheckSwitch() {
        return businessLayerCheckSwitch;
    }

    /** On: a JSON "code" other than 0 ends in onError, carrying the response. */
    public void setBusinessLayerCheckSwitch(boolean enable) {
        this.businessLayerCheckSwitch = enable;
    }

    public boolean getNeedRetryOnBusinessLayer() {
        return needRetryOnBusinessLayer;
    }

    /** On: a business-layer error is sent once more before it is reported. */
    public void setNeedRetryOnBusinessLayer(boolean needRetry) {
        this.needRetryOnBusinessLayer = needRetry;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** Requests go out unsigned here, so the key is not kept. */
    public void setSecretKey(String secretKey) {
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    /** Seconds; 0 keeps the group's default. */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }

    public void setHeaderMap(Map<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    public HttpGroup.HttpTaskListener getListener() {
        return listener;
    }

    public void setListener(HttpGroup.HttpTaskListener listener) {
        this.listener = listener;
    }

    /**
     * Merges an object into the JSON body: a map, a JSONObject, a JSON text, or any bean (through Gson).
     */
    public void putJsonParam(Object object) {
        if (object == null) {
            return;
        }
        try {
            JSONObject source;
            if (object instanceof JSONObject) {
                source = (JSONObject) object;
            } else if (object instanceof String) {
                source = new JSONObject((String) object);
            } else if (object instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                    putJsonParam(String.valueOf(entry.getKey()), entry.getValue());
                }
                return;
            } else {
                source = new JSONObject(new Gson().toJson(object));
            }
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                jsonParams.put(key, source.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a JSON object: " + object, e);
        }
    }

    public void putJsonParam(String key, Object value) {
        try {
            jsonParams.put(key, toJsonValue(value));
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    private static Object toJsonValue(Object value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof org.json.JSONArray) {
            return value;
        }
        String json = new Gson().toJson(value);
        return json.startsWith("[") ? new org.json.JSONArray(json) : json.startsWith("{") ? new JSONObject(json) : value.toString();
    }

    public String getJsonParamsString() {
        return jsonParams.toString();
    }

    public void putQueryParam(String key, String value) {
        queryParams.put(key, value);
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public void putMapParams(String key, String value) {
        mapParams.put(key, value);
    }

    public Map<String, String> getMapParams() {
        return mapParams;
    }
}
