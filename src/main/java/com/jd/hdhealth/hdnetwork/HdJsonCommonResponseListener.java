package com.jd.hdhealth.hdnetwork;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Reads the common envelope {code, msg, data}: code 0 hands "data", parsed into the subclass's type
 * argument, to {@link #onSuccessData}; a missing data is no data, another code a failure.
 */
public abstract class HdJsonCommonResponseListener<T> extends HdJsonObjectResponseListener {

    protected abstract void onSuccessData(T data);

    @Override
    public void onSuccess(JSONObject json) {
        String code = json.optString("code", "0");
        if (!"0".equals(code)) {
            onFailed(new NetErrorException(json.optString("msg", json.optString("message")), code));
            return;
        }
        Object data = json.opt("data");
        if (data == null || data == JSONObject.NULL) {
            onNoData();
            return;
        }
        T bean;
        try {
            bean = new Gson().fromJson(data.toString(), typeArgument(HdJsonCommonResponseListener.class));
        } catch (RuntimeException e) {
            onFailed(new NetErrorException(String.valueOf(e.getMessage()), "-2"));
            return;
        }
        onSuccessData(bean);
    }
}
