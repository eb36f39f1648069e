// Stand-in for the tasks library's runnable that calls a Callable (obfuscated as c.e.c.a.g.g_2): its result or exception completes the source.
package c.e.c.a.g;

import c.e.c.a.d_2;

import java.util.concurrent.Callable;

public class g_2<TResult> implements Runnable {
    public final d_2<TResult> source;
    public final Callable<TResult> callable;

    public g_2(h_2 api, d_2<TResult> source, Callable<TResult> callable) {
        this.source = source;
        this.callable = callable;
    }

    @Override
    public void run() {
        try {
            source.setResult(callable.call());
        } catch (Exception e) {
            source.a(e);
        }
    }
}
