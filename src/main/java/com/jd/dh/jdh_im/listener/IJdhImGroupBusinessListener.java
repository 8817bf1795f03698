package com.jd.dh.jdh_im.listener;

import java.util.Map;

/**
 * 群组业务回调接口
 */
public interface IJdhImGroupBusinessListener {
    /**
     * 群设置回调
     * @param body
     */
    void onGroupSet(Map body);

    /**
     * 成员入群回调
     * @param body
     */
    void onMemberIn(Map body);

    /**
     * 将成员踢出群
     * @param body
     */
    void onMemberDelete(Map body);

    /**
     * 失败回调
     */
    void onFailed(int code, String msg);
}
