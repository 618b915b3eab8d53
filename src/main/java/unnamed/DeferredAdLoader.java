/*
 * Wraps an AdDelegate so that overlapping loadAd calls share one delegate load. The first caller
 * sets the loading flag and starts the load, and callers arriving while it runs are queued in
 * pendingCallbacks. When the delegate reports back, flushCallbacks activates or deactivates the ad
 * and clears the flag. It then gives the same result and ad id to the first caller and after that
 * to each queued one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeferredAdLoader extends AdWrapper {
    private final AdDelegate delegate;
    /**
     * True from the first loadAd until flushCallbacks runs; prevents a second delegate load from
     * starting meanwhile.
     */
    private final AtomicBoolean loading;
    private final List<LoadCallback> pendingCallbacks;

    public DeferredAdLoader(AdDelegate delegate) {
        this.delegate = delegate;
        this.loading = new AtomicBoolean();
        this.pendingCallbacks = new ArrayList<>();
    }

    /**
     * Runs from the delegate's callback with the outcome of the shared load; the caller that
     * started it is notified before the queued ones.
     */
    private void flushCallbacks(LoadCallback callback, boolean result, String adId) {
        if (result) {
            activate();//激活广告
        } else {
            deactivate();
        }
        // The flag is cleared before the queue is drained, so a loadAd arriving in between starts
        // a fresh load instead of joining this one.
        loading.set(false);
        if (callback != null) {
            callback.onResult(result, adId);
        }
        // Draining under the same lock that loadAd uses to enqueue keeps a registration from being
        // added during iteration.
        synchronized (pendingCallbacks) {
            if (pendingCallbacks.size() > 0) {
                for (LoadCallback item : pendingCallbacks) {
                    item.onResult(result, adId);
                }
                pendingCallbacks.clear();
            }
        }
        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + getAdId() + StringDecoder.decrypt(""));
    }

    @Deprecated
    @Override
    public void initAd(Context context, AdConfig2 config) {
    }

    @Override
    public void onActivityAttached(Activity activity) {
        delegate.onActivityAttached(activity);
    }

    @Override
    public boolean isReady() {
        // Always reports ready, whatever the delegate's state.
        return true;
    }

    @Override
    public String getAdId() {
        return delegate.getAdId();
    }

    @Override
    public void loadAd(Context context, AdConfig2 config, LoadCallback callback) {
        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + getAdId());
        boolean started;
        // 判断与登记在同一把锁里：加载完成清空列表时，不会漏掉刚判断为“加载中”的这次登记
        synchronized (pendingCallbacks) {
            // compareAndSet succeeds for exactly one caller while no load is in progress; the
            // others are queued instead.
            started = loading.compareAndSet(false, true);
            if (!started) {
                pendingCallbacks.add(callback);
            }
        }
        if (started) {
            // The starting caller's callback is captured here rather than queued, so
            // flushCallbacks delivers it directly.
            delegate.loadAd(context, config, (boolean result, String adId) -> {
                flushCallbacks(callback, result, adId);
            });
        } else {
            LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + getAdId() + StringDecoder.decrypt(""));
        }
    }
}
