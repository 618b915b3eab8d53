/*
 * Adapts a Baidu full-screen video ad to the bidding loader base class. loadAd builds the SDK ad
 * with an anonymous listener, sets the request parameters and the bid app id, then starts the
 * load. SDK callbacks come back through the static helpers, which read the adapter's shared
 * adListener, debugTag, errorMsg and fullScreenAd fields and pass each event on when a listener is
 * set. A failure stores its message in errorMsg before onLoadFailed reports it, and a finished
 * video download reports the price and then signals success. showAd dereferences fullScreenAd, so
 * loadAd must run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

/**
 * Holds one SDK ad instance per adapter. Most callbacks reach the adapter's fields through the
 * static accessors below, and two of them call reportPrice and onLoadSucceeded on the adapter
 * directly.
 */
public class FullScreenVideoAdapter extends BiddingAdLoader {

    /**
     * Each loadAd call replaces it with a new instance. It is null until the first load, and
     * getAdObject and getAd return that null.
     */
    private FullScreenVideoAd fullScreenAd;

    /**
     * Passes every argument unchanged to the base loader; no SDK object exists until loadAd runs.
     */
    public FullScreenVideoAdapter(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem item, AdListener6 adListener, AdContainer container, String adPosId) {
        super(context, adWrapper, item, adListener, container, adPosId);
    }

    @Override
    public Object getAdObject() {
        long start = System.currentTimeMillis();
        Object value = fullScreenAd;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
        return value;
    }

    @Override
    public boolean isBiddingAd() {
        long start = System.currentTimeMillis();
        boolean value = super.isBiddingAd();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
        return value;
    }

    @Override
    public void showAd(Activity activity) {
        long start = System.currentTimeMillis();
        fullScreenAd.show();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Two field reads are chained: the first reads a field of fullScreenAd, and the second
        // reads a field of that result. Field names come from StringDecoder. Any reflection
        // failure, such as a missing field, reaches the caller, which the throws clause allows.
        long start = System.currentTimeMillis();
        // Reads a nested private field of the SDK ad object by reflection
        Object value = ReflectUtils.reflect((Object) ReflectUtils.reflect(fullScreenAd).field(StringDecoder.decrypt("")).get()).field(StringDecoder.decrypt("")).get();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
        return value;
    }

    @Override
    public void loadAd() {
        long start = System.currentTimeMillis();
        // context and getSourceId come from the base loader, and the trailing false is the
        // constructor's last argument. The listener is an inner class, so it keeps a reference to
        // this adapter for every callback.
        fullScreenAd = new FullScreenVideoAd(context, getSourceId(), new FullScreenVideoAd.FullScreenVideoAdListener() {

                @Override
                public void onAdFailed(String reason) {
                    long start = System.currentTimeMillis();
                    Logger.logExceptionMessage(getAdFailPosId(FullScreenVideoAdapter.this), StringDecoder.decrypt("") + reason);
                    failAd(FullScreenVideoAdapter.this, reason);
                    retryLoad(FullScreenVideoAdapter.this);
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
                }

                @Override
                public void onVideoDownloadFailed() {
                    long start = System.currentTimeMillis();
                    Logger.logExceptionMessage(getFailPosId(FullScreenVideoAdapter.this), StringDecoder.decrypt(""));
                    failAdWithMessage(FullScreenVideoAdapter.this, StringDecoder.decrypt(""));
                    reload(FullScreenVideoAdapter.this);
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
                }

                @Override
                public void onVideoDownloadSuccess() {
                    long start = System.currentTimeMillis();
                    Logger.logInfo(getSuccessPosId(FullScreenVideoAdapter.this), StringDecoder.decrypt(""));
                    FullScreenVideoAdapter adapter = FullScreenVideoAdapter.this;
                    adapter.reportPrice(getAd(adapter).getPECPM(), getAd(FullScreenVideoAdapter.this).getECPMLevel());
                    if (getLoadListenerRef(FullScreenVideoAdapter.this) != null) {
                        FullScreenVideoAdapter.this.onLoadSucceeded();
                    }
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
                }

                @Override
                public void playCompletion() {
                    long start = System.currentTimeMillis();
                    Logger.logInfo(getCompletionPosId(FullScreenVideoAdapter.this), StringDecoder.decrypt(""));
                    if (getCompletionListenerRef(FullScreenVideoAdapter.this) != null) {
                        getCompletionListener(FullScreenVideoAdapter.this).onCompletion();
                    }
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
                }

                @Override
                public void onAdShow() {
                    long start = System.currentTimeMillis();
                    Logger.logInfo(getShowPosId(FullScreenVideoAdapter.this), StringDecoder.decrypt(""));
                    if (getShowListenerRef(FullScreenVideoAdapter.this) != null) {
                        getShowListener(FullScreenVideoAdapter.this).onAdShow();
                    }
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
                }

                @Override
                public void onAdClick() {
                    long start = System.currentTimeMillis();
                    Logger.logInfo(getClickPosId(FullScreenVideoAdapter.this), StringDecoder.decrypt(""));
                    if (getClickListenerRef(FullScreenVideoAdapter.this) != null) {
                        getClickListener(FullScreenVideoAdapter.this).onAdClicked();
                    }
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
                }

                @Override
                public void onAdClose(float close) {
                    long start = System.currentTimeMillis();
                    Logger.logInfo(getClosePosId(FullScreenVideoAdapter.this), StringDecoder.decrypt(""));
                    if (getCloseListenerRef(FullScreenVideoAdapter.this) != null) {
                        getCloseListener(FullScreenVideoAdapter.this).onAdClosed();
                    }
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
                }

                @Override
                public void onAdLoaded() {
                    long start = System.currentTimeMillis();
                    Logger.logInfo(getLoadPosId(FullScreenVideoAdapter.this), StringDecoder.decrypt(""));
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
                }

                @Override
                public void onAdSkip(float progressRate) {
                    long start = System.currentTimeMillis();
                    Logger.logInfo(getSkipPosId(FullScreenVideoAdapter.this), StringDecoder.decrypt(""));
                    if (getSkipListenerRef(FullScreenVideoAdapter.this) != null) {
                        getSkipListener(FullScreenVideoAdapter.this).onSkippedVideo();
                    }
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
                }

            }, false);
        // The request parameters and app sid must be set on the new instance before load() starts
        // the request, which is why they follow construction and precede load().
        fullScreenAd.setRequestParameters(buildRequestParameters().build());
        fullScreenAd.setAppSid(AppCore.getConfig().getBidAppId());
        fullScreenAd.load();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long start = System.currentTimeMillis();
        AdSourceType value = AdSourceType.FULL_VIDEO;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
        return value;
    }

