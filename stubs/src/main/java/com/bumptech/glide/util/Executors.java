// Stand-in for Glide's util Executors: mainThreadExecutor() posts to the main thread.
package com.bumptech.glide.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class Executors {
    private static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    public static Executor mainThreadExecutor() {
        return MAIN_THREAD;
    }
}
