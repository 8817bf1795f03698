/*
 * Keeps one process-wide AppConfig holding a list of tracked activities, some UI and pending-chat
 * fields, and the main app mode object. Screens join through addActivity and leave through
 * removeActivity, and the last entry in the list is treated as the top activity. quitSelf stores
 * exit flags in preferences before finishing the tracked activities. mainAppMode gives static
 * access to the mode set through setAppMainMode.
 */
package com.jd.dh.common.utils;

import android.app.Activity;
import android.content.Context;

import com.jd.dh.common.mode.IMainAppMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppConfig {
    public static final String TAG = "AppConfig";

    /**
     * Volatile so that the double-checked locking in getInst hands other threads a fully built
     * instance.
     */
    private static volatile AppConfig instance = null;
    private int mTopHeight;
    public String mPendingMypin, mPendingChater;
    public String mPendingGroupId;
    public boolean mSendPhoto = false;
    public static final int NEW_MSG_COUNT_MORE_99_INT = 99;
    public static final int NEW_MSG_COUNT_LESS_0_INT = 0;
    public static final String NEW_MSG_COUNT_MORE_99 = "99+";
    //保存当前拍摄的照片
    public String mPhotoPath;


    public static AppConfig getInst() {
        // The first check runs without the lock, so once the instance exists no locking happens.
        // The second check inside the lock stops two threads that both saw null from each building
        // an instance.
        if (null == instance) {
            synchronized (AppConfig.class) {
                if (null == instance) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Ordered from oldest to newest, and getTopActivity reads the last element. getActivities
     * returns this same list, so changes a caller makes to it change the tracked set.
     */
    private List<Activity> mRuningActivitys = new ArrayList<Activity>();
    private boolean mNeedResetGesture = false;

    public boolean hasActivity() {
        return mRuningActivitys.size() > 0;
    }

    public void finishActivitys() {
        // finish() is called on each tracked activity, but no entries are removed here. The list
        // only shrinks when removeActivity is called.
        Iterator<Activity> it = mRuningActivitys.iterator();
        while (it.hasNext()) {
            Activity act = it.next();
            act.finish();
        }
    }

    public boolean activityExist(Activity act) {
        int size = mRuningActivitys.size();
        if (size > 0) {
            for (int i = (size - 1); i >= 0; i--) {
                // Matching is by simple class name, not by instance, so a new instance of a screen
                // class that is already tracked counts as existing.
                String clazz = mRuningActivitys.get(i).getClass().getSimpleName();
                String clazz2 = act.getClass().getSimpleName();
                if (clazz.equals(clazz2)) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<Activity> getActivities() {
        return mRuningActivitys;
    }

    public Activity getTopActivity() {
        if (mRuningActivitys == null || mRuningActivitys.isEmpty()) {
            return null;
        }
        return mRuningActivitys.get(mRuningActivitys.size() - 1);
    }

    public void addActivity(Activity av) {
        // If av's class is already tracked, av itself is removed before it is appended. An
        // activity that is added twice therefore moves to the end instead of being listed twice.
        if (activityExist(av)) {
            removeActivity(av);
        }
        mRuningActivitys.add(av);
    }

    public void removeActivity(Activity av) {
        mRuningActivitys.remove(av);
    }

    public void setTopHeight(int n) {
        mTopHeight = n;

    }

    public int getTopHeight() {
        return mTopHeight;
    }

    public void quitSelf() {//应用程序退出
        quitSelfWithOutBroadcast();
        finishActivitys();
    }

    /**
     * 记录退出状态，不发送广播
     */
    public void quitSelfWithOutBroadcast() {

        // The exit flag and the quit time in milliseconds are stored first. quitSelf finishes the
        // activities only after this method returns.
        PreferencesUtils.putBoolean("loginout", true);
        PreferencesUtils.putLong("currentTime", System.currentTimeMillis());
        PreferencesUtils.putBoolean("isCurrentRunningForeground", true);
        System.gc();
    }

    /**
     * 清空缓存
     */
    public void cleanupLocalCache(Context context) {
        //清除拍照缓存
        TimLineCameraCacheFileUtil.ClearCameraPhotoCache(context);

        //清除缓存的图片和语音
        FileUtils.clearAllFilesByPath(FileUtils.getCatchDir());
        FileUtils.clearAllFilesByPath(FileUtils.getAudioCacheDir());
        FileUtils.clearAllFilesByPath(FileUtils.getThumbnailFileDir());
    }

    //===================================================================
    // 主App
    //===================================================================
    private IMainAppMode mAppMainMode;

    public void setAppMainMode(IMainAppMode mode) {
        mAppMainMode = mode;
    }

    public IMainAppMode getAppMainMode() {
        return mAppMainMode;
    }

    public static IMainAppMode mainAppMode() {
        return getInst().getAppMainMode();
    }

}
