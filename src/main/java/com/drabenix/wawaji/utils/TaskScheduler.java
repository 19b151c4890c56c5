/*
 * Runs ScheduledTask objects on background executors and delivers their results on the main
 * thread. Every submitting method stores the returned Future in the task, so cancel() can
 * interrupt it. run() checks the cancelled flag before the work and again before delivery, so a
 * task cancelled mid-run posts nothing. execute() and its aliases use a shared cached pool,
 * runSerial() a single thread, and schedule() a scheduled pool created once per size. Nothing here
 * shuts the executors down.
 */
package com.drabenix.wawaji.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks off the main thread and hands their results back on it. Periodic and delayed tasks
 * go to scheduled pools keyed by their size.
 */
public class TaskScheduler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService IO = Executors.newCachedThreadPool();
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();
    /**
     * One pool per distinct size, reached only through the synchronized pool(), since HashMap
     * itself is not thread-safe.
     */
    private static final Map<Integer, ScheduledExecutorService> POOLS = new HashMap<>();

    /**
     * The background step may be written as doInBackground(), call() or execute(); the result
     * comes back on the main thread in onResult() (or onPostExecute()). A cancelled task delivers
     * no more results.
     */
    public static class ScheduledTask<T> implements Runnable {
        /**
         * volatile because cancel() may run on the main thread while a worker and main-thread
         * posts read the flag.
         */
        private volatile boolean cancelled;
        /**
         * Assigned only after submission returns, so a cancel() just before that sets the flag
         * without interrupting; run() still honours the flag.
         */
        private volatile Future<?> future;

        /**
         * Default chain doInBackground → call → execute → null: overriding any one of them is
         * enough, provided the ones before it keep their defaults.
         */
        public T doInBackground() {
            return call();
        }

        public T call() {
            return execute();
        }

        public T execute() {
            return null;
        }

        public void onResult(T result) {
            onPostExecute(result);
        }

        public void onPostExecute(T result) {
        }

        public void cancel() {
            cancelled = true;
            if (future != null) {
                // cancel(true) interrupts a running worker and, for a periodic task, stops later
                // runs.
                future.cancel(true);
            }
        }

        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            final T result;
            try {
                result = doInBackground();
            } catch (final RuntimeException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled) {
                            throw e;
                        }
                    }
                });
                return;
            }
            // Each run posts one result, so a periodic task delivers one onResult per period.
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        onResult(result);
                    }
                }
            });
        }
    }

    public static <T> void execute(ScheduledTask<T> task) {
        task.future = IO.submit(task);
    }

    public static <T> void executeAsync(ScheduledTask<T> task) {
        execute(task);
    }

    public static <T> void runAsync(ScheduledTask<T> task) {
        execute(task);
    }

    public static <T> void submit(ScheduledTask<T> task) {
        execute(task);
    }

    public static <T> void submitWithCallback(ScheduledTask<T> task) {
        execute(task);
    }

    /**
     * One task at a time, in the order given.
     */
    public static <T> void runSerial(ScheduledTask<T> task) {
        // A single worker thread, so a slow task delays every task queued behind it.
        task.future = SERIAL.submit(task);
    }

    public static <T> void schedule(int poolSize, ScheduledTask<T> task) {
        task.future = pool(poolSize).submit(task);
    }

    public static <T> void schedule(int poolSize, ScheduledTask<T> task, long delay, TimeUnit unit) {
        task.future = pool(poolSize).schedule(task, delay, unit);
    }

    public static <T> void schedule(int poolSize, ScheduledTask<T> task, long initialDelay, long period,
                                    TimeUnit unit) {
        // At a fixed rate, a run that overruns its period makes the next one start late; runs of
        // the same task never overlap.
        task.future = pool(poolSize).scheduleAtFixedRate(task, initialDelay, period, unit);
    }

    public static <T> void scheduleAtFixedRate(int poolSize, ScheduledTask<T> task, long initialDelay,
                                               long period, TimeUnit unit) {
        schedule(poolSize, task, initialDelay, period, unit);
    }

    /**
     * Example: two calls with size 2 share one two-thread pool, while size 3 creates a second
     * pool; pools are cached and never removed.
     */
    private static synchronized ScheduledExecutorService pool(int size) {
        ScheduledExecutorService pool = POOLS.get(size);
        if (pool == null) {
            pool = Executors.newScheduledThreadPool(size);
            POOLS.put(size, pool);
        }
        return pool;
    }
}
