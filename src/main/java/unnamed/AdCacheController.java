/*
 * Starts or tears down an ad cache monitor according to the cache config carried by global config
 * events delivered through the default EventBus. register2 must run before any event reaches the
 * handler, and unregister2 ends delivery. A config whose cache state is 1 creates, initialises and
 * starts one monitor; any other state stops and destroys it.
 */
package unnamed;

import com.talratra.guang.adcore.ad.cacheNoty.AdCacheMonitor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdCacheController {
    /**
     * Non-null only between a state-1 config and the next config with another state; only the
     * handler assigns it.
     */
    private AdCacheMonitor cacheMonitor;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGlobalConfig2Event(ResponseHolder event) {
        long startTime = System.currentTimeMillis();
        try {
                AdConfig adConfig = event.getResponse();
                // A null response or null cache config leaves the current monitor untouched.
                if (adConfig != null) {
                    AdConfig.CacheConfig cacheConfig = adConfig.cacheConfig;
                    if (cacheConfig != null) {
                        if (cacheConfig.state == 1) {
                            // Repeated state-1 events keep the running monitor instead of building
                            // a second one; init always precedes start.
                            if (cacheMonitor == null) {
                                cacheMonitor = new AdCacheMonitor();
                                cacheMonitor.init();
                                cacheMonitor.start();
                            }
                        } else {
                            if (cacheMonitor != null) {
                                cacheMonitor.stop();
                                cacheMonitor.destroy();
                            }
                            // Clearing the field lets a later state 1 build a fresh monitor, so
                            // states 1, 1, 0, 1 create, keep, destroy, then create again.
                            cacheMonitor = null;
                            LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                        }
                    }
                }
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1742550003070L) { System.out.println((endTime - startTime) + ""); }
        }
    }


    /**
     * Duplicate registration of the same instance makes EventBus throw, so call this once per
     * unregister.
     */
    public void register2() {
        long startTime = System.currentTimeMillis();
        try {
            EventBus.getDefault().register(this);
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1742550003070L) { System.out.println((endTime - startTime) + ""); }
        }
    }

    /**
     * The monitor is not stopped here, so a running one stays alive after events stop arriving.
     */
    public void unregister2() {
        long startTime = System.currentTimeMillis();
        try {
            EventBus.getDefault().unregister(this);
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1742550003070L) { System.out.println((endTime - startTime) + ""); }
        }
    }
}
