package b.y.r.q;

import androidx.work.impl.workers.ConstraintTrackingWorker;

/**
 * Runs one of two calls on the worker, chosen by d.i_2, while holding the lock on d.h.
 */
public class a_2 implements Runnable {

    public final ConstraintTrackingWorker d;
    public final c.d.c.a.a.a_2 c;

    public a_2(ConstraintTrackingWorker worker, c.d.c.a.a.a_2 callback) {
        this.d = worker;
        this.c = callback;
    }

    @Override
    public void run() {
        // The flag check and the chosen call happen under the same lock, so no other holder of d.h
        // can run between them.
        synchronized (d.h) {
            if (d.i_2) {
                d.b();
            } else {
                d.j.m(c);
            }
        }
    }
}
