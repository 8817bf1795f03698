/*
 * Builds the statistics query string attached to network requests, fetching each field's value
 * through a producer and splitting fields into plain "&name=value" pairs and sensitive ones that
 * are gathered into a map and encrypted into a single "&ep=" value. Fields in
 * UNCHANGEABLE_PARAM_LIST are evaluated once by getStaticParamStr. That method caches their plain
 * string and stores their sensitive values in sUnchangeableSensitiveMap. Fields in
 * CHANGEABLE_PARAM_LIST are produced again on every call. Which fields count as sensitive is the
 * union of SENSITIVE_PARAMS_DEFAULT and a comma-separated server setting, read afresh each time
 * getSensitiveParams runs. getQueryParamsStr always returns the encrypted form, while
 * getColorQueryParams returns a clear-text form and, when asked, the encrypted one as well.
 */
package com.jd.dh.common.encyrpt;

import android.os.Build;
import android.text.TextUtils;

import com.jd.dh.common.utils.BaseInfoHelper;
import com.jd.health.berlinlib.tool.serverconfig.BerlinServerConfig;
import com.weltetia.jdsdk.utils.NetUtils;
import com.weltetia.sdk.oklog.OKLog;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ColorEncrypt的补充类
 */
public class EncryptStatParamController {
    private static final String TAG = "EncryptStatParamController";

    // 下面列举的是统计请求参数
    /**
     * 地区
     */
    public static final String REPORT_PARAM_LBS_AREA = "&area=";
    /**
     * 加密标记, 携带了加密参数就形如&ef=1
     */
    public static final String REPORT_PARAM_ENCRYPT_FLAG = "&ef=";
    /**
     * 加密参数
     */
    public static final String REPORT_PARAM_ENCRYPT_PARAM = "&ep=";

    /**
     * Each constant is a complete "&name=" prefix, so appending a value gives one query pair. The
     * sensitive path drops the first and last character to get the bare name used as the map key.
     */
    public static final String REPORT_PARAM_CLIENT_VERSION = "&clientVersion=";
    public static final String REPORT_PARAM_BUILD = "&build=";
    public static final String REPORT_PARAM_CLIENT = "&client=";
    public static final String REPORT_PARAM_SCREEN = "&screen=";
    public static final String REPORT_PARAM_PARTNER = "&partner=";
    public static final String REPORT_PARAM_OPENUDID = "&openudid=";
    public static final String REPORT_PARAM_EID = "&eid=";
    public static final String REPORT_PARAM_SDK_VERSION = "&sdkVersion=";
    public static final String REPORT_PARAM_LANG = "&lang=";
    public static final String REPORT_PARAM_UUID = "&uuid=";
    public static final String REPORT_PARAM_AID = "&aid=";
    public static final String REPORT_PARAM_NETWORK_TYPE = "&networkType=";
    public static final String REPORT_PARAM_D_BRAND = "&d_brand=";
    public static final String REPORT_PARAM_D_MODEL = "&d_model=";
    public static final String REPORT_PARAM_OS_VERSION = "&osVersion=";
    public static final String REPORT_PARAM_UEMPS = "&uemps=";
    public static final String REPORT_PARAM_UTS = "&uts=";

    public static final String REPORT_PARAM_OAID = "&oaid=";
    // wifi Mac地址(Bssid)
    public static final String REPORT_PARAM_WIFIBSSID = "&wifiBssid=";

    /**
     * 额外的扩展字段
     */
    public static final String REPORT_PARAM_EXT = "&ext=";

    public static final String REPORT_PARAM_HARMONYOS = "&harmonyOs=";
    /**
     * 不变参数, 按此顺序拼接
     */
    public static final String[] UNCHANGEABLE_PARAM_LIST = new String[]{
            REPORT_PARAM_CLIENT_VERSION, REPORT_PARAM_BUILD,
            REPORT_PARAM_CLIENT, REPORT_PARAM_D_BRAND,
            REPORT_PARAM_D_MODEL, REPORT_PARAM_OS_VERSION,
            REPORT_PARAM_SCREEN, REPORT_PARAM_PARTNER,
            REPORT_PARAM_OAID,REPORT_PARAM_EID,REPORT_PARAM_SDK_VERSION,REPORT_PARAM_LANG,
            REPORT_PARAM_HARMONYOS
    };

