// Stand-in for the tasks library's TaskExecutors (obfuscated as c.e.c.a.e_2): a background executor and the main-thread executor.
package c.e.c.a;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class e_2 {
    public static final e_2 c_4 = new e_2();

    /** Runs work on a pool of background threads. */
    public final ExecutorService a = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "task-background");
        thread.setDaemon(true);
        return thread;
    });

    /** Posts work to the main thread. */
    public final Executor b = command -> new Handler(Looper.getMainLooper()).post(command);
}
