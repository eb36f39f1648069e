// Stand-in for Glide's util Executors (obfuscated as c.c.a.s.e_2): a = the main-thread executor.
package c.c.a.s;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class e_2 {
    public static final Executor a = command -> new Handler(Looper.getMainLooper()).post(command);
}
