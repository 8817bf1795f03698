// Stand-in for the maker's Aura plug-in update SDK bundle mapping (outside code, not served).
package com.weltetia.aura.sdk.update.updater;

public abstract class CommonBundleInfoProvider {
    public abstract String getBundleNameFromUpdateID(String updateId);
}
