package unnamed;

/** Runs a task on the main thread after a delay (ms). */
public class DelayedExecutor {

    public static void schedule(Runnable task, long delayMillis) {
        TaskExecutor2.runDelayed(task, delayMillis);
    }
}
