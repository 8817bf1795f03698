package com.jd.dh.common.encyrpt;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static com.jd.dh.common.encyrpt.EncryptStatParamController.*;

/**
 * 统计参数 in plain form (before the sensitive-param encryption is ready), only the uuid encrypted.
 */
public class StatisticsReportUtil {

    /**
     * The fields every request carries in its headers.
     */
    static final String[] HEADER_PARAM_LIST = new String[]{
            REPORT_PARAM_CLIENT, REPORT_PARAM_CLIENT_VERSION, REPORT_PARAM_BUILD, REPORT_PARAM_UUID, REPORT_PARAM_AID
    };

    /**
     * All stat params in list order as "&key=value", uuid encrypted; aid and area only when asked for.
     */
    public static String getReportStringWithEncryptUUID(String url, boolean containAid, boolean containArea) {
        StringBuilder sb = new StringBuilder();
        for (String[] list : new String[][]{UNCHANGEABLE_PARAM_LIST, CHANGEABLE_PARAM_LIST}) {
            for (String param : list) {
                if ((!containAid && REPORT_PARAM_AID.equals(param)) || (!containArea && REPORT_PARAM_LBS_AREA.equals(param))) {
                    continue;
                }
                String value = safelyGet(param);
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                if (REPORT_PARAM_UUID.equals(param)) {
                    value = EncryptTool.encryptAndEncode(Collections.singletonMap("uuid", value));
                }
                sb.append(param).append(value);
            }
        }
        return sb.toString();
    }

    /**
     * The header fields in plain form; aid only when asked for.
     */
    public static Map<String, String> getUniformHeaderField(boolean containAid) {
        Map<String, String> header = new HashMap<>();
        for (String param : HEADER_PARAM_LIST) {
            if (!containAid && REPORT_PARAM_AID.equals(param)) {
                continue;
            }
            String value = safelyGet(param);
            if (!TextUtils.isEmpty(value)) {
                header.put(param.substring(1, param.length() - 1), value);
            }
        }
        return header;
    }
}
