/*
 * Runs the ad display flow over an ordered list of ad loaders kept in inherited manager state
 * (loaderList, insertLoader, removeAndReport, logBuffer, loaderStarted). isReadyToShow checks the
 * first loader and, when it is expired or flagged by LoaderEntry.isActive, swaps in a replacement
 * from nextLoader and checks again recursively. showAd takes the first loader, or selects one when
 * the list is empty, and then does one of two things. If the loader cannot be shown, it puts the
 * next usable loader in its place and calls itself. Otherwise it may swap in a better loader
 * through compareLoaders/findLoader or findLoaders, then builds a new loader from the chosen one
 * and shows it, or reports an error. onLoaderSwitch moves a non-cached new loader into this list
 * and detaches the old one from whichever chain it belongs to.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Iterator;
import java.util.List;

/**
 * 广告瀑布流类
 */
public class AdWaterfall extends AdWaterfallManager {

    public AdWaterfall(CacheRecord cacheEntry) {
        super(cacheEntry);
        // The prefix joins the inherited adPlatform, the cache entry's URL and the inherited
        // fillMode, and every log line written by this class starts with it.
        logPrefix = StringDecoder.decode("") + adPlatform + StringDecoder.decode("") + cacheEntry.getUrl() + StringDecoder.decode("") + fillMode + StringDecoder.decode("");
    }

    /**
     * 取出列表中第一个未过期且未失效的广告加载器，排在它前面的不可用加载器会被移除
     */
    private AdLoader pollValidLoader() {
        // Walks the list with its iterator so entries can be removed during traversal; the loader
        // returned stays in the list. Example: [expired A, unusable B, usable C, D] leaves [C, D]
        // and returns C. A null or empty list returns null, and so does an exception, because
        // validLoader is only assigned right before the break.
        long startTime = System.currentTimeMillis();
        AdLoader validLoader = null;
        List<AdLoader> loaders = loaderList;
        if (loaders != null && loaders.size() != 0) {
            Iterator<AdLoader> iterator = loaderList.iterator();
            try {
                while (iterator.hasNext()) {
                    AdLoader loader = iterator.next();
                    // A loader counts as usable only when it is not expired and
                    // LoaderEntry.isActive returns false; isReadyToShow and showAd apply the same
                    // test.
                    if (!loader.isExpired() && !LoaderEntry.isActive(loader)) {
                        validLoader = loader;
                        break;
                    }
                    iterator.remove();
                }
            } catch (Exception e) {
                // 遍历异常时视为没有可用的广告加载器
            }
        }
        long endTime = System.currentTimeMillis();
        long deltaTime = endTime - startTime;
        // Elapsed time is printed only when it exceeds this fixed threshold; the same block closes
        // every method and early return in this class.
        if (deltaTime > 1742550002924L) {
            System.out.println(deltaTime + "");
        }
        return validLoader;
    }

    /**
     * newLoader must be non-null because it is dereferenced unconditionally. Giving the old
     * loader's chain the removeAndReport call detaches it from whichever waterfall holds it, which
     * works because showAd sets the chain on loaders it handles. Cached new loaders are left where
     * they are.
     */
    @Override
    public void onLoaderSwitch(AdLoader newLoader, AdLoader oldLoader) {
        long startTime = System.currentTimeMillis();

        // 旧广告管理
        if (oldLoader != null) {
            // 如果旧广告已经放到列表里，清理移除，并上报缓存
            if (oldLoader.getChain() != null) {
                logBuffer.append(StringDecoder.decode(""));
                oldLoader.getChain().removeAndReport(oldLoader);
            }
            if (!oldLoader.isCached()) {
                logEvent(unitId, oldLoader);
            }
        }

        // 新广告管理
        if (!newLoader.isCached()) {
            logBuffer.append(StringDecoder.decode(""));
            // Removing before inserting keeps the new loader from appearing twice in this list.
            removeAndReport(newLoader);
            logEvent(unitId, newLoader);
            insertLoader(newLoader);
        }
        long endTime = System.currentTimeMillis();
        long deltaTime = endTime - startTime;
        if (deltaTime > 1742550002924L) {
            System.out.println(deltaTime + "");
        }
    }

