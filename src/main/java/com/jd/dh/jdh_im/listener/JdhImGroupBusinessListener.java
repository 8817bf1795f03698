package com.jd.dh.jdh_im.listener;

import java.util.Map;

/**
 * 群组业务回调接口
 */
public interface JdhImGroupBusinessListener {
    /**
     * 回调接口
     * @param code
     * @param msg
     * @param body
     */
    void onGroupBusinessCallBack(int code, String msg, Map body);
}
