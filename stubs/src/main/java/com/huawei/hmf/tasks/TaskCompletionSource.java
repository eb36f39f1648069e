// Stand-in for the tasks library's TaskCompletionSource: completes its task with a result or an exception.
package com.huawei.hmf.tasks;

public class TaskCompletionSource<TResult> {
    public final TaskImpl<TResult> task = new TaskImpl<>();

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }
}
