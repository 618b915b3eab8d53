package unnamed;

/** Worker-thread and main-thread tasks (the same threads as {@link TaskExecutor2}). */
public class TaskExecutor {

    private static final TaskExecutor instance = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return instance;
    }

    /** Runs the task on the main thread. */
    public void post(Runnable task) {
        TaskExecutor2.post(task);
    }

    public static void execute(Runnable task) {
        TaskExecutor2.execute(task);
    }

    public static void runInBackground(Runnable task) {
        TaskExecutor2.execute(task);
    }

    public static void runAsync(Runnable task) {
        TaskExecutor2.execute(task);
    }

    public static void runOnMainThread(Runnable task) {
        TaskExecutor2.post(task);
    }
}
