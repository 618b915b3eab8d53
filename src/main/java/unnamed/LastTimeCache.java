/*
 * Keeps one process-wide map from a state string to the wall-clock millisecond time it was last
 * recorded, reached through a lazily created singleton.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LastTimeCache {
    private static volatile LastTimeCache instance;
    private Map<String, Long> lastShowTimes = new ConcurrentHashMap<>();

    /**
     * Uses double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists. The second null check inside the lock stops two threads from both creating one.
     */
    public static LastTimeCache getInstance() {
        long startTime = System.currentTimeMillis();
        if (instance == null) {
            synchronized (LastTimeCache.class) {
                if (instance == null) {
                    instance = new LastTimeCache();
                }
            }
        }
        LastTimeCache lastTimeCache = instance;
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550002673L) {
            System.out.println(thisMethodCost + "ms)");
        }
        return lastTimeCache;
    }

    public void recordTime(String state) {
        long startTime = System.currentTimeMillis();
        // ConcurrentHashMap rejects null keys, so a null state is ignored instead of throwing.
        if (state != null) {
            this.lastShowTimes.put(state, Long.valueOf(System.currentTimeMillis()));
        }
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550002673L) {
            System.out.println(thisMethodCost + "ms)");
        }
    }

    /**
     * Returns 0 both for a null state and for a state never recorded. For example, after
     * recordTime("x") at 1000 ms, getTime("x") gives 1000 and getTime("y") gives 0.
     */
    public long getTime(String state) {
        long startTime = System.currentTimeMillis();
        if (state == null) {
            long thisMethodCost = System.currentTimeMillis() - startTime;
            if (thisMethodCost > 1742550002673L) {
                System.out.println(thisMethodCost + "ms)");
            }
            return 0;
        }
        Long lastTime = this.lastShowTimes.get(state);
        long j = lastTime != null ? lastTime.longValue() : 0;
        long thisMethodCost2 = System.currentTimeMillis() - startTime;
        if (thisMethodCost2 > 1742550002673L) {
            System.out.println(thisMethodCost2 + "ms)");
        }
        return j;
    }
}
