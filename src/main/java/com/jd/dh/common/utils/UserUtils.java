package com.jd.dh.common.utils;

import android.app.Application;

import com.jd.dh.common.AppParam;
import com.jd.dh.common.core.IMManager;

import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * The signed-in user, through the login SDK's helper.
 */
public class UserUtils {
    /** key (in SP "TrineaAndroidCommon") of the inquiry send counter, cleared at logout */
    public static final String KEY_SEND_INQUIRY_COUNT = "key_send_inquiry_count";

    private static WJLoginHelper helper;
    private static Application helperApp;

    /** The login helper of the running application. */
    public static synchronized WJLoginHelper getWJLoginHelper() {
        if (helper == null || helperApp != AppParam.application) {
            helper = new WJLoginHelper(AppParam.application);
            helperApp = AppParam.application;
        }
        return helper;
    }

    public static boolean isLogin() {
        return getWJLoginHelper().hasLogin();
    }

    /** Refreshes a saved login's A2 at the start; once refreshed, the IM (and after it RTC) signs in. */
    public static void refreshA2() {
        getWJLoginHelper().refreshA2(new WJLoginHelper.OnLoginCallback() {
            @Override
            public void onSuccess() {
                IMManager.login(getWJLoginHelper().getPin());
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }
}
