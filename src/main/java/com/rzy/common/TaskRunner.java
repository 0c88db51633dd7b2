package com.rzy.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread and hands results back to it.
 */
public final class TaskRunner {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private TaskRunner() {
    }

    public static void runOnBackground(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
