/*
 * Turns a position's ad configuration into a ranked list of candidates, each holding an ad loader.
 * loadAds moves the work to a background thread. There, createAdItems wraps each config item,
 * sortAds orders the candidates by eCPM price from highest to lowest, and assignRanks gives equal
 * prices equal ranks. filterValidAds then requests a loader per candidate, keeps only those that
 * got one and registers them with the shared AdLoaderChain, and the list goes to the callback on
 * the main thread.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** 负责生产待播放的广告列表 */
public class AdListManager implements AdListProducer {

    public String tag;
    public String logPrefix;

    public CacheRecord loaderFactory;
    public PositionConfigBean positionConfig;
    /**
     * Passed on as the serial flag of each load request that buildRequestParams creates.
     */
    public boolean enabled;
    /**
     * Supplies priority, platform, slot id, context and stats values for requests, and collects
     * each loader that is obtained.
     */
    public AdLoaderChain adContext;

    public AdListManager(AdLoaderChain adContext,
            PositionConfigBean positionConfig, CacheRecord loaderFactory,
            boolean isSerialEnabled) {
        this.enabled = isSerialEnabled;
        this.positionConfig = positionConfig;
        this.adContext = adContext;
        this.loaderFactory = loaderFactory;
    }

    /**
     * 创建广告列表，结果通过回调在主线程返回
     *
     * @param callback 回调
     */
    @Override
    public void loadAds(@MainThread ResultCallback2<List<AdCandidate>> callback) {
        // Returns at once; the whole pipeline runs on a background thread, and only the callback
        // goes back to main.
        TaskExecutor2.runInBackground(() -> loadInBackground(callback));
    }

    /** 在后台线程生成广告列表 */
    private void loadInBackground(ResultCallback2<List<AdCandidate>> callback) {
        // 1 生产广告源
        LogUtils.logDebug(tag, logPrefix
                + StringDecoder.decode(""));
        // 生成价格有序列表+分配排名
        List<AdCandidate> adList = createAdItems();
        // Sorting must come before ranking, because assignRanks starts a new rank only when a
        // price differs from the one just before it.
        List<AdCandidate> sortAds = sortAds(adList, new PriceComparator());
        List<AdCandidate> ads = assignRanks(sortAds);
        LogUtils.logDebug(tag, logPrefix + StringDecoder.decode("") + ads.size());
        // 2 获取广告实例--请求广告
        List<AdCandidate> newAdList = filterValidAds(ads);
        // 回调结果
        TaskExecutor2.runOnMain(() -> callback.onResult(newAdList));
    }

    /** 3 价格有序列表+分配排名 */
    @Override
    public List<AdCandidate> assignRanks(List<AdCandidate> ads) {
        // Starting value that lets the first ad raise the rank from 0 to 1, unless its price is
        // exactly -999.
        double lastPrice = -999;
        int adRank = 0; // 当前排名
        for (AdCandidate ad : ads) {
            double price = ad.item.getEcpmPrice();
            // Exact double comparison: sorted prices 10.0, 10.0, 8.0 give ranks 1, 1, 2, a dense
            // ranking with no gaps.
            if (lastPrice != price) {
                adRank += 1;
            }
            // The rank is written into the same objects, so the returned list is the input list.
            ad.rank = adRank;
            if (LogUtils.isEnabled()) {
                LogUtils.logDebug(tag, logPrefix + StringDecoder.decode("")
                        + ad.item.getAdId() + StringDecoder.decode("") + price
                        + StringDecoder.decode("") + adRank);
            }
            lastPrice = price;
        }
        return ads;
    }

    @Override
    public List<AdCandidate> createAdItems() {
        List<AdCandidate> adWrapInfos = new ArrayList<>();
        ArrayList<PositionConfigBean.PositionConfigItem> configItems =
                positionConfig.getAdConfig();
        // A null or empty config gives an empty list, and the rest of the pipeline then yields no
        // ads.
        if (configItems != null && configItems.size() > 0) {
            for (PositionConfigBean.PositionConfigItem item : configItems) {
                AdCandidate wrapInfo = new AdCandidate();
                wrapInfo.item = item;
                adWrapInfos.add(wrapInfo);
            }
        }
        return adWrapInfos;
    }

    public void logAds(List<AdCandidate> ads) {
        LogUtils.logDebug(tag, logPrefix + StringDecoder.decode(""));
    }

    /**
     * Orders candidates by eCPM price, highest first.
     */
    public static final class PriceComparator implements Comparator<AdCandidate> {

        @Override
        public int compare(AdCandidate o1, AdCandidate o2) {
            return comparePrice(o1, o2);
        }

