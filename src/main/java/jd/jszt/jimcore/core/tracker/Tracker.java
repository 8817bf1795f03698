/*
 * Fetches tracker data periodically on the service's main looper and stores results through
 * HostTracePools. requestTracker decides whether to fetch now or after the interval, based on the
 * last success time kept in shared preferences. mTrackerTask builds a new TrackerRequest, runs it
 * and reschedules itself. Its callbacks ignore stale requests by comparing against
 * mTrackerRequest, and they report the outcome to NotificationService with one of two message
 * codes.
 */
package jd.jszt.jimcore.core.tracker;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.log.defaultimpl.LogUtils;
import jd.jszt.jimcommonsdk.utils.SharePreferencesUtil;
import jd.jszt.jimcore.application.BaseCoreApplication;
import jd.jszt.jimcore.core.tcp.core.ExBroadcast;
import jd.jszt.jimcore.core.tcp.core.NotificationService;
import jd.jszt.jimcore.core.userInfo.UserInfo;
import jd.jszt.jimcore.tools.monitor.MonitorUtils;

/**
 * 定时请求tracker，并把结果存入HostTracePools
 * 请求由TrackerRequest完成，结果通过NotificationService通知
 */
public class Tracker {
    private static final String TAG = "Tracker";
    /**
     * Interval in milliseconds, 1,800,000 ms = 30 minutes. It is used both as the expiry age and
     * as the repeat delay.
     */
    private static final int TRACKER_INTERVAL = 1800000;
    /**
     * The Handler is bound to the service's main looper, so mTrackerTask and its rescheduling run
     * on that thread.
     */
    private Handler mTrackerHandler;
    /**
     * Delay for the next post. It is 0 only for the immediate run after expiry, and mTrackerTask
     * turns it back into the interval.
     */
    private int mTaskDelay = 0;
    /**
     * volatile because it is written by updateUserInfo and requestTracker and read inside the task
     * and the HTTP callbacks.
     */
    private volatile UserInfo mUserInfo;
    private NotificationService mService;
    /**
     * The request currently in flight. Callbacks compare it with their own request to tell whether
     * they are still current.
     */
    TrackerRequest mTrackerRequest;

    public Tracker(NotificationService service) {
        this.mService = service;
        mTrackerHandler = new Handler(mService.getMainLooper());
    }

