package com.garlator.okhttp.callback;

import okhttp3.Call;

/**
 * Gets a request's text answer, or the failure.
 */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
