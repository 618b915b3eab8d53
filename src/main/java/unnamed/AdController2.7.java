package unnamed;

import android.app.Activity;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdController2 {
    private final String positionKey;
    private AdContainer adConfig;
    private AdLoaderChain adChain;
    private AdLoader currentLoader;
    private AdItemListener adShowManager;
    private int adPositionType;
    private final Map<String, Record> entryCache = new ConcurrentHashMap<>();
    private long startTime;
    private String adPlacementId;
    private boolean hasRequested;
    private boolean hasLoadedAd = false;
    private AdEventListener adListener;
    private AdLoader cachedLoader = null;
    private AdListener2 ecpmInfo;
    private AdCloseListener adCallback;

    private String slotId;
    private String logTag;
    private boolean completed;
    private StringBuilder logBuffer;
    public volatile boolean isLoadFailed;
    private final AdPositionManager adCacheManager;

    public void setEntryFlag(String order, int value) {
        long l = System.currentTimeMillis();
        Record tp = getEntry(order);
        tp.setOffset(value);
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    public boolean isReady() {
        long l = System.currentTimeMillis();
        boolean b = hasFlag(4);
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return b;
    }

    public void setCurrentLoader(AdLoader id) {
        long l = System.currentTimeMillis();
        resetCounter();
        addStateFlag(8);
        this.currentLoader = id;
        requestAd();
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    public boolean isClosed() {
        long l = System.currentTimeMillis();
        boolean b = hasFlag(16);
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return b;
    }

    public AdLoader getAdLoader() {
        long l = System.currentTimeMillis();
        AdLoaderChain chain = adChain;
        AdLoader loader = null;
        if (chain != null) {
            loader = chain.obtainFirstLoader();
        }
        if (hasLoadedAd && (loader == null || loader.isStale())) {
            loader = getBestLoader();
        }
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return loader;
    }

    public void resetRequestState() {
        long l = System.currentTimeMillis();
        resetCounter();
        addStateFlag(512);
        addStateFlag(32);
        requestAd();
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    public boolean isDestroyed() {
        long l = System.currentTimeMillis();
        boolean b = hasFlag(2048);
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return b;
    }

    public void setSourceConfig(AdItemListener sr) {
        long l = System.currentTimeMillis();
        resetCounter();
        this.adShowManager = sr;
        addStateFlag(1024);
        requestAd();
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    public AdSourceConfig getResult() {
        long l = System.currentTimeMillis();
        AdLoader loader = getAdLoader();
        if (loader != null) {
            AdSourceConfig adSourceConfig = loader.getSourceConfig();
            if (System.currentTimeMillis() - l > 1742550003036L) {
                System.out.println(System.currentTimeMillis() - l + "");
            }
            return adSourceConfig;
        }
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return null;
    }

    public void resetSession() {
        long l = System.currentTimeMillis();
        resetCounter();
        addStateFlag(2048);
        addStateFlag(2);
        requestAd();
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    public AdContainer getCallback() {
        long l = System.currentTimeMillis();
        AdContainer lr = adConfig;
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return lr;
    }

    public boolean isEntryEnabled(String order) {
        long l = System.currentTimeMillis();
        Record tp = getEntry(order);
        boolean visible = tp.isVisible();
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return visible;
    }

    public boolean isPrepared() {
        long l = System.currentTimeMillis();
        boolean b = hasFlag(4);
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return b;
    }

    public String getFlagsText() {
        long l = System.currentTimeMillis();
        String s = String.valueOf(adPositionType);
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return s;
    }

    public boolean isCompleted() {
        long l = System.currentTimeMillis();
        boolean b = completed;
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return b;
    }

    public String getFlagsDump() {
        long l = System.currentTimeMillis();
        String s = String.valueOf(adPositionType);
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return s;
    }

    public void setFlagPending() {
        long l = System.currentTimeMillis();
        addStateFlag(16);
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    public void clearStatus() {
        long l = System.currentTimeMillis();
        resetCounter();
        addStateFlag(256);
        addStateFlag(32);
        requestAd();
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    /**
     * 按键取出条目，首次访问时创建并缓存
     */
    public Record getEntry(String order) {
        long l = System.currentTimeMillis();
        Record tp;
        if (entryCache.containsKey(order)) {
            tp = entryCache.get(order);
        } else {
            tp = new Record();
            tp.setEnabled(AdConfigManager2.getSharedInstance().getConfigValue(positionKey));
            entryCache.put(order, tp);
        }
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return tp;
    }

    public int getFlags() {
        long l = System.currentTimeMillis();
        int i = adPositionType;
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return i;
    }

    public boolean isRequesting() {
        long l = System.currentTimeMillis();
        boolean b = hasFlag(32);
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return b;
    }

    public int getEntryCount(String order) {
        long l = System.currentTimeMillis();
        int limit = getEntry(order).getLimit();
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return limit;
    }

    public boolean isCached() {
        long l = System.currentTimeMillis();
        boolean b = hasFlag(64);
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return b;
    }

    public AdStatusInfo getAdSettings() {
        long l = System.currentTimeMillis();
        AdStatusInfo qp = adCacheManager.getStatusInfo();
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return qp;
    }

    public void showLoader() {
        long l = System.currentTimeMillis();
        onAdLoaded2(getAdLoader());
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    /**
     * 判断加载器的出价是否低于广告位配置的 ecpm 下限
     */
    public boolean shouldReplace(PositionConfigBean config, AdLoader loader) {
        long l = System.currentTimeMillis();
        if (loader == null || !loader.hasBidInfo()) {
            if (System.currentTimeMillis() - l > 1742550003036L) {
                System.out.println(System.currentTimeMillis() - l + "");
            }
            return false;
        }

        // 如果没有传入配置，尝试从缓存获取
        if (config == null) {
            config = AdConfigCache.getPositionConfig(positionKey);
        }

        double ecpm = -1.0;
        if (config != null) {
            ecpm = config.getBidEcpmLimit();
        }

        LogUtils.logInfo(StringDecoder.decrypt(""),
                StringDecoder.decrypt("") + positionKey
                + StringDecoder.decrypt("") + loader.getSourceKey()
                + StringDecoder.decrypt("") + loader.getBidPrice()
                + StringDecoder.decrypt("") + ecpm);

        // 判断是否低于限制
        boolean result = loader.getBidPrice() < ecpm;
        if (System.currentTimeMillis() - l > 1742550003037L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return result;
    }

    public String getEntryTag(String order) {
        long l = System.currentTimeMillis();
        String title = getEntry(order).getTitle();
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return title;
    }

    public void showAd(Activity activity, AdContainer lr) {
        long l = System.currentTimeMillis();
        showInternal(activity, -1, lr);
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    public void showAdAt(Activity activity, int order) {
        long l = System.currentTimeMillis();
        showInternal(activity, order, null);
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    /**
     * 追加一行日志并返回累计内容；未启用时不追加
     */
    public String appendLog(String message) {
        long l = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            String decrypt = StringDecoder.decrypt("");
            if (System.currentTimeMillis() - l > 1742550003035L) {
                System.out.println(System.currentTimeMillis() - l + "");
            }
            return decrypt;
        }

        if (logBuffer == null) {
            logBuffer = new StringBuilder("");
        }

        logBuffer.append(message);
        logBuffer.append("\n");
        String s = logBuffer.toString();
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return s;
    }

    public String getSlotTag() {
        long l = System.currentTimeMillis();
        String s = logTag;
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return s;
    }

    public String getSlotId() {
        long l = System.currentTimeMillis();
        String s = slotId;
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return s;
    }

    public boolean isPaused() {
        long l = System.currentTimeMillis();
        boolean b = hasFlag(512);
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return b;
    }

    public void reportShow(String key) {
        long l = System.currentTimeMillis();
        // 按标志位选择对应的实例进行登记
        AdLoaderSource adSource = getLoaderSource();
        if (isCached()) {
            CacheManager.getDefaultFactory().registerSession(key, adSource);
        } else if (hasFlag1024()) {
            CacheManager.getSecondaryFactory().registerSession(key, adSource);
        } else {
            CacheManager.getFallbackFactory().registerSession(key, adSource);
        }
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    public boolean hasLoaderInChain(AdLoader loader) {
        long l = System.currentTimeMillis();
        AdLoaderChain chain = adChain;
        if (chain != null) {
            boolean b = chain.containsLoader(loader);
            if (System.currentTimeMillis() - l > 1742550003036L) {
                System.out.println(System.currentTimeMillis() - l + "");
            }
            return b;
        }
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return false;
    }

    public boolean isBlocked() {
        long l = System.currentTimeMillis();
        boolean b = hasFlag(256);
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return b;
    }

    public AdLoader requestLoader(String id, String slotType, int mode) {
        long l = System.currentTimeMillis();
        AdLoaderSource adSource = getLoaderSource();
        AdLoader loader = adSource.createLoader(id, slotType, mode);
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return loader;
    }

    public AdLoaderChain getLoaderHolder() {
        long l = System.currentTimeMillis();
        AdLoaderChain zj = adChain;
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return zj;
    }

    public void setListener(AdListener2 listener) {
        long l = System.currentTimeMillis();
        resetCounter();
        addStateFlag(4);
        this.ecpmInfo = listener;
        requestAd();
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    public void resetAll() {
        long l = System.currentTimeMillis();
        resetCounter();
        addStateFlag(2);
        addStateFlag(128);
        requestAd();
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    public String getFlagsLabel() {
        long l = System.currentTimeMillis();
        String s = String.valueOf(adPositionType);
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return s;
    }

    public boolean isSuspended() {
        long l = System.currentTimeMillis();
        boolean b = hasFlag(2);
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return b;
    }

    public AdEventListener2 getEventListener() {
        long l = System.currentTimeMillis();
        AdCloseListener zh = adCallback;
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return zh;
    }

    /**
     * 记录回调（非空时）并异步在 Activity 中展示
     */
    public void showInternal(Activity activity, int order, AdContainer lr) {
        long l = System.currentTimeMillis();
        if (lr != null) {
            this.adConfig = lr;
        }

        TaskExecutor.execute(() -> showAdInActivity(activity, order));
        if (System.currentTimeMillis() - l > 1742550003036L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }


    public void clearRequest() {
        long l = System.currentTimeMillis();
        resetCounter();
        addStateFlag(32);
        requestAd();
        if (System.currentTimeMillis() - l > 1742550003035L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }
}
