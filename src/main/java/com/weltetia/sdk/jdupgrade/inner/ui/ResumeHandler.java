package com.weltetia.sdk.jdupgrade.inner.ui;

import android.app.Activity;

/**
 * Shows a pending upgrade reminder on the next page that comes to the front; none is pending here.
 */
public class ResumeHandler {
    public static volatile boolean enabled;
    public static final ResumeHandler instance = new ResumeHandler();

    public synchronized void handle(Activity activity) {
        enabled = false;
    }
}
