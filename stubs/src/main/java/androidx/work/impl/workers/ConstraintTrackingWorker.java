// Stand-in for WorkManager's ConstraintTrackingWorker: only the lock mLock, the flag mAreConstraintsUnmet, setFutureRetry() and the result future mFuture that DelegateFutureListener uses.
package androidx.work.impl.workers;

import com.google.common.util.concurrent.ListenableFuture;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public class ConstraintTrackingWorker {

    static final String RETRY = "retry";

    public final Object mLock = new Object();
    public volatile boolean mAreConstraintsUnmet;
    public final SettableFuture mFuture = new SettableFuture();

    public void setFutureRetry() {
        // Completes with the string RETRY, not the ListenableWorker.Result retry value that
        // WorkManager sets.
        mFuture.complete(RETRY);
    }

    public static class SettableFuture extends CompletableFuture<Object> implements ListenableFuture<Object> {

        @Override
        public void addListener(Runnable listener, Executor executor) {
            whenComplete((value, error) -> executor.execute(listener));
        }

        public boolean setFuture(ListenableFuture<?> source) {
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
