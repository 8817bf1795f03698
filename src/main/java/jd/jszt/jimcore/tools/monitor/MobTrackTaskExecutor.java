/*
 * Runs Runnables on a lazily created pool of four named worker threads held by a process-wide
 * singleton. getInstance returns the singleton, and execute builds the pool on first use and falls
 * back to a plain thread when the pool rejects a task. clearInstance shuts the pool down and drops
 * the singleton, so the next getInstance starts fresh.
 */
package jd.jszt.jimcore.tools.monitor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 通用线程池的工具
 */
public class MobTrackTaskExecutor {
    private static MobTrackTaskExecutor sInstance;
    private volatile ThreadPoolExecutor mExecThreadTool;
    final ThreadFactory threadFactory = new WorkerThreadFactory("HttpTaskRunner");

    private MobTrackTaskExecutor() {
    }

    public static MobTrackTaskExecutor getInstance() {
        if (sInstance == null) {
            synchronized (MobTrackTaskExecutor.class) {
                if (sInstance == null) {
                    sInstance = new MobTrackTaskExecutor();
                }
            }
        }
        return sInstance;
    }

    public void clearInstance() {
        // shutdown lets queued tasks finish but rejects new ones. A caller still holding this
        // instance gets a new pool on its next execute.
        ThreadPoolExecutor executor = mExecThreadTool;
        if (null != executor)
            executor.shutdown();

        mExecThreadTool = null;
        sInstance = null;
    }

    public void execute(Runnable runnable) {
        if (runnable == null)
            throw new NullPointerException();

        ThreadPoolExecutor executor = mExecThreadTool;
        if (null == executor) {
            synchronized (MobTrackTaskExecutor.class) {
                executor = mExecThreadTool;
                if (null == executor) {
                    // Four core and four maximum threads over an unbounded queue, so a fifth
                    // concurrent task waits instead of adding a thread. With core timeout enabled,
                    // idle workers exit after 10 ms.
                    executor = new ThreadPoolExecutor(4, 4, 10,
                            TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(), threadFactory);
                    executor.allowCoreThreadTimeOut(true);//核心线程在维持空闲指定的时间后即关闭
                    mExecThreadTool = executor;
                }
            }
        }

        try {
            executor.execute(runnable);
        } catch (Throwable t) {
            // Clearing the field makes the next execute build a new pool. This task runs on a
            // plain thread, and a failure to start it is swallowed.
            mExecThreadTool = null;

            try {
                new Thread(runnable).start();
            } catch (Throwable e) {
            }
        }
    }

    public class WorkerThreadFactory implements ThreadFactory {
        private String prefix = "";
        private int count = 0;

        public WorkerThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        /**
         * 线程名：业务前缀-序号
         */
        @Override
        public synchronized Thread newThread(Runnable r) {
            // synchronized keeps names unique: HttpTaskRunner-0, HttpTaskRunner-1 and so on. The
            // counter belongs to this instance's factory, so it keeps rising across pool
            // re-creations.
            return new Thread(r, prefix + "-" + count++);
        }
    }
}
