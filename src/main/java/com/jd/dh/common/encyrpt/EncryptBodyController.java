/*
 * Puts a non-empty request body into a map under the key "body", or leaves the map empty for a
 * null or empty body, and returns what EncryptTool.encrypt makes of that map.
 */
package com.jd.dh.common.encyrpt;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * JDNetwork库的Body加密补充类
 */
public class EncryptBodyController {

    /**
     * 根据需要加密
     * @param body 请求体
     * @return 加密结果
     */
    public static String encryptBody(String body) {
        // 需要参与加密的变量
        Map<String, String> sensitiveMap = new HashMap<>();
        if (!TextUtils.isEmpty(body)) {
            sensitiveMap.put("body", body);
        }
        // 加密body
        return EncryptTool.encrypt(sensitiveMap);
    }
}
