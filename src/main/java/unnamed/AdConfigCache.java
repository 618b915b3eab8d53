/*
 * Keeps ad configuration and ad display counters, layering in-memory caches over MMKV key-value
 * stores, with fastjson serialization. Per-position configs are read through a 20-entry LRU backed
 * by a dedicated store, with a plain in-memory map of configs as the last fallback. The strategy
 * config and the high-eCPM config are each held in a volatile field after a save or a read that
 * yields a config. Three display-statistics objects are loaded on demand with empty defaults and
 * written back on a background executor. Most read failures are reported through ReportHelper2,
 * most write failures are swallowed, and event recording and the ad switch are delegated to
 * TaskRunner.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * All members are static, so the caches below are process-wide and shared by every caller.
 */
public class AdConfigCache {
	
	/**
	 * Name of the MMKV store that holds one JSON entry per ad position, keyed by the position id
	 * itself.
	 */
	private static final String positionStoreName = StringDecoder.decode("");
	/**
	 * Name of the store holding the strategy config and its update time, the source-id configs,
	 * the high-eCPM config and the three display-statistics objects.
	 */
	private static final String mainStoreName = StringDecoder.decode("");
	private static final String adStrategyConfigKey = StringDecoder.decode("");
	private static final String lastUpdateTimeKey = StringDecoder.decode("");
	private static final String extraParamsKey = StringDecoder.decode("");
	private static final String sourceIdConfigKey = StringDecoder.decode("");
	private static final String highEcpmConfigKey = StringDecoder.decode("");
	private static final String positionShowStatsKey = StringDecoder.decode("");
	private static final String typeShowStatsKey = StringDecoder.decode("");
	private static final String sourceShowStatsKey = StringDecoder.decode("");
	public  static final String sessionIdKey = StringDecoder.decode("");
	
	/**
	 * Filled by initSessionId; stays null until refreshSessionId has been called.
	 */
	private static String sessionId;
	
	/**
	 * Position ids passed to addBlockedPosition; held only in memory, so the set starts empty in
	 * each new process.
	 */
	private static final Set<String> blockedPositionIds = new HashSet<>();
	
	/**
	 * Fallback configs registered by cachePositionConfig; getPositionConfig consults this map only
	 * when the LRU and the position store both miss, and it is never persisted.
	 */
	private static final Map<String, PositionConfigBean> positionConfigMap = new HashMap<>();
	
	/**
	 * Set by saveAdStrategyConfig and by a loadAdStrategyConfig read that yields a config; once
	 * set, it is returned without touching storage.
	 */
	private static volatile AdConfig adStrategyConfigCache = null;
	
	/**
	 * Set by saveHighEcpmConfig and by a loadHighEcpmConfig read that yields a config; once set,
	 * it is returned without touching storage.
	 */
	private static volatile HighEcpmPositionConfigBean highEcpmConfigCache = null;
	
	/**
	 * Holds up to 20 position configs; putting a 21st evicts the least recently used one, whose
	 * next read then falls back to the position store.
	 */
	private static volatile LruCache<String, PositionConfigBean> positionConfigLruCache =
		new LruCache<>(20);
	
	/**
	 * Per-position display counts plus the time this object was first built, stored as JSON under
	 * positionShowStatsKey.
	 */
	public static class PositionShowStats {
		@JSONField(name = "creationTime")
		public long                        creationTime;        // 创建时间戳
		@JSONField(name = "adPositionCurrentShowCountMap")
		public ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap;
	}
	
