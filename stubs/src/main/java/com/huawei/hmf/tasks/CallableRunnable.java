// Stand-in for the tasks library's runnable that calls a Callable: its result or exception completes the source.
package com.huawei.hmf.tasks;

import java.util.concurrent.Callable;

public class CallableRunnable<TResult> implements Runnable {
    public final TaskCompletionSource<TResult> source;
    public final Callable<TResult> callable;

    public CallableRunnable(TaskApiImpl api, TaskCompletionSource<TResult> source, Callable<TResult> callable) {
        this.source = source;
        this.callable = callable;
    }

    @Override
    public void run() {
        try {
            source.setResult(callable.call());
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
