// Stand-in for WorkManager's ConstraintTrackingWorker: only the lock h, the flag i_2, retry b() and the result future j that b/y/r/q/a_2.java uses.
package androidx.work.impl.workers;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public class ConstraintTrackingWorker {

    static final String RETRY = "retry";

    public final Object h = new Object();
    public volatile boolean i_2;
    public final ResultFuture j = new ResultFuture();

    public void b() {
        j.complete(RETRY);
    }

    public static class ResultFuture extends CompletableFuture<Object> implements c.d.c.a.a.a_2<Object> {

        @Override
        public void addListener(Runnable listener, Executor executor) {
            whenComplete((value, error) -> executor.execute(listener));
        }

        public boolean m(c.d.c.a.a.a_2<?> source) {
            if (isDone()) {
                return false;
            }
            source.addListener(() -> {
                try {
                    complete(source.get());
                } catch (ExecutionException e) {
                    completeExceptionally(e.getCause());
                } catch (InterruptedException | RuntimeException e) {
                    completeExceptionally(e);
                }
            }, Runnable::run);
            return true;
        }
    }
}
