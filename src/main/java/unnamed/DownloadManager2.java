/*
 * Process-wide download manager. It creates tasks, indexes them by id in a concurrent map and runs
 * their work on a fixed pool of three threads. initialize stores the application context that
 * getContext later returns, then builds the singleton. getInstance builds it lazily with
 * double-checked locking on the volatile field. Nothing in this class removes a task from the map,
 * so byte counts stay readable by id after a download ends.
 */
package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's download manager: creates DownloadTask2s and runs them on a small thread pool. */
public class DownloadManager2 {
    private static volatile DownloadManager2 instance;
    /**
     * Null until initialize runs, so getContext returns null before that.
     */
    private static Context appContext;

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Map<Integer, DownloadTask2> tasks = new ConcurrentHashMap<>();

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
        getInstance();
    }

    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) instance = new DownloadManager2();
            }
        }
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    public DownloadTask2 createTask(String url) {
        DownloadTask2 task = new DownloadTask2(url);
        tasks.put(task.getId(), task);
        return task;
    }

    public DownloadTask2 newTask(String url) { return createTask(url); }

    public DownloadTask2 create(String url) { return createTask(url); }

    public DownloadTask2 url(String url) { return createTask(url); }
    public DownloadTask2 load(String url) { return createTask(url); }

    public long getSoFarBytes(int id) {
        DownloadTask2 task = tasks.get(id);
        // An unknown id gives 0, the same as a task that has not received any bytes yet.
        return task == null ? 0 : task.getSoFarBytes();
    }

    public long getTotalBytes(int id) {
        DownloadTask2 task = tasks.get(id);
        return task == null ? 0 : task.getTotalBytes();
    }

    void execute(Runnable runnable) {
        // At most three runnables run at once; the pool queues the rest until a thread frees up.
        executor.execute(runnable);
    }
}
