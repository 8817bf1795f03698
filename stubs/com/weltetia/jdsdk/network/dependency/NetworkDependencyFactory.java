// Stand-in for the network toolbox's dependency registry (maker SDK): the app hands in its config impls once.
package com.weltetia.jdsdk.network.dependency;

public final class NetworkDependencyFactory {
    private static IStatInfoConfig statInfoConfig;
    private static ILoginUserController loginUserController;
    private static String defaultHost;

    public static void init(IRuntimeConfig runtime, IStatInfoConfig statInfo, ILoginUserController loginUser) {
        statInfoConfig = statInfo;
        loginUserController = loginUser;
    }

    /** The gateway host of settings that name neither host nor url. */
    public static void setDefaultHost(String host) {
        defaultHost = host;
    }

    public static String getDefaultHost() {
        return defaultHost;
    }

    public static IStatInfoConfig getStatInfoConfig() {
        return statInfoConfig;
    }

    public static ILoginUserController getLoginUserController() {
        return loginUserController;
    }

    private NetworkDependencyFactory() {
    }
}
