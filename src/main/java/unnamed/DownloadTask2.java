/*
 * Downloads one URL to a file path over HttpURLConnection and reports each stage to a
 * DownloadListener on the main thread. Setters return this for chaining. start marks the task
 * running and hands run to DownloadManager2's pool. run tries download up to autoRetryTimes extra
 * times. download streams the body into path + ".tmp", deletes any old target and renames the temp
 * file into place. pause only raises a flag that the read loop checks after each chunk. run then
 * reports exactly one outcome: paused, failed or complete. Every listener call goes through post.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One download: url to a file path. Runs on DownloadManager2's threads (or a DownloadBatch's), writes to
 * "path.tmp" and renames it when complete; the listener is called on the main thread.
 */
public class DownloadTask2 {
    /**
     * Shared by every task, so ids start at 1 and stay unique within the process.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    /**
     * Bound to the main looper; post queues callbacks on it from background threads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final String url;
    private final int id = NEXT_ID.getAndIncrement();
    private String path;
    private DownloadListener listener;
    private DownloadHandle handle;
    private final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * start and run set this and run clears it at the end. start uses it to ignore a second call
     * while a run is in progress.
     */
    private volatile boolean running;
    /**
     * The read loop checks this after each chunk, and run checks it after each failed attempt.
     * start clears it, so a paused task can be started again.
     */
    private volatile boolean paused;
    /**
     * The downloading thread writes this, and listener callbacks read it on the main thread.
     * volatile makes each read see the latest write.
     */
    private volatile long soFarBytes;
    /**
     * Holds -1 from getContentLengthLong when the server sends no length. A finished download then
     * sets it to soFarBytes.
     */
    private volatile long totalBytes;
    private int priority;
    /**
     * Counts extra attempts after the first. 0 means one attempt, and 2 means up to three calls to
     * download.
     */
    private int autoRetryTimes;
    /**
     * When false, no onProgress or onSpeedChanged is posted, including the final one after the
     * rename.
     */
    private boolean progressCallbacks = true;
    /**
     * In milliseconds; each attempt applies it to its new connection.
     */
    private int connectTimeout = 15000;
    private int readTimeout = 30000;

    DownloadTask2(String url) {
        this.url = url;
    }

    public String getUrl() { return url; }
    public int getId() { return id; }
    public String getTargetFilePath() { return path; }
    public String getPath() { return path; }
    public boolean isRunning() { return running; }
    public int getPriority() { return priority; }
    public long getSoFarBytes() { return soFarBytes; }
    public long getTotalBytes() { return totalBytes; }
    public DownloadListener getListener() { return listener; }

    public DownloadTask2 setPath(String path) { this.path = path; return this; }
    public DownloadTask2 path(String path) { return setPath(path); }
    public DownloadTask2 setSavePath(String path) { return setPath(path); }
    public DownloadTask2 setTargetPath(String path) { return setPath(path); }
    public DownloadTask2 setFilePath(String path) { return setPath(path); }
    public DownloadTask2 saveTo(String path) { return setPath(path); }
    public DownloadTask2 setPriority(int priority) { this.priority = priority; return this; }
    public DownloadTask2 listener(DownloadListener listener) { this.listener = listener; return this; }
    public DownloadTask2 setListener(DownloadListener listener) { return listener(listener); }
    public DownloadTask2 withListener(DownloadListener listener) { return listener(listener); }
    public DownloadTask2 addHeader(String name, String value) { headers.put(name, value); return this; }
    public DownloadTask2 setAutoRetryTimes(int times) { this.autoRetryTimes = times; return this; }
    public DownloadTask2 setConnectionTimeout(int millis) { this.connectTimeout = millis; return this; }
    public DownloadTask2 setReadTimeout(int millis) { this.readTimeout = millis; return this; }
    /** Downloads again even when the file is already there (the download always replaces the file). */
    public DownloadTask2 setForceReDownload(boolean force) { return this; }
    DownloadTask2 setProgressCallbacks(boolean on) { this.progressCallbacks = on; return this; }
    DownloadTask2 setHandle(DownloadHandle handle) { this.handle = handle; return this; }

    /** Queues the download on DownloadManager2's threads; returns the task id. */
    public int start() {
        // A second start while the run is still going only returns the id, so one task never runs
        // twice at the same time.
        if (running) return id;
        running = true;
        // Clears an earlier pause so the new run's read loop doesn't stop at once.
        paused = false;
        DownloadManager2.getInstance().execute(this::run);
        return id;
    }

    /** Stops the download; the listener hears onPause/onCancel. */
    public boolean pause() {
        // Only raises the flag. The running thread notices it at its next chunk or after a failed
        // attempt, and run then posts the pause events.
        paused = true;
        // false means nothing was running. The next start clears the flag again, so it has no
        // effect.
        return running;
    }

