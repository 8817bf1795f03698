package jd.wjlogin_sdk.config;

/** The login SDK's switches. */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private boolean v2Enabled = true;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** whether requests try the V2 channel first */
    public boolean isV2Enabled() {
        return v2Enabled;
    }
}
