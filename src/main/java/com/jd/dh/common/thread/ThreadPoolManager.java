/*
 * Lazily creates one shared pair of executors, an unbounded cached pool and a fixed pool, and runs
 * each task on whichever pool the caller picks. getInstance is synchronized, so concurrent first
 * calls still build only one instance.
 */
package com.jd.dh.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    private static ThreadPoolManager instance;
    private int cpuNums;
    private ExecutorService fixedThreadPool;
    private ExecutorService cachedThreadPool;

    private ThreadPoolManager() {
        cpuNums = Runtime.getRuntime().availableProcessors();
        // Eight processors give 8 × 10 = 80 threads.
        fixedThreadPool = Executors.newFixedThreadPool(cpuNums * POOL_SIZE);
        cachedThreadPool = Executors.newCachedThreadPool();
    }

    private static final int POOL_SIZE = 10;

    public static synchronized ThreadPoolManager getInstance(){
        if(instance == null){
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void executeCacheThreadPool(Runnable task){
        cachedThreadPool.execute(task);
    }

    public void executeFixedThreadPool(Runnable task){
        fixedThreadPool.execute(task);
    }

}
