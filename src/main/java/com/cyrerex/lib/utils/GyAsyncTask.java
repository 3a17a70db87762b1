package com.cyrerex.lib.utils;

import android.os.AsyncTask;

/**
 * AsyncTask that can also be started at once on the thread pool, instead of queueing behind every
 * other task on the serial executor.
 */
public abstract class GyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * 立即在线程池中执行，不等待其他任务
     */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeAtOnce(Params... params) {
        return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
