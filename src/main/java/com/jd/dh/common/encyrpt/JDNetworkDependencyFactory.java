/*
 * Supplies the network library with two adapter objects, each built fresh on every call. The
 * runtime config reads values from the server privacy configuration and from shared preferences.
 * The statistics config routes report strings and headers to the encrypt controllers when
 * isDruidInit is true and to StatisticsReportUtil otherwise, and it sends body encryption to
 * EncryptBodyController. Several of its callbacks do nothing or return fixed values.
 */
package com.jd.dh.common.encyrpt;

import android.text.TextUtils;

import com.jd.dh.common.utils.BaseInfoHelper;
import com.jd.framework.network.toolbox.JDNetworkStatisticTool;
import com.jd.health.berlinlib.tool.serverconfig.BerlinServerConfig;
import com.weltetia.jdsdk.network.dependency.IRuntimeConfig;
import com.weltetia.jdsdk.network.dependency.IStatInfoConfig;
import com.weltetia.sdk.jdhttpdns.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Network所依赖的数据提供方法
 */
public final class JDNetworkDependencyFactory {


    public static IRuntimeConfig getRuntimeConfigImpl() {
        return new IRuntimeConfig() {

            @Override
            public String getStringFromPreference(String key) {
                // 没有偏好设置中的配置, 直接返回空串
                return "";
            }

            @Override
            public String getDataFromMobileConfig(String key, String defaultValue) {
                // Example: with defaultValue "0" and no server value the result is "0". A
                // non-empty value under privacyConfig/colorEncryptConfig/key wins over the
                // default.
                String mobileConfigValue = defaultValue;
                String serverConfig =  BerlinServerConfig.getInstance().fetchServerStringConfig("privacyConfig",
                        "colorEncryptConfig", key);
                if (!TextUtils.isEmpty(serverConfig)){
                    mobileConfigValue = serverConfig;
                }
                return mobileConfigValue;
            }

            @Override
            public boolean getBoolean(String key, boolean defaultValue) {
                // Reads the shared preferences returned by SharedPreferencesUtil, falling back to
                // defaultValue for a missing key.
                return SharedPreferencesUtil.getSharedPreferences().getBoolean(key, defaultValue);
            }
        };
    }

    public static IStatInfoConfig getStatInfoConfigImpl() {
        return new IStatInfoConfig() {
            @Override
            public String getDeviceUUID(boolean needEncrypt) {
                return BaseInfoHelper.getDeviceId();
            }

            @Override
            public String getDeviceUUID(String encryptKey, boolean change) {
                return BaseInfoHelper.getDeviceId();
            }

            // The statistics passed in here are not stored anywhere.
            @Override
            public void saveNetworkStatistic(HashMap<String, Integer> statInfoMap) {
            }

            @Override
            public void reportTlsHandshakeStatData(JDNetworkStatisticTool.TlsStatEntry entry) {
            }

            @Override
            public boolean canUseReferer() {
                return false;
            }

            @Override
            public String getVersionName() {
                return BaseInfoHelper.getAppVersionName();
            }

            @Override
            public String getStatisticReportString(String url, boolean containAid, boolean containArea, boolean isDruidInit) {
                // isDruidInit selects the encrypted "&ep=" form. Only the other branch receives
                // the url.
                if (isDruidInit) {
                    return EncryptStatParamController.getQueryParamsStr(containAid, containArea);
                } else {
                    return StatisticsReportUtil.getReportStringWithEncryptUUID(url, containAid, containArea);
                }
            }

            @Override
            public Map<String, String> getUniformHeaderField(boolean containAid, boolean isDruidInit) {
                // Same split as the report string: the encrypt controller when isDruidInit is
                // true, StatisticsReportUtil otherwise.
                if (isDruidInit) {
                    return EncryptHeaderController.getEncryptHeaderField(containAid);
                } else {
                    return StatisticsReportUtil.getUniformHeaderField(containAid);
                }

            }

            @Override
            public String encryptBody(String body) {
                return EncryptBodyController.encryptBody(body);
            }

            @Override
            public Map<String, String> getColorStatParamStr(boolean containAid, boolean containArea, boolean isDruidInit) {
                // isDruidInit is passed on as flatDataStreaming, so the returned map holds an
                // "encrypt" entry only when it is true.
                return EncryptStatParamController.getColorQueryParams(containAid, containArea, isDruidInit);
            }
        };
    }

}
