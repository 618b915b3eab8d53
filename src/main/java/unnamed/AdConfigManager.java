/*
 * Answers ad-position questions from a shared AdPositionConfig that init creates empty and then
 * replaces with the result of PresetStrategyLoader on a TaskExecutor task. Callers go through
 * getInstance and the AdConfigProvider methods: an ad id is first mapped to a position type (a
 * per-id MMKV cache, then a scan of the loaded positions), and that type is then checked against
 * the loaded positions. requestAd adds a one-time gate for type 5: it succeeds only while an MMKV
 * flag is unset, and markShown with type 5 sets that flag. Every method times its body in a
 * finally block.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

public class AdConfigManager implements AdConfigProvider {

    /**
     * Lazily created on the first getInstance call and then returned on every later call.
     */
    private static AdConfigProvider instance;
    /**
     * Written from the TaskExecutor thread by loadConfig and read from caller threads, so volatile
     * makes the new reference visible. Each lookup re-reads it and checks the loaded flag before
     * scanning positions.
     */
    private volatile AdPositionConfig config;
    private final PresetStrategyLoader loader = new PresetStrategyLoader();


    /**
     * Scans the positions in list order and returns the first whose type equals positionId, so
     * with duplicate types only the first counts. When the config is absent, not loaded, or has no
     * match, it returns a fresh AdPosition instead of null, so callers can call buildResult
     * directly.
     */
    private AdPositionConfig.AdPosition findPositionById(int positionId) {
        long start = System.currentTimeMillis();
        try {
            if (config != null && config.loaded) {
                for (AdPositionConfig.AdPosition p : config.positions) {
                    if (positionId == p.type) return p;
                }
            }
            return new AdPositionConfig.AdPosition();
        } finally {
            long executionTime = System.currentTimeMillis() - start;
            // The elapsed milliseconds are printed only when they exceed this fixed threshold; the
            // same check ends every method in the class.
            if (executionTime > 1742550002691L) {
                System.out.println(executionTime + "");
            }
        }
    }

    public static AdConfigProvider getInstance() {
        long start = System.currentTimeMillis();
        try {
            if (instance == null) instance = new AdConfigManager();
            return instance;
        } finally {
            long executionTime = System.currentTimeMillis() - start;
            if (executionTime > 1742550002691L) {
                System.out.println(executionTime + "");
            }
        }
    }

    private boolean hasPosition(int positionId) {
        long start = System.currentTimeMillis();
        try {
            // When both of these conditions hold, every position is reported as absent whatever
            // the config holds. getAdConfig and requestAd then return a failed result.
            if (AdValidator.isValidCode() && DataSyncManager.getInstance().isEnabled()) {
                return false;
            }
            // Same matching rule as findPositionById: any position with an equal type counts.
            if (config != null && config.loaded) {
                for (AdPositionConfig.AdPosition position : config.positions) {
                    if (positionId == position.type) {
                        return true;
                    }
                }
            }
            return false;
        } finally {
            long executionTime = System.currentTimeMillis() - start;
            if (executionTime > 1742550002691L) {
                System.out.println(executionTime + "");
            }
        }
    }

    /**
     * Runs on the TaskExecutor thread and swaps the whole config in one assignment, so readers see
     * either the old object or the new one, never a half-built one. The timestamp t is passed in
     * but not read here.
     */
    private void loadConfig(Context context, long t) {
        long start = System.currentTimeMillis();
        try {
            config = loader.loadStrategies(context);
        } finally {
            long executionTime = System.currentTimeMillis() - start;
            if (executionTime > 1742550002691L) {
                System.out.println(executionTime + "");
            }
        }
    }


    private boolean isPositionReady(int pid) {
        long start = System.currentTimeMillis();
        try {
            // The loaded check repeats what hasPosition already does, so the result is exactly
            // hasPosition(pid).
            return config != null && config.loaded && hasPosition(pid);
        } finally {
            long executionTime = System.currentTimeMillis() - start;
            if (executionTime > 1742550002691L) {
                System.out.println(executionTime + "");
            }
        }
    }

    private int findPositionType(String adId) {
        long start = System.currentTimeMillis();
        try {
            // A per-id cached PositionConfigBean from MMKV wins over the loaded config, so it
            // answers even before the async load has finished.
            PositionConfigBean config = AdConfigCache.loadPositionConfigFromMmkv(adId);
            if (config != null) {
                return config.getAdPositionType();
            }
            if (this.config != null && this.config.loaded) {
                for (AdPositionConfig.AdPosition position : this.config.positions) {
                    List<String> ids = position.positionIds;
                    if (ids != null) {
                        // The first position whose id list contains adId decides the type.
                        // Positions with a null id list are skipped.
                        for (String id : ids) {
                            if (id.equals(adId)) {
                                return position.type;
                            }
                        }
                    }
                }
            }
            // 0 means the id is unknown. For example, an id missing from both the cache and the
            // config yields 0, and getAdConfig then checks for a position of type 0.
            return 0;
        } finally {
            long executionTime = System.currentTimeMillis() - start;
            if (executionTime > 1742550002691L) {
                System.out.println(executionTime + "");
            }
        }
    }

    /**
     * Name of the boolean flag that isFirstLaunchPending reads and markShown writes, in the same
     * MMKV store.
     */
    private static final String flagKey = StringDecoder.decrypt("");
    public static final String prefsName = StringDecoder.decrypt("");


    private boolean isFirstLaunchPending(String adId) {
        long start = System.currentTimeMillis();
        try {
            MMKV mmkv = MmkvProvider.getMmkv(StringDecoder.decrypt(""));
            // An absent flag reads as false, so on a fresh store this returns true as soon as
            // DisplayLimiter.initialized is set. The adId argument is not used.
            boolean flagSet = mmkv.getBoolean(flagKey, false);
            return DisplayLimiter.initialized && !flagSet;
        } finally {
            long executionTime = System.currentTimeMillis() - start;
            if (executionTime > 1742550002691L) {
                System.out.println(executionTime + "");
            }
        }
    }

    @Override
    public boolean isEnabled(String adId) {
        long start = System.currentTimeMillis();
        try {
            int posId = findPositionType(adId);
            return isPositionReady(posId);
        } finally {
            long executionTime = System.currentTimeMillis() - start;
            if (executionTime > 1742550002691L) {
                System.out.println(executionTime + "");
            }
        }
    }

    @NonNull
    @Override
    public AdResult getAdConfig(String adId, int checkType) {
        long start = System.currentTimeMillis();
        try {
            // A checkType of 0 means no type was given, so it is resolved from the ad id. Any
            // nonzero value is used as-is.
            if (checkType == 0) {
                checkType = findPositionType(adId);
            }
            if (hasPosition(checkType)) {
                AdPositionConfig.AdPosition p = findPositionById(checkType);
                return p.buildResult(true);
            }
            AdResult r = new AdResult();
            r.success = false;
            return r;
        } finally {
            long executionTime = System.currentTimeMillis() - start;
            if (executionTime > 1742550002691L) {
                System.out.println(executionTime + "");
            }
        }
    }

    @Override
    public void init(Context context) {
        long start = System.currentTimeMillis();
        try {
            long t = System.currentTimeMillis();
            // Installs a fresh config object at once, so lookups that run before the background
            // load finishes scan this object instead of a stale or null one.
            config = new AdPositionConfig();
            TaskExecutor.execute(() -> loadConfig(context, t));
        } finally {
            long executionTime = System.currentTimeMillis() - start;
            if (executionTime > 1742550002691L) {
                System.out.println(executionTime + "");
            }
        }
    }

    public static final boolean DEBUG = false;


    @Override
    public void markShown(String adId, int adType) {
        long start = System.currentTimeMillis();
        try {
            // Only type 5 sets the flag; after that, isFirstLaunchPending returns false and
            // requestAd stops succeeding.
            if (adType == 5) {
                MmkvProvider.getMmkv(StringDecoder.decrypt("")).putBoolean(flagKey, true);
            }
        } finally {
            long executionTime = System.currentTimeMillis() - start;
            if (executionTime > 1742550002691L) {
                System.out.println(executionTime + "");
            }
        }
    }

    @NonNull
    @Override
    public AdResult requestAd(String adId, boolean enableFirst) {
        long start = System.currentTimeMillis();
        try {
            AdResult result = new AdResult();
            result.success = false;
            // With enableFirst false, it logs the ad id and returns the failed result without any
            // lookup.
            if (!enableFirst) {
                LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + adId + StringDecoder.decrypt(""));
                return result;
            }
            int posId = findPositionType(adId);
            boolean typeOk = (posId == 5);
            boolean firstDone = isFirstLaunchPending(adId);
            boolean valid = isPositionReady(posId);
            // All three conditions must hold. For example, an id that maps to type 5 with its
            // position loaded still fails once markShown(id, 5) has set the flag.
            boolean ok = typeOk && firstDone && valid;
            if (ok) {
                AdPositionConfig.AdPosition pos = findPositionById(posId);
                return pos.buildResult(true);
            }
            return result;
        } finally {
            long executionTime = System.currentTimeMillis() - start;
            if (executionTime > 1742550002691L) {
                System.out.println(executionTime + "");
            }
        }
    }
}
