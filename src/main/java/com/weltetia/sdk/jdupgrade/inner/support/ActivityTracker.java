package com.weltetia.sdk.jdupgrade.inner.support;

import android.app.Activity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Which pages were created, and whether the app is in front and has started pages.
 */
class ActivityTracker {
    private static final Set<String> tracked = Collections.synchronizedSet(new HashSet<String>());
    private static volatile boolean foreground;
    private static volatile boolean active;

    static void track(Activity activity) {
        tracked.add(activity.getClass().getName());
    }

    static boolean isTracked(String className) {
        return tracked.contains(className);
    }

    static void setForeground(boolean inFront) {
        foreground = inFront;
    }

    static void setActive(boolean isActive) {
        active = isActive;
        if (!isActive) {
            foreground = false;
        }
    }
}
