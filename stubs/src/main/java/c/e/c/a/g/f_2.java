// Stand-in for the tasks library's task (obfuscated as c.e.c.a.g.f_2): keeps the outcome and runs callbacks once complete, at once when added later.
package c.e.c.a.g;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class f_2<TResult> {
    public boolean complete;
    public TResult result;
    public Exception exception;
    private final List<Consumer<f_2<TResult>>> callbacks = new ArrayList<>();

    public f_2<TResult> a(Consumer<f_2<TResult>> callback) {
        synchronized (this) {
            if (!complete) {
                callbacks.add(callback);
                return this;
            }
        }
        callback.accept(this);
        return this;
    }

    public void complete(TResult result, Exception exception) {
        List<Consumer<f_2<TResult>>> pending;
        synchronized (this) {
            this.result = result;
            this.exception = exception;
            complete = true;
            pending = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (Consumer<f_2<TResult>> callback : pending) {
            callback.accept(this);
        }
    }
}
