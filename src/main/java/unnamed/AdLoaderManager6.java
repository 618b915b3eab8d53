/*
 * Picks one cached ad loader entry per ad position from two loader pools and reports the picks
 * either to a listener or as a price record for one position. Each entry passes through a chain of
 * filters, where each filter asks its next filter first, so the checks run as expiry, then price,
 * then the loader's own expired flag. A composite selector asks the backup pool selector and then
 * the pool selector, and merges their per-position picks by eCPM. refresh() uses reverse order, in
 * which consumed entries are carried through the merge and then dropped. loadAd() uses forward
 * order, in which the newer entry wins a price tie.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.WorkerThread;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

// 全策略缓存管理
public class AdLoaderManager6 {

    /**
     * Tag used by the manager-level debug logs, including dumpLoaders.
     */
    private static final String logTag = StringDecoder.decrypt("");
    public final static int MINUTE_MS = 60 * 1000;
    public final static int MILLIS_PER_SECOND = 1000;
    /**
     * Expiry window in minutes that ExpiryFilter uses when no strategy config is cached.
     */
    public final static int DEFAULT_LIMIT = 10;
    /**
     * Receives the result of refresh(); if null, refresh still runs the selection but reports
     * nothing.
     */
    private final LoaderListener listener;
    /**
     * Head of the filter chain; selectors call accept on this object only.
     */
    private final AdFilter filter;
    private final AdSelector selector;

    /**
     * The filters are built inside out. ValidityFilter.accept calls PriceFilter.accept, which
     * calls ExpiryFilter.accept, whose next is null and counts as a pass. An entry that fails the
     * expiry check therefore never reaches the price or validity checks.
     */
    public AdLoaderManager6(LoaderListener listener) {
        this.listener = listener;
        final AdFilter expiryFilter = new ExpiryFilter(null);
        final AdFilter priceFilter = new PriceFilter(expiryFilter);
        this.filter = new ValidityFilter(priceFilter);

        // Backup pool comes first in the composite. On an exact tie in the merge, the first
        // selector's entry is kept, so the backup pool wins ties in reverse mode, and in forward
        // mode when created times are equal.
        final AdSelector backupPoolSelector = new BackupPoolSelector();
        final AdSelector poolSelector = new PoolSelector();
        this.selector = new CompositeSelector(backupPoolSelector, poolSelector);
    }

    // 过滤器
    public interface AdFilter {
        /**
         * Returns true to keep the entry as a candidate; false makes the selector try the next
         * entry in the same set.
         */
        boolean accept(LoaderEntry entry);
    }

    // 选择策略
    public interface AdSelector {
        /**
         * Returns a map keyed by the loader's ad position type. reverseOrder true is the refresh
         * mode: consumed entries may replace earlier picks and take part in the merge.
         */
        HashMap<Integer, LoaderEntry> select(AdFilter filter, boolean reverseOrder);
    }

    /**
     * Only delegates to dumpLoaders; the map is not changed.
     */
    public static void logLoaders(HashMap<Integer, LoaderEntry> loaders) {
        long start = System.currentTimeMillis();
        dumpLoaders(loaders);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550002668L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Writes one debug line per position, with status, position, ad type, source name and eCPM.
     * Positions whose entry or loader is null are skipped silently, and an empty map gets a single
     * separate line.
     */
    private static void dumpLoaders(HashMap<Integer, LoaderEntry> loaders) {
        long start = System.currentTimeMillis();

        if (loaders.size() > 0) {
            for (Integer positionId : loaders.keySet()) {
                final LoaderEntry entry = loaders.get(positionId);
                final AdLoader sourceLoader = entry != null ? entry.loader : null;
                if (sourceLoader != null) {
                    // The status text is chosen by isCached first and falls back to isReady, so a
                    // cached loader never shows the ready text.
                    final String status = StringDecoder.decrypt(sourceLoader.isCached() ? "" : sourceLoader.isReady() ? "" : "");
                    LogUtils.logDebug(logTag, new StringBuilder().append(StringDecoder.decrypt("")).append(status).append(StringDecoder.decrypt("")).append(positionId).append(StringDecoder.decrypt("")).append(sourceLoader.getAdType()).append(StringDecoder.decrypt("")).append(sourceLoader.getSourceName()).append(StringDecoder.decrypt("")).append(sourceLoader.getEcpm()).toString());
                }
            }
        } else {
            LogUtils.logDebug(logTag, StringDecoder.decrypt(""));
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550002668L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Runs the reverse-order selection, in which consumed positions are removed, and passes the
     * remaining picks to the listener. The call is synchronous, and the listener gets the map on
     * the calling thread.
     */
    @WorkerThread
    public void refresh() {

        long start = System.currentTimeMillis();
        final HashMap<Integer, LoaderEntry> tmpLoaders = selector.select(filter, true);
        if (listener != null) {
            // The composite selector builds a new map on each call, but a null result is still
            // replaced by an empty map so the listener never receives null.
            final HashMap<Integer, LoaderEntry> finalLoaders = tmpLoaders != null ? tmpLoaders : new HashMap<>();
            listener.onLoadersUpdated(finalLoaders);
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550002667L) {
            System.out.println(cost + "");
        }

    }

    /**
     * Runs the forward-order selection and looks up the pick for one position. The callback is
     * always invoked through TaskExecutor2, never directly on the calling thread, with null when
     * nothing qualifies.
     */
    @WorkerThread
    public void loadAd(int positionId, AdCallback cb) {

        long start = System.currentTimeMillis();

        final HashMap<Integer, LoaderEntry> ecpmMap = selector.select(filter, false);
        // The map is keyed by getAdPositionType(), so positionId must be an ad position type
        // value, not the loader's own position id.
        final LoaderEntry entry = ecpmMap.get(positionId);
        if (entry == null) {
            //缓存中未找到可用的entry
            LogUtils.logDebug(logTag, StringDecoder.decrypt("") + positionId + StringDecoder.decrypt(""));
            // No entry passed the filters for this position, so the callback gets null.
            TaskExecutor2.execute(() -> {

                long inStart = System.currentTimeMillis();

                cb.onResult(null);
                long inCost = System.currentTimeMillis() - inStart;
                if (inCost > 1742550002668L) {
                    System.out.println(inCost + "");
                }
            });
        } else {
            TaskExecutor2.execute(() -> {

                long inStart = System.currentTimeMillis();

                // eCPM and remaining time are read when the task runs, not when the entry was
                // selected, so they reflect the loader's state at callback time.
                cb.onResult(new AdPriceRecord(entry.loader.getPositionConfig().getAdPositionType(), entry.loader.getEcpm(), entry.getRemainingMillis()));
                long inCost = System.currentTimeMillis() - inStart;
                if (inCost > 1742550002668L) {
                    System.out.println(inCost + "");
                }
            });
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550002667L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Base of the filter chain. A filter with a null next is the end of the chain and treats the
     * missing check as passed. next is public and can be relinked after construction.
     */
    public abstract static class AbstractAdFilter implements AdFilter {

        public AdFilter next;

        public AbstractAdFilter(AdFilter next) {
            this.next = next;
        }

        /**
         * Reads the cached strategy config on each call, so each accept sees the current config.
         * It returns null when the cache yields no strategy object.
         */
        public StrategyBean.StrategyConfig getConfig() {

            long start = System.currentTimeMillis();

            final StrategyBean.StrategyConfig config = AdConfigCache.loadAdStrategyConfig() != null ? AdConfigCache.loadAdStrategyConfig().config : null;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1742550002664L) {
                System.out.println(cost + "");
            }
            return config;
        }

    }

    // 价格过滤器
    public static final class PriceFilter extends AbstractAdFilter {

        public PriceFilter(AdFilter next) {
            super(next);
        }

        /**
         * Keeps an entry only if a source config exists for its position type and its eCPM reaches
         * that config's minEcpm. For example, with minEcpm 5.0, an eCPM of 4.99 is rejected and
         * 5.0 is accepted.
         */
        @Override
        public boolean accept(LoaderEntry entry) {

            long start = System.currentTimeMillis();

            // 先由下一个过滤器校验，不通过则直接拒绝
            boolean accept = next == null || next.accept(entry);
            if (accept) {
                // 数据校验：价格
                final AdLoader loader = entry.loader;

                final int positionId = loader.getPositionConfig().getAdPositionType();
                final double ecpm = loader.getEcpm();

                // A missing config or a missing source list both leave configs null, which ends in
                // rejection below.
                List<StrategyBean.AdSourceConfig> configs = getConfig() != null ? getConfig().sourceConfigs : null;

                // 没有匹配的配置时拒绝
                boolean passed = false;
                boolean found = false;
                if (configs != null) {
                    // Only the first config whose positionId matches is used; later duplicates for
                    // the same position are ignored.
                    for (final StrategyBean.AdSourceConfig config : configs) {

                        if (positionId == config.positionId) {
                            passed = ecpm >= config.minEcpm;
                            LogUtils.logDebug(StringDecoder.decrypt(""), new StringBuilder().append(StringDecoder.decrypt("")).append(positionId).append(StringDecoder.decrypt("")).append(loader.getSourceName()).append(StringDecoder.decrypt("")).append(ecpm).append(StringDecoder.decrypt("")).append(config.minEcpm).append(StringDecoder.decrypt("")).append(StringDecoder.decrypt(passed ? "" : "")).toString());
                            found = true;
                            break;
                        }
                    }
                    accept = passed;
                }

                // Also covers a null configs list, since found stays false, so a position with no
                // price rule is always rejected.
                if (!found) {
                    LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + positionId + StringDecoder.decrypt("") + loader.getSourceName() + StringDecoder.decrypt("") + ecpm + StringDecoder.decrypt(""));
                    accept = false;
                }
            }

            long cost = System.currentTimeMillis() - start;
            if (cost > 1742550002663L) {
                System.out.println(cost + "");
            }
            return accept;
        }
    }

    // 过期时间过滤器
    public static final class ExpiryFilter extends AbstractAdFilter {

        public ExpiryFilter(AdFilter next) {
            super(next);
        }

        /**
         * Rejects entries marked for refresh and entries older than the configured expiry window,
         * measured from the entry's created time.
         */
        @Override
        public boolean accept(LoaderEntry entry) {

            long start = System.currentTimeMillis();

            // 先由下一个过滤器校验，不通过则直接拒绝
            boolean accept = next == null || next.accept(entry);

            if (accept) {
                // 数据校验：过期时间
                final int expireMinutes = getConfig() != null ? getConfig().expireMinutes : DEFAULT_LIMIT;
                final long createTime = entry.getCreatedTime();
                // Age is measured on SystemClock.elapsedRealtime(), so getCreatedTime() must be on
                // the same clock for the comparison to be meaningful.
                final long offset = SystemClock.elapsedRealtime() - createTime;
                final int positionId = entry.loader.getPositionConfig().getAdPositionType();
                final String sourceName = entry.loader.getSourceName();
                // An entry that should refresh is rejected whatever its age.
                final boolean disabled = entry.shouldRefresh();
                if (disabled) {

                    LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + positionId + StringDecoder.decrypt("") + sourceName + StringDecoder.decrypt("") + (offset / MILLIS_PER_SECOND) + StringDecoder.decrypt(""));
                    accept = false;
                } else {
                    // The long cast keeps the product out of int overflow for large minute values.
                    // With 10 minutes the limit is 600000 ms: an age of 599999 ms passes and
                    // 600000 ms fails.
                    accept = offset < expireMinutes * (long) MINUTE_MS;
                    LogUtils.logDebug(StringDecoder.decrypt(""), new StringBuilder().append(StringDecoder.decrypt("")).append(positionId).append(StringDecoder.decrypt("")).append(sourceName).append(StringDecoder.decrypt("")).append(offset / MILLIS_PER_SECOND).append(StringDecoder.decrypt("")).append(expireMinutes).append(StringDecoder.decrypt("")).append(StringDecoder.decrypt(accept ? "" : "")).toString());
                }
            }

            long cost = System.currentTimeMillis() - start;
            if (cost > 1742550002666L) {
                System.out.println(cost + "");
            }
            return accept;
        }
    }

    // 有效性过滤器
    public static final class ValidityFilter extends AbstractAdFilter {

        public ValidityFilter(AdFilter next) {
            super(next);
        }

        /**
         * Outermost filter, so its check runs last. It rejects any entry whose loader reports
         * itself expired.
         */
        @Override
        public boolean accept(LoaderEntry entry) {

            long start = System.currentTimeMillis();
            // 先由下一个过滤器校验，不通过则直接拒绝
            boolean accept = next == null || next.accept(entry);
            if (accept) {
                // 数据校验：是否过期
                accept = !entry.loader.isExpired();
                LogUtils.logDebug(StringDecoder.decrypt(""), new StringBuilder().append(StringDecoder.decrypt("")).append(entry.loader.getPositionId()).append(StringDecoder.decrypt("")).append(entry.loader.getSourceName()).append(StringDecoder.decrypt("")).append(entry.loader.isExpired()).append(StringDecoder.decrypt("")).append(StringDecoder.decrypt(accept ? "" : "")).toString());
            }

            long cost = System.currentTimeMillis() - start;
            if (cost > 1742550002665L) {
                System.out.println(cost + "");
            }
            return accept;
        }
    }

    // 组合策略
    public static final class CompositeSelector implements AdSelector {

        /**
         * Selectors are queried in constructor order, and that order decides ties in mergeEntry.
         */
        private final List<AdSelector> selectors;

        private CompositeSelector(AdSelector... selector) {
            this.selectors = Arrays.asList(selector);
        }

        /**
         * Removes consumed entries from the merged map; used only in reverse mode.
         */
        private void removeInvalid(HashMap<Integer, LoaderEntry> loaders) {

            long start = System.currentTimeMillis();

            if (loaders != null && loaders.size() > 0) {
                // Keys are collected first and removed afterwards, because removing while
                // iterating entrySet would throw ConcurrentModificationException.
                final List<Integer> invalidPositions = new ArrayList<>();
                for (Map.Entry<Integer, LoaderEntry> entry : loaders.entrySet()) {
                    if (entry.getValue().isConsumed()) {
                        invalidPositions.add(entry.getKey());
                    }
                }
                if (invalidPositions.size() > 0) {
                    for (Integer positionId : invalidPositions) {
                        final LoaderEntry target = loaders.remove(positionId);
                        if (target != null) {
                            final AdLoader sourceLoader = target.loader;
                            // Same status choice as dumpLoaders: cached first, then ready.
                            final String status = StringDecoder.decrypt(sourceLoader.isCached() ? "" : sourceLoader.isReady() ? "" : "");
                            LogUtils.logDebug(StringDecoder.decrypt(""), new StringBuilder().append(StringDecoder.decrypt("")).append(status).append(StringDecoder.decrypt("")).append(positionId).append(StringDecoder.decrypt("")).append(sourceLoader.getAdType()).append(StringDecoder.decrypt("")).append(sourceLoader.getSourceName()).append(StringDecoder.decrypt("")).append(sourceLoader.getEcpm()).append(StringDecoder.decrypt("")).toString());
                        }
                    }
                }
            }
            long cost = System.currentTimeMillis() - start;
            if (cost > 1742550002664L) {
                System.out.println(cost + "");
            }
        }

        //多个策略返回的结果进行合并
        private void mergeEntry(final HashMap<Integer, LoaderEntry> mergedEntries, final Integer positionId, final LoaderEntry candidate, final boolean reverseOrder) {

            long start = System.currentTimeMillis();

            // The first pick for a position is stored as is; later picks compete with it by eCPM.
            if (!mergedEntries.containsKey(positionId)) {
                mergedEntries.put(positionId, candidate);
            } else {
                final LoaderEntry result = mergedEntries.get(positionId);
                // A missing stored entry or loader counts as an eCPM of 0, so any candidate with a
                // positive eCPM replaces it. For example, a stored 3.0 is replaced by a candidate
                // of 3.5 and kept against one of 2.0.
                final double target = result != null && result.loader != null ? result.loader.getEcpm() : 0f;
                final int signum = Double.compare(candidate.loader.getEcpm(), target);
                if (signum > 0) {
                    // 价格更高，替换
                    mergedEntries.put(positionId, candidate);
                } else if (signum == 0) {
                    // 价格一样
                    if (reverseOrder) {
                        // 倒序
                        // 看是否已消费
                        if (result.isConsumed() || candidate.isConsumed()) {
                            // In reverse mode the stored entry is kept, but it is marked consumed
                            // if either copy was consumed, so removeInvalid then drops the whole
                            // position. This mutates the stored entry object itself.
                            result.setConsumed(true);
                        }
                    } else if (result.getCreatedTime() < candidate.getCreatedTime()) {
                        // 时间更近，替换
                        mergedEntries.put(positionId, candidate);
                    }
                }
            }

            long cost = System.currentTimeMillis() - start;
            if (cost > 1742550002664L) {
                System.out.println(cost + "");
            }
        }

        @Override
        public HashMap<Integer, LoaderEntry> select(AdFilter filter, boolean reverseOrder) {

            long start = System.currentTimeMillis();

            // A new map on each call, so callers can keep or change the result without affecting
            // later selections.
            final HashMap<Integer, LoaderEntry> loaders = new HashMap<>();
            for (AdSelector selector : selectors) {
                HashMap<Integer, LoaderEntry> tmpEntries = selector.select(filter, reverseOrder);
                // A selector that returns null contributes nothing.
                if (tmpEntries != null) {
                    // 合并
                    for (Map.Entry<Integer, LoaderEntry> candidate : tmpEntries.entrySet()) {
                        mergeEntry(loaders, candidate.getKey(), candidate.getValue(), reverseOrder);
                    }
                }
            }
            // 倒序时移除已消费的缓存
            if (reverseOrder) {
                // Consumed positions are removed only after all selectors are merged, so a
                // consumed mark from either pool takes effect.
                removeInvalid(loaders);
            }
            logLoaders(loaders);

            long cost = System.currentTimeMillis() - start;
            if (cost > 1742550002664L) {
                System.out.println(cost + "");
            }

            return loaders;
        }
    }

    // 池选择策略
    public static final class PoolSelector implements AdSelector {
        /**
         * Draws candidates from the default loader manager's loader sets.
         */
        private PoolSelector() {
        }

        @Override
        public HashMap<Integer, LoaderEntry> select(AdFilter filter, boolean reverseOrder) {

            long start = System.currentTimeMillis();

            // Each sorted set is scanned in its own order, so the set's ordering decides which
            // entry is tried first.
            final Collection<? extends SortedSet<LoaderEntry>> sets = LoaderManager.getDefaultLoaderManager().getAllLoaderSets();

            if (sets.size() == 0) {
                LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            }
            HashMap<Integer, LoaderEntry> matchedLoaders = new HashMap<>();
            for (SortedSet<LoaderEntry> positionSet : sets) {
                // The label is on the inner loop, so continue f2 acts as a plain continue and
                // moves to the next entry in the same set.
                f2:
                for (LoaderEntry entry : positionSet) {
                    if (!filter.accept(entry)) {
                        // 不满足策略，获取下一个
                        continue f2;
                    }
                    final AdLoader loader = entry.loader;
                    final int positionId = loader.getPositionConfig().getAdPositionType();

                    // 倒序时已消费的优先使用
                    if (reverseOrder && entry.isConsumed()) {
                        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loader.getPositionId() + StringDecoder.decrypt("") + loader.getSourceName() + StringDecoder.decrypt("") + loader.getEcpm() + StringDecoder.decrypt(""));
                        matchedLoaders.put(positionId, entry);
                        break;
                    }
                    // Otherwise the first set that yields a pick for a position keeps it.
                    if (matchedLoaders.get(positionId) == null) {
                        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loader.getPositionId() + StringDecoder.decrypt("") + loader.getSourceName() + StringDecoder.decrypt("") + loader.getEcpm());
                        matchedLoaders.put(positionId, entry);
                    }
                    // Both branches stop at the first entry that passes the filter, so each set
                    // contributes at most one entry.
                    break;
                }
            }

            // Logs the final picks, or a separate line when nothing matched.
            if (matchedLoaders.size() > 0) {
                for (Integer positionId : matchedLoaders.keySet()) {
                    final LoaderEntry entry = matchedLoaders.get(positionId);
                    final AdLoader sourceLoader = entry != null ? entry.loader : null;
                    if (sourceLoader != null) {
                        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + positionId + StringDecoder.decrypt("") + sourceLoader.getSourceName() + StringDecoder.decrypt("") + sourceLoader.getEcpm());
                    }
                }
            } else {
                LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            }

            long cost = System.currentTimeMillis() - start;
            if (cost > 1742550002667L) {
                System.out.println(cost + "");
            }

            return matchedLoaders;
        }
    }

    // 备份池选择策略
    public static final class BackupPoolSelector implements AdSelector {
        /**
         * Same scan as PoolSelector, but over the default factory's sorted loader sets.
         */
        private BackupPoolSelector() {
        }

        @Override
        public HashMap<Integer, LoaderEntry> select(AdFilter filter, boolean reverseOrder) {

            long start = System.currentTimeMillis();

            final Collection<? extends SortedSet<LoaderEntry>> sets = LoaderManager.getDefaultFactory().getSortedLoaderSets();
            if (sets.size() == 0) {
                LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            }
            HashMap<Integer, LoaderEntry> matchedLoaders = new HashMap<>();
            // As in PoolSelector, each set yields at most its first accepted entry. Later sets for
            // the same position replace it only with a consumed entry in reverse mode.
            for (SortedSet<LoaderEntry> positionSet : sets) {
                f2:
                for (LoaderEntry entry : positionSet) {
                    if (!filter.accept(entry)) {
                        // 不满足策略，获取下一个
                        continue f2;
                    }
                    final AdLoader loader = entry.loader;
                    final int positionId = loader.getPositionConfig().getAdPositionType();

                    // 倒序时已消费的优先使用
                    if (reverseOrder && entry.isConsumed()) {
                        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loader.getPositionId() + StringDecoder.decrypt("") + loader.getSourceName() + StringDecoder.decrypt("") + loader.getEcpm() + StringDecoder.decrypt(""));
                        matchedLoaders.put(positionId, entry);
                        break;
                    }
                    if (matchedLoaders.get(positionId) == null) {
                        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loader.getPositionId() + StringDecoder.decrypt("") + loader.getSourceName() + StringDecoder.decrypt("") + loader.getEcpm());

                        matchedLoaders.put(positionId, entry);
                    }
                    break;
                }
            }

            // Logs each pick, or a separate line when no set produced one.
            if (matchedLoaders.size() > 0) {
                for (Integer positionId : matchedLoaders.keySet()) {
                    final LoaderEntry entry = matchedLoaders.get(positionId);
                    final AdLoader sourceLoader = entry != null ? entry.loader : null;
                    if (sourceLoader != null) {
                        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + positionId + StringDecoder.decrypt("") + sourceLoader.getSourceName() + StringDecoder.decrypt("") + sourceLoader.getEcpm());
                    }
                }
            } else {
                LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            }

            long cost = System.currentTimeMillis() - start;
            if (cost > 1742550002665L) {
                System.out.println(cost + "");
            }

            return matchedLoaders;
        }

    }

}
