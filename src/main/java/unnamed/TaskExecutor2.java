/*
 * Routes tasks to one of three places: a cached pool of daemon worker threads, a single daemon
 * timer thread that only delays the hand-off to that pool, or a lazily created main-looper
 * Handler. Every entry point ignores a null task. The aliases differ only in which path they take
 * and whether they pass the run-now flag.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's task runner: execute* / runAsync / runInBackground / postTask / schedule run on a worker thread,
 * post* / run*OnMain* / runDelayed / runCallback run on the main looper. A true flag runs the task at once
 * when the caller already is on the right thread.
 */
public class TaskExecutor2 {

    /**
     * Numbers worker threads TaskExecutor-1, TaskExecutor-2 and so on, in creation order.
     */
    private static final AtomicInteger threadCount = new AtomicInteger();
    /**
     * A cached pool reuses idle threads and starts a new one whenever none is idle, so concurrent
     * tasks are not capped. Daemon threads do not keep the JVM alive.
     */
    private static final ExecutorService worker = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "TaskExecutor-" + threadCount.incrementAndGet());
        t.setDaemon(true);
        return t;
    });
    /**
     * The timer thread only waits out delays and then passes the task to the worker pool, so a
     * slow task does not hold up other scheduled ones.
     */
    private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "TaskExecutor-timer");
        t.setDaemon(true);
        return t;
    });
    private static Handler mainHandler;

    /**
     * Synchronized lazy creation, so concurrent first calls share one Handler bound to the main
     * looper.
     */
    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // -- worker thread --

    public static void execute(Runnable task) {
        execute(task, false);
    }

    public static void execute(Runnable task, boolean runNowIfOnWorker) {
        if (task == null) return;
        // With the flag set, any non-main thread counts as a worker. A call from another
        // background thread then runs inline on that thread before returning.
        if (runNowIfOnWorker && !isMainThread()) {
            task.run();
        } else {
            worker.execute(task);
        }
    }

    public static void runAsync(Runnable task, boolean runNowIfOnWorker) {
        execute(task, runNowIfOnWorker);
    }

    public static void runInBackground(Runnable task) {
        execute(task, false);
    }

    public static void postTask(Runnable task) {
        execute(task, false);
    }

    public static void executeDelayed(Runnable task, long delayMillis) {
        schedule(task, delayMillis);
    }

    public static void schedule(Runnable task, long delayMillis) {
        if (task == null) return;
        // Negative delays are clamped to 0. For example, -50 ms hands the task to the pool at
        // once.
        timer.schedule(() -> worker.execute(task), Math.max(0L, delayMillis), TimeUnit.MILLISECONDS);
    }

    // -- main thread --

    public static void post(Runnable task) {
        post(task, false);
    }

    public static void post(Runnable task, boolean runNowIfOnMain) {
        if (task == null) return;
        // The task runs inline only when the flag is set and the caller is on the main thread.
        // Otherwise it is queued behind pending main-looper messages, even when the call comes
        // from the main thread.
        if (runNowIfOnMain && isMainThread()) {
            task.run();
        } else {
            getMainHandler().post(task);
        }
    }

    public static void runOnMain(Runnable task) {
        post(task, false);
    }

    public static void runOnMainThread(Runnable task) {
        post(task, false);
    }

    public static void runCallback(Runnable callback) {
        post(callback, false);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        runDelayed(task, delayMillis);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        if (task == null) return;
        // Unlike schedule, the task runs on the main thread, and the delay goes to
        // Handler.postDelayed unchanged.
        getMainHandler().postDelayed(task, delayMillis);
    }

    /**
     * Removes only pending main-looper posts of this exact Runnable instance. Tasks already handed
     * to the worker pool or the timer are not cancelled.
     */
    public static void removeCallback(Runnable task) {
        if (task == null) return;
        getMainHandler().removeCallbacks(task);
    }
}
