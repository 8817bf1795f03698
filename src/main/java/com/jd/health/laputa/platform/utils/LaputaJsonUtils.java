/*
 * Wraps fastjson and the JDJSON parser so that any parse or serialize exception is logged and
 * becomes null. It also toasts the message of a failed risk check.
 */
package com.jd.health.laputa.platform.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONObject;
import com.jd.hdhealth.hdnetwork.NetErrorException;
import com.jd.health.laputa.platform.log.LaputaLogger;

import org.json.JSONObject;

import java.util.List;

/**
 * JSON to beans and back; a parse error gives null.
 */
public class LaputaJsonUtils {
    public static <T> T parseObject(String json, Class<T> clz) {
        // Empty text gives null without parsing and without a log line.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clz);
        } catch (Exception e) {
            LaputaLogger.w(e);
            return null;
        }
    }

    /**
     * Unlike the bean overload, this one has no empty check: the text goes straight to the parser,
     * and any exception gives null.
     */
    public static JDJSONObject parseObject(String json) {
        try {
            return JDJSON.parseObject(json);
        } catch (Exception e) {
            LaputaLogger.w(e);
            return null;
        }
    }

    public static <T> List<T> parseArray(String json, Class<T> clz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseArray(json, clz);
        } catch (Exception e) {
            LaputaLogger.w(e);
            return null;
        }
    }

    public static String toJson(Object object) {
        try {
            return JSON.toJSONString(object);
        } catch (Exception e) {
            LaputaLogger.w(e);
            return null;
        }
    }

    /**
     * Shows the message of a risk-check failure: the reply's "message", else the error's.
     */
    public static void showRiskErrorMessage(NetErrorException exception) {
        if (exception == null) {
            return;
        }
        String message = null;
        // One try covers the whole chain, so a missing http error, a missing response or a thrown
        // exception all leave the message null.
        try {
            JSONObject json = exception.getHttpError().getHttpResponse().getJSONObject();
            message = json != null ? json.optString("message") : null;
        } catch (Exception ignored) {
        }
        // optString returns an empty string for a missing key, so both that and null fall back to
        // the exception's own message.
        if (TextUtils.isEmpty(message)) {
            message = exception.getMessage();
        }
        // When both messages are empty, no toast is shown.
        if (!TextUtils.isEmpty(message)) {
            LaputaToastUtils.showToast(message);
        }
    }
}
