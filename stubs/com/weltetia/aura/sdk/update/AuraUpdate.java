// Stand-in for the maker's Aura plug-in update SDK (outside code, not served): no update service here, so a request finds no bundle to update.
package com.weltetia.aura.sdk.update;

public class AuraUpdate {
    private static volatile AuraUpdateConfig config;

    public static void init(AuraUpdateConfig auraUpdateConfig) {
        config = auraUpdateConfig;
    }

    /** Before init there is nothing to ask with; after it, the reporter hears that no bundle needs an update. */
    public static boolean requestUpdateBundles() {
        AuraUpdateConfig c = config;
        if (c == null) {
            return false;
        }
        if (c.reporter != null) {
            c.reporter.onTrace("requestUpdateBundles", "noUpdate", 0, "", "");
        }
        return true;
    }
}
