/*
 * Sends a fire-and-forget form post to the service's SDK log endpoint. The post is built from the
 * base URL and the user token held by MKAppManager. The reply or the failure is only written to
 * the debug log, and nothing reaches the caller.
 */
package com.garlator.ksmkey.util;

import android.content.Context;

import com.garlator.ksmkey.common.MKAppManager;
import com.garlator.ksmkey.common.MKConfig;
import com.garlator.ksmkey.common.MKConstants;
import com.garlator.okhttp.OkHttpUtils;
import com.garlator.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MKNetUtils {

    /**
     * Posts a failed PIN check to the SDK log of the service; the answer is only logged.
     */
    public static void postVerifyPinLog(Context context, String contId, String data, String msg) {
        // addHeader and addParams turn a null value into an empty string, so a null token, contId,
        // data or msg still goes out as an empty field.
        OkHttpUtils.post().url(MKAppManager.getInstance().getUrl() + MKConfig.post_sdk_log)
                .addHeader("token", MKAppManager.getInstance().getUserToken())
                .addParams("type", MKConstants.SDK_LOG_VERIFY_PIN)
                .addParams("version", MKConstants.MKEY_SDK_VERSION)
                .addParams("contId", contId)
                .addParams("data", data)
                .addParams("msg", msg)
                .build().execute(new StringCallback() {
            // Runs on the main thread, for a network failure or for a status outside 200–299.
            @Override
            public void onError(Call call, Exception e, int id) {
                MKUtils.logDebug("sdklog: " + e);
            }

            @Override
            public void onResponse(String response, int id) {
                MKUtils.logDebug("sdklog: " + response);
            }
        });
    }
}
