package com.weltetia.common.network;

import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

/**
 * The app's access to the network toolbox: one shared asynchronous request group.
 */
public class HttpGroupUtils {

    private static volatile HttpGroup sAsynPool;

    public static HttpGroup getHttpGroupaAsynPool() {
        if (sAsynPool == null) {
            synchronized (HttpGroupUtils.class) {
                if (sAsynPool == null) {
                    sAsynPool = new HttpGroup();
                }
            }
        }
        return sAsynPool;
    }

    /**
     * A fresh setting for the next request.
     */
    public static HttpSetting createNewSettings() {
        return new HttpSetting();
    }
}
