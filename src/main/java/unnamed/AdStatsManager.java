/*
 * Keeps ad show counters in three stats objects from AdConfigCache: per position, per ad type and
 * per source. Each private getter loads its object on first use. When ConfigStore.isWithinPeriod
 * says the stored creation time has left the current period, the getter stamps the current time
 * and swaps in empty daily maps before returning. recordLoad and recordString raise counters and
 * write the changed object back through AdConfigCache. The public getters read the same objects
 * and return 0 for any missing key. Callers share one instance obtained from getInstance.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

public class AdStatsManager {
    /**
     * Position stats. This is null until getStringCounts first loads it, and recordString saves
     * this same reference after that load.
     */
    private AdConfigCache.PositionShowStats holder;     // 位置显示统计存储器
    /**
     * Type stats, which getIntCacheA loads and resets.
     */
    private AdConfigCache.TypeShowStats intCacheB;    // 类型显示统计缓存B
    /**
     * Source stats, which getStringHolder loads and resets.
     */
    private AdConfigCache.SourceShowStats intCacheA;  // 源显示统计缓存A

    /**
     * Returns the live per-position count map and never returns null. The getter loads stats on
     * the first call, clears the map when the period has lapsed, and also replaces a null map that
     * came from storage. The field's reference is returned, so callers that mutate it change
     * holder directly.
     */
    @NonNull
    private ConcurrentHashMap<String, Integer> getStringCounts() {
        long _start = System.currentTimeMillis();
        try {
            // 如果holder为null则初始化
            if (this.holder == null) {
                this.holder = AdConfigCache.loadPositionShowStats();
            }
            long creationTime = this.holder.creationTime;
            // Once the creation time is outside the current period, today's position counts start
            // over from an empty map, and later reads return 0 until new shows are recorded.
            if (!ConfigStore.isWithinPeriod(System.currentTimeMillis(), creationTime)) {
                this.holder.creationTime = System.currentTimeMillis();
                this.holder.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
                // 添加日志记录
                LogUtils.logInfo(StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""));
            }
            // Covers a stored object whose map was never set while its period is still current, a
            // case the reset above does not reach.
            if (this.holder.adPositionCurrentShowCountMap == null) {
                this.holder.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
            }
            return this.holder.adPositionCurrentShowCountMap;
        } finally {
            long _duration = System.currentTimeMillis() - _start;
            if (_duration > 1742550002936L) {
                System.out.println(_duration + "");
            }
        }
    }

    /**
     * Private, so the only instance is the one created in SingletonHolder.
     */
    private AdStatsManager() {
    }
    /**
     * 获取单例实例
     * @return AdStatsManager单例
     */
    public static AdStatsManager getInstance() {
        long _start = System.currentTimeMillis();
        try {
            // The nested class's static field is initialized when that class is first used, so the
            // JVM creates the instance lazily and only once.
            return SingletonHolder.getInstance();
        } finally {
            long _duration = System.currentTimeMillis() - _start;
            if (_duration > 1742550002936L) {
                System.out.println(_duration + "");
            }
        }
    }
    public static class SingletonHolder {
        // 静态内部类持有实例
        private static final AdStatsManager instance = new AdStatsManager();

        // 私有化构造函数
        private SingletonHolder() {
        }

        public static AdStatsManager getInstance() {
            long _start = System.currentTimeMillis();
            try {
                return instance;
            } finally {
                long _duration = System.currentTimeMillis() - _start;
                if (_duration > 1742550002936L) {
                    System.out.println(_duration + "");
                }
            }
        }
    }

    /**
     * Loads type stats lazily. On a new period it clears both daily per-type maps but keeps
     * totalTypeShowCountMap, so totals accumulate across periods.
     */
    private AdConfigCache.TypeShowStats getIntCacheA() {
        long _start = System.currentTimeMillis();
        try {
            // 如果intCacheB为null则初始化
            if (this.intCacheB == null) {
                this.intCacheB = AdConfigCache.loadTypeShowStats();
            }
            long creationTime = this.intCacheB.creationTime;
            if (!ConfigStore.isWithinPeriod(System.currentTimeMillis(), creationTime)) {
                this.intCacheB.creationTime = System.currentTimeMillis();
                this.intCacheB.todayTypeShowCountMap = new ConcurrentHashMap<>();
                this.intCacheB.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
                // 添加日志记录
                LogUtils.logInfo(StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""));
            }
            return this.intCacheB;
        } finally {
            long _duration = System.currentTimeMillis() - _start;
            if (_duration > 1742550002936L) {
                System.out.println(_duration + "");
            }
        }
    }

    /**
     * Same load-then-reset pattern for source stats, clearing only todaySourcesShowCountMap when
     * the period has lapsed.
     */
    private AdConfigCache.SourceShowStats getStringHolder() {
        long _start = System.currentTimeMillis();
        try {
            // 如果intCacheA为null则初始化
            if (this.intCacheA == null) {
                this.intCacheA = AdConfigCache.loadSourceShowStats();
            }
            long creationTime = this.intCacheA.creationTime;
            if (!ConfigStore.isWithinPeriod(System.currentTimeMillis(), creationTime)) {
                this.intCacheA.creationTime = System.currentTimeMillis();
                this.intCacheA.todaySourcesShowCountMap = new ConcurrentHashMap<>();
                // 添加日志记录
                LogUtils.logInfo(StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""));
            }
            return this.intCacheA;
        } finally {
            long _duration = System.currentTimeMillis() - _start;
            if (_duration > 1742550002936L) {
                System.out.println(_duration + "");
            }
        }
    }

    /**
     * 记录广告加载
     *
     * @param adLoader 广告加载器
     */
    public void recordLoad(AdLoader adLoader) {
        long _start = System.currentTimeMillis();
        try {
            // adLoader must be non-null; its ad type is the key for all three per-type counters.
            int type = adLoader.getAdType();

            // 获取当前类型展示统计
            AdConfigCache.TypeShowStats typeShowStats = getIntCacheA();
            ConcurrentHashMap<Integer, Integer> todayMap = typeShowStats.todayTypeShowCountMap;
            ConcurrentHashMap<Integer, Integer> excludedMap = typeShowStats.todayTypeShowCountMapExcludeBingomobi;

            // 更新今日类型展示计数
            Integer todayValue;
            // A missing key or null value starts the count at 1, otherwise one is added; a stored
            // 4 becomes 5. The isEmpty test only short-circuits the lookups.
            int newCount = todayMap.isEmpty() || !todayMap.containsKey(type) || (todayValue = todayMap.get(type)) == null ? 1 : todayValue + 1;
            todayMap.put(type, newCount);

            // 如果广告ID与指定值不同，则更新排除计数
            if (adLoader.getAdWrapper() == null || !StringDecoder.decrypt("").equals(adLoader.getAdWrapper().getAdId())) {
                Integer excludedValue;
                int excludedCount = excludedMap.isEmpty() || !excludedMap.containsKey(type) || (excludedValue = excludedMap.get(type)) == null ? 1 : excludedValue + 1;
                excludedMap.put(type, excludedCount);
            }

            // 更新总类型展示计数
            ConcurrentHashMap<Integer, Integer> totalMap = typeShowStats.totalTypeShowCountMap;
            Integer totalValue;
            // The total map is never cleared by getIntCacheA, so this count keeps growing across
            // period changes.
            int totalCount = totalMap.isEmpty() || !totalMap.containsKey(type) || (totalValue = totalMap.get(type)) == null ? 1 : totalValue + 1;
            totalMap.put(type, totalCount);

            // 添加日志记录
            LogUtils.logInfo(StringDecoder.decrypt(""),
                    StringDecoder.decrypt("") + type + StringDecoder.decrypt("") + newCount);

            // 添加日志记录
            LogUtils.logInfo(StringDecoder.decrypt(""),
                    StringDecoder.decrypt("") + type + StringDecoder.decrypt("") + totalCount);

            // 保存类型展示统计
            AdConfigCache.saveTypeShowStats(typeShowStats);

            // 获取广告包装器
            AdWrapper adWrapper = adLoader.getAdWrapper();
            // Source counting needs a wrapper; without one, only the type stats change.
            if (adWrapper != null) {
                // 获取广告ID
                String sourceId = adWrapper.getAdId();

                // 获取源展示统计
                AdConfigCache.SourceShowStats sourceShowStats = getStringHolder();
                ConcurrentHashMap<String, Integer> todaySourcesMap = sourceShowStats.todaySourcesShowCountMap;

                // 更新源展示计数
                int sourceCount = 1;
                int totalSourcesCount = 1;
                if (!todaySourcesMap.isEmpty()) {
                    if (todaySourcesMap.containsKey(sourceId)) {
                        Integer sourceValue;
                        sourceCount = (sourceValue = todaySourcesMap.get(sourceId)) != null ? sourceValue + 1 : 1;
                    }
                    // The entry under the decoded key is an aggregate over all sources, kept in
                    // the same map as the per-source entries; getTotal reads it back.
                    if (todaySourcesMap.containsKey(StringDecoder.decrypt(""))) {
                        Integer totalSourcesValue;
                        totalSourcesCount = (totalSourcesValue = todaySourcesMap.get(StringDecoder.decrypt(""))) != null ? totalSourcesValue + 1 : 1;
                    }
                }
                // 更新总源数量
                todaySourcesMap.put(StringDecoder.decrypt(""), totalSourcesCount);
                // 更新源展示计数
                todaySourcesMap.put(sourceId, sourceCount);

                // 添加日志记录
                LogUtils.logInfo(StringDecoder.decrypt(""),
                        StringDecoder.decrypt("") + totalSourcesCount);
                // 添加日志记录
                LogUtils.logInfo(StringDecoder.decrypt(""),
                        StringDecoder.decrypt("") + sourceId + StringDecoder.decrypt("") + sourceCount);

                // 保存源展示统计
                AdConfigCache.saveSourceShowStats(sourceShowStats);
            }
        } finally {
            long _duration = System.currentTimeMillis() - _start;
            if (_duration > 1742550002936L) {
                System.out.println(_duration + "");
            }
        }
    }
    /**
     * 获取今天类型的展示计数（排除指定广告ID）
     *
     * @param type 广告类型
     * @return 展示计数
     */
    public int getIntCountB(int type) {
        long _start = System.currentTimeMillis();
        try {
            // Today's count for the type from the map that skips the decoded id, or 0 when absent.
            // A period reset inside getIntCacheA also yields 0.
            ConcurrentHashMap<Integer, Integer> excludedMap = getIntCacheA().todayTypeShowCountMapExcludeBingomobi;
            Integer value;
            return excludedMap.isEmpty() || !excludedMap.containsKey(type) || (value = excludedMap.get(type)) == null ? 0 : value;
        } finally {
            long _duration = System.currentTimeMillis() - _start;
            if (_duration > 1742550002936L) {
                System.out.println(_duration + "");
            }
        }
    }

    /**
     * 获取广告展示计数
     *
     * @param adPositionName 广告位置名称
     * @return 展示计数
     */
    public int getStringCountA(String adPositionName) {
        long _start = System.currentTimeMillis();
        try {
            // Today's shows for a position, 0 if unseen this period.
            ConcurrentHashMap<String, Integer> stringCounts = getStringCounts();
            Integer value;
            return stringCounts.isEmpty() || !stringCounts.containsKey(adPositionName) || (value = stringCounts.get(adPositionName)) == null ? 0 : value;
        } finally {
            long _duration = System.currentTimeMillis() - _start;
            if (_duration > 1742550002936L) {
                System.out.println(_duration + "");
            }
        }
    }

    /**
     * 获取今天源展示计数
     *
     * @param sourceName 源名称
     * @return 展示计数
     */
    public int getStringCountB(String sourceName) {
        long _start = System.currentTimeMillis();
        try {
            // Today's shows for a source id, 0 if unseen this period.
            ConcurrentHashMap<String, Integer> todaySourcesMap = getStringHolder().todaySourcesShowCountMap;
            Integer value;
            return todaySourcesMap.isEmpty() || !todaySourcesMap.containsKey(sourceName) || (value = todaySourcesMap.get(sourceName)) == null ? 0 : value;
        } finally {
            long _duration = System.currentTimeMillis() - _start;
            if (_duration > 1742550002936L) {
                System.out.println(_duration + "");
            }
        }
    }

    /**
     * 转储字符串计数
     *
     * @return 转储的字符串计数
     */
    public String dumpStringCounts() {
        long _start = System.currentTimeMillis();
        try {
            // Each position with a non-null count becomes key, decoded separator and count,
            // followed by two newlines; an empty map gives an empty string. ConcurrentHashMap
            // iteration is weakly consistent, so updates made during the dump may or may not
            // appear.
            StringBuilder stringBuilder = new StringBuilder();
            ConcurrentHashMap<String, Integer> stringCounts = getStringCounts();
            for (String key : ((AbstractMap<String, Integer>) stringCounts).keySet()) {
                Integer count = stringCounts.get(key);
                if (count != null) {
                    stringBuilder.append(key).append(StringDecoder.decrypt("")).append(count).append("\n").append("\n");
                }
            }
            return stringBuilder.toString();
        } finally {
            long _duration = System.currentTimeMillis() - _start;
            if (_duration > 1742550002936L) {
                System.out.println(_duration + "");
            }
        }
    }

    /**
     * 获取总展示计数
     *
     * @return 总展示计数
     */
    public int getTotal() {
        long _start = System.currentTimeMillis();
        try {
            // Reads the aggregate source entry that recordLoad maintains under the same decoded
            // key.
            return getStringCountB(StringDecoder.decrypt(""));
        } finally {
            long _duration = System.currentTimeMillis() - _start;
            if (_duration > 1742550002936L) {
                System.out.println(_duration + "");
            }
        }
    }

    /**
     * 获取今天类型展示计数
     *
     * @param type 广告类型
     * @return 展示计数
     */
    public int getIntCount(int type) {
        long _start = System.currentTimeMillis();
        try {
            // Today's shows for the type, counting every ad id, 0 when absent.
            ConcurrentHashMap<Integer, Integer> todayMap = getIntCacheA().todayTypeShowCountMap;
            Integer value;
            return todayMap.isEmpty() || !todayMap.containsKey(type) || (value = todayMap.get(type)) == null ? 0 : value;
        } finally {
            long _duration = System.currentTimeMillis() - _start;
            if (_duration > 1742550002936L) {
                System.out.println(_duration + "");
            }
        }
    }

    /**
     * 记录广告位置
     *
     * @param adPositionName 广告位置名称
     */
    public void recordString(String adPositionName) {
        long _start = System.currentTimeMillis();
        try {
            // A null position returns before any load, so nothing is counted or saved.
            if (adPositionName == null) {
                return;
            }
            // 获取当前字符串计数
            ConcurrentHashMap<String, Integer> stringCounts = getStringCounts();
            // 更新展示计数
            Integer value;
            // The first show of a position in a period stores 1, the next stores 2.
            int newCount = stringCounts.isEmpty() || !stringCounts.containsKey(adPositionName) || (value = stringCounts.get(adPositionName)) == null ? 1 : value + 1;
            stringCounts.put(adPositionName, newCount);

            // 添加日志记录
            LogUtils.logInfo(StringDecoder.decrypt(""),
                    adPositionName + StringDecoder.decrypt("") + newCount);

            // 保存位置显示统计
            AdConfigCache.savePositionShowStats(this.holder);
        } finally {
            long _duration = System.currentTimeMillis() - _start;
            if (_duration > 1742550002936L) {
                System.out.println(_duration + "");
            }
        }
    }

    /**
     * 获取总类型展示计数
     *
     * @param type 广告类型
     * @return 展示计数
     */
    public int getIntCountC(int type) {
        long _start = System.currentTimeMillis();
        try {
            // Lifetime shows for the type, because totalTypeShowCountMap survives period resets; 0
            // when absent.
            ConcurrentHashMap<Integer, Integer> totalMap = getIntCacheA().totalTypeShowCountMap;
            Integer value;
            return totalMap.isEmpty() || !totalMap.containsKey(type) || (value = totalMap.get(type)) == null ? 0 : value;
        } finally {
            long _duration = System.currentTimeMillis() - _start;
            if (_duration > 1742550002936L) {
                System.out.println(_duration + "");
            }
        }
    }
}
