/*
 * Decides whether a log tag is printed by matching it against a per-instance set of enabled
 * LogConfigE values, which starts as a copy of a static set of known values. The single instance
 * is created through a holder class on first use. setExcludedTags rebuilds the enabled set from
 * the full set minus the given values, so exclusions do not pile up across calls.
 */
package unnamed;

import com.talratra.guang.base.log.LogConfigE;

import java.util.HashSet;
import java.util.Set;

public class LogFilter {

    /**
     * Filled once by the static block below and not changed afterwards, so setExcludedTags can
     * rebuild from it.
     */
    private static final Set<LogConfigE> allLogTags = new HashSet<>();

    /**
     * Starts as a copy of allLogTags; only setExcludedTags changes it.
     */
    private final Set<LogConfigE> enabledLogTags = new HashSet<>();

    /**
     * Runs only through InstanceHolder, which is initialized after LogFilter's static block, so
     * allLogTags is already complete here.
     */
    private LogFilter() {
        enabledLogTags.addAll(allLogTags);
    }

    static {
        allLogTags.add(LogConfigE.USER_TAG);
        allLogTags.add(LogConfigE.AD_LOAD);
        allLogTags.add(LogConfigE.AUTO_AD_LOAD);
        allLogTags.add(LogConfigE.HIGH_ECPM);
        allLogTags.add(LogConfigE.AD_SOURCE);
        allLogTags.add(LogConfigE.AD_STATIST_LOG);
        allLogTags.add(LogConfigE.AD_STAT_UPLOAD_TAG);
        allLogTags.add(LogConfigE.RECORD_AD_SHOW_COUNT);
        allLogTags.add(LogConfigE.NET_REQUEST);
        allLogTags.add(LogConfigE.INNER_SENSORS_DATA);
        allLogTags.add(LogConfigE.WIND_CONTROL);
        allLogTags.add(LogConfigE.BEHAVIOR);
        allLogTags.add(LogConfigE.PUSH);
        allLogTags.add(LogConfigE.AD_LOADER_INTERCEPT);
        allLogTags.add(LogConfigE.AD_CACHE_NOTIFY);
        allLogTags.add(LogConfigE.AD_CACHE_POOL);
    }

    /**
     * INSTANCE is built when this class is first initialized, on the first getInstance call. Class
     * initialization runs once, so only one LogFilter is created.
     */
    public static class InstanceHolder {

        private static final LogFilter INSTANCE = new LogFilter();

        private InstanceHolder() {
        }

        public static LogFilter getInstance() {
            long start = System.currentTimeMillis();
            LogFilter value = INSTANCE;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550004174L) {
                System.out.println(elapsed + "ms)");
            }
            return value;
        }
    }

    public static LogFilter getInstance() {
        long start = System.currentTimeMillis();
        LogFilter value = InstanceHolder.getInstance();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004174L) {
            System.out.println(elapsed + "ms)");
        }
        return value;
    }

    /**
     * Matches by substring, not equality: if an enabled value is X, the tag "net-X-2" passes. A
     * null tag returns false, and an empty enabled set returns false for every tag.
     */
    public boolean isLoggable(String tag) {
        long start = System.currentTimeMillis();
        if (tag == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550004174L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }

        for (LogConfigE logTag : enabledLogTags) {
            if (tag.contains(logTag.getValue())) {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550004174L) {
                    System.out.println(elapsed + "ms)");
                }
                return true;
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004174L) {
            System.out.println(elapsed + "ms)");
        }
        return false;
    }

    /**
     * @param removeTags 需要移除的log的tag
     */
    public void setExcludedTags(LogConfigE[] removeTags) {
        long start = System.currentTimeMillis();
        enabledLogTags.clear();
        enabledLogTags.addAll(allLogTags);
        if (removeTags != null) {
            for (LogConfigE logTag : removeTags) {
                enabledLogTags.remove(logTag);
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004174L) {
            System.out.println(elapsed + "ms)");
        }
    }
}
