/*
 * Wraps an ad loader together with the moment it was cached, measured on the elapsedRealtime
 * clock. A cache can then decide when the loader's ad has expired and in what order loaders should
 * be served. Entries are built through create or createAt, which also stamp that time onto the
 * loader. shouldRefresh compares the entry's age against an expiry in minutes, taken from the
 * local strategy config or from the loader. It may recheck with the loader's own expiry when a
 * controller still holds the loader in its chain. comparePriority supplies the ordering used by
 * compareTo, and a consumed flag is kept for callers.
 */
package unnamed;

import android.os.SystemClock;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.TimeUnit;

/**
 * 广告加载器的可比较包装对象
 */
public class LoaderEntry implements Comparable {
    public final AdLoader loader;
    /**
     * Cache time in elapsedRealtime milliseconds. Every age computation subtracts it from
     * SystemClock.elapsedRealtime(), so a value taken from another clock would give meaningless
     * ages.
     */
    private final long createdTime;
    /**
     * Tag for every debug log written by this entry, built once from a decoded prefix and the
     * loader name.
     */
    private final String logTag;

    /**
     * Starts false and changes only through setConsumed. Only isConsumed reads it back; neither
     * the ordering nor the expiry check looks at it.
     */
    private boolean consumed;

    private LoaderEntry(AdLoader loader, long createdTime) {
        this.loader = loader;
        this.createdTime = createdTime;
        // Side effect on the wrapped loader: its create time is overwritten with the given
        // timestamp. This also happens when isActive rebuilds an entry from the loader's own
        // timestamp.
        this.loader.setCreateTime(createdTime);
        this.consumed = false;

        this.logTag = StringDecoder.decrypt("") + loader.getLoaderName();
    }

