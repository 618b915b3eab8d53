/*
 * Holds a list of DownloadTask2 together with a shared listener, retry count and progress setting.
 * start copies all three onto each task and runs every task on a new fixed-size pool of the chosen
 * width. The pool is shut down right after submitting, so tasks already queued still run but no
 * more can be added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Downloads several DownloadTask2s with one listener, a given number at a time. */
public class DownloadBatch {
    private final DownloadListener listener;
    private final List<DownloadTask2> tasks = new ArrayList<>();
    private int threads = 1;
    private int autoRetryTimes = 0;
    private boolean progressCallbacks = true;

    public DownloadBatch(DownloadListener listener) {
        this.listener = listener;
    }

    public DownloadBatch init() { tasks.clear(); return this; }
    public DownloadBatch prepare() { return init(); }
    public DownloadBatch clear() { return init(); }

    /**
     * Counts below 1 become 1, so newFixedThreadPool never gets zero; for example,
     * setThreadCount(0) runs tasks one at a time.
     */
    public DownloadBatch setThreadCount(int count) { threads = Math.max(1, count); return this; }
    public DownloadBatch setConcurrency(int count) { return setThreadCount(count); }
    public DownloadBatch setMaxThreads(int count) { return setThreadCount(count); }

    public DownloadBatch setTasks(List<DownloadTask2> list) { tasks.clear(); tasks.addAll(list); return this; }
    public DownloadBatch addTasks(List<DownloadTask2> list) { tasks.addAll(list); return this; }
    public DownloadBatch downloadTogether(List<DownloadTask2> list) { return setTasks(list); }

    public DownloadBatch disableProgressCallbacks() { progressCallbacks = false; return this; }
    public DownloadBatch setAutoRetryTimes(int times) { autoRetryTimes = times; return this; }

    public void start() {
        ExecutorService executor = Executors.newFixedThreadPool(threads);
        // Iterates over a copy, so changes to tasks made during start do not disturb the loop.
        for (DownloadTask2 task : new ArrayList<>(tasks)) {
            task.listener(listener).setAutoRetryTimes(autoRetryTimes).setProgressCallbacks(progressCallbacks);
            executor.execute(task::run);
        }
        executor.shutdown();
    }
}