    /**
     * The result depends only on the first loader: none gives false; a loader that is not cached,
     * preloaded or bidding gives true without any expiry check; an expired or flagged loader is
     * replaced and checked again; a usable one gives true.
     */
    @Override
    public boolean isReadyToShow() {
        long startTime = System.currentTimeMillis();
        // 获取最优广告
        AdLoader targetLoader = obtainFirstLoader();
        // 如果未获取到广告，返回false
        if (targetLoader == null) {
            long endTime = System.currentTimeMillis();
            long deltaTime = endTime - startTime;
            if (deltaTime > 1742550002924L) {
                System.out.println(deltaTime + "");
            }
            return false;
        }

        // 如果不是缓存方式加载，则直接返回true
        if (!targetLoader.isCached() && !targetLoader.isPreloaded() && !targetLoader.isBidding()) {
            long endTime = System.currentTimeMillis();
            long deltaTime = endTime - startTime;
            if (deltaTime > 1742550002924L) {
                System.out.println(deltaTime + "");
            }
            return true;
        }

        // 如果广告已过期或失效，则重新填充瀑布流
        if (targetLoader.isExpired() || LoaderEntry.isActive(targetLoader)) {
            // 查找替代的广告对象
            AdLoader validLoader = nextLoader(targetLoader.isBidding());
            // 如果找到了合适的广告对象，重新填充瀑布流
            if (validLoader != null) {
                // 记录重新填充日志
                LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("") + validLoader.getDescription(), logToFile);
                // The failed loader's bidding flag is passed to nextLoader, and the replacement is
                // inserted before the recursive call, which re-reads the first loader through
                // obtainFirstLoader.
                logBuffer.append(StringDecoder.decode(""));

                // 移除旧的广告对象，并插入新的广告对象
                removeAndReport(targetLoader);
                insertLoader(validLoader);

                // 递归调用 isReadyToShow() 方法，检查新填充的瀑布流是否满足要显示的条件
                boolean result = isReadyToShow();
                long endTime = System.currentTimeMillis();
                long deltaTime = endTime - startTime;
                if (deltaTime > 1742550002924L) {
                    System.out.println(deltaTime + "");
                }
                return result;
            }
            long endTime = System.currentTimeMillis();
            long deltaTime = endTime - startTime;
            if (deltaTime > 1742550002924L) {
                System.out.println(deltaTime + "");
            }
            return false;
        }

