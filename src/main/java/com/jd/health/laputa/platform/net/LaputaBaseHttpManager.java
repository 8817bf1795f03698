package com.jd.health.laputa.platform.net;

import com.jd.hdhealth.hdnetwork.BaseRequestManager;

/**
 * A functionId request of Laputa through the app's gateway (its default host).
 */
public class LaputaBaseHttpManager extends BaseRequestManager {

    public LaputaBaseHttpManager() {
        super();
    }

    public LaputaBaseHttpManager(String functionId, Object jsonParam) {
        super();
        setFunctionId(functionId);
        if (jsonParam != null) {
            putJsonParam(jsonParam);
        }
    }

    @Override
    protected String getHost() {
        return "";
    }
}
