/*
 * Tracks every activity of the app through one lifecycle callback registered on the Application,
 * keeping counters, a map from each activity's simple class name to a weak reference, and the last
 * resumed activity. None of this tracking happens until registerActivityLifecycleCallbacks has
 * run. The counters decide three moments that are pushed to weakly held listeners: going to
 * background, coming back to foreground, and the last activity being destroyed. The map keyed by
 * simple name lets finishStackActivityByName close an activity by name. The listener set is
 * copy-on-write, so listeners can register or unregister while a notification loop is iterating
 * it.
 */
package com.jd.dh.common.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.jd.dh.common.config.AuraPluginManager
import com.jd.dh.common.tools.log.JdLogger
import com.jd.health.berlinlib.tool.serverconfig.BerlinServerConfig
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArraySet

object ActivityManagerUtil {

    /**
     * Keyed by simpleName, so a second instance of the same class replaces the first in the map,
     * and destroying either instance removes the entry.
     */
    @JvmStatic
    var mMapActivities = HashMap<String, WeakReference<Activity>>()
    @JvmStatic
    private var currentActivityReference: WeakReference<Activity>? = null // 当前Activity（上次）

    /**
     * Goes up on start and down on stop, so it counts started activities, not only resumed ones.
     * Reaching zero on a stop marks the move to background.
     */
    private var resumedActivityCount = 0// 活动Activity
    /**
     * Goes up on create and down on destroy. Reaching zero on a destroy fires onExit.
     */
    private var createdCount = 0 // 创建Activity
    /**
     * Goes up on create and down on stop. If one activity is created and then stopped, the next
     * created activity brings it back to 1 and syncs again.
     */
    private var activeActivityCount = 0

    @JvmField
    var isForeground = true

    /**
     * When the app launches, the started count is also zero, so this flag keeps that first start
     * from being reported as a return to foreground.
     */
    private var everStopped = false

    /**
     * Unregistering only clears the reference and leaves the entry in the set. The notification
     * loops skip cleared entries through the null-safe call.
     */
    private var foregroundStatusChangeListenerSet: CopyOnWriteArraySet<WeakReference<ForegroundStatusChangeListener>> = CopyOnWriteArraySet()

    /**
     * The empty default bodies let an implementer override only the events it needs.
     */
    interface ForegroundStatusChangeListener {
        fun onForeground() {}
        fun onBackground() {}
        fun onExit() {}
    }

    @JvmStatic
    fun registerActivityLifecycleCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                createdCount++
                JdLogger.d(">>>>>" + "onActivityCreated, " + activity.javaClass.simpleName)
                mMapActivities[activity.javaClass.simpleName] = WeakReference(activity)

                activeActivityCount++
                if (activeActivityCount == 1) {
                    BerlinServerConfig.getInstance().syncServerConfig()
                    AuraPluginManager.getInstance().checkUpdate()//检测Aura更新的时机
                }
            }

            override fun onActivityStarted(activity: Activity) {
                JdLogger.d(">>>>> onActivityStarted")
                if (resumedActivityCount == 0 && everStopped) {
                    JdLogger.d(">>>>> onForeground")
                    isForeground = true
                    for (reference in foregroundStatusChangeListenerSet) {
                        val listener = reference.get()
                        listener?.onForeground()
                    }
                }
                resumedActivityCount++
            }

            override fun onActivityResumed(activity: Activity) {
                setCurrentActivity(activity)
            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {
                everStopped = true
                activeActivityCount--
                resumedActivityCount--
                if (resumedActivityCount == 0 && !activity.isFinishing) {
                    JdLogger.d(">>>>> onActivityStopped and onBackground")
                    isForeground = false
                    for (reference in foregroundStatusChangeListenerSet) {
                        val listener = reference.get()
                        listener?.onBackground()
                    }
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                createdCount--
                JdLogger.d(">>>>>" + "onActivityDestroyed, " + activity.javaClass.simpleName)
                mMapActivities.remove(activity.javaClass.simpleName)
                // If A and B are both created and then destroyed, onExit fires only on the second
                // destroy. It also clears the FixImgUrl singleton, so the next use reloads the
                // image rules.
                if (createdCount == 0) {
                    JdLogger.d(">>>>> onActivityStopped and onExit")
                    FixImgUrl.unRegister()

                    isForeground = false
                    for (reference in foregroundStatusChangeListenerSet) {
                        val listener = reference.get()
                        listener?.onExit()
                    }
                }
            }
        })
    }

    @JvmStatic
    fun getCurrentActivity(): Activity? {
        return currentActivityReference?.get()
    }

    @JvmStatic
    fun setCurrentActivity(activity: Activity) {
        currentActivityReference = WeakReference(activity)
    }

    /**
     * Finishes the activity whose map key equals activityName. Keys are unique, so at most one
     * activity is finished, and a cleared reference finishes nothing.
     */
    @JvmStatic
    fun finishStackActivityByName(activityName: String) {
        val activities = mMapActivities.entries
        val iterator = activities.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.key == activityName) {
                if ((entry.value) != null) {
                    val activity = (entry.value).get()
                    activity?.finish()
                }
            }
        }
    }

    fun registerForegroundStatusChangeListener(listener: ForegroundStatusChangeListener) {
        foregroundStatusChangeListenerSet.add(WeakReference(listener))
    }

    fun unregisterForegroundStatusChangeListener(listener: ForegroundStatusChangeListener) {
        for (reference in foregroundStatusChangeListenerSet) {
            if (reference.get() == listener) {
                reference.clear()
            }
        }
    }
}
