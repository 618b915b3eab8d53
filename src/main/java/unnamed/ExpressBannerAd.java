/*
 * Loads one template banner through the ad SDK's TTAdNative, renders it, and later attaches its
 * view to the container held by the base loader. The load starts in reportFailure with a slot from
 * createAdSlot. The SDK answers through onError, which reports a failure, or with a list whose
 * first ad is stored in expressAd, given an interaction listener and rendered. Render success or
 * failure becomes onLoadSucceeded or onLoadFailed, and showAd does nothing until expressAd is set.
 * The static helpers read and write private fields for the anonymous callbacks, and every method
 * times its own body and prints the elapsed milliseconds only past a fixed threshold.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 穿山甲模板横幅广告加载器，处理广告加载和展示
 */
public class ExpressBannerAd extends CsjBidLoader {
    // 广告实例
    private TTNativeExpressAd expressAd;
    // 广告高度
    public int bannerHeight = 0;
    // 是否已渲染、是否待重新加载（展示后清除）
    private boolean rendered;
    private boolean pendingReload;

    // 内部交互监听器
    private TTNativeExpressAd.ExpressAdInteractionListener expressListener;

    /**
     * Counts non-empty load results delivered to this instance. Because incrementAndGet gives each
     * call a distinct value, exactly one result sees 1 and is kept, even if callbacks race. This
     * class never resets the counter, so later results on the same instance are ignored.
     */
    private final AtomicInteger loadCount = new AtomicInteger(0);
    /**
     * Same pattern for the SDK's show callbacks: only the call that gets 1 clears the flags and
     * forwards onAdShow, so repeated onAdShow calls reach the listener once.
     */
    private final AtomicInteger showCount = new AtomicInteger(0);

    // 构造函数
    public ExpressBannerAd(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener6 adCallback, AdContainer adContainer, String userId) {
        // The listener, container, log tag and bidAdm used below all come from CsjBidLoader, and
        // nothing is requested until reportFailure runs.
        super(context, adWrapper, positionConfigItem, adCallback, adContainer, userId);
    }

