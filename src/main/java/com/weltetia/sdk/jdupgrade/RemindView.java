package com.weltetia.sdk.jdupgrade;

/**
 * What the upgrade support tells the app's remind view (UpgradeConfig.setCustomRemindViewClass) before showing it:
 * the newer version, its notes, and what to run when the user agrees to upgrade.
 */
public interface RemindView {
    void setUpgrade(String versionName, String notes, Runnable upgrade);
}
