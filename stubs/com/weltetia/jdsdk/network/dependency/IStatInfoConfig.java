// Stand-in for the network toolbox's stat-info hook (maker SDK): device id, stat params, headers, body encryption.
package com.weltetia.jdsdk.network.dependency;

import com.jd.framework.network.toolbox.JDNetworkStatisticTool;

import java.util.HashMap;
import java.util.Map;

public interface IStatInfoConfig {
    String getDeviceUUID(boolean needEncrypt);

    String getDeviceUUID(String encryptKey, boolean change);

    void saveNetworkStatistic(HashMap<String, Integer> statInfoMap);

    void reportTlsHandshakeStatData(JDNetworkStatisticTool.TlsStatEntry entry);

    boolean canUseReferer();

    String getVersionName();

    String getStatisticReportString(String url, boolean containAid, boolean containArea, boolean isDruidInit);

    Map<String, String> getUniformHeaderField(boolean containAid, boolean isDruidInit);

    String encryptBody(String body);

    Map<String, String> getColorStatParamStr(boolean containAid, boolean containArea, boolean isDruidInit);
}
