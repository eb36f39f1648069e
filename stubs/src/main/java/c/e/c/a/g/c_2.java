// Stand-in for the tasks library's failure callback (obfuscated as c.e.c.a.g.c_2): on failure calls the listener through the executor.
package c.e.c.a.g;

import c.e.c.a.b_2;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class c_2<TResult> implements Consumer<f_2<TResult>> {
    public final Executor executor;
    public final b_2 listener;

    public c_2(Executor executor, b_2 listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void accept(f_2<TResult> task) {
        if (task.exception != null) {
            executor.execute(() -> listener.onFailure(task.exception));
        }
    }
}
