package unnamed;

/** Runs a task on the main thread. */
public class MainThreadExecutor {

    public static void post(Runnable task) {
        TaskExecutor2.post(task);
    }
}
