package com.jd.hdhealth.hdnetwork;

import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import org.json.JSONObject;

/**
 * Hands the JSON answer on as a JSONObject; an empty answer is no data.
 */
public abstract class HdJsonObjectResponseListener extends HdJsonBeanResponseListener<JSONObject> {

    @Override
    public void onEnd(HttpResponse httpResponse) {
        JSONObject json = httpResponse == null || !httpResponse.isJSONObject() ? null : httpResponse.getJSONObject();
        if (json == null) {
            postFailed(new NetErrorException("response is not a JSON object", "-2"));
            return;
        }
        deliver(json.length() == 0 ? null : json);
    }
}
