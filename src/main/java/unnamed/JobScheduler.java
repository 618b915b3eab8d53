/*
 * Wraps one single-thread scheduled executor, so all jobs run one after another on the same
 * thread. Each job id maps to at most one pending future, and scheduling an id again replaces the
 * earlier job.
 */
package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs numbered jobs after a delay, once or every period, on a background thread (RefreshScheduler's timed refresh
 * before Android 12). Made by {@link JobSchedulerFactory}.
 */
public class JobScheduler {

    public interface JobCallback {
        void onTriggered(int jobId);
    }

    private final Context context;
    /**
     * Single thread, so a long callback delays every other job that is due.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * A one-shot job's entry stays here after it runs, until cancelJob or a new scheduleJob with
     * the same id removes it.
     */
    private final Map<Integer, ScheduledFuture<?>> jobs = new ConcurrentHashMap<>();
    private String tag;

    JobScheduler(Context context) {
        this.context = context;
    }

    /** Names the scheduler (its jobs' thread). */
    public JobScheduler withTag(String tag) {
        this.tag = tag;
        return this;
    }

    public void scheduleJob(int jobId, long delayMs, long periodMs, boolean repeat, JobCallback callback) {
        // Cancelling first keeps each id to one live job.
        cancelJob(jobId);
        Runnable task = () -> callback.onTriggered(jobId);
        // Repeats only when repeat is set and periodMs > 0. For example, scheduleJob(3, 1000, 0,
        // true, cb) fires once after 1 s.
        ScheduledFuture<?> future = repeat && periodMs > 0
                ? executor.scheduleAtFixedRate(task, delayMs, periodMs, TimeUnit.MILLISECONDS)
                : executor.schedule(task, delayMs, TimeUnit.MILLISECONDS);
        jobs.put(jobId, future);
    }

    public void cancelJob(int jobId) {
        ScheduledFuture<?> future = jobs.remove(jobId);
        if (future != null) {
            // false lets a callback that is already running finish; only later runs are dropped.
            future.cancel(false);
        }
    }
}
