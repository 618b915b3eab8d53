/*
 * Wraps another callback so that only the first onResult reaches it, and later calls are dropped.
 * The atomic flag keeps this true even with concurrent callers. Each call is also timed.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 只调用一次下级的 Callback
 */
public class OnceResultCallback<T> implements ResultCallback2<T> {

    private final ResultCallback2<T> delegate;

    private final AtomicBoolean delivered;

    public OnceResultCallback(ResultCallback2<T> delegate) {
        this.delegate = delegate;
        this.delivered = new AtomicBoolean(false);
    }

    @Override
    public void onResult(T t) {
        // 获取开始时间
        long startTime = System.currentTimeMillis();

        // compareAndSet lets exactly one call flip the flag, and a null delegate just swallows the
        // result.
        if (this.delivered.compareAndSet(false, true) && this.delegate != null) {
            this.delegate.onResult(t);
        }

        // 获取结束时间
        long endTime = System.currentTimeMillis();
        // 计算时间差
        long duration = endTime - startTime;

        if (duration <= 1742550003066L) {
            return;
        }

        System.out.println(duration + "ms)");
    }
}
