// Stand-in for the tasks library's failure callback: on failure calls the listener through the executor.
package com.huawei.hmf.tasks;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class FailureCallback<TResult> implements Consumer<TaskImpl<TResult>> {
    public final Executor executor;
    public final OnFailureListener listener;

    public FailureCallback(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void accept(TaskImpl<TResult> task) {
        if (task.exception != null) {
            executor.execute(() -> listener.onFailure(task.exception));
        }
    }
}
