package com.mb.library.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for short background jobs (settings reads, start-up uploads) that must stay off
 * the main thread.
 */
public final class ThreadPoolUtils {

    private static final ThreadPoolUtils INSTANCE = new ThreadPoolUtils();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPoolUtils() {
    }

    public static ThreadPoolUtils getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
