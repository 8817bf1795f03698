package com.weltetia.sdk.jdupgrade.inner.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.weltetia.sdk.jdupgrade.RemindView;
import com.weltetia.sdk.jdupgrade.inner.SdkState;
import com.weltetia.sdk.jdupgrade.inner.Upgrader;
import com.weltetia.sdk.jdupgrade.inner.support.ActivityMonitor;
import com.weltetia.sdk.jdupgrade.inner.support.Logger;

/**
 * Shows the reminder of a newer version, once armed, on the allowed page in front: the one that comes to the
 * front next, or the one already there. It waits a moment for the page to settle, so that a page that goes on at
 * once to another (the launcher) is passed over. Shown once a start; closing it dismisses it until the next start.
 */
public class ResumeHandler {
    public static volatile boolean enabled;
    public static final ResumeHandler instance = new ResumeHandler();
    private static final long SETTLE_MILLIS = 1000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable show = new Runnable() {
        @Override
        public void run() {
            show(ActivityMonitor.getCurrentActivity());
        }
    };
    private String versionName;
    private String notes;
    private String url;

    /** Arms the reminder of the newer version (called from the check's thread). */
    public synchronized void remind(String versionName, String notes, String url) {
        this.versionName = versionName;
        this.notes = notes;
        this.url = url;
        enabled = true;
        if (ActivityMonitor.getCurrentActivity() != null) {
            handle(ActivityMonitor.getCurrentActivity());
        }
    }

    public synchronized void handle(Activity activity) {
        main.removeCallbacks(show);
        main.postDelayed(show, SETTLE_MILLIS);
    }

    private synchronized void show(Activity front) {
        if (!enabled || front == null || front.isFinishing() || front.isDestroyed()) {
            return;
        }
        enabled = false;
        try {
            Dialog view = (Dialog) SdkState.getConfig().getCustomRemindViewClass().getConstructor(Context.class).newInstance(front);
            final String packageUrl = url;
            ((RemindView) view).setUpgrade(versionName, notes, new Runnable() {
                @Override
                public void run() {
                    Upgrader.download(packageUrl);
                }
            });
            view.show();
        } catch (Exception e) {
            Logger.logError("ResumeHandler", "no remind view: " + e);
        }
    }
}
