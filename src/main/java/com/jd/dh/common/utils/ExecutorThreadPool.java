/*
 * Wraps one single-thread executor, so submitted tasks run one at a time in submission order.
 * Either shutdown method nulls the field, after which execute does nothing with new tasks. A
 * rejected task runs on its own new thread instead.
 */
package com.jd.dh.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * 线程池工具类
 */
public class ExecutorThreadPool {
    /**
     * 线程池
     */
    private ExecutorService mExecThreadTool;

    public ExecutorThreadPool() {
        mExecThreadTool = Executors.newSingleThreadExecutor();
    }

    /**
     * 立刻将所有任务关闭
     */
    public void shutdownNow() {
        if (mExecThreadTool != null) {
            mExecThreadTool.shutdownNow();
        }

        // Cleared even when it was already null; from here on execute skips every task.
        mExecThreadTool = null;
    }

    /**
     * 关闭任务
     */
    public void shutdown() {
        if (mExecThreadTool != null) {
            mExecThreadTool.shutdown();
        }

        mExecThreadTool = null;
    }


    /**
     * 执行任务（新任务）
     */
    public void execute(final Runnable runner) {
        // Null is refused before the pool state is checked, so it throws even after shutdown.
        if (runner == null) {
            throw new NullPointerException("the runner is null");
        }

        if (mExecThreadTool != null && !mExecThreadTool.isShutdown()) {
            try {
                mExecThreadTool.execute(runner);
            } catch (final RejectedExecutionException e) {
                // A rejected task runs on a fresh thread, outside the single thread's ordering.
                final Thread runThread = new Thread(runner);
                runThread.start();// 直接开启一个
            }
        }
    }
}