        long endTime = System.currentTimeMillis();
        long deltaTime = endTime - startTime;
        if (deltaTime > 1742550002924L) {
            System.out.println(deltaTime + "");
        }
        return true;
    }

    /**
     * Overrides the parent's show entry point. At most one loader is shown per successful pass;
     * every failure path ends in notifyError, reportShowFailed or listener.onShowError.
     */
    @Override
    public void showAd(Activity context, int orientation) {
        long startTime = System.currentTimeMillis();
        // 记录展示广告日志
        LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);

        // 获取第一个广告加载器
        AdLoader bestLoader = obtainFirstLoader();

        // 如果瀑布流中没有广告加载器，则重新选取
        if (bestLoader == null) {
            // 选取候选广告加载器
            AdLoader[] candidateLoaders = LoaderSelector.selectLoaderPair(adPlatform, adContext, null, true, false);

            // Only the first element of the selected pair is used; an empty array leaves
            // bestLoader null and leads to the 500/509 error path below.
            if (candidateLoaders.length > 0) {
                bestLoader = candidateLoaders[0];
            }
            if (bestLoader != null) {
                // loaderStarted is set true here and reset to false on the error paths that find
                // nothing to show.
                loaderStarted = true;
                insertLoader(bestLoader);
            } else {
                // 未找到候选广告加载器
                LogUtils.logInfo(logTag, logPrefix + StringDecoder.decode(""));
            }
        }

        // 取出下一个有效的广告加载器
        AdLoader currentLoader = pollValidLoader();

        if (bestLoader != null) {
            // Setting the chain lets onLoaderSwitch in another waterfall remove this loader from
            // this list.
            bestLoader.setChain(this);
            LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);

            // 判断顶部的广告是否过期或失效
            boolean adExpired = bestLoader.isExpired();
            boolean adActive = LoaderEntry.isActive(bestLoader);
            // 未过期且未失效时，按配置尝试重新加载
            boolean reloadNeeded = !adExpired && !adActive && AdPriceChecker.isAdEnabled(bestLoader.getPositionId(), bestLoader.getAdType(), bestLoader.getPriceType() == 0);
            if (reloadNeeded && tryLoad(bestLoader)) {
                adExpired = true;
            }
            if (adExpired || adActive) {
                // 获取错误码，回调给调用处
                NamedCode error = createError(bestLoader, adExpired, adActive);
                // 记录错误日志
                LogUtils.logInfoToFile(logTag, logPrefix + error.getName() + StringDecoder.decode("") + bestLoader.getDescription(), logToFile);
                // 如果存在下一个广告加载器
                if (currentLoader != null) {
                    LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("") + currentLoader.getDescription(), logToFile);
                } else {
                    // 当前没有后续广告加载器，则尝试次优的广告平台
                    removeAndReport(bestLoader);

                    // 获取次优广告平台加载器
                    currentLoader = pollLoader(bestLoader.isBidding(), true);
                    // The polled loader is discarded if it is the same object as bestLoader, so
                    // the recursive call below never retries the loader that just failed.
                    currentLoader = currentLoader != null && currentLoader != bestLoader ? currentLoader : null;

                    // 记录日志
                    if (currentLoader != null) {
                        LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode("") + currentLoader.getDescription(), logToFile);
                    }
                }


                // Each recursive pass removes the failed loader before inserting the fallback, so
                // the list shrinks toward either a showable loader or the error branch.
                if (currentLoader != null) {
                    // 广告不可用，且存在下一个广告加载器，递归调用该方法
                    logBuffer.append(StringDecoder.decode(""));
                    removeWithLog(bestLoader, false);
                    insertLoader(currentLoader);
                    showAd(context, orientation);
                } else {
                    LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
                    // 不存在下一个广告对象，无法展示，回调开发者展示失败
                    String message = error.getCode() + StringDecoder.decode("") + error.getName();
                    // The loader gets the error's code and name in one message, while the caller's
                    // callback always gets code 503 with only the error's name.
                    bestLoader.reportShowFailed(getAdContext(), message);
                    notifyError(new NamedCode(503, error.getName()));
                }
                long endTime = System.currentTimeMillis();
                long deltaTime = endTime - startTime;
                if (deltaTime > 1742550002924L) {
                    System.out.println(deltaTime + "");
                }
                return;
            } else {
                // 顶部的广告可用
                LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode("") + bestLoader.getDescription());

                // 判断最优广告是否已加载
                boolean isLoaded = AdCacheManager2.isLoaded(bestLoader);

                // In the non-bidding path this starts as bestLoader and may become currentLoader
                // if compareLoaders ranks currentLoader ahead of it.
                AdLoader realCandidateLoader = bestLoader;
                // 获取备选广告加载器
                if (!bidMode) {
                    if (compareLoaders(bestLoader, currentLoader) < 0) {
                        logBuffer.append(StringDecoder.decode(""));
                        removeAndReport(currentLoader);
                        // Removing and reinserting repositions currentLoader in the list before
                        // findLoader looks for a replacement.
                        insertLoader(currentLoader);
                        realCandidateLoader = currentLoader;
                    }
                    // findLoader receives the candidate and whether bestLoader is loaded; a
                    // non-null result takes the candidate's place in the list, and a non-cached
                    // candidate is logged and counted once through incrementRecord.
                    currentLoader = findLoader(realCandidateLoader, isLoaded);
                    if (currentLoader != null) {
                        logBuffer.append(StringDecoder.decode(""));
                        removeAndReport(realCandidateLoader);
                        insertLoader(currentLoader);
                        if (!realCandidateLoader.isCached()) {
                            logEvent(unitId, realCandidateLoader);
                            getAdContext().incrementRecord(unitId);
                        }
                        LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode("") + currentLoader.getPriceInfo() + StringDecoder.decode("") + realCandidateLoader.getPriceInfo() + StringDecoder.decode(""));
                    } else {
                        // 如果最优广告加载器存在且已经准备好了
                        if (AdCacheManager2.isValid(realCandidateLoader)) {
                            // When no replacement exists and the candidate is valid in
                            // AdCacheManager2, the method returns without showing: it reports
                            // statistics with code 1, logs or releases the candidate, and sends
                            // -500 to the listener if one is set.
                            StringDecoder.decode("");
                            LogUtils.logWarn(logTag, logPrefix + StringDecoder.decode(""));
                            loaderStarted = false;
                            ReportHelper2.reportWithCodeString(realCandidateLoader.getStatistics(), 1);
                            // 非缓存广告记录事件，缓存广告则释放
                            if (!realCandidateLoader.isCached()) {
                                logEvent(unitId, realCandidateLoader);
                                getAdContext().incrementRecord(unitId);
                            } else {
                                LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                                realCandidateLoader.release();
                            }
                            if (listener != null) {
                                listener.onShowError(new NamedCode(-500, StringDecoder.decode("")));
                            }
                            long endTime = System.currentTimeMillis();
                            long deltaTime = endTime - startTime;
                            if (deltaTime > 1742550002924L) {
                                System.out.println(deltaTime + "");
                            }
                            return;
                        } else {
                            LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                            // Otherwise the candidate itself becomes the loader to show.
                            currentLoader = realCandidateLoader;
                        }
                    }
                } else {
                    // 获取落位向上最优加载器和次优加载器
                    AdLoader[] value;
                    // findLoaders must return at least two entries: index 0 is the replacement and
                    // index 1 the backup passed to showAdWithBackup.
                    value = findLoaders(bestLoader, isLoaded);
                    currentLoader = value[0];
                    AdLoader currentLoader2 = value[1];
                    // 存在替代的加载器
                    if (currentLoader != null) {
                        // 缓存广告先释放
                        if (bestLoader.isCached()) {
                            // A cached bestLoader is released before it is removed and reported; a
                            // non-cached one is instead logged and counted.
                            bestLoader.release();
                        }
                        // 移除原广告加载器，并插入新的广告加载器
                        logBuffer.append(StringDecoder.decode(""));
                        removeAndReport(bestLoader);
                        insertLoader(currentLoader);

                        // 非缓存广告记录展示事件
                        if (!bestLoader.isCached()) {
                            logEvent(unitId, bestLoader);
                            getAdContext().incrementRecord(unitId);
                        }

                        // 最优广告对象是已经准备好的缓存的情况下，额外上报一条展示
                        if (AdCacheManager2.isValid(bestLoader)) {
                            // The extra statistics report with code 1 is sent only when bestLoader
                            // is valid in AdCacheManager2.
                            ReportHelper2.reportWithCodeString(bestLoader.getStatistics(), 1);
                        }

                        LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode("") + currentLoader.getPriceInfo() + StringDecoder.decode("") + bestLoader.getPriceInfo() + StringDecoder.decode(""));
                    } else {
                        // 如果最优广告加载器存在且已经准备好了
                        if (AdCacheManager2.isValid(bestLoader)) {
                            StringDecoder.decode("");
                            LogUtils.logWarn(logTag, logPrefix + StringDecoder.decode(""));
                            loaderStarted = false;
                            ReportHelper2.reportWithCodeString(bestLoader.getStatistics(), 1);
                            // 非缓存广告记录事件，缓存广告则释放
                            if (!bestLoader.isCached()) {
                                logEvent(unitId, bestLoader);
                                getAdContext().incrementRecord(unitId);
                            } else {
                                LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                                bestLoader.release();
                            }
                            if (listener != null) {
                                listener.onShowError(new NamedCode(-500, StringDecoder.decode("")));
                            }
                            long endTime = System.currentTimeMillis();
                            long deltaTime = endTime - startTime;
                            if (deltaTime > 1742550002924L) {
                                System.out.println(deltaTime + "");
                            }
                            return;
                        } else {
                            LogUtils.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                            currentLoader = bestLoader;
                        }
                    }

                    // 不需要替换时，带上备选加载器展示
                    if (adContext != null && !adContext.shouldReplace(null, currentLoader)) {
                        // In the bidding path the chosen loader, bestLoader and the backup go to
                        // showAdWithBackup, and the same shouldReplace check is repeated below
                        // before the normal show.
                        AdShower.showAdWithBackup(currentLoader, bestLoader, currentLoader2);
                    }
                }

                // 不需要替换时复制并展示广告，否则上报
                if (adContext != null && !adContext.shouldReplace(null, currentLoader)) {
                    // 复制要展示的广告加载器
                    AdLoader sourceLoader = currentLoader.createLoader(context, getAdContext(), adSource, slotId, listener);
                    // 监听注册
                    sourceLoader.setChain(this);
                    // 展示广告
                    sourceLoader.show(context, orientation);
                } else {
                    // currentLoader is non-null on both paths that reach here, because each branch
                    // above either returns or falls back to a non-null loader.
                    reportError(currentLoader);
                }
            }
        } else {
            // 没有可用的广告加载器，回调展示失败
            LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decode(""), logToFile);
            // Nothing could be selected at all. The code is 509 when the slot is enabled in the ad
            // context and 500 otherwise, each with its own message.
            loaderStarted = false;

            // 根据广告位配置选择错误码
            int code = getAdContext().isAdEnabled(slotId) ? 509 : 500;
            String message = code == 509 ? StringDecoder.decode("") : StringDecoder.decode("");
            notifyError(new NamedCode(code, message));
        }
        long endTime = System.currentTimeMillis();
        long deltaTime = endTime - startTime;
        if (deltaTime > 1742550002924L) {
            System.out.println(deltaTime + "");
        }
    }
}
