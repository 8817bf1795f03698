/*
 * Builds result objects and hands them to callbacks for two parallel families, API results and SDK
 * results. Each short overload forwards with empty data. Each full overload sets code, message and
 * data, turning null data into an empty string, and delivers only when a callback is present.
 */
package com.garlator.ksmkey.util;

import com.garlator.ksmkey.MKeyApiCallback;
import com.garlator.ksmkey.MKeyApiResult;
import com.garlator.ksmkey.MKeySDKCallback;
import com.garlator.ksmkey.MKeySDKResult;

public class MKAppUtils {

    /**
     * 返回结果
     */
    public static void mkeyResultCallBack(MKeyApiCallback callback, String err, String errMsg) {
        mkeyResultCallBack(callback, err, errMsg, "");
    }


    /**
     * 返回结果
     */
    public static void mkeyResultCallBack(MKeyApiCallback callback, String err, String errMsg,
                                          String params) {
        MKeyApiResult mResult = new MKeyApiResult();
        mResult.setCode(err);
        mResult.setMsg(errMsg);
        // Normalizing here means the result passed on always carries non-null data.
        if (params == null) {
            params = "";
        }
        mResult.setData(params);
        // A null callback is allowed: the result is built and then dropped without error.
        if (callback != null) {
            callback.onMKeyApiCallBack(mResult);
        }
    }

    /**
     * 返回SDK调用结果
     */
    public static void mkeySDKResultCallBack(MKeySDKCallback callback, String err, String errMsg) {
        mkeySDKResultCallBack(callback, err, errMsg, "");
    }

    /**
     * 返回SDK调用结果
     */
    public static void mkeySDKResultCallBack(MKeySDKCallback callback, String err, String errMsg,
                                             String params) {
        MKeySDKResult mResult = new MKeySDKResult();
        mResult.setCode(err);
        mResult.setMsg(errMsg);
        if (params == null) {
            params = "";
        }
        mResult.setData(params);
        if (callback != null) {
            callback.onMKeySDKCallBack(mResult);
        }
    }
}