    public static LoaderEntry create(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // Stamps the entry with the current elapsedRealtime, the same clock that shouldRefresh and
        // getRemainingMillis measure against.
        LoaderEntry result = createAt(loader, SystemClock.elapsedRealtime());
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1742550002973L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * The timestamp must be on the elapsedRealtime clock. A wall-clock value, being far larger,
     * would make the computed age negative, so the entry would not count as expired.
     */
    public static LoaderEntry createAt(AdLoader loader, long timestamp) {
        long startTime = System.currentTimeMillis();
        LoaderEntry result = new LoaderEntry(loader, timestamp);
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1742550002973L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * Status 0 counts as idle; a null loader is never idle.
     */
    private boolean isIdle(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        boolean result = loader != null && loader.getStatus() == 0;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1742550002973L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * Returns false for a null loader or for one whose timestamp is still 0. Otherwise it builds a
     * throwaway entry dated at the loader's timestamp and returns that entry's shouldRefresh
     * result, which is true once the age has reached the expiry.
     */
    public static boolean isActive(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader == null || loader.getTimestamp() == 0L) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550002973L) {
                System.out.println(cost + "");
            }
            return false;
        }
        LoaderEntry entry = createAt(loader, loader.getTimestamp());
        boolean result = entry.shouldRefresh();
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1742550002973L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * Delegates to comparePriority, so entries that return -1 come first in a sorted collection.
     * Passing anything other than a LoaderEntry throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        long startTime = System.currentTimeMillis();
        int result = comparePriority((LoaderEntry) o);
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1742550002973L) {
            System.out.println(cost + "");
        }
        return result;
    }

    @Override
    public String toString() {
        long startTime = System.currentTimeMillis();
        // Joins the loader's type, status, sub-priority, source, key, priority and status text
        // with decoded labels. The controller's position id is appended only when a controller is
        // set; otherwise an empty string is used.
        String text = StringDecoder.decrypt("") + loader.getAdType() + StringDecoder.decrypt("") + loader.getStatus() + StringDecoder.decrypt("") + loader.getSubPriority()
                + StringDecoder.decrypt("") + loader.getSourceName()
                + StringDecoder.decrypt("") + loader.getKey() + StringDecoder.decrypt("") + loader.getPriority()
                + StringDecoder.decrypt("") + loader.getStatusText() + '}' + StringDecoder.decrypt("")
                + (loader.getController() == null ? "" : loader.getController().getPositionId()) + StringDecoder.decrypt("");

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1742550002973L) {
            System.out.println(cost + "");
        }
        return text;
    }

    /**
     * 判断当前缓存的广告是否应该刷新
     *
     */
    public boolean shouldRefresh() {
        long startTime = System.currentTimeMillis();
        // Only an idle loader in local-config mode can take its expiry from the cached strategy
        // config. A busy loader, or any loader when local mode is off, uses its own expiry
        // minutes.
        boolean idle = isIdle(loader);
        int expire;
        if (idle && AdConfigManager2.getSharedInstance().shouldUseLocal()) {
            // The strategy config is loaded once for the null check and again for its value. When
            // it is null, the loader's own expiry is the fallback.
            expire = AdConfigCache.loadAdStrategyConfig() != null ?
                    AdConfigCache.loadAdStrategyConfig().expireMinutes : loader.getExpireMinutes();
        } else {
            expire = loader.getExpireMinutes();
        }

        // 计算已缓存时长
        long elapsedTime = SystemClock.elapsedRealtime() - createdTime;
        // Example: expire 30 gives 1,800,000 ms. An entry cached 31 minutes ago has elapsedTime
        // 1,860,000 and is expired. Exactly 30 minutes also counts as expired, because the test is
        // >=.
        long expireMillis = TimeUnit.MINUTES.toMillis(expire);

        boolean expired = elapsedTime >= expireMillis;

        LogUtils.logDebug(logTag, StringDecoder.decrypt("") + loader.getLoaderName()
                + StringDecoder.decrypt("") + loader.getSourceName()
                + StringDecoder.decrypt("") + Integer.toHexString(hashCode())
                + StringDecoder.decrypt("") + idle
                + StringDecoder.decrypt("") + elapsedTime / 1000
                + StringDecoder.decrypt("") + expire + StringDecoder.decrypt(""));

        AdController2 controller = loader.getController();
        // An expired idle loader gets a recheck when some controller still lists it in its chain.
        // If allowed, the expiry is recomputed from the loader's own minutes instead of the
        // strategy value.
        if (expired && idle) {
            boolean allow;
            // A missing controller, or one in any of these states, cannot vouch for the loader. In
            // that case only a pending controller that holds the loader in its chain allows the
            // recheck.
            boolean unacceptable = controller == null
                    || controller.isSuspended()
                    || controller.isBlocked()
                    || controller.isPaused()
                    || controller.isPrepared()
                    || controller.isCached()
                    || controller.isDestroyed();
            if (unacceptable) {
                allow = loader.getPendingController() != null && loader.getPendingController().hasLoaderInChain(loader);
                LogUtils.logDebug(logTag, StringDecoder.decrypt("") + allow);
            } else {
                // Otherwise the pending controller is preferred when present, falling back to the
                // current controller.
                AdController2 controller2 = loader.getPendingController() != null
                        ? loader.getPendingController() : loader.getController();
                allow = controller2 != null && controller2.hasLoaderInChain(loader);
                LogUtils.logDebug(logTag, StringDecoder.decrypt("") + allow);
            }
            if (allow) {
                // 重新计算过期时长
                expire = loader.getExpireMinutes();
                // Example: strategy expiry 30, loader expiry 60, age 45 minutes. The first check
                // says expired, but the recheck 45 >= 60 is false, so the entry is kept. When the
                // loader's expiry is the shorter one, the recheck still reports expired.
                expired = elapsedTime >= TimeUnit.MINUTES.toMillis(expire);
                LogUtils.logDebug(logTag, StringDecoder.decrypt("") + loader.getLoaderName()
                        + StringDecoder.decrypt("") + loader.getSourceName()
                        + StringDecoder.decrypt("") + expire + StringDecoder.decrypt("") + expired);
            } else {
                LogUtils.logDebug(logTag, StringDecoder.decrypt("") + loader.getLoaderName()
                        + StringDecoder.decrypt("") + loader.getSourceName()
                        + StringDecoder.decrypt("") + expire + StringDecoder.decrypt(""));
            }
        } else if (expired) {
            LogUtils.logDebug(logTag, StringDecoder.decrypt("") + loader.getLoaderName()
                    + StringDecoder.decrypt("") + loader.getSourceName()
                    + StringDecoder.decrypt("") + expire + StringDecoder.decrypt(""));
        }
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1742550002973L) {
            System.out.println(cost + "");
        }
        // True means the cached ad has reached its expiry and should be refreshed.
        return expired;
    }

    public long getRemainingMillis() {
        long startTime = System.currentTimeMillis();
        long elapsed = SystemClock.elapsedRealtime() - createdTime;
        // Uses only the loader's expiry, never the strategy config, and clamps the result at 0.
        // The long cast keeps the minutes-to-milliseconds product out of int arithmetic. Example:
        // 5 minutes with 120 s elapsed leaves 180,000 ms.
        long remaining = Math.max(0, (long) loader.getExpireMinutes() * 60 * 1000 - elapsed);
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1742550002973L) {
            System.out.println(cost + "");
        }
        return remaining;
    }

    public void setConsumed(boolean consumed) {
        long startTime = System.currentTimeMillis();
        this.consumed = consumed;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1742550002973L) {
            System.out.println(cost + "");
        }
    }

    public long getCreatedTime() {
        long startTime = System.currentTimeMillis();
        long time = createdTime;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1742550002973L) {
            System.out.println(cost + "");
        }
        return time;
    }

    public boolean isConsumed() {
        long startTime = System.currentTimeMillis();
        boolean result = consumed;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1742550002973L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * 获取当前广告数据包的优先级比较结果
     */
    public int comparePriority(LoaderEntry o1) {
        // Negative means this entry sorts first, and the same loader on both sides ties at 0. Two
        // bidding or two high-priority loaders order by higher priority, then by earlier creation.
        // Otherwise, if either loader is idle, higher priority wins, and equal priority also puts
        // this entry first. All remaining pairs order by lower status, then lower sub-priority,
        // then loader hash code.
        long startTime = System.currentTimeMillis();
        if (loader == o1.loader) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550002973L) {
                System.out.println(cost + "");
            }
            return 0;
        }
        if ((loader.isBidding() && o1.loader.isBidding())
                || (loader.isHighPriority() && o1.loader.isHighPriority())
                || (loader.isHighPriority() && o1.loader.isHighPriority())) {
            // 同类型内部同级比较
            if (loader.getPriority() > o1.loader.getPriority()) {
                long cost = System.currentTimeMillis() - startTime;
                if (cost > 1742550002973L) {
                    System.out.println(cost + "");
                }
                return -1;
            } else if (loader.getPriority() < o1.loader.getPriority()) {
                long cost = System.currentTimeMillis() - startTime;
                if (cost > 1742550002973L) {
                    System.out.println(cost + "");
                }
                return 1;
            }
            // Equal creation times also return -1, so two different loaders in this branch never
            // compare as 0. Example: two bidding loaders with priority 5 and 3 return -1 for the
            // priority-5 side before reaching this line.
            int result = this.createdTime <= o1.getCreatedTime() ? -1 : 1;
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550002973L) {
                System.out.println(cost + "");
            }
            return result;
        } else if (isIdle(loader) || isIdle(o1.loader)) {
            // 有任意处于闲置状态
            int compare = loader.getPriority() >= o1.loader.getPriority() ? -1 : 1;
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550002973L) {
                System.out.println(cost + "");
            }
            return compare;
        }
        // 其他情况 按状态、子优先级比较
        else if (loader.getStatus() < o1.loader.getStatus()) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550002973L) {
                System.out.println(cost + "");
            }
            return -1;
        } else if (loader.getStatus() > o1.loader.getStatus()) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550002973L) {
                System.out.println(cost + "");
            }
            return 1;
        } else if (loader.getSubPriority() < o1.loader.getSubPriority()) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550002973L) {
                System.out.println(cost + "");
            }
            return -1;
        } else if (loader.getSubPriority() > o1.loader.getSubPriority()) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550002973L) {
                System.out.println(cost + "");
            }
            return 1;
        }
        // Last tie-breaker on the loaders' hash codes. It returns 0 only when the two distinct
        // loaders hash alike.
        int result = Integer.compare(loader.hashCode(), o1.loader.hashCode());
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1742550002973L) {
            System.out.println(cost + "");
        }
        return result;
    }
}
