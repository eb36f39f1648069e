// Stand-in for the tasks library's task: keeps the outcome and runs callbacks once complete, at once when added later.
package com.huawei.hmf.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class TaskImpl<TResult> {
    public boolean complete;
    public TResult result;
    public Exception exception;
    private final List<Consumer<TaskImpl<TResult>>> callbacks = new ArrayList<>();

    public TaskImpl<TResult> addCallback(Consumer<TaskImpl<TResult>> callback) {
        synchronized (this) {
            if (!complete) {
                callbacks.add(callback);
                return this;
            }
        }
        callback.accept(this);
        return this;
    }

    public void complete(TResult result, Exception exception) {
        List<Consumer<TaskImpl<TResult>>> pending;
        synchronized (this) {
            this.result = result;
            this.exception = exception;
            complete = true;
            pending = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (Consumer<TaskImpl<TResult>> callback : pending) {
            callback.accept(this);
        }
    }
}
