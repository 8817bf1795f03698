package com.jd.dh.common.encyrpt;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Header的加密补充类: the uniform header fields, the sensitive ones encrypted together into "ep" (with "ef"="1").
 */
public class EncryptHeaderController {

    public static Map<String, String> getEncryptHeaderField(boolean containAid) {
        Map<String, String> header = new HashMap<>();
        Map<String, String> sensitiveMap = new HashMap<>();
        Set<String> sensitiveParams = EncryptStatParamController.getSensitiveParams();
        for (String param : StatisticsReportUtil.HEADER_PARAM_LIST) {
            if (!containAid && EncryptStatParamController.REPORT_PARAM_AID.equals(param)) {
                continue;
            }
            String value = EncryptStatParamController.safelyGet(param);
            if (!TextUtils.isEmpty(value)) {
                String realKey = param.substring(1, param.length() - 1);
                (sensitiveParams.contains(param) ? sensitiveMap : header).put(realKey, value);
            }
        }
        header.put("ef", "1");
        header.put("ep", EncryptTool.encrypt(sensitiveMap));
        return header;
    }
}
