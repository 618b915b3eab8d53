/*
 * Runs Runnable tasks on one shared background thread. The static execute gets the shared instance
 * through the nested holder class, and post hands the task to that instance's single-thread
 * executor. Tasks sent this way run one at a time, in the order they were submitted, off the
 * caller's thread.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    private final ExecutorService executor;
    /**
     * The JVM initializes this nested class, and so creates INSTANCE, only once and only on first
     * use, which makes the shared instance lazy without any locking.
     */
    public static class InstanceHolder{
        private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

        private InstanceHolder() {}

        public static BackgroundExecutor getInstance() {
            long currentTimeMillis = System.currentTimeMillis();
            BackgroundExecutor instance = INSTANCE;
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1742550004227L) {
                System.out.println(l + "ms)");
            }
            return instance;
        }
    }

    public BackgroundExecutor(){
        executor = Executors.newSingleThreadExecutor();
    }

    public static BackgroundExecutor getInstance(){
        long currentTimeMillis = System.currentTimeMillis();
        BackgroundExecutor instance = InstanceHolder.getInstance();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550004227L) {
            System.out.println(l + "ms)");
        }
        return instance;
    }

    public void post(Runnable r){
        long currentTimeMillis = System.currentTimeMillis();
        // Returns without waiting; r runs later on the worker thread, after every task queued
        // before it.
        executor.execute(r);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550004227L) {
            System.out.println(l + "ms)");
        }
    }

    /**
     * 工作线程执行任务
     */
    public static void execute(Runnable r) {
        long currentTimeMillis = System.currentTimeMillis();
        getInstance().post(r);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550004227L) {
            System.out.println(l + "ms)");
        }
    }
}
