package com.jd.dh.common.encyrpt;

import java.util.HashMap;
import java.util.Map;

/**
 * Header的加密补充类: the uniform header fields, the sensitive ones encrypted together into "ep" (with "ef"="1").
 */
public class EncryptHeaderController {

    /**
     * Starts from the plain uniform header, moves every sensitive field present into a separate
     * map and replaces them with a single encrypted "ep"; "ep" is set even when none were present.
     */
    public static Map<String, String> getEncryptHeaderField(boolean containAid) {
        Map<String, String> header = StatisticsReportUtil.getUniformHeaderField(containAid);
        Map<String, String> sensitiveMap = new HashMap<>();
        for (String param : EncryptStatParamController.getSensitiveParams()) {
            // Drops the first and last character, so a param of the form "&key=" gives the header
            // key "key".
            String realKey = param.substring(1, param.length() - 1);
            if (header.containsKey(realKey)) {
                sensitiveMap.put(realKey, header.remove(realKey));
            }
        }
        header.put("ef", "1");
        header.put("ep", EncryptTool.encrypt(sensitiveMap));
        return header;
    }
}
