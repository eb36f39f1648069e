// Stand-in for the tasks library's success callback (obfuscated as c.e.c.a.g.e_2): on success calls the listener through the executor.
package c.e.c.a.g;

import c.e.c.a.c_2;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class e_2<TResult> implements Consumer<f_2<TResult>> {
    public final Executor executor;
    public final c_2<TResult> listener;

    public e_2(Executor executor, c_2<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void accept(f_2<TResult> task) {
        if (task.exception == null) {
            executor.execute(() -> listener.onSuccess(task.result));
        }
    }
}