        public int comparePrice(AdCandidate o1, AdCandidate o2) {
            double price1 = o1.item.getEcpmPrice();
            double price2 = o2.item.getEcpmPrice();
            if (o1 == o2) {
                return 0;
            }
            // The arguments are swapped for descending order: prices 5.0 and 3.0 give
            // Double.compare(3.0, 5.0) = -1, so the 5.0 ad sorts first.
            return Double.compare(price2, price1);
        }
    }

    /** 2 获取广告实例 */
    @Override
    public List<AdCandidate> filterValidAds(List<AdCandidate> orderedAds) {
        List<AdCandidate> ads = new ArrayList<>();
        boolean hasBiddingAds = false;
        // 获取策略配置信息
        AdConfig.AdStrategyItem strategy =
                AdConfigManager2.getSharedInstance().getSourceInfo(adContext.getPriority());

        // With the config switch off, no block checker exists and requestAd receives a null
        // filter.
        PlatformBlockChecker platformBlockChecker =
                AppCore.isConfigEnabled() ? new PlatformBlockChecker() : null;
        AdLoadTracker loadTracker = new AdLoadTracker(adContext.getAdPlatform()); // 加载跟踪器
        // Built once and shared by every request in this loop.
        AdLoaderFactory2.LoadRequest params = buildRequestParams(); // 创建请求参数
        for (AdCandidate item : orderedAds) {
            AdLoaderFactory2.LoadResult result =
                    requestAd(item.item, strategy, params, platformBlockChecker);
            // Combined with OR, so a single toast is shown after the loop if any request was
            // filtered for bidding.
            hasBiddingAds |= result.bidFiltered;
            AdLoader loader = result.loader;
            if (loader == null) {
                // 加载失败，跳过
                continue;
            }
            // Binding before tracking and registering means the loader carries the candidate's
            // rank everywhere it is passed on.
            bindLoader(item, loader);
            ads.add(item);
            // 跟踪广告加载过程
            loadTracker.attachLoader(loader);
            adContext.addLoader(loader); // 将 loader 添加到待加载列表
        }
        if (hasBiddingAds) {
            ToastUtils2.showShortToast(AppCore.getApplication(), StringDecoder.decode(""));
        }
        if (LogUtils.isEnabled() && ads.size() > 0) {
            for (AdCandidate ad : ads) {
                LogUtils.logInfo(tag, logPrefix + StringDecoder.decode("") + ad.item.getAdId()
                        + StringDecoder.decode("") + ad.loader.getPlatformName()
                        + StringDecoder.decode("") + ad.loader.rank + StringDecoder.decode(""));
            }
        }
        // Callers get a read-only view, so adding or removing entries throws
        // UnsupportedOperationException. Order follows orderedAds, minus candidates without a
        // loader.
        List<AdCandidate> newCandidate = Collections.unmodifiableList(ads);
        logAds(newCandidate);
        return newCandidate;
    }

    @Override
    public void setLogTags(String parentTag, String logPrefix) {
        this.logPrefix = logPrefix;
        tag = parentTag;
    }

    @Override
    public void setPositionConfig(PositionConfigBean positionConfig) {
        this.positionConfig = positionConfig;
    }

    /** 按价格从高到低排序集合 */
    @Override
    public List<AdCandidate> sortAds(List<AdCandidate> list,
            Comparator<AdCandidate> priceComparator) {
        // Sorts the given list in place and returns that same list.
        Collections.sort(list, new PriceComparator());
        return list;

    }

    public AdLoaderFactory2.LoadRequest buildRequestParams() {
        AdLoaderFactory2.LoadRequest params = new AdLoaderFactory2.LoadRequest();
        params.sceneId = adContext.slotId;
        params.isSerial = enabled;
        params.context = adContext.context;
        params.positionConfig = positionConfig;
        params.adRequest = adContext.adContext;
        params.listener = adContext.statsReporter.getOwner();
        params.timeoutMillis = adContext.statsReporter.getTimestamp();
        return params;
    }

    /** 将 loader 与候选广告绑定并同步排名 */
    public void bindLoader(final AdCandidate item, AdLoader loader) {
        // Copies the candidate's rank so that the loader rank logged in filterValidAds matches the
        // candidate's place in the price order.
        loader.rank = item.rank;
        item.loader = loader;
    }

    public AdLoaderFactory2.LoadResult requestAd(PositionConfigBean.PositionConfigItem item,
            AdConfig.AdStrategyItem strategy, AdLoaderFactory2.LoadRequest params,
            @Nullable ItemFilter itemFilter) {
        AdLoaderFactory2.LoadResult result =
                AdLoaderFactory2.loadWithStrategy(params, item, strategy, itemFilter);
        // Only failures with a non-empty error message are logged; the result is returned either
        // way so the caller can read the bid flag.
        if (result.loader == null) { // 加载失败
            if (!TextUtils.isEmpty(result.errorMessage)) {
                LogUtils.logDebug(tag, logPrefix + result.errorMessage);
            }
        }
        return result;
    }
}