    @Override
    public void destroy() {
        long timestamp = System.currentTimeMillis();
        super.destroy();
        LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
        // Releasing and clearing the ad after the base cleanup means a later showAd finds null and
        // adds nothing, and buildBidPayload passes null on; expressListener still holds the old
        // callbacks.
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
        long elapsed = System.currentTimeMillis() - timestamp;
        if (elapsed > 1742550001833L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void showAd(Activity activity) {
        long start = System.currentTimeMillis();
        // Shows only a loaded ad whose view has no parent, so a second showAd does not add the
        // same view again, which addView would reject. If the container or its view is missing,
        // the call quietly does nothing.
        if (expressAd != null && expressAd.getExpressAdView().getParent() == null) {
            if (adContainer != null && adContainer.getContainerView() != null) {
                // Listeners are set again before each attach: the interaction listener is the
                // object built at load time, while the dislike callback is bound to the activity
                // passed to this call.
                expressAd.setDownloadListener(new AdDownloadListener(this));
                expressAd.setExpressInteractionListener(expressListener);
                expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onCancel() {
                        long start = System.currentTimeMillis();
                        LogUtils.logInfo(getTrackingTag(ExpressBannerAd.this), StringDecoder.decrypt(""));
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1742550001832L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onSelected(int i, String s, boolean b) {
                        long start = System.currentTimeMillis();
                        LogUtils.logInfo(getSlotTag(ExpressBannerAd.this), StringDecoder.decrypt(""));
                        // Choosing a dislike option removes the banner view from its parent, which
                        // also lets a later showAd attach it again, and then reports onAdClosed.
                        if (getExpressAd(ExpressBannerAd.this) != null) {
                            ViewUtils.removeFromParent(getExpressAd(ExpressBannerAd.this).getExpressAdView());
                        }
                        // getCloseCallback and getAdCallbackOnClose both read the same adListener
                        // field, so the null check guards the very object that is called.
                        if (getCloseCallback(ExpressBannerAd.this) != null) {
                            getAdCallbackOnClose(ExpressBannerAd.this).onAdClosed();
                        }
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1742550001832L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onShow() {
                        long start = System.currentTimeMillis();
                        LogUtils.logInfo(getShowTag(ExpressBannerAd.this), StringDecoder.decrypt(""));
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1742550001832L) {
                            System.out.println(elapsed + "");
                        }
                    }
                });
                // Only reached with a parentless view and a present container, so this addView
                // cannot hit a view that is already attached elsewhere.
                adContainer.getContainerView().addView(expressAd.getExpressAdView());
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001833L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Starts the banner load rather than reporting anything. It builds a slot and asks the SDK for
     * a banner, and results arrive only through the listener below, never as a return value.
     */
    @Override
    public void reportFailure() {
        long timestamp = System.currentTimeMillis();
        // 创建广告位
        AdSlot adSlot = createAdSlot();
        // 加载广告
        createAdNative2().loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // Called when the request itself fails. The code and message are logged, recorded
            // through reportError, and then turned into onLoadFailed, in that order.
            @Override
            public void onError(int errorCode, String message) {
                long start = System.currentTimeMillis();
                LogUtils.logInfo(getErrorTag(ExpressBannerAd.this), StringDecoder.decrypt("") + errorCode + StringDecoder.decrypt("") + message);
                setErrorMessage(ExpressBannerAd.this, errorCode + StringDecoder.decrypt("") + message);
                notifyLoadFailed(ExpressBannerAd.this);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550001831L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ttNativeExpressAds) {
                long start = System.currentTimeMillis();
                // A null or empty list returns without calling onLoadFailed or onLoadSucceeded, so
                // the base loader hears nothing back for this attempt.
                if (ttNativeExpressAds == null || ttNativeExpressAds.size() == 0) {
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1742550001831L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                int loadedCount = getLoadCount(ExpressBannerAd.this).incrementAndGet();
                LogUtils.logInfo(getRenderFailTag(ExpressBannerAd.this), StringDecoder.decrypt("") + loadedCount);
                // Any result after the first is dropped, and the ad and listener stored from the
                // first result stay in place.
                if (loadedCount > 1) {
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1742550001831L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                // Only the first ad is used even if the list holds more; the slot asks for one
                // with setAdCount(1).
                setExpressAd(ExpressBannerAd.this, ttNativeExpressAds.get(0));
                applyExtras(getExpressAd(ExpressBannerAd.this).getMediaExtraInfo());
                // The configured count is read as seconds and turned into milliseconds for the
                // slide interval, for example 30 becomes 30000. A missing config or a value of 0
                // or less leaves the interval untouched.
                if (AppCore.getConfig() != null && AppCore.getConfig().getCountNormalized() > 0) {
                    int slideInterval = AppCore.getConfig().getCountNormalized();
                    LogUtils.logInfo(getBannerTag(ExpressBannerAd.this), StringDecoder.decrypt("") + slideInterval);
                    if (slideInterval > 0) {
                        getExpressAd(ExpressBannerAd.this).setSlideIntervalTime(slideInterval * 1000);
                    }
                }
                // 设置下载监听器
                getExpressAd(ExpressBannerAd.this).setDownloadListener(new AdDownloadListener(ExpressBannerAd.this));
                // The listener is kept in expressListener so that showAd can hand the same object
                // to the ad again before attaching it.
                setExpressListener(ExpressBannerAd.this, new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        long start = System.currentTimeMillis();
                        // Clicks go to the listener only when one is set, and the check and the
                        // call read the same adListener field.
                        if (getAdCallbackOnClick(ExpressBannerAd.this) != null) {
                            getAdCallback(ExpressBannerAd.this).onAdClicked();
                        }
                        LogUtils.logInfo(getLogTag(ExpressBannerAd.this), StringDecoder.decrypt(""));
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1742550001829L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        long start = System.currentTimeMillis();
                        int showTimes = getShowCount(ExpressBannerAd.this).incrementAndGet();
                        LogUtils.logInfo(getCloseTag(ExpressBannerAd.this), StringDecoder.decrypt("") + showTimes);
                        // 只处理首次展示回调
                        if (showTimes > 1) {
                            long elapsed = System.currentTimeMillis() - start;
                            if (elapsed > 1742550001830L) {
                                System.out.println(elapsed + "");
                            }
                            return;
                        }
                        // On the first show both flags are cleared before the listener's onAdShow
                        // runs; later show callbacks change nothing.
                        setPendingReload(ExpressBannerAd.this, false);
                        setRendered(ExpressBannerAd.this, false);
                        if (getAdCallbackOnShow(ExpressBannerAd.this) != null) {
                            getShowCallback(ExpressBannerAd.this).onAdShow();
                        }
                        LogUtils.logInfo(getSlotLogTag(ExpressBannerAd.this), StringDecoder.decrypt(""));
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1742550001830L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        long start = System.currentTimeMillis();
                        // A render failure is reported as a load failure through refreshAd, which
                        // calls onLoadFailed just as notifyLoadFailed does, even though an ad was
                        // received and stored.
                        refreshAd(ExpressBannerAd.this);
                        LogUtils.logExceptionMessage(getRenderSuccessTag(ExpressBannerAd.this), StringDecoder.decrypt(""));
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1742550001830L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        long start = System.currentTimeMillis();
                        // Load success is reported only after rendering succeeds, and only when a
                        // listener is set; with a null adListener, onLoadSucceeded is never called
                        // for this ad.
                        if (getAdCallbackOnRender(ExpressBannerAd.this) != null) {
                            ExpressBannerAd.this.onLoadSucceeded();
                        }
                        LogUtils.logInfo(getRenderSuccessTag2(ExpressBannerAd.this), StringDecoder.decrypt(""));
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1742550001830L) {
                            System.out.println(elapsed + "");
                        }
                    }
                });
                // 设置广告交互监听器
                getExpressAd(ExpressBannerAd.this).setExpressInteractionListener(getExpressListenerOf(ExpressBannerAd.this));
                // The interaction listener is attached before render is called, so the render
                // result has a listener to arrive at.
                getExpressAd(ExpressBannerAd.this).render();
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550001831L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - timestamp;
        if (elapsed > 1742550001833L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Builds bid data from the stored ad through parseAdResponse; before a load finishes or after
     * destroy, the ad passed in is null.
     */
    public JSONObject buildBidPayload() throws Throwable {
        long start = System.currentTimeMillis();
        JSONObject result = parseAdResponse(expressAd);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001833L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public String getPlacementId() {
        long start = System.currentTimeMillis();
        // The token is built from a fresh slot, so it reflects the container width, bannerHeight
        // and bidAdm at the time of the call, the same inputs a load at that moment would use.
        String placementId = TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 1);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001833L) {
            System.out.println(elapsed + "");
        }
        return placementId;
    }

    /**
     * Returns the JSONObject that buildBidPayload builds, typed as Object, and lets its exceptions
     * pass through.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long start = System.currentTimeMillis();
        JSONObject result = buildBidPayload();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001833L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Builds the request slot used both by the load in reportFailure and by the bidding token in
     * getPlacementId.
     */
    private AdSlot createAdSlot() {
        long start = System.currentTimeMillis();
        // 按容器可用宽度设置广告位宽度
        int width = 320; // 默认宽度
        // Before the container is laid out, getWidth returns 0 and the width stays at 320. After
        // layout, start and end padding are taken off: for example, 1080 wide with 24 on each side
        // gives 1032, which then goes through FloatConverter.floatToIntRaw.
        if (adContainer != null && adContainer.getContainerView() != null) {
            ViewGroup container = adContainer.getContainerView();
            int containerWidth = container.getWidth() - container.getPaddingStart() - container.getPaddingEnd();
            if (containerWidth > 0) {
                width = FloatConverter.floatToIntRaw(containerWidth);
            }
        }
        // Height is bannerHeight, which stays 0 unless a caller sets the public field first; the
        // image size of 640 by 320 is fixed.
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder().setCodeId(getCodeId()).setSupportDeepLink(true).setAdCount(1)
                .setExpressViewAcceptedSize(width, bannerHeight).setImageAcceptedSize(640, 320);
        // TextUtils.isEmpty is true for null as well as empty text, so withBid is applied only
        // when bidAdm holds an actual value.
        if (!TextUtils.isEmpty(bidAdm)) {
            adSlotBuilder.withBid(bidAdm);
        }
        // configureSlot gets the builder after all defaults are set and just before build, so
        // anything it sets takes precedence over the values above.
        configureSlot(adSlotBuilder);
        AdSlot slot = adSlotBuilder.build();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001833L) {
            System.out.println(elapsed + "");
        }
        return slot;
    }

    /**
     * These static helpers give the anonymous callbacks access to private fields and base-class
     * members; this one passes the failure text to reportError.
     */
    public static void setErrorMessage(ExpressBannerAd $this, String loadFailureMessage) {
        long start = System.currentTimeMillis();
        $this.reportError(loadFailureMessage);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001833L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * refreshAd and notifyLoadFailed both end in onLoadFailed; the render-failure path uses the
     * first, and the SDK-error path uses the second.
     */
    public static void refreshAd(ExpressBannerAd $this) {
        long start = System.currentTimeMillis();
        $this.onLoadFailed();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001835L) {
            System.out.println(elapsed + "");
        }
    }

    public static void notifyLoadFailed(ExpressBannerAd $this) {
        long start = System.currentTimeMillis();
        $this.onLoadFailed();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001833L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The setters return the value they store, so a call can also serve as an expression.
     */
    public static boolean setRendered(ExpressBannerAd $this, boolean z) {
        long start = System.currentTimeMillis();
        $this.rendered = z;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001834L) {
            System.out.println(elapsed + "");
        }
        return z;
    }

    /**
     * Every AdListener6 getter here, whatever its name, returns the same adListener field, and
     * every String getter returns logTag.
     */
    public static AdListener6 getAdCallbackOnShow(ExpressBannerAd $this) {
        long start = System.currentTimeMillis();
        AdListener6 temp = $this.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001834L) {
            System.out.println(elapsed + "");
        }
        return temp;
    }

    public static String getShowTag(ExpressBannerAd $this) {
        long start = System.currentTimeMillis();
        String temp = $this.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001835L) {
            System.out.println(elapsed + "");
        }
        return temp;
    }

    /**
     * Returns the counter itself rather than its value, so callers increment the shared instance.
     */
    public static AtomicInteger getLoadCount(ExpressBannerAd $this) {
        long start = System.currentTimeMillis();
        AtomicInteger temp = $this.loadCount;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001834L) {
            System.out.println(elapsed + "");
        }
        return temp;
    }

    public static String getBannerTag(ExpressBannerAd $this) {
        long start = System.currentTimeMillis();
        String temp = $this.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001834L) {
            System.out.println(elapsed + "");
        }
        return temp;
    }

