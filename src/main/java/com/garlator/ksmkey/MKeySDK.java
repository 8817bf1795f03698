package com.garlator.ksmkey;

import android.text.TextUtils;

import com.garlator.ksmkey.common.MKAppManager;
import com.jd.dh.common.GradleConfig;

/**
 * Entry of the key SDK: sets the service base that every request of {@link MKAppManager#getUrl()} starts with.
 */
public class MKeySDK {

    /**
     * @param url   service base, without a slash at the end
     * @param appId the app's id at the service ("" when it has none)
     */
    public static void initSDK(String url, String appId) {
        if (!TextUtils.isEmpty(url)) {
            GradleConfig.sdkServiceUrl = url;
        }
    }
}
