/*
 * Base class for download callbacks. Every method has an empty body, so a subclass overrides only
 * the events it needs. DownloadTask2 posts these calls to the main thread and fires several
 * synonymous methods for one event in a fixed order. If a subclass overrides two synonyms, such as
 * onComplete and onSuccess(task), it hears one finished download twice.
 */
package unnamed;

/**
 * Listener of the app's downloads (DownloadTask2, DownloadBatch, DownloadHandle). The callers name the same events
 * in several ways; every form is here with an empty body and DownloadTask2 calls all of them.
 */
public abstract class DownloadListener {
    // started
    public void onStart(DownloadTask2 task, int soFarBytes, int totalBytes) {}
    public void onStarted(DownloadTask2 task) {}
    public void onPending(DownloadTask2 task, int soFarBytes, int totalBytes) {}
    /**
     * Gets the full long byte counts. The int overloads get (int) casts of the same values, which
     * wrap once a file passes Integer.MAX_VALUE bytes.
     */
    public void onPending(DownloadTask2 task, long soFarBytes, long totalBytes) {}
    public void onConnected(DownloadTask2 task, long soFarBytes, long totalBytes) {}
    /**
     * DownloadTask2 calls this only for a task that carries a DownloadHandle, always with 0 and 0,
     * when a run begins.
     */
    public void onWait(DownloadHandle handle, int current, int total) {}

    // progress
    public void onProgress(DownloadTask2 task, int soFarBytes, int totalBytes) {}
    public void onProgress(DownloadTask2 task, long soFarBytes, long totalBytes) {}
    /**
     * DownloadTask2 passes bytes received and total bytes here, not item counts.
     */
    public void onProgress(DownloadHandle handle, int current, int total) {}
    public void onSpeedChanged(DownloadTask2 task, int soFarBytes, int totalBytes) {}

    // retry
    public void onRetry(DownloadTask2 task, int retryCount, int soFarBytes) {}
    /**
     * Receives the task's byte counts, not the retry number, before each attempt after the first.
     */
    public void onRetry(DownloadHandle handle, int current, int total) {}

    // finished
    public void onComplete(DownloadTask2 task) {}
    public void onCompleted(DownloadTask2 task) {}
    public void onSuccess(DownloadHandle handle) {}
    public void onSuccess(DownloadTask2 task) {}

    // failed
    public void onFailure(DownloadTask2 task, Throwable throwable) {}
    public void onError(DownloadTask2 task, Throwable throwable) {}
    public void onError(DownloadHandle handle, Throwable throwable) {}
    public void onFailed(DownloadTask2 task, Throwable throwable) {}
    public void onWarn(DownloadTask2 task) {}

    // paused / cancelled
    public void onPause(DownloadTask2 task, int soFarBytes, int totalBytes) {}
    public void onPaused(DownloadTask2 task, int soFarBytes, int totalBytes) {}
    public void onPaused(DownloadTask2 task) {}
    public void onResume(DownloadTask2 task, int soFarBytes, int totalBytes) {}
    public void onStop(DownloadTask2 task) {}
    public void onCancel(DownloadTask2 task) {}
    public void onCancelled(DownloadTask2 task) {}
    public void onCancel(DownloadHandle handle) {}
}
