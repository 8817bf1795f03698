/*
 * Returns the text of /proc/version, or the output of uname -a when that text is empty; an
 * exception at either step ends the lookup and returns whatever value is held at that point.
 */
package com.jd.android.sdk.coreinfo.device;

import android.text.TextUtils;

import com.jd.android.sdk.coreinfo.util.FileUtils2;
import com.jd.android.sdk.coreinfo.util.ShellExecutor;

public final class KernelVersion {
    /**
     * 返回Linux内核版本信息。
     */
    public static String getKernelVersion() {
        String version = "";
        try {
            version = FileUtils2.readFileText("/proc/version", false);
            if (TextUtils.isEmpty(version)) {
                version = ShellExecutor.run("uname -a");
            }
        } catch (Throwable ex) {
            // unused
        }
        return version;
    }
}
