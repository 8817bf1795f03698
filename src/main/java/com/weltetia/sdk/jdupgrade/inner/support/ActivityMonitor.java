/*
 * Keeps a soft reference to the most recently resumed allowed activity and counts allowed
 * activities that are started but not yet stopped, passing the result to ActivityTracker as its
 * active flag. register installs one LifecycleCallbacks per call on the Application, and that
 * object owns the counter. Each callback only logs, or does nothing, while SdkState reports the
 * SDK disabled. Pages are filtered by isPageAllowed against the config's white and black page
 * class lists. setCurrentActivity lets other code set the same static reference directly and also
 * marks the app as foreground.
 */
package com.weltetia.sdk.jdupgrade.inner.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.weltetia.sdk.jdupgrade.UpgradeConfig;
import com.weltetia.sdk.jdupgrade.inner.SdkState;
import com.weltetia.sdk.jdupgrade.inner.ui.ResumeHandler;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityMonitor
{
    /**
     * Shared by the getter, setCurrentActivity and onActivityResumed; the soft reference does not
     * by itself keep the activity alive.
     */
    private static SoftReference<Activity> currentActivity;

    /**
     * Returns null both before any activity was recorded and after the garbage collector has
     * cleared the referent.
     */
    public static Activity getCurrentActivity()
    {
        if(currentActivity != null)
        {
            return currentActivity.get();
        }
        return null;
    }

    public static void setCurrentActivity(final Activity activity)
    {
        currentActivity = new SoftReference<>(activity);
        ActivityTracker.setForeground(true);
    }

    /**
     * A null application is ignored, and any Throwable from registration is caught, so this method
     * never throws; calling it twice installs two independent callback objects with separate
     * counters.
     */
    public static void register(final Application application, final UpgradeConfig config)
    {
        if(application != null)
        {
            try
            {
                application.registerActivityLifecycleCallbacks(new LifecycleCallbacks(config));
            }
            catch(Throwable ignored)
            {
            }
        }
    }

    /**
     * 白名单页面和黑名单页面是否能够检查升级
     * 黑名单非空时只看黑名单，白名单不再生效
     */
    private static boolean isPageAllowed(final UpgradeConfig config, final Activity activity)
    {
        // Without a config, every page counts as allowed.
        if(config == null)
        {
            return true;
        }

        Class[] whitePageList = config.getWhitePages();
        Class[] blackPageList = config.getBlackPages();

        boolean isWhite = true;
        boolean isBlack = false;

        // A null or empty white list leaves isWhite true, so every page passes unless it is
        // blacklisted. Matching uses Class equality, so a subclass of a listed class does not
        // match.
        if(whitePageList != null && whitePageList.length > 0)
        {
            List list = Arrays.asList(whitePageList);
            isWhite = list.contains(activity.getClass());
        }

        // Example: with white [A] and black [] only A passes; with white [A] and black [B], both A
        // and C pass and only B is rejected.
        if(blackPageList != null && blackPageList.length > 0)
        {
            List list = Arrays.asList(blackPageList);
            isBlack = list.contains(activity.getClass());
            return !isBlack;
        }

        return isWhite;
    }

    private static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks
    {
        /**
         * Number of allowed activities currently between onActivityStarted and onActivityStopped
         * for this callbacks instance.
         */
        private volatile AtomicInteger activityCount = new AtomicInteger();
        private UpgradeConfig config;

        public LifecycleCallbacks(final UpgradeConfig config)
        {
            this.config = config;
        }

        @Override
        public void onActivityCreated(final Activity activity, final Bundle bundle)
        {
            if(!SdkState.isDisabled())
            {
                ActivityTracker.track(activity);
                Logger.logDebug("ActivityLifecycle", activity.getClass().getSimpleName() + " is Created!");
            }
        }

        @Override
        public void onActivityStarted(final Activity activity)
        {
            if(!SdkState.isDisabled())
            {
                if(isPageAllowed(config, activity))
                {
                    activityCount.getAndIncrement();
                    ActivityTracker.setActive(activityCount.intValue() > 0);
                }
                Logger.logDebug("ActivityLifecycle", activity.getClass().getSimpleName() + " is Started!");
            }
        }

        @Override
        public void onActivityResumed(final Activity activity)
        {
            if(!SdkState.isDisabled())
            {
                if(isPageAllowed(config, activity))
                {
                    // Only allowed pages replace the current activity, so a blacklisted page never
                    // becomes the value returned by getCurrentActivity.
                    currentActivity = new SoftReference<>(activity);
                    ActivityTracker.setActive(true);
                    // The static flag is checked first, so the handler instance is touched only
                    // when enabled.
                    if(ResumeHandler.enabled)
                    {
                        ResumeHandler.instance.handle(activity);
                    }
                }
                Logger.logDebug("ActivityLifecycle", activity.getClass().getSimpleName() + " is Resumed! The activityCount is " + activityCount);
            }
        }

        @Override
        public void onActivityPaused(final Activity activity)
        {
            if(!SdkState.isDisabled())
            {
                Logger.logDebug("ActivityLifecycle", activity.getClass().getSimpleName() + " is Paused!");
            }
        }

        @Override
        public void onActivityStopped(final Activity activity)
        {
            if(!SdkState.isDisabled())
            {
                if(isPageAllowed(config, activity))
                {
                    // The decrement needs a positive count and a class name that ActivityTracker
                    // reports as tracked. This keeps the count from going below zero, and a stop
                    // for an untracked class leaves the count unchanged.
                    if(activityCount.intValue() > 0 && ActivityTracker.isTracked(activity.getClass().getName()))
                    {
                        activityCount.getAndDecrement();
                    }
                    // Example: two allowed activities start, giving a count of 2; after both stop
                    // the count is 0 and the active flag becomes false.
                    ActivityTracker.setActive(activityCount.intValue() > 0);
                }
                Logger.logDebug("ActivityLifecycle", activity.getClass().getSimpleName() + " is Stopped! The activityCount is " + activityCount);
            }
        }

        @Override
        public void onActivitySaveInstanceState(final Activity activity, final Bundle bundle)
        {
        }

        @Override
        public void onActivityDestroyed(final Activity activity)
        {
            if(!SdkState.isDisabled())
            {
                Logger.logDebug("ActivityLifecycle", activity.getClass().getSimpleName() + " is Destroyed!");
            }
        }
    }
}