    public static String getTrackingTag(ExpressBannerAd $this) {
        long start = System.currentTimeMillis();
        String temp = $this.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001835L) {
            System.out.println(elapsed + "");
        }
        return temp;
    }

    public static String getCloseTag(ExpressBannerAd $this) {
        long start = System.currentTimeMillis();
        String temp = $this.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001834L) {
            System.out.println(elapsed + "");
        }
        return temp;
    }

    public static String getSlotTag(ExpressBannerAd $this) {
        long start = System.currentTimeMillis();
        String temp = $this.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001835L) {
            System.out.println(elapsed + "");
        }
        return temp;
    }

    /**
     * Reads the field at call time, so callbacks see the ad stored by setExpressAd, or null once
     * destroy has run.
     */
    public static TTNativeExpressAd getExpressAd(ExpressBannerAd $this) {
        long start = System.currentTimeMillis();
        TTNativeExpressAd temp = $this.expressAd;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001834L) {
            System.out.println(elapsed + "");
        }
        return temp;
    }

    public static String getSlotLogTag(ExpressBannerAd $this) {
        long start = System.currentTimeMillis();
        String temp = $this.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001835L) {
            System.out.println(elapsed + "");
        }
        return temp;
    }

    public static TTNativeExpressAd setExpressAd(ExpressBannerAd $this, TTNativeExpressAd tTNativeExpressAd) {
        long start = System.currentTimeMillis();
        $this.expressAd = tTNativeExpressAd;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001834L) {
            System.out.println(elapsed + "");
        }
        return tTNativeExpressAd;
    }

    public static AdListener6 getCloseCallback(ExpressBannerAd $this) {
        long start = System.currentTimeMillis();
        AdListener6 temp = $this.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001835L) {
            System.out.println(elapsed + "");
        }
        return temp;
    }

    public static String getRenderSuccessTag2(ExpressBannerAd $this) {
        long start = System.currentTimeMillis();
        String temp = $this.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001835L) {
            System.out.println(elapsed + "");
        }
        return temp;
    }

    public static String getRenderSuccessTag(ExpressBannerAd $this) {
        long start = System.currentTimeMillis();
        String temp = $this.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001835L) {
            System.out.println(elapsed + "");
        }
        return temp;
    }

    public static String getRenderFailTag(ExpressBannerAd $this) {
        long start = System.currentTimeMillis();
        String temp = $this.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001834L) {
            System.out.println(elapsed + "");
        }
        return temp;
    }

    public static AtomicInteger getShowCount(ExpressBannerAd $this) {
        long start = System.currentTimeMillis();
        AtomicInteger temp = $this.showCount;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001834L) {
            System.out.println(elapsed + "");
        }
        return temp;
    }

    public static String getErrorTag(ExpressBannerAd $this) {
        long start = System.currentTimeMillis();
        String temp = $this.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001833L) {
            System.out.println(elapsed + "");
        }
        return temp;
    }

    /**
     * Stores the listener that reportFailure builds, which showAd later reattaches through
     * getExpressListenerOf.
     */
    public static TTNativeExpressAd.ExpressAdInteractionListener setExpressListener(ExpressBannerAd $this, TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener) {
        long start = System.currentTimeMillis();
        $this.expressListener = expressAdInteractionListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001834L) {
            System.out.println(elapsed + "");
        }
        return expressAdInteractionListener;
    }

    public static AdListener6 getAdCallbackOnRender(ExpressBannerAd $this) {
        long start = System.currentTimeMillis();
        AdListener6 temp = $this.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001835L) {
            System.out.println(elapsed + "");
        }
        return temp;
    }

    public static AdListener6 getAdCallbackOnClose(ExpressBannerAd $this) {
        long start = System.currentTimeMillis();
        AdListener6 temp = $this.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001835L) {
            System.out.println(elapsed + "");
        }
        return temp;
    }

    public static AdListener6 getAdCallbackOnLoad(ExpressBannerAd $this) {
        long start = System.currentTimeMillis();
        AdListener6 temp = $this.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001835L) {
            System.out.println(elapsed + "");
        }
        return temp;
    }

    public static String getLogTag(ExpressBannerAd $this) {
        long start = System.currentTimeMillis();
        String temp = $this.logTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001834L) {
            System.out.println(elapsed + "");
        }
        return temp;
    }

    public static AdListener6 getAdCallback(ExpressBannerAd $this) {
        long start = System.currentTimeMillis();
        AdListener6 temp = $this.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001834L) {
            System.out.println(elapsed + "");
        }
        return temp;
    }

    public static TTNativeExpressAd.ExpressAdInteractionListener getExpressListenerOf(ExpressBannerAd $this) {
        long start = System.currentTimeMillis();
        TTNativeExpressAd.ExpressAdInteractionListener temp = $this.expressListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001835L) {
            System.out.println(elapsed + "");
        }
        return temp;
    }

    public static AdListener6 getShowCallback(ExpressBannerAd $this) {
        long start = System.currentTimeMillis();
        AdListener6 temp = $this.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001835L) {
            System.out.println(elapsed + "");
        }
        return temp;
    }

    public static AdListener6 getAdCallbackOnClick(ExpressBannerAd $this) {
        long start = System.currentTimeMillis();
        AdListener6 temp = $this.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001834L) {
            System.out.println(elapsed + "");
        }
        return temp;
    }

    public static boolean setPendingReload(ExpressBannerAd $this, boolean z) {
        long start = System.currentTimeMillis();
        $this.pendingReload = z;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550001834L) {
            System.out.println(elapsed + "");
        }
        return z;
    }
}
