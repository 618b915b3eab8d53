package unnamed;

/** Runs tasks on the worker threads of {@link TaskExecutor2}. */
public class AsyncExecutor {

    public static void submit(Runnable task) {
        TaskExecutor2.execute(task);
    }

    public static void execute(Runnable task) {
        TaskExecutor2.execute(task);
    }
}
