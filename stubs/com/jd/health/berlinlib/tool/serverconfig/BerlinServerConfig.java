// Stand-in for the maker's server-config tool (berlinlib, no file in the first commit): fetches the config tree from
// the backend gateway (functionId "berlin_serverConfig") and reads values by key path.
package com.jd.health.berlinlib.tool.serverconfig;

import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

import org.json.JSONObject;

public class BerlinServerConfig {
    public static final String FUNCTION_ID = "berlin_serverConfig";
    private static final BerlinServerConfig INSTANCE = new BerlinServerConfig();
    private static final HttpGroup GROUP = new HttpGroup();

    private volatile JSONObject config = new JSONObject();

    public static BerlinServerConfig getInstance() {
        return INSTANCE;
    }

    /** Fetches the config tree in the background; the values read below change once it arrives. */
    public void syncServerConfig() {
        HttpSetting setting = new HttpSetting();
        setting.setFunctionId(FUNCTION_ID);
        setting.setPost(false);
        setting.setListener(new HttpGroup.CustomOnAllListener() {
            @Override
            public void onEnd(HttpResponse httpResponse) {
                JSONObject data = httpResponse.getJSONObject().optJSONObject("data");
                if (data != null) {
                    config = data;
                }
            }

            @Override
            public void onError(HttpError error) {
            }

            @Override
            public void onProgress(int progress, int max) {
            }

            @Override
            public void onStart() {
            }
        });
        GROUP.add(setting);
    }

    /** The value at the key path as text, null when absent. */
    public String fetchServerStringConfig(String... keys) {
        Object value = walk(keys);
        return value == null ? null : value.toString();
    }

    /** The object at the key path, null when absent or not an object. */
    public JSONObject fetchServerConfigData(String... keys) {
        Object value = walk(keys);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    private Object walk(String... keys) {
        Object node = config;
        for (String key : keys) {
            if (!(node instanceof JSONObject)) {
                return null;
            }
            node = ((JSONObject) node).opt(key);
        }
        return node == JSONObject.NULL ? null : node;
    }
}
