/*
 * Thin wrapper over android.util.Log that prefixes each tag with "Upgrade-" and drops every
 * message while the static enabled flag is false, which it is by default.
 */
package com.weltetia.sdk.jdupgrade.inner.support;

import android.util.Log;

public class Logger
{
    /**
     * Public, so it can be set directly as well as through setEnabled.
     */
    public static boolean enabled = false;

    public static void setEnabled(boolean enabled)
    {
        Logger.enabled = enabled;
    }

    public static void logDebug(final String tag, final String message)
    {
        if(enabled)
            Log.d("Upgrade-" + tag, message);
    }

    public static void logWarn(final String tag, final String message)
    {
        if(enabled)
            Log.w("Upgrade-" + tag, message);
    }

    public static void logError(final String tag, final String message)
    {
        if(enabled)
            Log.e("Upgrade-" + tag, message);
    }
}
