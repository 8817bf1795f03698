/*
 * Tracks whether the app is visible by counting started activities, and calls each registered
 * listener's onForeground when the count goes from zero to one and onBackground when it returns to
 * zero. A single instance is created by init, which registers it for the Application's activity
 * lifecycle callbacks. Resume and pause each post a 600 ms task on the main thread. A pause
 * cancels the pending resume task, and its own task clears the foreground flag only if no activity
 * has resumed since.
 */
package com.weltetia.lib.operation.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weltetia.lib.operation.log.Logger;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Tracks whether the application is in the foreground by counting started activities.
 */
public final class AppForegroundObserver implements Application.ActivityLifecycleCallbacks {

    /**
     * Set once by init; getInstance returns null until init has run.
     */
    private static AppForegroundObserver instance;
    private final Handler handler;
    /**
     * Counts activities started but not yet stopped. For example, A starts (0→1, foreground), B
     * starts (2), A stops (1, no callback), B stops (0, background).
     */
    private int startedCount = 0;
    /**
     * Key of the last resumed activity, cleared when that same activity is destroyed.
     */
    private String currentActivityKey;
    private boolean foreground;
    /**
     * Set on pause and cleared on resume, so the delayed pause task can tell whether a resume
     * happened in between.
     */
    private boolean paused;

    public final List<ForegroundListener> listeners =
            Collections.synchronizedList(new LinkedList<ForegroundListener>());
    /**
     * The most recently posted delayed runnable, kept so that a pause can cancel a still pending
     * resume task.
     */
    private Runnable delayedTask;

    private AppForegroundObserver(Application application) {
        if (application != null) {
            // Unregistering first keeps this object registered at most once with the Application.
            application.unregisterActivityLifecycleCallbacks(this);
            application.registerActivityLifecycleCallbacks(this);
            Logger.debug("register ApplicationLifecycleObserver.");
        }
        // Posts to the main looper so that delayed tasks run on the same thread as the lifecycle
        // callbacks.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Only the first call creates the instance, and later calls are ignored even with a different
     * Application.
     */
    public static void init(Application application) {
        if (instance == null) {
            instance = new AppForegroundObserver(application);
        }
    }

    public static AppForegroundObserver getInstance() {
        return instance;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        Logger.debug("Lifecycle : " + System.currentTimeMillis());
        for (ForegroundListener listener : listeners) {
        }
    }

    @Override
    public final void onActivityStarted(Activity currentActivity) {
        for (ForegroundListener listener : listeners) {
        }
        if (startedCount == 0) {
            Logger.info(">>>>>>>>>>>>>>>>>>>Foreground");
            foreground = true;
            for (ForegroundListener listener : listeners) {
                listener.onForeground();
            }
        }
        startedCount++;
    }

    @Override
    public final void onActivityResumed(Activity currentActivity) {
        Logger.debug("onActivityResumed..");

        for (ForegroundListener listener : listeners) {
        }
        paused = false;
        // Read before foreground is set true, so the delayed task knows whether this resume came
        // from a background state.
        boolean wasBackground = !foreground;
        foreground = true;
        String activityKey = buildActivityKey(currentActivity);
        // A resume of the same activity instance leaves the key unchanged.
        if (activityKey != null && !activityKey.equals(currentActivityKey)) {
            for (ForegroundListener listener : listeners) {
            }
            currentActivityKey = activityKey;
        }
        WeakReference<Activity> activityRef = new WeakReference<Activity>(currentActivity);
        handler.postDelayed(delayedTask = new Runnable() {
            @Override
            public void run() {
                if (wasBackground) {
                    Activity activity = activityRef.get();
                    if (activity == null) {
                        Logger.error("onFront activity is null!");
                        return;
                    }
                    for (ForegroundListener listener : listeners) {
                    }
                }
            }
        }, 600);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        for (ForegroundListener listener : listeners) {
        }
        startedCount--;
        if (startedCount == 0) {
            Logger.info(">>>>>>>>>>>>>>>>>>>Background");
            foreground = false;
            for (ForegroundListener listener : listeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        for (ForegroundListener listener : listeners) {
        }
        paused = true;
        // Cancels the resume task if it has not run yet, so a pause within 600 ms of a resume
        // stops it.
        if (delayedTask != null) {
            handler.removeCallbacks(delayedTask);
        }
        final WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
        // If no activity resumes within the delay, the app is treated as gone to background
        handler.postDelayed(delayedTask = new Runnable() {
            @Override
            public void run() {
                // If an activity resumed within the 600 ms, paused is false and the task does
                // nothing. For example, a pause followed by a resume 200 ms later keeps foreground
                // true.
                if (foreground && paused) {
                    foreground = false;
                    Activity activity = activityRef.get();
                    if (activity == null) {
                        Logger.error("onBackground activity is null!");
                        return;
                    }
                    for (ForegroundListener listener : listeners) {
                    }
                }
            }
        }, 600);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (buildActivityKey(activity).equals(currentActivityKey)) {
            currentActivityKey = null;
        }
    }

    /**
     * Appending the hash code to the class name tells apart two live instances of the same
     * activity class.
     */
    private static String buildActivityKey(Activity activity) {
        if (activity == null) {
            return null;
        }
        return activity.getClass().getName() + activity.hashCode();
    }

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }
}
