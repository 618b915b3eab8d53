/*
 * Runs a server-driven ad load for an existing AdLoader. 运行加载流程 checks SDK readiness, the loader's
 * flags and state and its bid info, then posts a request built by 构造加载请求. From the response it
 * builds a new loader and merges it into the loader pools that already hold a matching loader.
 * scanSortedSets searches collections of sorted loader sets for entries on the same position, or
 * for idle ones with the same source, and gathers them as 广告加载器列表项 hits; 合并广告加载器 promotes those
 * hits and stores the new loader beside them. Outcomes go through 上报流程, which logs, sends the step
 * timing trace kept in a shared StringBuilder to FlowStatReporter, and notifies the LoadCallback.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedSet;

import org.json.JSONObject;

public class AdLoadDispatcher {
    /**
     * In a debug build a non-empty value here is written into the bid info's URL before the
     * request body is built; otherwise it has no effect.
     */
    public static String debugUrl;

    /**
     * Outcome codes for the flow, passed to 上报流程; only 1 leads to LoadCallback.onLoaded, and every
     * other value goes to onFailed. Values 1 to 4 overlap the scan result codes below, so compare
     * a code only against constants of the group it came from.
     */
    public static final int CODE_SUCCESS = 1;

    public static final int CODE_ALT = 2;

    public static final int CODE_SKIPPED = 3;

    public static final int CODE_TIMEOUT = 4;

    public static final int CODE_NOT_LOADED = 5;

    public static final int CODE_LOAD_FAILED = 6;

    public static final int CODE_REPORT_ATTEMPT = 7;

    public static final int CODE_LOCKED = 8;

    public static final int CODE_CREATE_LOADER = 9;

    /**
     * Scan result codes returned by scanSortedSets. READY means no match, EXISTING means an
     * unfinished loader on the same position was found, and PARTIAL means only an idle loader with
     * the same source id matched. The scan's early stop returns CODE_SKIPPED (3), which has the
     * same value as CODE_DUPLICATE.
     */
    public static final int CODE_READY = 1;

    public static final int CODE_EXISTING = 2;

    public static final int CODE_DUPLICATE = 3;

    public static final int CODE_PARTIAL = 4;

    /**
     * Step codes for the checks made before the request is sent. Each is appended to the timing
     * trace when its check passes, or reported as the failure code when it fails; no constant
     * takes 26.
     */
    public static final int CODE_START_FLOW = 21;

    public static final int CODE_CHECK_CACHE = 22;

    public static final int CODE_CHECK_LIMIT = 23;

    public static final int CODE_FETCH_LOADER = 24;

    public static final int CODE_LOAD_TOKEN = 25;

    public static final int CODE_CHECK_PRIORITY = 27;

    public static final int CODE_CHECK_STATE = 28;

    public static final int CODE_DISPATCH = 29;

    /**
     * One scan hit: the sorted set the entry was found in, kept so merge can add to it, and the
     * entry itself. preload is true for a position match and false for an idle same-source match;
     * bidding and fallback come from whether the collection's label contains certain substrings.
     */
    public static class 广告加载器列表项 {

        private final SortedSet<LoaderEntry> loaders;

        private final LoaderEntry entry;

        private boolean preload = false;

        private boolean bidding = false;

        private boolean fallback = false;

        public 广告加载器列表项(SortedSet<LoaderEntry> loaders, LoaderEntry entry, boolean preload, boolean bidding, boolean fallback) {

            this.loaders = loaders;
            this.entry = entry;
            this.preload = preload;
            this.bidding = bidding;
            this.fallback = fallback;
        }

        /**
         * These static accessors read fields of the item passed in, which must not be null.
         */
        public static SortedSet getLoaders(广告加载器列表项 result) {
            return result.loaders;
        }

        public static boolean isBidding(广告加载器列表项 result) {
            return result.bidding;
        }

        public static boolean isPreload(广告加载器列表项 result) {
            return result.preload;
        }

        public static LoaderEntry getEntry(广告加载器列表项 result) {
            return result.entry;
        }

        public static boolean isFallback(广告加载器列表项 result) {
            return result.fallback;
        }
    }

    /**
     * Raw-typed entry point for 合并广告加载器; the list must hold only 广告加载器列表项 elements, otherwise the
     * loop there fails with a ClassCastException.
     */
    public static boolean mergeAdLoaders(List 广告加载器列表项列表, AdLoader 当前广告加载器, boolean 是否加载成功, String 日志前缀) {
        return 合并广告加载器(广告加载器列表项列表, 当前广告加载器, 是否加载成功, 日志前缀);
    }

    /**
     * Returns true only when at least one preload item was handled while 是否加载成功 was false; with
     * 是否加载成功 true it only promotes the found entries and returns false. The list is cleared on
     * every non-empty call, so each hit is consumed once.
     */
    private static boolean 合并广告加载器(List<广告加载器列表项> 广告加载器列表项列表, AdLoader 当前广告加载器, boolean 是否加载成功, String 日志前缀) {
        boolean 已合并 = false;
        if (广告加载器列表项列表 == null || 广告加载器列表项列表.isEmpty()) {
            return 已合并;
        }

        for (广告加载器列表项 item : 广告加载器列表项列表) {
            if (item != null && 广告加载器列表项.getLoaders(item) != null) {
                LoaderEntry entry = 广告加载器列表项.getEntry(item);
                if (entry != null) {
                    // Every hit is promoted, whatever the success flag: it gets high priority plus
                    // flag 16, and the dispatch flow's guard refuses to load any loader that
                    // carries flag 16.
                    广告加载器列表项.getEntry(item).loader.setHighPriority(true);
                    广告加载器列表项.getEntry(item).loader.addFlag(16);

                    if (AppCore.isDebug()) {
                        LogUtils.log(StringDecoder.decode(""), 日志前缀 + StringDecoder.decode("") + 广告加载器列表项.getEntry(item).toString());
                    }
                }

                // Only position-match items store the new loader, and only before the first
                // success; idle same-source hits never reach this branch.
                if (!是否加载成功 && 广告加载器列表项.isPreload(item)) {
                    // 计费方式 is true for items from collections not labelled as bidding. For
                    // example, an item from a bidding-labelled collection gives false, and with a
                    // controller present the new loader then goes into the controller's loader
                    // source under its position id.
                    boolean 计费方式 = !广告加载器列表项.isBidding(item);
                    AdController2 广告控制器 = 当前广告加载器.getController();
                    if (广告控制器 != null) {
                        // With a controller, the target for a non-bidding item is chosen in this
                        // order: a cached controller sends it to the factory under the flags
                        // label; otherwise flag 1024 sends it to the registry under the flags
                        // text; otherwise a fallback item sends it to the default loader manager
                        // under the flags dump; everything else goes to the image manager under
                        // the position id.
                        if (计费方式) {
                            if (广告控制器.isCached()) {
                                LoaderManager.getDefaultFactory().putCachedLoader(广告控制器.getFlagsLabel(), 当前广告加载器);

                                if (AppCore.isDebug()) {
                                    LogUtils.log(StringDecoder.decode(""), 日志前缀 + StringDecoder.decode("") + 描述加载器(当前广告加载器));
                                }
                            } else if (广告控制器.hasFlag1024()) {
                                LoaderManager.getDefaultRegistry().registerLoader(广告控制器.getFlagsText(), 当前广告加载器);

                                if (AppCore.isDebug()) {
                                    LogUtils.log(StringDecoder.decode(""), 日志前缀 + StringDecoder.decode("") + 描述加载器(当前广告加载器));
                                }
                            } else {
                                if (广告加载器列表项.isFallback(item)) {
                                    LoaderManager.getDefaultLoaderManager().putLoader(广告控制器.getFlagsDump(), 当前广告加载器);

                                    if (AppCore.isDebug()) {
                                        LogUtils.log(StringDecoder.decode(""), 日志前缀 + StringDecoder.decode("") + 描述加载器(当前广告加载器));
                                    }
                                } else {
                                    LoaderManager.getDefaultImageManager().putLoader(广告控制器.getPositionId(), 当前广告加载器);

                                    if (AppCore.isDebug()) {
                                        LogUtils.log(StringDecoder.decode(""), 日志前缀 + StringDecoder.decode("") + 描述加载器(当前广告加载器));
                                    }
                                }
                            }
                        } else {
                            广告控制器.getLoaderSource().insertLoader(广告控制器.getPositionId(), 当前广告加载器);

                            if (AppCore.isDebug()) {
                                LogUtils.log(StringDecoder.decode(""), 日志前缀 + StringDecoder.decode("") + 描述加载器(当前广告加载器));
                            }
                        }
                    } else {
                        // Without a controller the new loader is wrapped in an entry and added
                        // straight to the sorted set the hit came from; for non-bidding items it
                        // is marked cached first.
                        if (计费方式) {
                            当前广告加载器.markCached();
                        }

                        广告加载器列表项.getLoaders(item).add(LoaderEntry.create(当前广告加载器));

                        if (AppCore.isDebug()) {
                            LogUtils.log(StringDecoder.decode(""), 日志前缀 + StringDecoder.decode("") + 描述加载器(当前广告加载器));
                        }
                    }

                    // Set once for each preload item handled, so several preload hits store the
                    // new loader several times but still yield a single true.
                    已合并 = true;
                }
            }
        }

        // Clearing here lets the caller reuse one list across several scans; items from a scan
        // that was not followed by a merge stay in the list until the next call.
        广告加载器列表项列表.clear();

        return 已合并;
    }

    /**
     * Builds the body posted by StrategyApi.postRequest from the bid info plus the SDK version,
     * device id, session sequence and total memory. A null bid info gives an empty object; if any
     * put throws, the keys added so far stay and the rest are skipped.
     */
    private static JSONObject 构造加载请求(AdBidInfo 配置实体) {

        JSONObject json = new JSONObject();

        if (配置实体 != null) {
            try {

                json.put(StringDecoder.decode(""), 配置实体.getAdIndex());
                json.put(StringDecoder.decode(""), 配置实体.getSourceType());
                // This config value is added only when the lookup finds an entry.
                AdConfigItem configEntry = AdLoaderManager2.getConfig(StringDecoder.decode(""));
                if (configEntry != null) {
                    json.put(StringDecoder.decode(""), configEntry.configValue);
                }
                json.put(StringDecoder.decode(""), AppCore.getSdkVersion());
                json.put(StringDecoder.decode(""), 配置实体.getSourceName());
                json.put(StringDecoder.decode(""), 配置实体.getResultCode());
                json.put(StringDecoder.decode(""), 配置实体.getErrorText());
                json.put(StringDecoder.decode(""), 配置实体.getSpeed());
                json.put(StringDecoder.decode(""), 配置实体.getPath2());
                json.put(StringDecoder.decode(""), 配置实体.getReferer());
                json.put(StringDecoder.decode(""), 配置实体.getCategory2());
                json.put(StringDecoder.decode(""), 配置实体.getHostName());
                json.put(StringDecoder.decode(""), 配置实体.getVersion());
                json.put(StringDecoder.decode(""), 配置实体.getAlias());
                json.put(StringDecoder.decode(""), 配置实体.getDescription4());
                json.put(StringDecoder.decode(""), 配置实体.getName2());
                json.put(StringDecoder.decode(""), DeviceIdUtils.getDeviceId(AppCore.getApplication()));
                json.put(StringDecoder.decode(""), SessionManager.getInstance().getSequence());
                json.put(StringDecoder.decode(""), 总内存());
            } catch (Exception e) {
                //ignore
            }
        }
        return json;
    }

    /**
     * Walks every entry of every set. A position match on a finished loader stops the scan at once
     * with CODE_SKIPPED. An unfinished position match adds a preload item and sets EXISTING. An
     * idle loader whose ad source has a specific ad id and whose source id matches adds a
     * non-preload item and sets PARTIAL, but only if nothing better was seen. A null or empty
     * collection returns READY.
     */
    private static int scanSortedSets(Collection<? extends SortedSet<LoaderEntry>> collectionsTarget, String thirdEcpmName, String adOwner, List<广告加载器列表项> loaders, String prefix, String logPrefix) {
        if (collectionsTarget != null && !collectionsTarget.isEmpty()) {

            int result = CODE_READY;

            for (SortedSet<LoaderEntry> loaders0 : collectionsTarget) {
                if (loaders0 == null) {
                    continue;
                }

                for (LoaderEntry loaderEntry : loaders0) {
                    if (loaderEntry == null) {
                        continue;
                    }

                    AdLoader adLoader = loaderEntry.loader;
                    if (adLoader != null) {
                        // The caller passes the bid info's category as adOwner, and it is compared
                        // with each loader's position id.
                        if (adOwner.equals(adLoader.getPositionId())) {

                            if (adLoader.isFinished()) {
                                if (AppCore.isDebug()) {
                                    LogUtils.log(StringDecoder.decode(""),
                                            logPrefix + StringDecoder.decode("") + prefix + StringDecoder.decode("") + loaderEntry.toString());
                                }

                                // Items from earlier entries may already be in the list at this
                                // point; the caller stops the flow on this code without merging
                                // them.
                                return CODE_SKIPPED;
                            } else {
                                if (AppCore.isDebug()) {
                                    LogUtils.log(StringDecoder.decode(""),
                                            logPrefix + StringDecoder.decode("") + prefix + StringDecoder.decode("") + loaderEntry.toString());
                                }

                                // This also overwrites PARTIAL: a set holding an idle same-source
                                // loader first and an unfinished position match later yields
                                // EXISTING.
                                result = CODE_EXISTING;

                                loaders.add(new 广告加载器列表项(loaders0, loaderEntry, true, prefix.contains(StringDecoder.decode("")), prefix.contains(StringDecoder.decode(""))));
                            }
                        }

                        // A loader without an ad source yields null, which never equals the
                        // decoded constant, so it cannot match the branch below.
                        String platform = adLoader.getAdSource() != null ? adLoader.getAdSource().getAdId() : null;

                        // The same entry can match both branches and then appears twice in the
                        // list, once with preload true and once with false.
                        if (StringDecoder.decode("").equals(platform) && thirdEcpmName.equals(adLoader.getSourceId()) && !adLoader.isLoading()) {
                            if (AppCore.isDebug()) {
                                LogUtils.log(StringDecoder.decode(""),
                                        logPrefix + StringDecoder.decode("") + prefix + StringDecoder.decode("") + loaderEntry.toString());
                            }

                            // PARTIAL never replaces EXISTING, because it is set only while result
                            // is still READY.
                            if (result == CODE_READY) {
                                result = CODE_PARTIAL;
                            }

                            loaders.add(new 广告加载器列表项(loaders0, loaderEntry, false, prefix.contains(StringDecoder.decode("")), prefix.contains(StringDecoder.decode(""))));
                        }
                    }
                }
            }

            return result;
        } else {
            return CODE_READY;
        }
    }

    /**
     * Summary used in debug logs of a loader's state, session, position, platform, ad id and ecpm;
     * a null loader gives an empty string.
     */
    private static String 描述加载器(AdLoader 加载器) {
        return 加载器 == null ? "" : (
            StringDecoder.decode("") +
            加载器.getState() +
            StringDecoder.decode("") +
            加载器.getSessionId() +
            StringDecoder.decode("") +
            加载器.getPositionId() +
            StringDecoder.decode("") +
            加载器.getPlatformName() +
            StringDecoder.decode("") +
            加载器.getAdSource().getAdId() +
            StringDecoder.decode("") +
            加载器.getEcpm() +
            StringDecoder.decode(""));
    }

    /**
     * Raw-typed entry point for scanSortedSets, used by the response handler.
     */
    public static int 扫描加载器列表(Collection 加载器列表, String 第三方生命线, String 广告所属客户端, List 加载器列表项列表, String 内部上游, String 日志前缀) {
        return scanSortedSets(加载器列表, 第三方生命线, 广告所属客户端, 加载器列表项列表, 内部上游, 日志前缀);
    }

    /**
     * Single exit for the flow's outcomes. It logs in debug builds; when debug is set it appends
     * the final step's code and its time since targetTime to the trace, then passes that trace,
     * both elapsed values and the clamped time since start to FlowStatReporter; last it notifies
     * the callback. Every call in this class passes debug as true.
     */
    private static void 上报流程(int code, String msg, String 日志前缀, LoadCallback 回调, boolean debug, JSONObject args, JSONObject 加载结果, long start, long targetTime, long 总耗时, long 当前耗时, StringBuilder sbuilder) {
        if (AppCore.isDebug()) {
            LogUtils.log(StringDecoder.decode(""), 日志前缀 + msg);
        }
        if (debug) {
            long 时长 = SystemClock.uptimeMillis() - start;
            // Clamped so that a negative difference is reported as 0.
            时长 = 时长 < 0 ? 0 : 时长;
            sbuilder.append(code).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - targetTime).append(StringDecoder.decode(""));
            FlowStatReporter.report(args, 加载结果, code, msg, 总耗时, 当前耗时, 时长, sbuilder.toString());
        }

        if (回调 != null) {
            // Code 1 means success; the callback receives null for both loaders, so it learns only
            // that loading went ahead.
            if (code == CODE_SUCCESS) {
                回调.onLoaded(null, null);
            } else {
                回调.onFailed(code, msg);
            }
        }
    }

    /**
     * Public twin of 上报流程, used from the request callbacks.
     */
    public static void 记录流程(int code, String msg, String 日志前缀, LoadCallback 回调, boolean debug, JSONObject args, JSONObject 加载结果, long start, long targetTime, long 总耗时, long 当前耗时, StringBuilder sbuilder) {
        上报流程(code, msg, 日志前缀, 回调, debug, args, 加载结果, start, targetTime, 总耗时, 当前耗时, sbuilder);
    }

    /**
     * Total device memory in bytes, read from ActivityManager.MemoryInfo. Any throwable, a failed
     * cast of the service included, gives 0, and that 0 is what goes into the request body.
     */
    public static long 总内存() {
        try {
            ActivityManager am = (ActivityManager) AppCore.getApplication().getSystemService(StringDecoder.decode(""));
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);

            return memoryInfo.totalMem;
        } catch (Throwable e) {
            return 0;
        }
    }

    public static void adShown(Context context, String logPrefix, AdLoader 加载器, PositionConfigBean.PositionConfigItem 请求参数) {

    }

    /**
     * Each guard either reports its failure code and returns, or appends its code and elapsed
     * milliseconds to sbuilder and resets step, so the trace lists the passed steps in order. For
     * example, if the SDK check passes in 2 ms and the loader is null, the trace holds code 21
     * with 2, and 上报流程 appends 22 with the time since step.
     */
    private static void 运行加载流程(Context context,
                                 String logPrefix,
                                 AdLoader 广告加载者,
                                 PositionConfigBean.PositionConfigItem 请求参数,
                                 LoadCallback callback) {

        // Start of the whole flow; every later total time and the new loader's start time are
        // measured from it.
        long start = SystemClock.uptimeMillis();
        // 逐步记录每个检查环节的耗时
        StringBuilder sbuilder = new StringBuilder();
        String HEAD = StringDecoder.decode("");
        if (AppCore.isDebug()) {
            LogUtils.log(StringDecoder.decode(""), HEAD + StringDecoder.decode(""));
        }
        // Request info for reports made before the network call; it holds only the log prefix and,
        // once the token check passes, the name value.
        JSONObject 加载请求 = new JSONObject();
        try {
            加载请求.put(StringDecoder.decode(""), logPrefix);
        } catch (Exception e) {
        }

        long step = SystemClock.uptimeMillis();

        if (!SdkManager.getInstance().isInitialized()) {
            上报流程(CODE_START_FLOW, StringDecoder.decode(""), HEAD, callback, true, 加载请求, null, start, step, SystemClock.uptimeMillis() - start, 0, sbuilder);
            return;
        }
        sbuilder.append(CODE_START_FLOW).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - step).append(StringDecoder.decode(""));

        step = SystemClock.uptimeMillis();

        if (广告加载者 == null || 请求参数 == null) {
            上报流程(CODE_CHECK_CACHE, StringDecoder.decode(""), HEAD, callback, true, 加载请求, null, start, step, SystemClock.uptimeMillis() - start, 0, sbuilder);
            return;
        }
        sbuilder.append(CODE_CHECK_CACHE).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - step).append(StringDecoder.decode(""));

        step = SystemClock.uptimeMillis();

        // Any of these flags stops the flow. Flag 16 is the one that merge and
        // hasConflictingLoader add when they promote a loader, so a promoted loader is refused
        // here.
        if (广告加载者.isFinished() || 广告加载者.hasFlag(2)
                || 广告加载者.hasFlag(4) || 广告加载者.hasFlag(8)
                || 广告加载者.hasFlag(16)) {
            上报流程(CODE_CHECK_LIMIT, StringDecoder.decode(""), HEAD, callback, true, 加载请求, null, start, step, SystemClock.uptimeMillis() - start, 0, sbuilder);
            return;
        }
        sbuilder.append(CODE_CHECK_LIMIT).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - step).append(StringDecoder.decode(""));

        step = SystemClock.uptimeMillis();

        // Built from the request params before the response handler rewrites their platform and
        // id, so all later logs keep the original values.
        final String flagPrefix = HEAD + StringDecoder.decode("") + 请求参数.getAdPlatform() + StringDecoder.decode("") + 请求参数.getAdId() + StringDecoder.decode("");

        // The bid info supplies the fields of the request body, as well as the source name,
        // category and error text that are used after the response arrives.
        AdBidInfo 配置实体 = 广告加载者.getStatistics();
        if (配置实体 == null) {
            上报流程(CODE_FETCH_LOADER, StringDecoder.decode(""), flagPrefix, callback, true, 加载请求, null, start, step, SystemClock.uptimeMillis() - start, 0, sbuilder);
            return;
        }
        sbuilder.append(CODE_FETCH_LOADER).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - step).append(StringDecoder.decode(""));

        step = SystemClock.uptimeMillis();

        if (AppCore.isDebug() && !TextUtils.isEmpty(debugUrl)) {
            配置实体.setUrl(debugUrl);
        }

        // P is also needed later: it is passed to timeCall when the response is missing or
        // incomplete.
        final String P = 配置实体.getName2();

        if (TextUtils.isEmpty(P)) {
            上报流程(CODE_LOAD_TOKEN, StringDecoder.decode(""), flagPrefix, callback, true, 加载请求, null, start, step, SystemClock.uptimeMillis() - start, 0, sbuilder);
            return;
        }
        try {
            加载请求.put(StringDecoder.decode(""), P);
        } catch (Exception e) {
        }
        sbuilder.append(CODE_LOAD_TOKEN).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - step).append(StringDecoder.decode(""));

        step = SystemClock.uptimeMillis();

        // A missing wrapper, or one that is a FallbackLoader, stops the flow here.
        final AdWrapper 包装类 = AdLoaderManager2.getInstance().getLoader(StringDecoder.decode(""));

        if (包装类 == null || 包装类 instanceof FallbackLoader) {
            上报流程(CODE_CHECK_PRIORITY, StringDecoder.decode(""), flagPrefix, callback, true, 加载请求, null, start, step, SystemClock.uptimeMillis() - start, 0, sbuilder);
            return;
        }
        sbuilder.append(CODE_CHECK_PRIORITY).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - step).append(StringDecoder.decode(""));

        step = SystemClock.uptimeMillis();

        final int 加载器状态 = 广告加载者.getState();

        // Only states 1, 3, 4, 5, 6 and 8 may continue; any other state is reported with its value
        // in the message. This report passes 0 as the total time, while the earlier ones pass the
        // time since start.
        if (加载器状态 != 6 && 加载器状态 != 5
                && 加载器状态 != 4 && 加载器状态 != 3
                && 加载器状态 != 1 && 加载器状态 != 8) {
            上报流程(CODE_CHECK_STATE, StringDecoder.decode("") + 加载器状态, flagPrefix, callback, true, 加载请求, null, start, step, 0, 0, sbuilder);
            return;
        }
        sbuilder.append(CODE_CHECK_STATE).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - step).append(StringDecoder.decode(""));

        final long pathStep = SystemClock.uptimeMillis();

        String 加载器列表 = 配置实体.getPath2();
        // When the bid info's path equals the decoded constant, ignoring case, no request is sent.
        // Instead the conflict check runs in a task handed to TaskExecutor2, and that task reports
        // CODE_DISPATCH with a message suffix chosen by whether a busy same-source loader was
        // found.
        if (StringDecoder.decode("").equalsIgnoreCase(加载器列表)) {
            TaskExecutor2.execute(() -> {
                boolean 提升优先级 = hasConflictingLoader(广告加载者, flagPrefix);
                final String errMsg = StringDecoder.decode("") + StringDecoder.decode(提升优先级 ? "" : "");
                上报流程(CODE_DISPATCH, errMsg, flagPrefix, callback, true, 加载请求, null, start, pathStep, 0, 0, sbuilder);
            });
            return;
        }

        sbuilder.append(CODE_DISPATCH).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - pathStep).append(StringDecoder.decode(""));

        final JSONObject 加载上行参数 = 构造加载请求(配置实体);
        // Time spent on the local checks; every later report passes it as the total time.
        final long config = SystemClock.uptimeMillis() - start;

        if (AppCore.isDebug()) {
            LogUtils.log(StringDecoder.decode(""), flagPrefix + StringDecoder.decode(""));
        }

        // Both listeners share start, config, sbuilder and callback, so the reports made from them
        // continue the trace of steps that passed before the request.
        StrategyApi.postRequest(AppCore.getApplication(), 加载上行参数, new Callbacks.Callback2() {
            public void handleResponse(JSONObject response) {

                final String C = flagPrefix;
                if (AppCore.isDebug()) {
                    LogUtils.log(StringDecoder.decode(""), C + StringDecoder.decode(""));
                }

                // Moment the response arrived; each later report's current time is measured from
                // it.
                final long CURRENT_TIME = SystemClock.uptimeMillis();

                long times = SystemClock.uptimeMillis();
                // A null response is reported as CODE_REPORT_ATTEMPT.
                if (response == null) {
                    AdLoadDispatcher.timeCall(P);
                    AdLoadDispatcher.记录流程(CODE_REPORT_ATTEMPT, StringDecoder.decode(""), C, callback, true, 加载上行参数, null, start, times, config, SystemClock.uptimeMillis() - CURRENT_TIME, sbuilder);
                    return;
                }
                sbuilder.append(CODE_REPORT_ATTEMPT).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - times).append(StringDecoder.decode(""));

                long step = SystemClock.uptimeMillis();

                // Missing keys fall back to an empty string or -1, which the check below rejects;
                // a price of exactly 0 passes, and the loader index is not checked at all.
                String 广告ID = response.optString(StringDecoder.decode(""), "");
                double 广告价格 = response.optDouble(StringDecoder.decode(""), -1.0);
                int 加载器索引 = response.optInt(StringDecoder.decode(""), -1);

                String 广告平台编码 = response.optString(StringDecoder.decode(""), "");
                String 广告类型编码 = response.optString(StringDecoder.decode(""), "");
                final String D = C + StringDecoder.decode("") + 广告ID + StringDecoder.decode("");
                if (TextUtils.isEmpty(广告ID) || 广告价格 < 0
                        || TextUtils.isEmpty(广告平台编码) || TextUtils.isEmpty(广告类型编码)) {
                    AdLoadDispatcher.timeCall(P);
                    AdLoadDispatcher.记录流程(CODE_SKIPPED, StringDecoder.decode(""), D, callback, true, 加载上行参数, response, start, step, config, SystemClock.uptimeMillis() - CURRENT_TIME, sbuilder);
                    return;
                }
                sbuilder.append(CODE_SKIPPED).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - step).append(StringDecoder.decode(""));

                step = SystemClock.uptimeMillis();

                // Checked again because the loader's state may have changed while the request was
                // in flight; a failure here is reported as CODE_LOCKED.
                if (广告加载者.isFinished() || 广告加载者.hasFlag(2)
                        || 广告加载者.hasFlag(4) || 广告加载者.hasFlag(8)
                        || 广告加载者.hasFlag(16)) {
                    AdLoadDispatcher.记录流程(CODE_LOCKED, StringDecoder.decode(""), D, callback, true, 加载上行参数, response, start, step, config, SystemClock.uptimeMillis() - CURRENT_TIME, sbuilder);
                    return;
                }
                sbuilder.append(CODE_LOCKED).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - step).append(StringDecoder.decode(""));

                step = SystemClock.uptimeMillis();

                final String 广告平台 = 配置实体.getSourceName();
                final String 广告类型 = 配置实体.getCategory2();
                final String 错误码 = 配置实体.getErrorText();
                // These setters change the caller's request params object in place before it is
                // handed to the loader factory: the platform, the ad id, prefixed names, the type
                // taken from the position type, and the returned price as third ecpm.
                请求参数.setAdPlatform(StringDecoder.decode(""));
                请求参数.setAdId(广告ID);
                请求参数.setAdName(StringDecoder.decode("") + 请求参数.getAdName());
                请求参数.setAdType(请求参数.getAdPositionType());
                请求参数.setAdTypeName(StringDecoder.decode("") + 请求参数.getAdTypeName());
                请求参数.setThirdEcpm(广告价格);

                // The source type is looked up by the loader state that passed the earlier state
                // check.
                int sourceType = SdkManager.getInstance().getSource(加载器状态).sourceType;
                long elapsed = SystemClock.uptimeMillis() - start;

                AdEventListener2 adEventListener = null;
                // The old loader's listener is reused only when it is an AdEventListener2;
                // otherwise the new loader gets null.
                if (广告加载者.getAdListener() instanceof AdEventListener2) {
                    adEventListener = (AdEventListener2) 广告加载者.getAdListener();
                }

                AdLoader 最新的加载器 = AdLoaderFactory2.createLoader(广告平台, context, 请求参数,
                        adEventListener, 广告加载者.getAdContainer(),
                        广告加载者.getAdRequest(), elapsed, 错误码,
                        广告加载者.getController(), sourceType);
                if (最新的加载器 == null) {
                    AdLoadDispatcher.记录流程(CODE_CREATE_LOADER, StringDecoder.decode(""), D, callback, true, 加载上行参数, response, start, step, config, SystemClock.uptimeMillis() - CURRENT_TIME, sbuilder);
                    return;
                }
                if (AppCore.isDebug()) {
                    LogUtils.log(StringDecoder.decode(""), D + StringDecoder.decode(""));
                }
                sbuilder.append(CODE_CREATE_LOADER).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - step).append(StringDecoder.decode(""));

                step = SystemClock.uptimeMillis();

                // The new loader takes the flow's start time and the index from the response, and
                // it starts out not visible; it also inherits preload mode and the load tag below.
                最新的加载器.getPositionConfig().setStartTime(start);
                最新的加载器.getPositionConfig().setLoaderIndex(加载器索引);
                最新的加载器.getPositionConfig().setVisible(false);

                if (广告加载者.isPreloadMode()) {
                    最新的加载器.enablePreloadMode();
                }

                最新的加载器.setLoadTag(广告加载者.getLoadTag());

                JSONObject 加载链信息 = new JSONObject();
                try {
                    // The start time is added to the upload params after they were posted, so the
                    // chain info and every later report carry it.
                    加载上行参数.put(StringDecoder.decode(""), start);
                    加载链信息.put(StringDecoder.decode(""), 加载上行参数);
                    加载链信息.put(StringDecoder.decode(""), response);
                } catch (Exception e) {
                }
                // prepareLoad receives the chain info holding the upload params and the response;
                // a false result ends the flow with CODE_LOAD_FAILED.
                if (!最新的加载器.prepareLoad(加载链信息)) {
                    AdLoadDispatcher.记录流程(CODE_LOAD_FAILED, StringDecoder.decode(""), D, callback, true, 加载上行参数, response, start, step, config, SystemClock.uptimeMillis() - CURRENT_TIME, sbuilder);
                    return;
                }
                if (AppCore.isDebug()) {
                    LogUtils.log(StringDecoder.decode(""), D + StringDecoder.decode(""));
                }
                sbuilder.append(CODE_LOAD_FAILED).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - step).append(StringDecoder.decode(""));

                step = SystemClock.uptimeMillis();

                boolean recorded = false;
                // One list collects hits across all five scans. Merge clears it, so hits from
                // scans not followed by a merge carry over to the next merge.
                final List<广告加载器列表项> 广告加载器列表项列表 = new ArrayList<>();
                List<Pair<String, Collection<SortedSet<LoaderEntry>>>> collectionsTargets = new ArrayList<>();
                // Scan order: the controller's pool when there is a controller, then the image
                // manager, the factory, the default loader manager and the registry.
                if (广告加载者.getController() != null) {
                    collectionsTargets.add(new Pair(StringDecoder.decode(""), 广告加载者.getController().getLoaderPool().values()));
                }
                collectionsTargets.add(new Pair(StringDecoder.decode(""), LoaderManager.getDefaultImageManager().getLoaderSets()));
                collectionsTargets.add(new Pair(StringDecoder.decode(""), LoaderManager.getDefaultFactory().getLoaderSets()));
                collectionsTargets.add(new Pair(StringDecoder.decode(""), LoaderManager.getDefaultLoaderManager().getAllLoaderSets()));
                collectionsTargets.add(new Pair(StringDecoder.decode(""), LoaderManager.getDefaultRegistry().getAllLoaders()));

                for (Pair<String, Collection<SortedSet<LoaderEntry>>> collectionsTarget : collectionsTargets) {
                    // The source name is matched against loaders' source ids, and the category
                    // against their position ids.
                    int 应答码 = 扫描加载器列表(collectionsTarget.second, 广告平台, 广告类型, 广告加载器列表项列表, collectionsTarget.first, D);
                    // A finished loader on the same position in any collection stops the flow with
                    // CODE_EXISTING, even after an earlier collection recorded success.
                    if (应答码 == CODE_SKIPPED) {
                        AdLoadDispatcher.记录流程(CODE_EXISTING, StringDecoder.decode(""), D, callback, true, 加载上行参数, response, start, step, config, SystemClock.uptimeMillis() - CURRENT_TIME, sbuilder);
                        return;
                    }
                    if (应答码 == CODE_EXISTING) {
                        // recorded stays false until the first successful merge, so only the first
                        // EXISTING collection stores the new loader, records success and starts
                        // it. Later EXISTING or PARTIAL hits only promote their entries, because
                        // merge returns false once recorded is true.
                        if (AdLoadDispatcher.mergeAdLoaders(广告加载器列表项列表, 最新的加载器, recorded, D)) {
                            recorded = true;
                            AdLoadDispatcher.记录流程(CODE_SUCCESS, StringDecoder.decode(""), D, callback, true, 加载上行参数, response, start, step, config, SystemClock.uptimeMillis() - CURRENT_TIME, sbuilder);
                            最新的加载器.startLoad(加载链信息);

                            // In preload mode, under a controller that has flag 1, the new
                            // loader's statistics are also reported with code -2.
                            if (广告加载者 != null && 广告加载者.getController() != null && 广告加载者.getController().hasFlag1() && 最新的加载器.isPreloadMode()) {
                                ReportHelper2.reportWithCodeString(最新的加载器.getStatistics(), -2);
                            }
                        }
                    } else if (应答码 == CODE_PARTIAL && recorded) {
                        AdLoadDispatcher.mergeAdLoaders(广告加载器列表项列表, 最新的加载器, true, D);
                    } else if (应答码 == CODE_READY && AppCore.isDebug()) {
                        LogUtils.log(StringDecoder.decode(""), D + StringDecoder.decode("") + collectionsTarget.first + StringDecoder.decode(""));
                    }
                }
                // No collection produced a merge, so the flow ends with CODE_NOT_LOADED.
                if (!recorded) {
                    AdLoadDispatcher.记录流程(CODE_NOT_LOADED, StringDecoder.decode(""), D, callback, true, 加载上行参数, response, start, step, config, SystemClock.uptimeMillis() - CURRENT_TIME, sbuilder);
                }
                if (AppCore.isDebug()) {
                    LogUtils.log(StringDecoder.decode(""), D + StringDecoder.decode(""));
                }
            }

            @Override
            public void onSuccess(Object response) {
                // The response is cast to JSONObject; any other type throws a ClassCastException
                // here.
                handleResponse((JSONObject) response);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onError(VolleyError e) {
                // Every Volley error is reported as CODE_TIMEOUT with the error message appended;
                // targetTime is the current time, so the final step time is about 0.
                String errMsg = StringDecoder.decode("");
                if (e != null) {
                    if (e instanceof YGServerError) {
                        errMsg += ((YGServerError) e).getMessage();
                    } else {
                        errMsg += e.getMessage();
                    }
                }
                AdLoadDispatcher.记录流程(CODE_TIMEOUT, errMsg, flagPrefix,
                        callback, true, 加载上行参数, null, start, SystemClock.uptimeMillis(), config, 0, sbuilder);
            }
        });
    }

    /**
     * Searches the same five collections for the given loader's own entry and for another loader
     * with the same source id that is still loading, and stops once both are found. When such a
     * busy loader exists, the own entry's loader, or the given loader if no entry was found, gets
     * high priority and flag 16; the return value says whether that happened.
     */
    private static boolean hasConflictingLoader(AdLoader 加载器, String 上游) {

        if (加载器 == null) {
            return false;
        }

        List<Pair<String, Collection<SortedSet<LoaderEntry>>>> 广告加载器列表项列表 = new ArrayList<>();
        if (加载器.getController() != null) {
            广告加载器列表项列表.add(new Pair(StringDecoder.decode(""), 加载器.getController().getLoaderPool().values()));
        }
        广告加载器列表项列表.add(new Pair(StringDecoder.decode(""), LoaderManager.getDefaultImageManager().getLoaderSets()));
        广告加载器列表项列表.add(new Pair(StringDecoder.decode(""), LoaderManager.getDefaultFactory().getLoaderSets()));
        广告加载器列表项列表.add(new Pair(StringDecoder.decode(""), LoaderManager.getDefaultLoaderManager().getAllLoaderSets()));
        广告加载器列表项列表.add(new Pair(StringDecoder.decode(""), LoaderManager.getDefaultRegistry().getAllLoaders()));

        boolean 提升优先级 = false;
        LoaderEntry 待提升的加载器 = null;
        String 第三方生命线 = 加载器.getSourceId();
        for (Pair<String, Collection<SortedSet<LoaderEntry>>> collection : 广告加载器列表项列表) {
            if (collection == null) {
                continue;
            }
            Collection<SortedSet<LoaderEntry>> 集合 = collection.second;
            if (集合 == null) {
                continue;
            }

            // The stop condition is checked at each nesting level so that the outer loops also end
            // as soon as the inner search has found both.
            if (提升优先级 && 待提升的加载器 != null) {
                break;
            }

            for (SortedSet<LoaderEntry> 集合项 : 集合) {
                if (集合项 == null) {
                    continue;
                }
                if (提升优先级 && 待提升的加载器 != null) {
                    break;
                }
                for (LoaderEntry 加载器项 : 集合项) {
                    if (加载器项 == null) {
                        continue;
                    }
                    if (提升优先级 && 待提升的加载器 != null) {
                        break;
                    }
                    AdLoader 广告加载器 = 加载器项.loader;
                    // Matching uses equals, so the stored entry's loader may be a distinct but
                    // equal instance.
                    if (加载器.equals(广告加载器)) {
                        待提升的加载器 = 加载器项;
                        continue;
                    }
                    if (第三方生命线.equals(广告加载器.getSourceId()) && 广告加载器.isLoading()) {
                        提升优先级 = true;
                    }
                }
            }

        }

        if (提升优先级) {
            if (待提升的加载器 != null) {
                待提升的加载器.loader.setHighPriority(true);
                待提升的加载器.loader.addFlag(16);
            } else {
                加载器.setHighPriority(true);
                加载器.addFlag(16);
            }

            if (AppCore.isDebug()) {
                LogUtils.log(StringDecoder.decode(""), 上游 + StringDecoder.decode("") + String.valueOf(待提升的加载器));
            }
        }

        return 提升优先级;
    }

    private static void timeCallInner(String name) {

    }

    public static void timeCall(String name) {
        timeCallInner(name);
    }

    /**
     * Receives the flow's final outcome from 上报流程: onLoaded with both arguments null on code 1, or
     * onFailed with the code and message for any other code.
     */
    public interface LoadCallback {
        void onLoaded(AdLoader loaded, AdLoader destroy);

        void onFailed(int code, String message);
    }
}