    /**
     * These fields are produced again on every request. Their plain pairs follow the cached static
     * string in this order, and the area entry is skipped when the caller passes containArea as
     * false.
     */
    public static final String[] CHANGEABLE_PARAM_LIST = new String[]{
            REPORT_PARAM_LBS_AREA, REPORT_PARAM_UUID,
            REPORT_PARAM_AID,REPORT_PARAM_OPENUDID, REPORT_PARAM_NETWORK_TYPE,
            REPORT_PARAM_WIFIBSSID,REPORT_PARAM_UTS, REPORT_PARAM_UEMPS,REPORT_PARAM_EXT
    };

    // 默认的敏感参数, 这些参数不明文拼接, 而是单独加密
    public static final Set<String> SENSITIVE_PARAMS_DEFAULT = new HashSet<>(Arrays.asList(REPORT_PARAM_UUID, REPORT_PARAM_AID,
            REPORT_PARAM_OPENUDID, REPORT_PARAM_WIFIBSSID, REPORT_PARAM_D_BRAND, REPORT_PARAM_D_MODEL,
            REPORT_PARAM_OS_VERSION, REPORT_PARAM_SCREEN
    ));

    /**
     * Holds the sensitive values of the unchangeable fields and is filled only while
     * getStaticParamStr builds its cache. It stays empty until that first build, so
     * getStaticParamStr has to run before anyone copies this map.
     */
    private static Map<String, String> sUnchangeableSensitiveMap = new ConcurrentHashMap<>(); // 此处保留线程安全

    /**
     * 拼接统计参数, 敏感参数加密后放在&ep=里
     *
     * @param containAid 是否需要aid
     * @param containArea 是否参与 lbs area
     */
    public static String getQueryParamsStr(boolean containAid, boolean containArea) {
        StringBuffer sb = new StringBuffer();

        // A new map for each call, so one request's changeable sensitive values never land in the
        // shared static map.
        Map<String, String> requestSensitiveMap = new HashMap<>();
        // This call must come before the copy on the next line, because on the first call it is
        // what fills sUnchangeableSensitiveMap.
        sb.append(getStaticParamStr());
        requestSensitiveMap.putAll(sUnchangeableSensitiveMap);
        // Result shape: cached plain fields, then changeable plain fields, then "&ef=1" and "&ep="
        // carrying every sensitive value encrypted and encoded together. The flag is appended even
        // when the map is empty.
        sb.append(getChangeableParamStr(requestSensitiveMap, containArea))
                .append(REPORT_PARAM_ENCRYPT_FLAG).append("1")
                .append(REPORT_PARAM_ENCRYPT_PARAM).append(EncryptTool.encryptAndEncode(requestSensitiveMap));
        String queryParams = sb.toString();
        if (OKLog.D)
            OKLog.d(TAG, "getQueryParamsStr() -->> " + queryParams);
        return queryParams;
    }

    /**
     * 这份是全局统一的组装
     *
     * @param adaptSensParams 收集敏感参数的容器
     * @param joinArea 是否参与 lbs area
     * @return 非敏感参数的拼接串
     */
    private static String getChangeableParamStr(final Map<String, String> adaptSensParams, boolean joinArea) {
        StringBuffer sb = new StringBuffer();
        for (String param : CHANGEABLE_PARAM_LIST) {
            // Skipping here keeps area out of both the plain string and the sensitive map.
            if (!joinArea && TextUtils.equals(REPORT_PARAM_LBS_AREA, param)) {
                continue;
            }
            // null when no producer is registered or the producer throws; the empty checks below
            // treat both like an empty value.
            String value = EncryptStatParamController.safelyGet(param);

            // The sensitive set is rebuilt from server config for each field, so a config change
            // affects changeable fields on the very next request.
            if (getSensitiveParams().contains(param)) {

                if (!TextUtils.isEmpty(value)) {
                    // Example: "&uuid=" becomes "uuid", the key under which the value is
                    // encrypted.
                    String realKey = param.substring(1, param.length() - 1);
                    // With a null map, a sensitive value is neither appended nor collected.
                    if (adaptSensParams != null) {
                        adaptSensParams.put(realKey, value);
                    }
                }
            } else if (!TextUtils.isEmpty(value)) {
                // Empty plain values are left out completely, so no bare "&name=" appears.
                sb.append(param);
                sb.append(value);
            }
        }
        return sb.toString();
    }

