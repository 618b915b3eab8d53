/*
 * Decides which ad loaders get started, under two shared counters and a shared run state.
 * setCounters fills primaryCount and secondaryCount. dispatchLoaders and tryLoad refuse to start
 * anything when both counters are -1 (idle) or either is 0 (exhausted). Both counters start at 0,
 * so nothing loads until setCounters sets both to non-zero values. dispatchLoaders walks a set and
 * calls showLoader for at most the chosen counter's number of usable entries. tryLoad first may
 * set a bid price through pickBestLoader, which compares the loader with the top rivals from
 * LoaderSelector and, when present, from an ImageManager. showLoader calls startLoad only for one
 * source type.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class AdLoaderManager5 {

    /**
     * Tag for most log calls here; pickBestLoader, logLoader and one tryLoad line log under other
     * decoded tags.
     */
    private static final String logTag = StringDecoder.decrypt("");

    /**
     * Stays null until the first setState call; isRunning, isSuspended and isDuplicateLoader's
     * running check all read false while it is null.
     */
    private static AtomicInteger loadState = null;

    /**
     * Counter value that isIdle tests; it must be in both counters at once to mean idle.
     */
    private static final int STATE_UNSET = -1;
    /**
     * isRunning treats any state above this as running.
     */
    private static final int STATE_NONE = 0;

    public static final int MODE_NONE = 0;

    /**
     * Initial value of both counters and the value isExhausted tests, so a fresh class reports
     * exhausted.
     */
    public static final int COUNT_ZERO = 0;

    // isPrimary 为 true 时使用的数量
    private static final AtomicInteger primaryCount = new AtomicInteger(COUNT_ZERO);
    // isPrimary 为 false 时使用的数量
    private static final AtomicInteger secondaryCount = new AtomicInteger(COUNT_ZERO);

    /**
     * 按照顺序对集合中有效的广告控制器调用 showLoader，最多处理对应计数个
     */
    public static void dispatchLoaders(Set<LoaderEntry> loaders, boolean isPrimary) {
        long t1 = System.currentTimeMillis();
        long t2;
        // An empty or null set returns before any counter is read.
        if (loaders == null || loaders.size() < 1) {
            LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
            t2 = System.currentTimeMillis() - t1;
            if (t2 > 1742550002957L) {
                System.out.println(t2 + "");
            }
            return;
        }

        if (AppCore.isConfigEnabled()) {
            LogUtils.logInfo(logTag
                    , StringDecoder.decrypt("")
                            + loaders.toString());
        }

        // 闲置或耗尽时不处理
        if (isIdle() || isExhausted()) {
            if (AppCore.isConfigEnabled()) {
                LogUtils.logInfo(logTag
                        , StringDecoder.decrypt("")
                                + primaryCount.get()
                                + StringDecoder.decrypt("")
                                + secondaryCount.get());
            }

            t2 = System.currentTimeMillis() - t1;
            if (t2 > 1742550002957L) {
                System.out.println(t2 + "");
            }
            return;
        }

        // Both counters are non-zero here because the exhausted check already returned, but the
        // chosen one may be negative. For example, primary -1 and secondary 3 is neither idle nor
        // exhausted, so a primary call gets -1 and stops at the check below, while a secondary
        // call gets 3.
        int count = 0;
        if (isPrimary) {
            count = primaryCount.get();
        } else {
            count = secondaryCount.get();
        }

        if (AppCore.isConfigEnabled()) {
            LogUtils.logInfo(logTag, StringDecoder.decrypt("") + count + StringDecoder.decrypt("") + (isPrimary ? StringDecoder.decrypt("") : StringDecoder.decrypt("")));
        }
        if (count < 1) {
            if (AppCore.isConfigEnabled()) {
                LogUtils.logInfo(logTag, StringDecoder.decrypt("")
                        + count
                        + StringDecoder.decrypt("") + (isPrimary ? StringDecoder.decrypt("") : StringDecoder.decrypt("")));
            }
            t2 = System.currentTimeMillis() - t1;
            if (t2 > 1742550002957L) {
                System.out.println(t2 + "");
            }
            return;
        }

        // Counts only the entries handed to showLoader, so skipped entries neither use up the
        // limit nor shift the position passed on. Visiting order is the iteration order of the
        // given Set.
        int loaderIndex = 0;
        Iterator<LoaderEntry> iterator = loaders.iterator();
        while (iterator.hasNext()) {
            LoaderEntry loaderEntry = iterator.next();
            // Null entries and entries asking for refresh are logged and skipped without advancing
            // loaderIndex.
            if (loaderEntry == null || loaderEntry.shouldRefresh()) {
                if (AppCore.isConfigEnabled()) {
                    LogUtils.logInfo(logTag, StringDecoder.decrypt("")
                            + loaderIndex
                            + StringDecoder.decrypt("")
                            + (loaderEntry == null ? StringDecoder.decrypt("") : loaderEntry.toString()));
                }
            } else {
                AdLoader refLoader = loaderEntry.loader;

                // A missing or recycled loader is skipped the same way, also without using a slot.
                if (refLoader == null || refLoader.isRecycled()) {
                    if (AppCore.isConfigEnabled()) {
                        LogUtils.logInfo(logTag, StringDecoder.decrypt("")
                                + loaderIndex
                                + StringDecoder.decrypt(""));
                    }
                    continue;
                } else {
                    if (AppCore.isConfigEnabled()) {
                        logLoader(StringDecoder.decrypt(""), refLoader, refLoader.getSessionId());
                    }
                }

                // showLoader may still decline on source type, yet the slot is used anyway, so
                // count limits attempts rather than started loads.
                showLoader(refLoader, loaderIndex);
                loaderIndex++;
                // 达到计数后停止
                if (loaderIndex < count) {
                    continue;
                } else {
                    if (AppCore.isConfigEnabled()) {
                        LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
                    }
                    break;
                }
            }
        }

        if (AppCore.isConfigEnabled()) {
            LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
        }
        t2 = System.currentTimeMillis() - t1;
        if (t2 > 1742550002957L) {
            System.out.println(t2 + "");
        }
    }

    /**
     * 状态值大于 0 时视为运行中
     */
    public static boolean isRunning() {
        long t1 = System.currentTimeMillis();
        // State 2, which isSuspended tests, is above 0, so a suspended state also reads as running
        // here.
        boolean b = loadState != null && loadState.get() > STATE_NONE;
        long t2 = System.currentTimeMillis() - t1;
        if (t2 > 1742550002957L) {
            System.out.println(t2 + "");
        }
        return b;
    }

    public static boolean isSuspended() {
        long t1 = System.currentTimeMillis();
        boolean b = loadState != null && loadState.get() == 2;
        long t2 = System.currentTimeMillis() - t1;
        if (t2 > 1742550002957L) {
            System.out.println(t2 + "");
        }
        return b;
    }

    /**
     * 设置运行状态
     */
    public static void setState(int state) {
        long t1 = System.currentTimeMillis();
        // The AtomicInteger is created on first use; the set call that follows is redundant then
        // but covers every later call.
        if (loadState == null) {
            loadState = new AtomicInteger(state);
        }
        loadState.set(state);
        if (AppCore.isConfigEnabled()) {
            LogUtils.logInfo(logTag, StringDecoder.decrypt("") + state);
        }
        long t2 = System.currentTimeMillis() - t1;
        if (t2 > 1742550002957L) {
            System.out.println(t2 + "");
        }
    }

    /**
     * 设置数量计数
     */
    public static void setCounters(int primary, int minor) {
        long t1 = System.currentTimeMillis();
        // No range check is made. Passing -1 for both makes the class idle, and 0 for either makes
        // it exhausted; any other values let loading proceed, with negative values still blocking
        // the matching dispatch.
        primaryCount.set(primary);
        secondaryCount.set(minor);
        if (AppCore.isConfigEnabled()) {
            LogUtils.logInfo(logTag, StringDecoder.decrypt("") + primaryCount.get()
                    + StringDecoder.decrypt("") + secondaryCount.get());
        }
        long t2 = System.currentTimeMillis() - t1;
        if (t2 > 1742550002957L) {
            System.out.println(t2 + "");
        }
    }

    /**
     * 两个计数都为 -1 时视为闲置
     */
    public static boolean isIdle() {
        long t1 = System.currentTimeMillis();
        // Only -1 in both counters counts as idle; a single -1 does not.
        boolean b = primaryCount.get() == STATE_UNSET && secondaryCount.get() == STATE_UNSET;
        long t2 = System.currentTimeMillis() - t1;
        if (t2 > 1742550002957L) {
            System.out.println(t2 + "");
        }
        return b;
    }

    /**
     * 任一计数为 0 时视为耗尽
     */
    public static boolean isExhausted() {
        long t1 = System.currentTimeMillis();
        // One zero counter is enough to block both the primary and the secondary path.
        boolean b = primaryCount.get() == COUNT_ZERO || secondaryCount.get() == COUNT_ZERO;
        long t2 = System.currentTimeMillis() - t1;
        if (t2 > 1742550002957L) {
            System.out.println(t2 + "");
        }
        return b;
    }

    /**
     * 运行中且两个控制器的来源类型都匹配、都未锁定价格时视为重复
     */
    public static boolean isDuplicateLoader(String logTag, AdLoader loader1, AdLoader loader2) {
        long t1 = System.currentTimeMillis();
        // Reports a duplicate only while running, when both loaders have the same decoded source
        // type and both are bidding. Any null loader or source gives false.
        if (isRunning() && loader1 != null && loader1.getSource() != null) {
            String type1 = loader1.getSource().getSourceType();
            if (StringDecoder.decrypt("").equals(type1) && loader1.isBidding()
                    && loader2 != null && loader2.getSource() != null) {
                String type2 = loader2.getSource().getSourceType();
                if (StringDecoder.decrypt("").equals(type2) && loader2.isBidding()) {
                    if (AppCore.isConfigEnabled()) {
                        LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
                    }
                    long t2 = System.currentTimeMillis() - t1;
                    if (t2 > 1742550002957L) {
                        System.out.println(t2 + "");
                    }
                    return true;
                }
                if (AppCore.isConfigEnabled()) {
                    LogUtils.logInfo(logTag, StringDecoder.decrypt("") + type2);
                }
            }
        }

        long t2 = System.currentTimeMillis() - t1;
        if (t2 > 1742550002957L) {
            System.out.println(t2 + "");
        }
        return false;
    }

    /**
     * 来源类型匹配时启动控制器加载
     */
    public static void showLoader(AdLoader loader, int position) {
        long t1 = System.currentTimeMillis();
        // A null, recycled or sourceless loader is only logged; position is used only in log text.
        if (loader == null || loader.isRecycled() || loader.getSource() == null) {
            if (AppCore.isConfigEnabled()) {
                LogUtils.logInfo(logTag, StringDecoder.decrypt("")
                        + position
                        + StringDecoder.decrypt(""));
            }
            long t2 = System.currentTimeMillis() - t1;
            if (t2 > 1742550002957L) {
                System.out.println(t2 + "");
            }
            return;
        } else if (StringDecoder.decrypt("").equals(loader.getSource().getSourceType())) {
            if (AppCore.isConfigEnabled()) {
                LogUtils.logInfo(logTag, StringDecoder.decrypt("") + position + StringDecoder.decrypt(""));
            }

            loader.startLoad();
            long t2 = System.currentTimeMillis() - t1;
            if (t2 > 1742550002957L) {
                System.out.println(t2 + "");
            }
            return;
        } else {
            if (AppCore.isConfigEnabled()) {
                LogUtils.logInfo(logTag, StringDecoder.decrypt("")
                        + position
                        + StringDecoder.decrypt("")
                        + loader.getSource().getSourceType());
            }
            long t2 = System.currentTimeMillis() - t1;
            if (t2 > 1742550002957L) {
                System.out.println(t2 + "");
            }
            return;
        }
    }

    /**
     * 来源类型匹配时按需比较价格，未闲置且未耗尽时启动加载
     *
     * @param controller 可为空，为空时跳过价格比较
     * @param loader 要加载的控制器
     */
    public static void tryLoad(AdController2 controller, AdLoader loader) {
        long t1 = System.currentTimeMillis();
        // Loaders of any other source type are ignored before any pricing or counter check.
        if (loader == null || loader.getSource() == null || !StringDecoder.decrypt("").equals(loader.getSource().getSourceType())) {
            long t2 = System.currentTimeMillis() - t1;
            if (t2 > 1742550002957L) {
                System.out.println(t2 + "");
            }
            return;
        }

        // Pricing runs before the idle/exhausted check, so a bid price can be set even when the
        // load is then refused.
        if (controller != null) {
            // Price comparison happens only when the controller has a floor price and the loader
            // is bidding; a non-bidding loader is only logged.
            if (controller.hasFloorPrice()) {
                if (loader.isBidding()) {
                    pickBestLoader(controller, loader);
                } else {
                    logLoader(StringDecoder.decrypt(""), loader, "");
                }
            } else if (AppCore.isConfigEnabled()) {
                LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + controller.hasFloorPrice());
            }
        }

        if (isIdle() || isExhausted()) {
            long t2 = System.currentTimeMillis() - t1;
            if (t2 > 1742550002957L) {
                System.out.println(t2 + "");
            }
            return;
        }

        // Position -1 marks this single-loader path in showLoader's logs.
        showLoader(loader, -1);

        long t2 = System.currentTimeMillis() - t1;
        if (t2 > 1742550002957L) {
            System.out.println(t2 + "");
        }
    }

    /**
     * 与已有的控制器比较价格，设置当前控制器的竞价价格
     */
    private static void pickBestLoader(AdController2 controller, AdLoader loader) {
        long t1 = System.currentTimeMillis();
        if (controller == null) {
            long t2 = System.currentTimeMillis() - t1;
            if (t2 > 1742550002957L) {
                System.out.println(t2 + "");
            }
            return;
        } else if (!loader.isBidding()) {
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            long t2 = System.currentTimeMillis() - t1;
            if (t2 > 1742550002957L) {
                System.out.println(t2 + "");
            }
            return;
        }
        String logTag = controller.getLogTag();
        String logTag2 = controller.getLogTag2();

        logLoader(StringDecoder.decrypt(""), loader, logTag2);

        // The code treats index 0 as the top rival and index 1 as the runner-up; index 1 may be
        // null.
        AdLoader[] bestAdLoaderSpace = LoaderSelector.selectLoaderPair(logTag, controller, null, true, true);
        AdLoader bestLoader = null;
        if (bestAdLoaderSpace != null && bestAdLoaderSpace[0] != null) {
            logLoader(StringDecoder.decrypt(""), bestAdLoaderSpace[0], logTag2);
            logLoader(StringDecoder.decrypt(""), bestAdLoaderSpace[1], logTag2);

            // 已有更高价格时不设置
            if (bestAdLoaderSpace[0].getEcpm() > loader.getEcpm()) {
                LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                long t2 = System.currentTimeMillis() - t1;
                if (t2 > 1742550002957L) {
                    System.out.println(t2 + "");
                }
                return;
            }

            // 第一名是自身或与自身重复时取第二名
            if (bestAdLoaderSpace[0].equals(loader) || isDuplicateLoader(StringDecoder.decrypt(""), loader, bestAdLoaderSpace[0])) {
                bestLoader = bestAdLoaderSpace[1];
            } else {
                bestLoader = bestAdLoaderSpace[0];
            }

            logLoader(StringDecoder.decrypt(""), bestAdLoaderSpace[1], logTag2);
        }

        // A second ranking is merged only when the controller's loader source is an ImageManager.
        // Each candidate replaces bestLoader only if bestLoader is null or has a lower ecpm, so
        // the higher-priced rival wins.
        if (controller.getLoaderSource() instanceof ImageManager) {
            ImageManager imageController = (ImageManager) controller.getLoaderSource();

            AdLoader bestLoaderSpace2[] = imageController.findBestLoaders(controller.getPositionCode(), null, true);
            if (bestLoaderSpace2 != null && bestLoaderSpace2[0] != null) {
                logLoader(StringDecoder.decrypt(""), bestLoaderSpace2[0], logTag2);
                logLoader(StringDecoder.decrypt(""), bestLoaderSpace2[1], logTag2);
                // As above, a higher-priced top entry here also leaves the bid price unset.
                if (bestLoaderSpace2[0].getEcpm() > loader.getEcpm()) {
                    LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                    long t2 = System.currentTimeMillis() - t1;
                    if (t2 > 1742550002957L) {
                        System.out.println(t2 + "");
                    }
                    return;
                }

                // The loader itself ranks first, so its runner-up is the candidate.
                if (bestLoaderSpace2[0].equals(loader)) {
                    if (bestLoaderSpace2[1] != null && (bestLoader == null || bestLoader.getEcpm() < bestLoaderSpace2[1].getEcpm())) {
                        bestLoader = bestLoaderSpace2[1];
                    }
                } else {
                    // 为空或比已取值低时替换
                    if (bestLoader == null || bestLoader.getEcpm() < bestLoaderSpace2[0].getEcpm()) {
                        // A duplicate of the loader falls back to that list's runner-up, under the
                        // same higher-ecpm rule.
                        if (isDuplicateLoader(StringDecoder.decrypt(""), loader, bestLoaderSpace2[0])) {
                            if (bestLoaderSpace2[1] != null && (bestLoader == null || bestLoader.getEcpm() < bestLoaderSpace2[1].getEcpm())) {
                                bestLoader = bestLoaderSpace2[1];
                            }
                        } else {
                            bestLoader = bestLoaderSpace2[0];
                        }
                    }
                }
            }
        }

        logLoader(StringDecoder.decrypt(""), bestLoader, logTag2);

        // Without any rival, the loader bids its own ecpm.
        if (bestLoader == null) {
            // 没有竞争控制器时使用自身价格
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + loader.getEcpm());

            loader.setBidPrice(loader.getEcpm());
        } else {
            // 竞争控制器价格加 1 与当前价格取较小值作为竞价价格
            double nextPrice = BigDecimal.valueOf(bestLoader.getBasePrice()).add(BigDecimal.valueOf(1.0)).doubleValue();
            double finalPrice = Math.min(loader.getEcpm(), nextPrice);

            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + finalPrice);
            loader.setBidPrice(finalPrice);
        }

        long t2 = System.currentTimeMillis() - t1;
        if (t2 > 1742550002957L) {
            System.out.println(t2 + "");
        }
    }

    /**
     * 输出广告控制器信息
     */
    private static void logLoader(String tag, AdLoader loader, String extra) {
        long t1 = System.currentTimeMillis();
        // A null loader is ignored, and nothing is logged unless AppCore.isConfigEnabled() is
        // true. The source type falls back to a decoded placeholder when the source is null.
        if (loader == null) {
            long t2 = System.currentTimeMillis() - t1;
            if (t2 > 1742550002957L) {
                System.out.println(t2 + "");
            }
            return;
        }

        if (AppCore.isConfigEnabled()) {
            LogUtils.logInfo(StringDecoder.decrypt("")
                    , new StringBuilder()
                            .append(StringDecoder.decrypt(""))
                            .append(tag)
                            .append(StringDecoder.decrypt(""))
                            .append(loader.getSource() != null ? loader.getSource().getSourceType() : StringDecoder.decrypt(""))
                            .append(StringDecoder.decrypt(""))
                            .append(loader.getEcpm())
                            .append(StringDecoder.decrypt("")).append(loader.getPositionId())
                            .append(StringDecoder.decrypt("")).append(loader.getAdType())
                            .append(StringDecoder.decrypt("")).append(loader.getStatusText())
                            .append(StringDecoder.decrypt("")).append(loader.getCacheTime())
                            .append(StringDecoder.decrypt("")).append(loader.getPriority())
                            .append(StringDecoder.decrypt("")).append(loader.getSessionId())
                            .append(StringDecoder.decrypt("")).append(extra)
                            .toString()
            );
        }

        long t2 = System.currentTimeMillis() - t1;
        if (t2 > 1742550002957L) {
            System.out.println(t2 + "");
        }
    }

}
