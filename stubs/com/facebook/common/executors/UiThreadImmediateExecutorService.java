// Replacement of Fresco's UiThreadImmediateExecutorService: runs at once on the main thread, else posts to it.
package com.facebook.common.executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Only an Executor here, unlike Fresco's class, which is a full ExecutorService.
 */
public class UiThreadImmediateExecutorService implements Executor {
    private static UiThreadImmediateExecutorService sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized UiThreadImmediateExecutorService getInstance() {
        if (sInstance == null) {
            sInstance = new UiThreadImmediateExecutorService();
        }
        return sInstance;
    }

    @Override
    public void execute(Runnable command) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            command.run();
        } else {
            mHandler.post(command);
        }
    }
}