    /**
     * Reports a load failure with whatever errorMsg was last stored, so the caller must set
     * errorMsg first, as both failure callbacks do.
     */
    public static void reload(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        adapter.onLoadFailed(adapter.errorMsg);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
    }

    /**
     * Every listener accessor, with or without Ref in its name, returns the same adListener field.
     * The null check and the call in each callback therefore read one object.
     */
    public static AdListener6 getCloseListener(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener6 value = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
        return value;
    }

    /**
     * Every PosId accessor returns the same debugTag, which is used as the log tag for its
     * callback; the names differ only by call site.
     */
    public static String getSuccessPosId(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.debugTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
        return value;
    }

    public static String getSkipPosId(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.debugTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
        return value;
    }

    public static AdListener6 getLoadListener(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener6 value = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
        return value;
    }

    public static AdListener6 getCloseListenerRef(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener6 value = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
        return value;
    }

    public static String getClosePosId(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.debugTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
        return value;
    }

    public static String getShowPosId(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.debugTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
        return value;
    }

    public static String getClickPosId(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.debugTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
        return value;
    }

    public static AdListener6 getShowListenerRef(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener6 value = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
        return value;
    }

    public static String getCompletionPosId(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.debugTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
        return value;
    }

    public static AdListener6 getSkipListener(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener6 value = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
        return value;
    }

    /**
     * Only stores the reason, which may be null; nothing is reported until onLoadFailed runs
     * through retryLoad or reload.
     */
    public static void failAd(FullScreenVideoAdapter adapter, String reason) {
        long start = System.currentTimeMillis();
        adapter.errorMsg = reason;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
    }

    public static AdListener6 getShowListener(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener6 value = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
        return value;
    }

    /**
     * Has the same body as reload: it calls onLoadFailed with the stored errorMsg and starts no
     * new SDK request here.
     */
    public static void retryLoad(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        adapter.onLoadFailed(adapter.errorMsg);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
    }

    /**
     * Used by onVideoDownloadSuccess to read the price figures. It returns null before the first
     * loadAd.
     */
    public static FullScreenVideoAd getAd(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        FullScreenVideoAd value = adapter.fullScreenAd;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
        return value;
    }

    public static AdListener6 getClickListenerRef(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener6 value = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
        return value;
    }

    public static AdListener6 getCompletionListener(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener6 value = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
        return value;
    }

    public static AdListener6 getClickListener(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener6 value = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
        return value;
    }

    public static AdListener6 getSkipListenerRef(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener6 value = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
        return value;
    }

    public static String getFailPosId(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.debugTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
        return value;
    }

    public static String getLoadPosId(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.debugTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
        return value;
    }

    public static String getAdFailPosId(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.debugTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
        return value;
    }

    public static AdListener6 getCompletionListenerRef(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener6 value = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
        return value;
    }

    public static AdListener6 getLoadListenerRef(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener6 value = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
        return value;
    }

    /**
     * Has the same effect as failAd; the download-failure path uses it with a fixed message.
     */
    public static void failAdWithMessage(FullScreenVideoAdapter adapter, String message) {
        long start = System.currentTimeMillis();
        adapter.errorMsg = message;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004446L) { System.out.println(elapsed + ""); }
    }
}
