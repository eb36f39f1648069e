// Stand-in for the tasks library's success callback: on success calls the listener through the executor.
package com.huawei.hmf.tasks;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class SuccessCallback<TResult> implements Consumer<TaskImpl<TResult>> {
    public final Executor executor;
    public final OnSuccessListener<TResult> listener;

    public SuccessCallback(Executor executor, OnSuccessListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void accept(TaskImpl<TResult> task) {
        if (task.exception == null) {
            executor.execute(() -> listener.onSuccess(task.result));
        }
    }
}
