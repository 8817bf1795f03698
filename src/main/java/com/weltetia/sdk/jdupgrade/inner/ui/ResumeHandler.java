package com.weltetia.sdk.jdupgrade.inner.ui;

import android.app.Activity;

/**
 * Shows a pending upgrade reminder on the next page that comes to the front.
 */
public class ResumeHandler {
    public static volatile boolean enabled;
    public static final ResumeHandler instance = new ResumeHandler();

    public interface Reminder {
        void show(Activity activity);
    }

    private Reminder pending;

    /** Keeps a reminder until a page resumes. */
    public synchronized void post(Reminder reminder) {
        pending = reminder;
        enabled = reminder != null;
    }

    public synchronized void handle(Activity activity) {
        Reminder reminder = pending;
        pending = null;
        enabled = false;
        if (reminder != null && activity != null && !activity.isFinishing()) {
            reminder.show(activity);
        }
    }
}
