// Stand-in for the network toolbox's runtime-config hook (maker SDK, no file in the first commit).
package com.weltetia.jdsdk.network.dependency;

public interface IRuntimeConfig {
    String getStringFromPreference(String key);

    String getDataFromMobileConfig(String key, String defaultValue);

    boolean getBoolean(String key, boolean defaultValue);
}