    /**
     * 不变参数的缓存, 未加锁
     */
    private static String sUnchangeableParamStr = null;

    /**
     * 组装不变参数, 结果会被缓存
     *
     * @return 非敏感不变参数的拼接串
     */
    private static String getStaticParamStr() {
        // The cache is used only when it is non-empty. If every unchangeable field turned out
        // empty or sensitive, the build runs again on each call, overwriting the same sensitive
        // entries.
        if (!TextUtils.isEmpty(sUnchangeableParamStr)) {
            if (OKLog.D)
                OKLog.d(TAG, "getStaticParamStr() -->> " + sUnchangeableParamStr);
            return sUnchangeableParamStr;
        }
        StringBuffer sb = new StringBuffer();
        // 使用字符串数组便于调整
        for (String param : UNCHANGEABLE_PARAM_LIST) {
            String value = safelyGet(param);
            // Sensitivity is decided at build time. A later server change to the sensitive list
            // therefore does not move a cached static field between the plain string and the
            // encrypted map.
            if (getSensitiveParams().contains(param)) {
                if (!TextUtils.isEmpty(value)) {
                    String realKey = param.substring(1, param.length() - 1); // 去掉&uuid=后的uuid
                    sUnchangeableSensitiveMap.put(realKey, value);
                }
            } else {
                if (!TextUtils.isEmpty(value)) {
                    sb.append(param);
                    sb.append(value);
                }
            }

        }
        // Cached from here on; values produced later for these fields, or producers swapped later,
        // do not reach this string once it is non-empty.
        sUnchangeableParamStr = sb.toString();
        if (OKLog.D)
            OKLog.d(TAG, "getStaticParamStr() create -->> " + sUnchangeableParamStr);
        return sUnchangeableParamStr;
    }