    public void updateUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            LogProxy.d(TAG, "updateUserInfo() called with: userInfo = [" + userInfo.pin + "]");
        }
        mUserInfo = userInfo;
    }

    //请求tracker，已过期时立即请求，否则延时请求
    public boolean requestTracker(UserInfo userInfo) {
        LogProxy.d(TAG, "requestTracker() called with: user = [" + userInfo + "]");
        // Without a pin, nothing is fetched now and the task is tried again after 30 minutes. The
        // task itself also refuses to run without a pin.
        if (userInfo == null || TextUtils.isEmpty(userInfo.pin)) {
            mTaskDelay = TRACKER_INTERVAL;
            mTrackerHandler.postDelayed(mTrackerTask, mTaskDelay);
            return false;
        }
        mUserInfo = userInfo;
        // The default 0 makes the first check after install always count as expired.
        long lastTime = SharePreferencesUtil.getLong(BaseCoreApplication.getApplication(), TrackerPreference.Preferences.TRACKER_ID.getPreference(),
                TrackerPreference.TrackerKey.REQUEST_TRACKER.getKey(), 0);
        // Example: lastTime 1,000,000 and now 2,900,000 give a difference of 1,900,000 >
        // 1,800,000, so the data is expired and the fetch happens at once.
        boolean expire = System.currentTimeMillis() - lastTime > TRACKER_INTERVAL;
        if (expire) {//已过期，立即更新
            LogProxy.d(TAG, "requestTracker: tracker expired");
            ExBroadcast.notifyBroadcastServiceCommand(1001029, null, null);

            mTaskDelay = 0;
            mTrackerHandler.postDelayed(mTrackerTask, mTaskDelay);
            return true;
        } else {//没过期，间隔延时取
            LogProxy.d(TAG, "requestTracker: tracker in db still not expire, no need to request right now");
            mTaskDelay = TRACKER_INTERVAL;
            // Any pending run is removed first, so repeated calls leave a single scheduled task.
            mTrackerHandler.removeCallbacks(mTrackerTask);
            mTrackerHandler.postDelayed(mTrackerTask, mTaskDelay);
            return false;
        }
    }

    public void cancelRequest() {
        // Clearing the field makes any late callback from the cancelled request fail the identity
        // check, so it stores nothing.
        if (mTrackerRequest != null) {
            mTrackerRequest.cancel();
            mTrackerRequest = null;
        }
    }
    Runnable mTrackerTask = new Runnable() { //定时获取tracker
        @Override
        public void run() {
            try {
                long startTrackerTime = System.currentTimeMillis();
                // Clears duplicate posts before the single reschedule at the end of this run.
                mTrackerHandler.removeCallbacks(mTrackerTask);
                if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.pin)) {
                    // This final local is captured by both callbacks so they can check whether
                    // they still belong to the latest request.
                    final TrackerRequest currentRequest = new TrackerRequest();
                    mTrackerRequest = currentRequest;
                    mTrackerRequest.mPin = mUserInfo.pin;
                    mTrackerRequest.mAppID = mUserInfo.appId;
                    LogProxy.d(TAG, "requestTracker: request tracker");
                    mTrackerRequest.setCallback(new TrackerRequest.Callback() {
                        @Override
                        public void onFailure(IOException e) {
                            LogProxy.d(TAG, "onFailure() called with: e = [" + e + "]");
                            // The field is cleared only if no newer request has replaced it.
                            if (mTrackerRequest == currentRequest) {
                                mTrackerRequest = null;
                            }
                            // Notifies the service of failure with the current user info.
                            Message msg = Message.obtain();
                            msg.obj = mUserInfo;
                            msg.what = 1001031;
                            mService.sendHandlerMessage(msg);
                            try {
                                long endTrackerTime = System.currentTimeMillis();
                                LogUtils.d(TAG, "TRACKER failed 耗时：" + (
                                        endTrackerTime - startTrackerTime));
                                MonitorUtils.putTrack("", "", "tracker", "failed 耗时:" + (
                                        endTrackerTime - startTrackerTime));
                            } catch (Exception ex) {
                                LogProxy.e(TAG, ex.toString());
                            }

                        }

                        @Override
                        public void onResponse(String response) throws IOException {
                            LogProxy.d(TAG, "onResponse() called with: response = ["
                                    + response + "]");
                            if (!TextUtils.isEmpty(response)) {
                                // A local copy is used because cancelRequest or onFailure may set
                                // the field to null meanwhile. The timestamp is stored only when
                                // the response is non-empty and this request is still the current one.
                                // Otherwise the next requestTracker treats the data as expired.
                                TrackerRequest request = mTrackerRequest;
                                if (request == currentRequest) {
                                    //在此处入库
                                    HostTracePools.saveTrackerInfo(request.parseExceptVariablesData(response));
                                    SharePreferencesUtil.putLong(BaseCoreApplication.getApplication(), TrackerPreference.Preferences.TRACKER_ID.getPreference(),
                                            TrackerPreference.TrackerKey.REQUEST_TRACKER.getKey(), System.currentTimeMillis());
                                }
                            }
                            // Same stale check as on failure: a newer request keeps its reference.
                            if (mTrackerRequest == currentRequest) {
                                mTrackerRequest = null;
                            }
                            // The success message is sent even for an empty response or a stale
                            // request, neither of which stored any data.
                            Message msg = Message.obtain();
                            msg.obj = mUserInfo;
                            msg.what = 1001030;
                            mService.sendHandlerMessage(msg);
                            try {
                                long endTrackerTime = System.currentTimeMillis();
                                LogUtils.d(TAG, "TRACKER success 耗时：" + (
                                        endTrackerTime - startTrackerTime));
                                MonitorUtils.putTrack("", "", "tracker", "success 耗时:" + (
                                        endTrackerTime - startTrackerTime));
                            } catch (Exception ex) {
                                LogProxy.e(TAG, ex.toString());
                            }

                        }
                    });
                    mTrackerRequest.execute();
                    // A 0 delay turns into the interval after the first run, so the task keeps
                    // repeating every 30 minutes.
                    if (mTaskDelay == 0) {
                        mTaskDelay = TRACKER_INTERVAL;
                    }
                    mTrackerHandler.postDelayed(mTrackerTask, mTaskDelay);
                } else {
                    // In this branch nothing is posted, so the periodic loop stops until
                    // requestTracker schedules it again.
                    LogUtils.d(TAG, "TRACKER run userInfo or pin is null");
                    try {
                        MonitorUtils.putTrack("", "", "tracker", "TRACKER run userInfo or pin is null");
                    } catch (Exception ex) {
                        LogProxy.e(TAG, ex.toString());
                    }
                }
            } catch (Exception e) {
                // Any exception here also skips the repost, which likewise stops the loop.
                LogProxy.e(TAG, "run: ", e);
            }

        }
    };
}
