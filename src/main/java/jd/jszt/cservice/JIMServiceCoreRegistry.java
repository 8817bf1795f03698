/*
 * Holds the single CoreNetConfig for the process; JDIMSDK.configEnvironment sets it, and readers
 * such as AuthMessageFactoryImpl need it set before they run.
 */
package jd.jszt.cservice;

import jd.jszt.cservice.config.CoreNetConfig;

/**
 * 核心层配置注册处
 */
public class JIMServiceCoreRegistry {
    private static volatile CoreNetConfig sCoreNetConfig;

    public static void registerCoreNetConfig(CoreNetConfig config) {
        sCoreNetConfig = config;
    }

    public static CoreNetConfig getCoreNetConfig() {
        return sCoreNetConfig;
    }
}
