/*
 * Gives the whole process one shared fixed pool of 16 threads for background tasks. Callers submit
 * work through addExecTask or use the returned ExecutorService directly. getInstance creates the
 * instance the first time it is called.
 */
package com.wa.sdk.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 线程管理类
 *
 */
public final class WAExecutor {
    private static final int THREAD_POOL_SIZE = 16;

    private static WAExecutor mInstance = null;
    private final ExecutorService mExecutorService;

    private WAExecutor(){
        mExecutorService = Executors.newFixedThreadPool(THREAD_POOL_SIZE, new ThreadFactory() {

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r);
            }
        });
    }

    public static WAExecutor getInstance() {
        // Locking on the class object makes sure only one pool is created, even when several
        // threads call getInstance at the same time.
        synchronized (WAExecutor.class) {
            if (null == mInstance) {
                mInstance = new WAExecutor();
            }

            return mInstance;
        }
    }

    /**
     * 添加任务
     */
    public synchronized void addExecTask(Runnable task) {
        mExecutorService.submit(task);
    }

    public ExecutorService getExecutorService(){return mExecutorService;}
}
