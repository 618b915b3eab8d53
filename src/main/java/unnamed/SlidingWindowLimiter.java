/*
 * Limits how many loads of one ad type may be started within a sliding time window. reportLoad
 * marks a scene and ad id pair as in flight, and reportFail moves a pair that was in flight into a
 * queue of completion times. checkStrategy evicts queue entries older than the window, then
 * compares the queued count plus the in-flight count against the maximum. configure must first be
 * called with two positive values; until then every method returns without effect and
 * checkStrategy allows everything.
 */
package unnamed;

import android.os.SystemClock;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class SlidingWindowLimiter implements EventTracker3 {

    private int windowSeconds = 0;      // Window duration (seconds), 0 means not configured
    private int windowMaxRequests = 0;   // Max sends within window

    private Set<String> inflightKeys = new HashSet<>();         // Set of keys in sending state
    private LinkedList<Long> requestTimestamps = new LinkedList<>(); // Queue of timestamps for completed requests

    private boolean strategyEnabled = false; // Whether the strategy is enabled (requires valid windowSeconds and windowMaxRequests)

    /**
     * Only the head needs checking because entries are appended in increasing elapsedRealtime
     * order, so the oldest comes first; with windowSeconds 60, an entry 59,999 ms old stops the
     * loop and one 60,000 ms old is removed.
     */
    private void evictExpired() {
        long ct = System.currentTimeMillis();
        Long oldest = requestTimestamps.peekFirst();
        while (oldest != null) {
            // Use SystemClock.elapsedRealtime(), consistent with `reportFail`
            long elapsed = SystemClock.elapsedRealtime() - oldest;
            if (elapsed < windowSeconds * 1000) {
                break;
            }
            requestTimestamps.poll();
            oldest = requestTimestamps.peekFirst();
        }
        long duration = System.currentTimeMillis() - ct;
        if (duration > 1742550002886L) {
            System.out.println("" + duration + "");
        }
    }

    /**
     * The same scene and ad id always give the same key, so repeated loads of one pair occupy a
     * single in-flight slot.
     */
    private String buildKey(String scene, String adId) {
        long ct = System.currentTimeMillis();
        String key = scene + StringDecoder.decrypt("") + adId;
        long duration = System.currentTimeMillis() - ct;
        if (duration > 1742550002886L) {
            System.out.println("" + duration + "");
        }
        return key;
    }

    // --- EventTracker3 implementation ---

    @Override
    public int checkStrategy(String scene, String adType, String adId, boolean isTest, boolean isPass) {
        // Returns 0 to allow and 6 when the window is full; a disabled strategy, any other ad type
        // and test requests are allowed without evicting or reading the counts.
        long ct = System.currentTimeMillis();
        if (!strategyEnabled) {
            long duration = System.currentTimeMillis() - ct;
            if (duration > 1742550002886L) {
                System.out.println("" + duration + "");
            }
            return 0;
        }
        // Only the one ad type named by this decoded string is limited; the same check guards
        // reportLoad and reportFail.
        if (!StringDecoder.decrypt("").equals(adType)) {
            long duration = System.currentTimeMillis() - ct;
            if (duration > 1742550002886L) {
                System.out.println("" + duration + "");
            }
            return 0;
        }
        if (isTest) {
            long duration = System.currentTimeMillis() - ct;
            if (duration > 1742550002886L) {
                System.out.println("" + duration + "");
            }
            return 0;
        }

        // Lazy eviction: clean timestamps outside the window
        evictExpired();

        // In-flight loads count against the limit as well as finished ones: with windowMaxRequests
        // 3, two queued timestamps and one in-flight key give 3, which reaches the limit below.
        int currentCount = requestTimestamps.size() + inflightKeys.size();

        // --- Debug logs ---
        StringBuffer sb = new StringBuffer(StringDecoder.decrypt(""));
        sb.append(scene);
        sb.append(StringDecoder.decrypt(""));
        sb.append(requestTimestamps.size());
        sb.append(StringDecoder.decrypt(""));
        sb.append(StringDecoder.decrypt(""));
        sb.append(inflightKeys.size());
        sb.append(StringDecoder.decrypt(""));

        // Because the test is >=, the limit is reached when the count equals the maximum, and the
        // request that would go beyond it gets 6.
        if (currentCount >= windowMaxRequests) {
            sb.append(StringDecoder.decrypt(""));
            EventDispatcher.getInstance().logTagged(StringDecoder.decrypt(""), sb.toString());
            long duration = System.currentTimeMillis() - ct;
            if (duration > 1742550002886L) {
                System.out.println("" + duration + "");
            }
            return 6;
        }

        EventDispatcher.getInstance().logTagged(StringDecoder.decrypt(""), sb.toString());
        long duration = System.currentTimeMillis() - ct;
        if (duration > 1742550002886L) {
            System.out.println("" + duration + "");
        }
        return 0; 
    }

    /**
     * Replaces the limits without clearing in-flight keys or queued timestamps, so entries
     * recorded under the old window still count until the new window evicts them.
     */
    public void configure(int windowSeconds, int windowMaxRequests) {
        long ct = System.currentTimeMillis();
        this.windowSeconds = windowSeconds;
        this.windowMaxRequests = windowMaxRequests;
        // A zero or negative value for either argument disables the strategy.
        this.strategyEnabled = windowSeconds > 0 && windowMaxRequests > 0;

        // --- Debug logs ---
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decrypt(""));
        sb.append(windowSeconds);
        sb.append(StringDecoder.decrypt(""));
        sb.append(windowMaxRequests);
        sb.append(StringDecoder.decrypt(""));
        sb.append(StringDecoder.decrypt(strategyEnabled ? "" : ""));
        sb.append(StringDecoder.decrypt(""));

        EventDispatcher.getInstance().logTagged(StringDecoder.decrypt(""), sb.toString());
        long duration = System.currentTimeMillis() - ct;
        if (duration > 1742550002886L) {
            System.out.println("" + duration + "");
        }
    }

    /**
     * Marks the pair as in flight; a pair that is already in flight is not counted twice, since
     * the keys form a set.
     */
    @Override
    public void reportLoad(String scene, String adId, String adType) {
        long ct = System.currentTimeMillis();
        if (!strategyEnabled) {
            long duration = System.currentTimeMillis() - ct;
            if (duration > 1742550002886L) {
                System.out.println("" + duration + "");
            }
            return;
        }
        if (!StringDecoder.decrypt("").equals(adType)) {
            long duration = System.currentTimeMillis() - ct;
            if (duration > 1742550002886L) {
                System.out.println("" + duration + "");
            }
            return;
        }
        inflightKeys.add(buildKey(scene, adId));
        long duration = System.currentTimeMillis() - ct;
        if (duration > 1742550002886L) {
            System.out.println("" + duration + "");
        }
    }

    /**
     * The end of a load is recorded here: the pair leaves the in-flight set and its time enters
     * the window queue.
     */
    @Override
    public void reportFail(String scene, String adId, String adType, int code, String message) {
        long ct = System.currentTimeMillis();
        if (!strategyEnabled) {
            long duration = System.currentTimeMillis() - ct;
            if (duration > 1742550002886L) {
                System.out.println("" + duration + "");
            }
            return;
        }
        if (!StringDecoder.decrypt("").equals(adType)) {
            long duration = System.currentTimeMillis() - ct;
            if (duration > 1742550002886L) {
                System.out.println("" + duration + "");
            }
            return;
        }
        String key = buildKey(scene, adId);
        boolean removed = inflightKeys.remove(key);
        // A failure for a pair not in flight, such as one reported twice or one whose load came
        // before configure enabled the strategy, adds no timestamp.
        if (removed) {
            // elapsedRealtime keeps advancing through deep sleep and is unaffected by wall-clock
            // changes, so window ages stay correct.
            requestTimestamps.offer(SystemClock.elapsedRealtime());
        }
        long duration = System.currentTimeMillis() - ct;
        if (duration > 1742550002886L) {
            System.out.println("" + duration + "");
        }
    }

}
