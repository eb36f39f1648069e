// Stand-in for the tasks library's TaskExecutors: a background executor and the main-thread executor.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutors {
    public static final TaskExecutors INSTANCE = new TaskExecutors();

    /** Runs work on a pool of background threads. */
    public final ExecutorService background = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "task-background");
        thread.setDaemon(true);
        return thread;
    });

    /** Posts work to the main thread. */
    public final Executor uiThread = command -> new Handler(Looper.getMainLooper()).post(command);
}