    /** Runs the download on the calling thread (DownloadBatch and DownloadManager2 call it). */
    void run() {
        // Set here too because code in this package can call run directly, without start.
        running = true;
        // The counts are read when this post runs on the main thread. By then the download may
        // have started, so they need not be 0.
        post(() -> {
            // Each post reads listener and handle when it runs, so swapping the listener
            // mid-download sends later events to the new one.
            DownloadListener l = listener;
            if (l == null) return;
            l.onPending(this, (int) soFarBytes, (int) totalBytes);
            l.onPending(this, soFarBytes, totalBytes);
            l.onStart(this, (int) soFarBytes, (int) totalBytes);
            l.onStarted(this);
            if (handle != null) l.onWait(handle, 0, 0);
        });
        Throwable error = null;
        // attempt 0 is the first try. With autoRetryTimes 2 the loop tries at most three times and
        // posts onRetry with 1 and then 2 before the later tries.
        for (int attempt = 0; attempt <= autoRetryTimes; attempt++) {
            if (attempt > 0) {
                final int retry = attempt;
                post(() -> {
                    DownloadListener l = listener;
                    if (l == null) return;
                    l.onRetry(this, retry, (int) soFarBytes);
                    if (handle != null) l.onRetry(handle, (int) soFarBytes, (int) totalBytes);
                });
            }
            try {
                download();
                // Clears the previous attempt's error so a later success reports completion.
                error = null;
                break;
            } catch (Throwable t) {
                error = t;
                // A pause makes download throw. Breaking here stops the retries so the pause is
                // reported, not a failure.
                if (paused) break;
            }
        }
        // Cleared before the final post, so a listener can call start again from its callback.
        running = false;
        // A pause wins over an error: if the flag is set, the pause events go out even when the
        // last attempt failed for another reason.
        if (paused) {
            post(() -> {
                DownloadListener l = listener;
                if (l == null) return;
                l.onPause(this, (int) soFarBytes, (int) totalBytes);
                l.onPaused(this, (int) soFarBytes, (int) totalBytes);
                l.onPaused(this);
                l.onStop(this);
                l.onCancel(this);
                l.onCancelled(this);
                if (handle != null) l.onCancel(handle);
            });
        } else if (error != null) {
            final Throwable e = error;
            post(() -> {
                DownloadListener l = listener;
                if (l == null) return;
                l.onFailure(this, e);
                l.onError(this, e);
                l.onFailed(this, e);
                if (handle != null) l.onError(handle, e);
            });
        } else {
            post(() -> {
                DownloadListener l = listener;
                if (l == null) return;
                l.onComplete(this);
                l.onCompleted(this);
                l.onSuccess(this);
                if (handle != null) l.onSuccess(handle);
            });
        }
    }

    private void download() throws IOException {
        // Without a path every attempt fails here, so the retries are used up and onFailure
        // follows.
        if (path == null) throw new IOException("no target path for " + url);
        File target = new File(path);
        File parent = target.getParentFile();
        // exists is checked again after a failed mkdirs, since another thread downloading into the
        // same folder may have created it in between.
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.exists()) {
            throw new IOException("cannot create " + parent);
        }
        // The temp file sits beside the target, so the final rename stays within one directory.
        File tmp = new File(path + ".tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // getResponseCode opens the connection and sends the request with the headers set
            // above.
            int code = connection.getResponseCode();
            // Integer division keeps only the status class: 200 and 206 pass, while 304 or 404
            // throw and count as a failed attempt.
            if (code / 100 != 2) throw new IOException("HTTP " + code + " for " + url);
            totalBytes = connection.getContentLengthLong();
            // Reset on each attempt. A retry counts from zero, and FileOutputStream rewrites the
            // temp file from its start.
            soFarBytes = 0;
            // Reads the fields when it runs, so soFarBytes may already be past 0.
            post(() -> {
                DownloadListener l = listener;
                if (l != null) l.onConnected(this, soFarBytes, totalBytes);
            });
            // try-with-resources closes both streams before the rename below, so the moved file is
            // complete.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                long lastReport = 0;
                while ((n = in.read(buffer)) != -1) {
                    // Checked after each read returns. A pause takes effect within one 16 KB
                    // chunk, though a read still waiting on the server blocks until data comes or
                    // readTimeout passes.
                    if (paused) throw new IOException("paused");
                    out.write(buffer, 0, n);
                    soFarBytes += n;
                    long now = System.currentTimeMillis();
                    // Limits progress to one post per 100 ms. lastReport starts at 0, so the first
                    // chunk always reports. Chunks at t, t+40 and t+120 ms post at t and t+120
                    // only.
                    if (progressCallbacks && now - lastReport > 100) {
                        lastReport = now;
                        reportProgress();
                    }
                }
            }
            // With an unknown length, the total becomes the bytes received, so 5000 bytes finish
            // as 5000 of 5000 rather than 5000 of -1.
            if (totalBytes < 0) totalBytes = soFarBytes;
            // An existing target is deleted first. If that fails, the attempt fails and the old
            // file stays.
            if (target.exists() && !target.delete()) throw new IOException("cannot replace " + target);
            if (!tmp.renameTo(target)) throw new IOException("cannot rename " + tmp);
            // Posted after the file is in place, so these counts are final.
            if (progressCallbacks) reportProgress();
        } finally {
            connection.disconnect();
            // After a successful rename the temp file no longer exists. On any failure the partial
            // file is removed, so the next attempt starts empty.
            if (tmp.exists()) tmp.delete();
        }
    }

    private void reportProgress() {
        // Copies the counts so the posted callbacks see this moment's values, not later updates
        // from the read loop.
        final long so = soFarBytes;
        final long total = totalBytes;
        post(() -> {
            DownloadListener l = listener;
            if (l == null) return;
            l.onProgress(this, (int) so, (int) total);
            l.onProgress(this, so, total);
            l.onSpeedChanged(this, (int) so, (int) total);
            if (handle != null) l.onProgress(handle, (int) so, (int) total);
        });
    }

    private static void post(Runnable r) {
        // On the main thread the callback runs at once. From other threads it is queued on the
        // main looper, so one task's events arrive in the order they were posted.
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }
}