    /**
     * 获得指定字段的安全值
     *
     * @param paramName 字段名
     * @return 字段值, 获取失败时为null
     */
    public static String safelyGet(String paramName) {
        String paramValue = null;
        try {
            // Unknown names give null rather than an error.
            if (sParamProducerMap.containsKey(paramName)) {
                paramValue = sParamProducerMap.get(paramName).produce();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return paramValue;
    }

    /**
     * 敏感参数
     * 服务端配置 privacyConfig -> colorEncryptConfig -> sensitiveParams (逗号分隔) 与默认敏感参数的并集
     * @return 敏感参数集合
     */
    public static Set<String> getSensitiveParams() {
        Set<String> sensitiveParam = new HashSet<>();
        // Example: a config value "aid,eid" adds "&aid=" and "&eid=". Names are wrapped exactly as
        // given, so a space around a name makes a prefix that matches no field.
        String sensitiveConfig = BerlinServerConfig.getInstance().fetchServerStringConfig("privacyConfig",
                "colorEncryptConfig", "sensitiveParams");
        if (!TextUtils.isEmpty(sensitiveConfig)) {
            String[] paramArray = sensitiveConfig.split(",");
            if (paramArray != null && paramArray.length > 0) {
                for (String param : paramArray) {
                    sensitiveParam.add("&" + param + "=");
                }
            }
        }
        // Defaults are always added, so the server list can only make more fields sensitive, never
        // fewer.
        sensitiveParam.addAll(SENSITIVE_PARAMS_DEFAULT);
        return sensitiveParam;
    }

    /**
     * The returned map always has "clearText" and has "encrypt" only when flatDataStreaming is
     * true.
     */
    public static Map<String, String> getColorQueryParams(boolean containAid, boolean containArea, boolean flatDataStreaming) {

        Map<String, String> resultMap = new HashMap<>();

        StringBuffer encryptParam = new StringBuffer();
        StringBuffer clearParam = new StringBuffer();

        Map<String, String> adaptSensParams = new HashMap<>();

        // Both strings start with the same plain static and changeable fields. They differ only in
        // how sensitive values are attached.
        String staticParamStr = getStaticParamStr();
        encryptParam.append(staticParamStr);
        clearParam.append(staticParamStr);

        // Valid only because getStaticParamStr ran just above and filled the static sensitive map.
        adaptSensParams.putAll(sUnchangeableSensitiveMap);
        String dynamicParamStr = getChangeableParamStr(adaptSensParams, containArea);
        encryptParam.append(dynamicParamStr);
        clearParam.append(dynamicParamStr);
        if (flatDataStreaming) {
            // Same "&ef=1&ep=" form that getQueryParamsStr produces.
            encryptParam.append(REPORT_PARAM_ENCRYPT_FLAG).append("1")
                    .append(REPORT_PARAM_ENCRYPT_PARAM).append(EncryptTool.encryptAndEncode(adaptSensParams));
            resultMap.put("encrypt", encryptParam.toString());
        }

        // In clear text each sensitive value is appended as "&key=" plus its UTF-8 URL-encoded
        // value, in HashMap iteration order, which is not fixed.
        if (!adaptSensParams.isEmpty()) {
            // 明文串里附上URL编码后的敏感字段
            clearParam.append(urlEncodeUTF8(adaptSensParams));
        }
        resultMap.put("clearText", clearParam.toString());

        if (OKLog.D)
            OKLog.d(TAG, "getColorQueryParams() -->> " + resultMap);

        return resultMap;

    }


    /**
     * Returns "" if encoding throws, so a value that cannot be encoded becomes an empty pair
     * rather than an exception.
     */
    private static String urlEncodeUTF8(String source) {
        String fullParam = "";
        try {
            // Example: "a b&c" encodes to "a+b%26c".
            fullParam = URLEncoder.encode(source, "UTF-8");
        } catch (Throwable e) {
        }
        return fullParam;
    }

    /**
     * 拼接成 &key=URL编码后的value 形式
     */
    private static String urlEncodeUTF8(Map<String, String> map) {
        // Example: {uuid="a b"} gives "&uuid=a+b". Keys are written as they are, without encoding.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append("&");
            sb.append(String.format("%s=%s", entry.getKey(), urlEncodeUTF8(entry.getValue())));
        }

        return sb.toString();
    }


    /**
     * Supplies one field's current value. A null or "" result means the field is left out of every
     * output.
     */
    public interface IParamProducer {
        public String produce();
    }

    /**
     * Keyed by the full "&name=" prefix so list entries look up directly. The map is public and
     * mutable, so any put here changes what safelyGet returns for that field.
     */
    public static HashMap<String, IParamProducer> sParamProducerMap = new HashMap<>();

    static {
        // Registered once when the class loads. Fields whose producer returns "" are never sent,
        // plain or encrypted.
        sParamProducerMap.put(REPORT_PARAM_CLIENT_VERSION, new IParamProducer() {
            @Override
            public String produce() {
                return BaseInfoHelper.getAppVersionName();
            }
        });

        sParamProducerMap.put(REPORT_PARAM_BUILD, new IParamProducer() {
            @Override
            public String produce() {
                // The numeric version code is turned into its decimal string.
                return String.valueOf(BaseInfoHelper.getAppVersionCode());
            }
        });
        sParamProducerMap.put(REPORT_PARAM_CLIENT, new IParamProducer() {
            @Override
            public String produce() {
                return "jddoctor_android";
            }
        });
        sParamProducerMap.put(REPORT_PARAM_D_BRAND, new IParamProducer() {
            @Override
            public String produce() {
                return BaseInfoHelper.getDeviceBrand();
            }
        });
        sParamProducerMap.put(REPORT_PARAM_D_MODEL, new IParamProducer() {
            @Override
            public String produce() {
                return BaseInfoHelper.getDeviceModel();
            }
        });
        sParamProducerMap.put(REPORT_PARAM_OS_VERSION, new IParamProducer() {
            @Override
            public String produce() {
                // Spaces are removed, e.g. "8.1 beta" becomes "8.1beta".
                String osVersion = Build.VERSION.RELEASE;
                if (!TextUtils.isEmpty(osVersion)) {
                    osVersion = osVersion.replaceAll(" ", "");
                }
                return osVersion;
            }
        });
        sParamProducerMap.put(REPORT_PARAM_SCREEN, new IParamProducer() {
            @Override
            public String produce() {
                // Height comes first, e.g. a screen 1080 wide and 2340 tall gives "2340*1080".
                return BaseInfoHelper.getScreenHeight() + "*" + BaseInfoHelper.getScreenWidth();
            }
        });
        sParamProducerMap.put(REPORT_PARAM_PARTNER, new IParamProducer() {
            @Override
            public String produce() {
                return "tenant_type:JD1000";
            }
        });

        sParamProducerMap.put(REPORT_PARAM_OAID, new IParamProducer() {
            @Override
            public String produce() {
                return "";
            }
        });
        sParamProducerMap.put(REPORT_PARAM_OPENUDID, new IParamProducer() {
            @Override
            public String produce() {
                return "";
            }
        });
        sParamProducerMap.put(REPORT_PARAM_EID, new IParamProducer() {
            @Override
            public String produce() {
                 return "";
            }
        });
        sParamProducerMap.put(REPORT_PARAM_SDK_VERSION, new IParamProducer() {
            @Override
            public String produce() {
                return String.valueOf(Build.VERSION.SDK_INT) ;
            }
        });
        sParamProducerMap.put(REPORT_PARAM_LANG, new IParamProducer() {
            @Override
            public String produce() {
                // Language and country joined by "_", e.g. "en_US". An empty country gives "en_".
                return Locale.getDefault().getLanguage()+"_"+Locale.getDefault().getCountry();
            }
        });
        sParamProducerMap.put(REPORT_PARAM_UUID, new IParamProducer() {
            @Override
            public String produce() {
                return BaseInfoHelper.getDeviceId();
            }
        });
        sParamProducerMap.put(REPORT_PARAM_AID, new IParamProducer() {
            @Override
            public String produce() {
                return "";
            }
        });
        sParamProducerMap.put(REPORT_PARAM_LBS_AREA, new IParamProducer() {
            @Override
            public String produce() {
                // Always null, so area never appears, even when containArea is true.
                return null;
            }
        });
        sParamProducerMap.put(REPORT_PARAM_NETWORK_TYPE, new IParamProducer() {
            @Override
            public String produce() {
                // Produced per request, since this field is in the changeable list.
                return NetUtils.getNetworkType();
            }
        });
        sParamProducerMap.put(REPORT_PARAM_WIFIBSSID, new IParamProducer() {
            @Override
            public String produce() {
                return "";
            }
        });
        sParamProducerMap.put(REPORT_PARAM_UTS, new IParamProducer() {
            @Override
            public String produce() {
                return "";
            }
        });
        sParamProducerMap.put(REPORT_PARAM_UEMPS, new IParamProducer() {
            @Override
            public String produce() {
                return "";
            }
        });
        sParamProducerMap.put(REPORT_PARAM_HARMONYOS, new IParamProducer() {
            @Override
            public String produce() {
                return "0";
            }
        });
        sParamProducerMap.put(REPORT_PARAM_EXT, new IParamProducer() {
            @Override
            public String produce() {
                return "";
            }
        });
    }

}
