/*
 * Wraps a ResultCallback2 so that a default result is delivered after a delay unless a real result
 * arrives first. onResult cancels the pending task and forwards the result, and only the timed
 * path also runs the finish callback.
 */
package unnamed;

public class TimedResultCallback<T> implements ResultCallback2<T> {
    private final ResultCallback2<T> listener;
    private final Runnable deliveryTask;
    /**
     * Set after construction. It runs only after the delayed delivery, never when onResult is
     * called directly.
     */
    private Runnable finishCallback;

    public TimedResultCallback(ResultCallback2<T> dr, int i, T result) {
        listener = dr;
        deliveryTask = () -> deliverResult(result);
        // delivers the given result on its own after the delay unless onResult comes first
        TaskExecutor2.runDelayed(deliveryTask, i);
    }

    private void deliverResult(Object r) {
        long ts = System.currentTimeMillis();
        this.onResult((T) r);
        if (finishCallback != null) {
            finishCallback.run();
        }
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550003068L) {
            System.out.println(ts + "ms)");
        }
    }

    @Override
    public void onResult(T dr) {
        long ts = System.currentTimeMillis();
        // Cancelling first stops the default from following an early real result. On the timed
        // path the task has already run, so the removal has nothing to cancel.
        TaskExecutor2.removeCallback(deliveryTask);
        if (this.listener != null) {
            this.listener.onResult(dr);
        }
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550003068L) {
            System.out.println(ts + "ms)");
        }
    }

    public void setFinishCallback(Runnable finishCallback) {
        long ts = System.currentTimeMillis();
        this.finishCallback = finishCallback;
        ts = System.currentTimeMillis() - ts;
        if (ts > 1742550003068L) {
            System.out.println(ts + "ms)");
        }
    }
}
