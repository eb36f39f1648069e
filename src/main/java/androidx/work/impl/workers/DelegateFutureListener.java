/*
 * Completes worker.mFuture on the worker's behalf: when run, it either marks the worker for retry
 * or passes innerFuture on to worker.mFuture.setFuture. The choice depends on
 * worker.mAreConstraintsUnmet, which is read inside the same lock on worker.mLock as the call it
 * selects.
 */
package androidx.work.impl.workers;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Runs one of two calls on the worker, chosen by worker.mAreConstraintsUnmet, while holding the lock on worker.mLock.
 */
public class DelegateFutureListener implements Runnable {

    public final ConstraintTrackingWorker worker;
    /**
     * The future handed to worker.mFuture.setFuture, but only when the constraints flag is false
     * at run time.
     */
    public final ListenableFuture innerFuture;

    public DelegateFutureListener(ConstraintTrackingWorker worker, ListenableFuture innerFuture) {
        this.worker = worker;
        this.innerFuture = innerFuture;
    }

    @Override
    public void run() {
        // The flag check and the chosen call happen under the same lock, so no other holder of worker.mLock
        // can run between them.
        synchronized (worker.mLock) {
            if (worker.mAreConstraintsUnmet) {
                worker.setFutureRetry();
            } else {
                worker.mFuture.setFuture(innerFuture);
            }
        }
    }
}
