// Stand-in for Guava's ListenableFuture (obfuscated as c.d.c.a.a.a_2): a Future that runs listeners when done.
package c.d.c.a.a;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface a_2<V> extends Future<V> {

    void addListener(Runnable listener, Executor executor);
}
