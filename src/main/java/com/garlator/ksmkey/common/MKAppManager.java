package com.garlator.ksmkey.common;

import android.content.Context;

import com.garlator.ksmkey.certificate.MKUserInfo;
import com.jd.dh.common.GradleConfig;

/**
 * What the SDK works with: the context, the service, the signed-in user with its token, and the
 * container code of its certificate.
 */
public class MKAppManager {
    private static final MKAppManager instance = new MKAppManager();

    private Context context;
    private MKUserInfo userInfo;
    private String userToken = "";
    private String contCode = "";

    public static MKAppManager getInstance() {
        return instance;
    }

    public void init(Context context, MKUserInfo userInfo, String userToken, String contCode) {
        this.context = context;
        this.userInfo = userInfo;
        this.userToken = userToken;
        this.contCode = contCode;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The service base of MKConfig.normal_url, read from the settings place.
     */
    public String getUrl() {
        return GradleConfig.sdkServiceUrl;
    }

    public String getUserToken() {
        return userToken;
    }

    public MKUserInfo getUserInfo() {
        return userInfo;
    }

    public String getContCode() {
        return contCode;
    }
}
