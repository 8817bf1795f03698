/*
 * Runs each polling task on a main-thread Handler: the task sends its request, then posts itself
 * again after its period. It repeats until removePollingTask cancels it along with its last
 * callback. Tasks are kept per tag in one shared map. A reply is handed to a copy of the callback
 * list, and only while the task is still the one stored for its tag.
 */
package com.jd.health.laputa.platform.utils;

import android.os.Handler;
import android.os.Looper;

import com.jd.hdhealth.hdnetwork.HdJsonObjectResponseListener;
import com.jd.hdhealth.hdnetwork.NetErrorException;
import com.jd.health.laputa.platform.net.LaputaBaseHttpManager;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Polls functionId calls: one task per tag, calling its functionId every period seconds while
 * it has callbacks, and handing each reply to them.
 */
public class FloorPollingManager {
    private static final FloorPollingManager INSTANCE = new FloorPollingManager();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Task> mTasks = new HashMap<>();

    public interface IPollingCallback {
        void onResult(JSONObject data);
    }

    private class Task implements Runnable {
        final String tag;
        final String functionId;
        final Object params;
        final long periodMillis;
        final List<IPollingCallback> callbacks = new ArrayList<>();

        Task(String tag, String functionId, Object params, long period) {
            this.tag = tag;
            this.functionId = functionId;
            this.params = params;
            // The period is in seconds with a floor of one: 0 or -5 give 1000 ms, and 30 gives
            // 30000 ms.
            this.periodMillis = Math.max(1, period) * 1000L;
        }

        @Override
        public void run() {
            new LaputaBaseHttpManager(functionId, params).request(new HdJsonObjectResponseListener() {
                @Override
                public void onSuccess(JSONObject data) {
                    // A reply that arrives after its task was removed finds another task or none
                    // under the tag, and is dropped.
                    if (mTasks.get(tag) == Task.this) {
                        // Iterating a copy lets a callback remove itself during delivery.
                        for (IPollingCallback callback : new ArrayList<>(callbacks)) {
                            callback.onResult(data);
                        }
                    }
                }

                @Override
                public void onFailed(NetErrorException exception) {
                }

                @Override
                public void onNoData() {
                }

                @Override
                public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
                }
            });
            // Rescheduled without waiting for the reply, so the period counts from one send to the
            // next.
            mHandler.postDelayed(this, periodMillis);
        }
    }

    public static FloorPollingManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the tag's task (at once) unless it runs; the callback joins it.
     */
    public synchronized void addPollingTask(String tag, String functionId, Object params, long period, IPollingCallback callback) {
        Task task = mTasks.get(tag);
        // An existing task keeps its first functionId, params and period; later values for the
        // same tag are ignored.
        if (task == null) {
            task = new Task(tag, functionId, params, period);
            mTasks.put(tag, task);
            mHandler.post(task);
        }
        if (callback != null && !task.callbacks.contains(callback)) {
            task.callbacks.add(callback);
        }
    }

    /**
     * The callback leaves the tag's task; the task stops with its last callback.
     */
    public synchronized void removePollingTask(String tag, IPollingCallback callback) {
        Task task = mTasks.get(tag);
        if (task == null) {
            return;
        }
        task.callbacks.remove(callback);
        if (task.callbacks.isEmpty()) {
            // Cancels the pending run; a request already sent is ignored by the check in run.
            mHandler.removeCallbacks(task);
            mTasks.remove(tag);
        }
    }
}