	@NonNull
	public static PositionShowStats loadPositionShowStats() {
		// Elapsed time is measured around the body and printed only when it exceeds the fixed
		// threshold in the check below; the same pattern wraps every method in this class.
		long startTime = System.currentTimeMillis();
		String statsJson = null;	PositionShowStats stats = null;
		try { // 从本地存储获取缓存的JSON字符串
			statsJson = MmkvHelper.getMmkv(AdConfigCache.mainStoreName)
				.decodeString(AdConfigCache.positionShowStatsKey);
			// A missing or empty string skips parsing, so stats stays null and a fresh object is
			// built below.
			if (!TextUtils.isEmpty(statsJson))
				stats = JSON.parseObject(statsJson, PositionShowStats.class);
		} catch (Exception exception) {
			// A parse failure is reported with the raw JSON attached and then handled exactly like
			// a missing entry.
			ErrorReport errorReport = new ErrorReport();
			errorReport.value = statsJson;
			errorReport.tag = StringDecoder.decode("");
			ReportHelper2.reportRecord(errorReport);
		}
		// creationTime is set only for a newly built object; a parsed one keeps its stored time.
		if (stats == null) {  // 无缓存时新建
			stats = new PositionShowStats();
			stats.creationTime = System.currentTimeMillis();
			stats.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
		}
		// Stored JSON may lack the map: {"creationTime":5} parses to an object whose map is null,
		// so the map is replaced by an empty one while creationTime 5 is kept, and callers can
		// always count into it.
		if (stats.adPositionCurrentShowCountMap == null) {
			stats.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
		}
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002971L) {
			System.out.println( "" + (endTime - startTime));
		}
		return stats;
	}
	
	/**
	 * Per-source display counts, stored as JSON under sourceShowStatsKey.
	 */
	public static class SourceShowStats {
		@JSONField(name = "creationTime")
		public long                           creationTime;        // 创建时间戳
		@JSONField(name = "todaySourcesShowCountMap")
		public ConcurrentHashMap<String, Integer> todaySourcesShowCountMap;
	}
	
	/**
	 * Returns a non-null object with a non-null map, built fresh when nothing usable is stored.
	 */
	public static SourceShowStats loadSourceShowStats() {
		long startTime = System.currentTimeMillis();
		String statsJson = null;	SourceShowStats stats = null;
		try {
			statsJson = MmkvHelper.getMmkv(AdConfigCache.mainStoreName)
				.decodeString(AdConfigCache.sourceShowStatsKey);
			// If parsing throws or yields null, the code falls through to the fresh object below.
			stats = JSON.parseObject(statsJson, SourceShowStats.class);
		} catch (Exception exception) {
			ErrorReport errorReport = new ErrorReport();
			errorReport.value = statsJson;
			errorReport.tag = StringDecoder.decode("");
			ReportHelper2.reportRecord(errorReport);
		}
		if (stats == null) { // 无缓存时新建
			stats = new SourceShowStats();
			stats.creationTime = System.currentTimeMillis();
			stats.todaySourcesShowCountMap = new ConcurrentHashMap<>();
		}
		if (stats.todaySourcesShowCountMap == null) {
			stats.todaySourcesShowCountMap = new ConcurrentHashMap<>();
		}
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002972L) {
			System.out.println( "" + (endTime - startTime));
		}
		return stats;
	}
	
	/**
	 * Display counts keyed by integer ad type: one running total map and two daily maps.
	 */
	public static class TypeShowStats {
		@JSONField(name = "creationTime")
		public long                           creationTime;        // 创建时间戳
		@JSONField(name = "totalTypeShowCountMap")
		public ConcurrentHashMap<Integer, Integer> totalTypeShowCountMap;
		@JSONField(name = "todayTypeShowCountMap")
		public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap;
		@JSONField(name = "todayTypeShowCountMapExcludeBingomobi")
		public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMapExcludeBingomobi;
	}
	
	/**
	 * Returns an object whose three maps are all non-null; each map missing from the stored JSON
	 * is replaced by an empty one independently of the others.
	 */
	public static TypeShowStats loadTypeShowStats() {
		long startTime = System.currentTimeMillis();
		String statsJson = null;
		TypeShowStats stats = null;
		try {
			statsJson = MmkvHelper.getMmkv(AdConfigCache.mainStoreName)
				.decodeString(AdConfigCache.typeShowStatsKey);
			stats = JSON.parseObject(statsJson, TypeShowStats.class);
		} catch (Exception exception) {
			ErrorReport errorReport = new ErrorReport();
			errorReport.value = statsJson;
			errorReport.tag = StringDecoder.decode("");
			ReportHelper2.reportRecord(errorReport);
		}
		if (stats == null) { // 无缓存时新建
			stats = new TypeShowStats();
			stats.creationTime = System.currentTimeMillis();
			stats.todayTypeShowCountMap = new ConcurrentHashMap<>();
			// A freshly built object gets all three maps empty and the current time as
			// creationTime.
			stats.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
			stats.totalTypeShowCountMap = new ConcurrentHashMap<>();
		}
		if (stats.todayTypeShowCountMap == null) {
			stats.todayTypeShowCountMap = new ConcurrentHashMap<>();
		}
		if (stats.totalTypeShowCountMap == null) {
			stats.totalTypeShowCountMap = new ConcurrentHashMap<>();
		}
		if (stats.todayTypeShowCountMapExcludeBingomobi == null) {
			stats.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
		}
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002972L) {
			System.out.println( "" + (endTime - startTime));
		}
		return stats;
	}
	
	/**
	 * Queues the write on TaskExecutor and returns at once; the object is serialized when the task
	 * runs, not at call time, so changes made to it before then are included, and a failed write
	 * is dropped silently.
	 */
	public static void savePositionShowStats(PositionShowStats stats) {
		long startTime = System.currentTimeMillis();
		TaskExecutor.execute(
			() -> {
				long saveStartTime = System.currentTimeMillis();
				try {
					MmkvHelper.getMmkv(AdConfigCache.mainStoreName).encode(
                            AdConfigCache.positionShowStatsKey,
						JSON.toJSONString(stats));
				} catch (Exception exception) {
				}
				long saveEndTime = System.currentTimeMillis();
				if ((saveEndTime - saveStartTime) > 1742550002972L) {
					System.out.println( "" + (saveEndTime - saveStartTime));
				}
			});
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002971L) {
			System.out.println( "" + (endTime - startTime));
		}
	}
	
	// 保存各广告源的展示统计
	public static void saveSourceShowStats(SourceShowStats stats) {
		long startTime = System.currentTimeMillis();
		// Same queued, silent-on-failure write as savePositionShowStats, under sourceShowStatsKey.
		TaskExecutor.execute(
			() -> {
				long saveStartTime = System.currentTimeMillis();
				try {
					MmkvHelper.getMmkv(AdConfigCache.mainStoreName).encode(
                            AdConfigCache.sourceShowStatsKey,
						JSON.toJSONString(stats));
				} catch (Exception exception) {
				}
				long saveEndTime = System.currentTimeMillis();
				if ((saveEndTime - saveStartTime) > 1742550002972L) {
					System.out.println( "" + (saveEndTime - saveStartTime));
				}
			});
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002972L) {
			System.out.println( "" + (endTime - startTime));
		}
	}
	
	// 保存各广告类型的展示统计
	public static void saveTypeShowStats(TypeShowStats stats) {
		long startTime = System.currentTimeMillis();
		// Same queued, silent-on-failure write as savePositionShowStats, under typeShowStatsKey.
		TaskExecutor.execute(
			() -> {
				long saveStartTime = System.currentTimeMillis();
				try {
					MmkvHelper.getMmkv(AdConfigCache.mainStoreName).encode(
                            AdConfigCache.typeShowStatsKey,
						JSON.toJSONString(stats));
				} catch (Exception exception) {
				}
				long saveEndTime = System.currentTimeMillis();
				if ((saveEndTime - saveStartTime) > 1742550002972L) {
					System.out.println( "" + (saveEndTime - saveStartTime));
				}
			});
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002972L) {
			System.out.println( "" + (endTime - startTime));
		}
	}
	
	/**
	 * 初始化会话ID
	 */
	private static void initSessionId() {
		long startTime = System.currentTimeMillis();
		// 如果当前Cache不存在SessionId
		if (TextUtils.isEmpty(sessionId)) {
			// The id is fetched only while the cached one is null or empty, so once it is set it
			// is kept for the rest of the process.
			sessionId = ReportHelper2.getSessionId();
			LogUtils.logWarn( StringDecoder.decode(""), StringDecoder.decode("")
					+ sessionId);
		} else {
			// Already set: only a warning is logged and the id is left as it is.
			LogUtils.logWarn( StringDecoder.decode(""), StringDecoder.decode(""));
		}
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002971L) {
			System.out.println( "" + (endTime - startTime));
		}
	}

	/**
	 * Returns the cached id as is, null until refreshSessionId has run; it never fetches on its
	 * own.
	 */
	public static String getSessionId() {
		long startTime = System.currentTimeMillis();
		String result = sessionId;
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002971L) {
			System.out.println( "" + (endTime - startTime));
		}
		return result;
	}
	
	/**
	 * Memory only; a later call with the same id replaces the earlier config, and a config found
	 * in the LRU or the position store still wins in getPositionConfig.
	 */
	public static void cachePositionConfig(String adPositionId, PositionConfigBean config) {
		long startTime = System.currentTimeMillis();
		positionConfigMap.put(adPositionId, config);
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002971L) {
			System.out.println( "" + (endTime - startTime));
		}
	}
	
	// 保存渠道id配置更新
	public static void saveSourceIdConfigUpdate(String configStr) {
		long startTime = System.currentTimeMillis();
		// Null or empty input leaves the stored configs untouched.
		if (!TextUtils.isEmpty(configStr)) {
			try {
				MMKV mmkv = MmkvHelper.getMmkv(AdConfigCache.mainStoreName);
				// The string is decrypted before storing, so the store holds the text that
				// loadAdSourceIdConfigs parses directly as a JSON array; if decryption or the
				// write throws, the previous value stays.
				String decryptedConfig = EncryptedJsonUtils.decryptValue(configStr);
				mmkv.encode(AdConfigCache.sourceIdConfigKey, decryptedConfig);
			} catch (Exception e) {
			}
		}
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002971L) {
			System.out.println( "" + (endTime - startTime));
		}
	}
	
	/**
	 * 保存配置到本地存储
	 *
	 * @param adPositionId 广告位ID
	 * @param config       配置信息
	 */
	public static void savePositionConfig(String adPositionId, PositionConfigBean config) {
		// The LRU is updated synchronously before the disk write is queued, so a read right after
		// this call sees the new config even if the write has not yet run or later fails.
		long startTime = System.currentTimeMillis();
		// 更新内存缓存
		positionConfigLruCache.put(adPositionId, config);

		// 异步保存到本地
		TaskExecutor.execute(
			() -> {
				long innerStartTime = System.currentTimeMillis();
				try {
					MMKV mmkv = MmkvHelper.getMmkv(positionStoreName);
					String configStr = JSON.toJSONString(config);
					LogUtils.logDebug(StringDecoder.decode(""),
                                StringDecoder.decode("") +
                                                    configStr);
					// Keyed by the position id itself, which is exactly what
					// loadPositionConfigFromMmkv reads back.
					mmkv.encode(adPositionId,configStr);
				} catch (Exception e) {
				}
				long innerEndTime = System.currentTimeMillis();
				if ((innerEndTime - innerStartTime) > 1742550002972L) {
					System.out.println( "" + (innerEndTime - innerStartTime));
				}
			});
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002971L) {
			System.out.println( "" + (endTime - startTime));
		}
	}
	
	/**
	 * Serializes the whole map and writes it synchronously, replacing any earlier map; errors are
	 * ignored. Both the store name and the key are extraParamsKey, matching loadExtraParams.
	 */
	public static void saveExtraParams(Map<String, String> params) {
		long startTime = System.currentTimeMillis();
		try {
			MmkvHelper.getMmkv(extraParamsKey).encode(extraParamsKey,JSON.toJSONString(params));
		} catch (Exception e) {
		}
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002971L) {
			System.out.println( "" + (endTime - startTime));
		}
	}
	
	/**
	 * Returns null when parsing throws, reporting the raw string; when nothing is stored, the
	 * result is whatever the parser makes of a null string.
	 */
	public static Map<String, String> loadExtraParams() {
		long startTime = System.currentTimeMillis();
		String streamJson = null;
		Map<String, String> params = null;
		try {
			streamJson = MmkvHelper.getMmkv(extraParamsKey)
				.decodeString(AdConfigCache.extraParamsKey, null);
			// The anonymous TypeReference keeps the generic String-to-String type, so the result
			// is a HashMap with string values.
			params = JSON.parseObject(streamJson, new TypeReference<HashMap<String, String>>() {});
		} catch (Exception e) {
			ErrorReport errorReport = new ErrorReport();
			errorReport.value = streamJson;
			errorReport.tag = StringDecoder.decode("");
			ReportHelper2.reportRecord(errorReport);
		}
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002971L) {
			System.out.println( "" + (endTime - startTime));
		}
		return params;
	}
	
	/**
	 * Writes only to the position store, on TaskExecutor2; the LRU is not updated here. The
	 * callback is handed to TaskExecutor2.runCallback in the finally block, so it is passed on
	 * whether or not the write succeeds.
	 */
	public static void savePositionConfigThen(String adPositionId, PositionConfigBean config, Runnable mainThreadCallback) {
		long startTime = System.currentTimeMillis();
		TaskExecutor2.execute(
			() -> {
				long asyncStartTime = System.currentTimeMillis();
				try {
					MMKV mmkv = MmkvHelper.getMmkv(positionStoreName);
					mmkv.encode(adPositionId, JSON.toJSONString(config));
				} catch (Exception e) {
				} finally {
					TaskExecutor2.runCallback(mainThreadCallback);
					long asyncEndTime = System.currentTimeMillis();
					if ((asyncEndTime - asyncStartTime) > 1742550002972L) {
						System.out.println( "" + (asyncEndTime - asyncStartTime));
					}
				}
			});
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002971L) {
			System.out.println( "" + (endTime - startTime));
		}
	}
	
	// 保存广告平台配置
	public static void saveAdStrategyConfig(AdConfig adStrategyConfig) {
		long startTime = System.currentTimeMillis();
		// A null config, or one with null or empty strategyItems, is ignored entirely, so it never
		// overwrites the stored config, the update time or the cache.
		if (adStrategyConfig != null &&
				adStrategyConfig.strategyItems != null &&
				!adStrategyConfig.strategyItems.isEmpty()) {
			try {
				MMKV mmkv = MmkvHelper.getMmkv(mainStoreName);
				String json = JSON.toJSONString(adStrategyConfig);
				// The memory cache is set before the writes, so it holds the new config even if a
				// store write then throws.
				adStrategyConfigCache = adStrategyConfig;
				mmkv.encode(adStrategyConfigKey, json);
				// Milliseconds since the epoch, read back by getLastUpdateTime; written only after
				// the config itself.
				mmkv.encode(lastUpdateTimeKey, System.currentTimeMillis());
			} catch (Exception e) {
			}
			long endTime = System.currentTimeMillis();
			if ((endTime - startTime) > 1742550002971L) {
				System.out.println( "" + (endTime - startTime));
			}
		} else {
			long endTime = System.currentTimeMillis();
			if ((endTime - startTime) > 1742550002971L) {
				System.out.println( "" + (endTime - startTime));
			}
		}
	}

	// 保存高ECPM广告位配置
	public static void saveHighEcpmConfig(HighEcpmPositionConfigBean config) {
		long startTime = System.currentTimeMillis();
		try {
			// Serialization runs on TaskExecutor and the store write is then handed to
			// TaskExecutor2.runCallback, so this method returns before anything is stored.
			TaskExecutor.execute(() -> {
				long innerStartTime = System.currentTimeMillis();
				String configStr = JSON.toJSONString(config);
				TaskExecutor2.runCallback(() -> {
					long asyncStartTime = System.currentTimeMillis();
					MmkvHelper.getMmkv(AdConfigCache.mainStoreName)
						.encode(AdConfigCache.highEcpmConfigKey, configStr);
					long asyncEndTime = System.currentTimeMillis();
					if ((asyncEndTime - asyncStartTime) > 1742550002972L) {
						System.out.println( "" + (asyncEndTime - asyncStartTime));
					}
				});
				long innerEndTime = System.currentTimeMillis();
				if ((innerEndTime - innerStartTime) > 1742550002972L) {
					System.out.println( "" + (innerEndTime - innerStartTime));
				}
			});
			// Assigned right after scheduling, so loadHighEcpmConfig returns the new config at
			// once, even before the write has run.
			highEcpmConfigCache = config;
		} catch (Exception e) {
		}
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002971L) {
			System.out.println( "" + (endTime - startTime));
		}
	}

	public static HighEcpmPositionConfigBean loadHighEcpmConfig() {
		long startTime = System.currentTimeMillis();
		// Once the cache is set, storage is not read again in this process.
		if (highEcpmConfigCache != null) {
			long endTime = System.currentTimeMillis();
			if ((endTime - startTime) > 1742550002971L) {
				System.out.println( "" + (endTime - startTime));
			}
			return highEcpmConfigCache;
		}
		String configStr = null;
		HighEcpmPositionConfigBean config = null;
		try {
			configStr = MmkvHelper.getMmkv(mainStoreName)
				.decodeString(highEcpmConfigKey, null);
			config = JSON.parseObject(configStr, HighEcpmPositionConfigBean.class);
			// If parsing yields null, the field stays null and the next call reads the store
			// again.
			highEcpmConfigCache = config;
		} catch (Exception e) {
			ErrorReport errorReport = new ErrorReport();
			errorReport.value = configStr;
			errorReport.tag = StringDecoder.decode("");
			ReportHelper2.reportRecord(errorReport);
		}
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002971L) {
			System.out.println( "" + (endTime - startTime));
		}
		return config;
	}
	
	// 会话ID尚未获取时进行初始化
	public static void refreshSessionId() {
		// Only delegates to initSessionId, so an id that is already set is kept rather than
		// replaced.
		long startTime = System.currentTimeMillis();
		initSessionId();
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002971L) {
			System.out.println( "" + (endTime - startTime));
		}
	}
	
	public static AdConfig loadAdStrategyConfig() {
		long startTime = System.currentTimeMillis();
		// Cache first, then the main store; a read that yields a config fills the cache, while a
		// parse failure is reported and null is returned.
		if(adStrategyConfigCache != null){
			long endTime = System.currentTimeMillis();
			if ((endTime - startTime) > 1742550002971L) {
				System.out.println( "" + (endTime - startTime));
			}
			return adStrategyConfigCache;
		}
		String configStr = null;
		AdConfig config = null;
		try {
			configStr = MmkvHelper.getMmkv(mainStoreName)
				.decodeString(adStrategyConfigKey, null);
			config = JSON.parseObject(configStr, AdConfig.class);
		    adStrategyConfigCache = config;
		} catch (Exception e) {
			ErrorReport errorReport = new ErrorReport();
			errorReport.value = configStr;
			errorReport.tag = StringDecoder.decode("");
			ReportHelper2.reportRecord(errorReport);
		}
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002971L) {
			System.out.println( "" + (endTime - startTime));
		}
		return config;
	}

	/**
	 * Same lookup as loadAdStrategyConfig, except that the parsed config is not put into the
	 * cache, and a failure is only logged, with a stack trace, when logging is enabled rather than
	 * reported.
	 */
	public static AdConfig parseAdStrategyConfig() {
		long startTime = System.currentTimeMillis();
		if (adStrategyConfigCache != null) {
			long endTime = System.currentTimeMillis();
			if ((endTime - startTime) > 1742550002971L) {
				System.out.println( "" + (endTime - startTime));
			}
			return adStrategyConfigCache;
		}		AdConfig config = null;	try {
			String adStrategyConfigStr = MmkvHelper.getMmkv(AdConfigCache.mainStoreName)
				.decodeString(AdConfigCache.adStrategyConfigKey, null);
			config = JSON.parseObject(adStrategyConfigStr, AdConfig.class);
		} catch (Exception exception) {
			if(LogUtils.isEnabled()){
				exception.printStackTrace();
				String message = exception.getMessage();
				LogUtils.logWarn(StringDecoder.decode(""),
                                StringDecoder.decode("") + message);
			}
		}
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002971L) {
			System.out.println( "" + (endTime - startTime));
		}
		return config;
	}
	
	// 获取配置更新时间
	public static long getLastUpdateTime() {
		long startTime = System.currentTimeMillis();
		long result = 0;
		// Reads the time written by saveAdStrategyConfig; MMKV's decodeLong yields 0 when the key
		// has never been written.
		result = MmkvHelper.getMmkv(mainStoreName)
			.decodeLong(lastUpdateTimeKey);
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002971L) {
			System.out.println( "" + (endTime - startTime));
		}
		return result;
	}
	
	/**
	 * 记录广告事件信息
	 *
	 * @param adEvent 广告事件对象信息
	 */
	public static void recordAdEvent(Catalog adEvent) {
		long startTime = System.currentTimeMillis();
		// Passes the event straight to TaskRunner; this class keeps no copy of it.
		TaskRunner.recordEvent(adEvent);
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002972L) {
			System.out.println( "" + (endTime - startTime));
		}
	}
	
	public static void recordAdShowEvent(Catalog.Chapter adEvent) {
		long startTime = System.currentTimeMillis();
		// Delegates to TaskRunner.recordShowEvent with no local bookkeeping.
		TaskRunner.recordShowEvent(adEvent);
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002972L) {
			System.out.println( "" + (endTime - startTime));
		}
	}
	
	public static void forwardAdEvent(Catalog.Chapter adEvent) {
		long startTime = System.currentTimeMillis();
		// Delegates to TaskRunner.forwardShowEvent with no local bookkeeping.
		TaskRunner.forwardShowEvent(adEvent);
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002972L) {
			System.out.println( "" + (endTime - startTime));
		}
	}
	
	/**
	 * 获取广告事件数据
	 *
	 * @return 广告事件数据对象
	 */
	public static Catalog getAdEventData() {
		long startTime = System.currentTimeMillis();
		// The record comes from TaskRunner; nothing here caches it.
		Catalog catalog = TaskRunner.getRecord();
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002972L) {
			System.out.println( "" + (endTime - startTime));
		}
		return catalog;
	}
	
	public static PositionConfigBean loadPositionConfigFromMmkv(String adPositionId) {
		long startTime = System.currentTimeMillis();
		// The LRU is checked first; the position store is read only on a miss.
		PositionConfigBean positionConfigBean = positionConfigLruCache.get(adPositionId);
		if(positionConfigBean == null){
			String streamJson = null;
			try {
				MMKV mmkv = MmkvHelper.getMmkv(positionStoreName);
				// A missing key returns null at once, without touching the LRU.
				streamJson = mmkv.decodeString(adPositionId, null);
				// 本地无缓存时直接返回null
				if (streamJson != null) {
					positionConfigBean = JSON.parseObject(streamJson, PositionConfigBean.class);
				} else {
					long endTime = System.currentTimeMillis();
					if ((endTime - startTime) > 1742550002971L) {
						System.out.println( "" + (endTime - startTime));
					}
					return null;
				}
			} catch (Exception e) {
				// A parse failure is reported with the position id and raw JSON, leaving the bean
				// null so the method returns null.
				ErrorReport errorReport = new ErrorReport();
				errorReport.key = adPositionId;
				errorReport.value = streamJson;
				errorReport.tag = StringDecoder.decode("");
				ReportHelper2.reportRecord(errorReport);
			}
		}
		// Every returned bean, whether an LRU hit or a store read, is flagged as coming from cache
		// and stamped with the requested id; the put refreshes its place in the LRU or adds it
		// after a store read.
		if (positionConfigBean != null) {
			positionConfigBean.setConfigFromCache(true);
			positionConfigBean.setAdPosId(adPositionId);
			positionConfigLruCache.put(adPositionId, positionConfigBean);
		}
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002971L) {
			System.out.println( "" + (endTime - startTime));
		}
		return positionConfigBean;
	}
	
	public static void addBlockedPosition(String adPositionId) {
		long startTime = System.currentTimeMillis();
		// Adding an id that is already present has no effect.
		blockedPositionIds.add(adPositionId);
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002971L) {
			System.out.println( "" + (endTime - startTime));
		}
	}
	
	// 获取渠道id配置
	public static Map<String, AdSourceIDConfig> loadAdSourceIdConfigs() {
		long startTime = System.currentTimeMillis();
		// Always returns a new map, empty when nothing is stored or parsing fails.
		Map<String, AdSourceIDConfig> map = new HashMap<>();
		List<AdSourceIDConfig> configs = null;
		try {
			String configStr = MmkvHelper.getMmkv(AdConfigCache.mainStoreName)
				.decodeString(AdConfigCache.sourceIdConfigKey);
			configs = JSON.parseArray(configStr, AdSourceIDConfig.class);
			if(configs != null) {
				for (AdSourceIDConfig config : configs) {
					if (config.platform != null) {
						// Keys are upper-cased platforms, so "abc" and "ABC" both map to "ABC" and
						// the later array entry wins; entries with a null platform are skipped.
						map.put(config.platform.toUpperCase(), config);
					}
				}
			}
		} catch (Exception e) {
		}
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002971L) {
			System.out.println( "" + (endTime - startTime));
		}
		return map;
	}

	public static boolean isAdEnabled() {
		long startTime = System.currentTimeMillis();
		// Delegates to TaskRunner; the answer is not cached here.
		boolean result =  TaskRunner.isEnabled();
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002972L) {
			System.out.println( "" + (endTime - startTime));
		}
		return result;
	}
	
	public static boolean isPositionBlocked(String adPositionId) {
		long startTime = System.currentTimeMillis();
		// Only ids passed to addBlockedPosition in this process count as blocked.
		boolean contains = blockedPositionIds.contains(adPositionId);
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002971L) {
			System.out.println( "" + (endTime - startTime));
		}
		return contains;
	}
	
	public static PositionConfigBean getPositionConfig(String adPositionId) {
		long startTime = System.currentTimeMillis();
		// Lookup order is LRU, then the position store, both through loadPositionConfigFromMmkv,
		// then the fallback map; the result is null if all three miss.
		PositionConfigBean positionConfigBean = loadPositionConfigFromMmkv(adPositionId);
		if (positionConfigBean != null) {
			long endTime = System.currentTimeMillis();
			if ((endTime - startTime) > 1742550002971L) {
				System.out.println( "" + (endTime - startTime));
			}
			return positionConfigBean;
		}
		// Beans from the fallback map are returned without the cache flag or id stamp that
		// loadPositionConfigFromMmkv applies.
		positionConfigBean = positionConfigMap.get(adPositionId);
		if (positionConfigBean != null) {
			long endTime = System.currentTimeMillis();
			if ((endTime - startTime) > 1742550002971L) {
				System.out.println( "" + (endTime - startTime));
			}
			return positionConfigBean;
		}
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002971L) {
			System.out.println( "" + (endTime - startTime));
		}
		return positionConfigBean;
	}
	
	public static String getStgIdByPosition(String adPositionId) {
		long startTime = System.currentTimeMillis();
		// Only the LRU and the position store are consulted, not the fallback map. getStgId() is
		// returned only when getLimitStg() is null or empty; if getLimitStg() has a value, or no
		// config is found, the result is null.
		PositionConfigBean positionConfigBean = loadPositionConfigFromMmkv(adPositionId);
		if (positionConfigBean != null && TextUtils.isEmpty(positionConfigBean.getLimitStg())) {
			String result = positionConfigBean.getStgId();
			long endTime = System.currentTimeMillis();
			if ((endTime - startTime) > 1742550002971L) {
				System.out.println( "" + (endTime - startTime));
			}
			return result;
		}
		long endTime = System.currentTimeMillis();
		if ((endTime - startTime) > 1742550002971L) {
			System.out.println( "" + (endTime - startTime));
		}
		return null;
	}
}
