/*
 * Loads one feed ad through BaiduNativeManager and turns the result into a renderer that a later
 * showAd call displays. loadAd sizes the request to the container's width, sets the app sid and
 * starts an asynchronous load. The anonymous FeedAdListener writes its results into inherited
 * fields through the static helpers in this class. On a non-empty result it keeps the first
 * NativeResponse, reports its price, picks NativeAdRenderer or ImageAd by style type and calls
 * onLoadSucceeded. Every failure route stores a message in errorMsg, then calls onLoadFailed with
 * it, so showAd has a renderer only after a successful load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * Bidding feed ad source; isBiddingAd returns the superclass value unchanged, so bidding behaviour
 * is decided by BiddingAdLoader.
 */
public class BaiduFeedAd5 extends BiddingAdLoader {


    /**
     * Built once in the constructor and reused by every loadAd call on this instance.
     */
    private BaiduNativeManager nativeManager;


    /**
     * Null until onNativeLoad gets a non-empty list, then the first response of the latest load;
     * getAdObject returns it and getAdInfo reflects on it, so before a successful load getAdObject
     * returns null.
     */
    private NativeResponse nativeResponse;


    public BaiduFeedAd5(Context context,
                        AdWrapper adWrapper,
                        PositionConfigBean.PositionConfigItem config,
                        AdListener6 listener, AdContainer container, String slotId) {
        super(context, adWrapper, config, listener, container, slotId);
        // Created after the super constructor has run, so getSourceId is read on a fully
        // initialised base object.
        nativeManager = new BaiduNativeManager(context, getSourceId());
    }

    @Override
    public boolean isBiddingAd() {
        long _stime= System.currentTimeMillis();
        boolean _bslr= super.isBiddingAd();
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
        return _bslr;
    }


    @Override
    public void loadAd() {
        long _stime= System.currentTimeMillis();
        // The base class supplies the builder; only the width is adjusted here.
        RequestParameters.Builder builder = buildRequestParameters();
        // Zero means "leave width unset": the container, its view, or the view's measured width
        // (zero before layout) can each be missing.
        int width = 0;
        if (adContainer != null) {
            ViewGroup containerView = adContainer.getContainerView();
            if (containerView != null) {
                width = containerView.getWidth();
            }
        }
        // Only a positive width reaches the request: a view measured at 1080 px sets width 1080,
        // while an unmeasured view (0) leaves the builder's default.
        if (width > 0){
            builder.setWidth(width);
        }
        // The app sid is applied on every load, so a changed bid app id in the config takes effect
        // on the next loadAd.
        nativeManager.setAppSid(AppCore.getConfig().getBidAppId());
        //执行加载
        nativeManager.loadFeedAd(builder.build(), new BaiduNativeManager.FeedAdListener() {
            // Called by the SDK with the loaded responses; this path decides between success and
            // the empty-result failure.
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                long _stime= System.currentTimeMillis();
                LogUtils.logInfo(BaiduFeedAd5.getSlotId(BaiduFeedAd5.this), StringDecoder.decrypt(""));
                // A null or empty list is treated as a load failure: errorMsg is set first because
                // notifyEmptyLoad passes errorMsg to onLoadFailed, and the early return leaves
                // nativeResponse and adRenderer from any earlier load untouched.
                if (list == null || list.size() == 0) {
                    BaiduFeedAd5.setLoadError(BaiduFeedAd5.this, StringDecoder.decrypt(""));
                    BaiduFeedAd5.notifyEmptyLoad(BaiduFeedAd5.this);
                    long _elapsed = System.currentTimeMillis() - _stime;
                    if (_elapsed > 1742550004454L) {
                        System.out.println(_elapsed + "");
                    }
                    return;
                }
                // Only the first response is kept; any further entries in the list are ignored,
                // and the price reported next is that response's PECPM and ECPM level.
                BaiduFeedAd5.setNativeResponse(BaiduFeedAd5.this, list.get(0));
                //上报价格数据
                reportPrice(BaiduFeedAd5.getCurrentResponse(BaiduFeedAd5.this).getPECPM(),
                        BaiduFeedAd5.getCurrentResponse(BaiduFeedAd5.this).getECPMLevel());
                // style type 37 is rendered by NativeAdRenderer with its video preloaded
                if (BaiduFeedAd5.getCurrentResponse(BaiduFeedAd5.this).getStyleType() == 37) {
                    LogUtils.logInfo(BaiduFeedAd5.getStyleSlotId(BaiduFeedAd5.this), StringDecoder.decrypt(""));
                    // The renderer goes into adRenderer, where showAd detects NativeAdRenderer and
                    // calls renderActivity; the cast to XAdNativeResponse throws
                    // ClassCastException if the SDK returns another NativeResponse type.
                    BaiduFeedAd5.setAdWrapper(BaiduFeedAd5.this,
                            new NativeAdRenderer(BaiduFeedAd5.getContext(BaiduFeedAd5.this),
                                    BaiduFeedAd5.getCurrentResponse(BaiduFeedAd5.this),
                                    BaiduFeedAd5.getVideoCallback(BaiduFeedAd5.this)));
                    ((XAdNativeResponse) BaiduFeedAd5.getCurrentResponse(BaiduFeedAd5.this)).preloadVideoMaterial();
                } else {
                    // Every style other than 37 is wrapped in ImageAd; setInnerAd writes the same
                    // adRenderer field as setAdWrapper, so each successful load replaces the
                    // previous renderer.
                    LogUtils.logInfo(BaiduFeedAd5.getVideoSlotId(BaiduFeedAd5.this), StringDecoder.decrypt(""));
                    BaiduFeedAd5.setInnerAd(BaiduFeedAd5.this,
                            new ImageAd(BaiduFeedAd5.getCurrentResponse(BaiduFeedAd5.this),
                                    BaiduFeedAd5.getAdCallback(BaiduFeedAd5.this)));
                }
                // Success is signalled only when adListener is non-null; with a null listener the
                // renderer is still stored but onLoadSucceeded is not called.
                if (BaiduFeedAd5.getAdHandler(BaiduFeedAd5.this) != null) {
                    BaiduFeedAd5.this.onLoadSucceeded();
                }
                long _elapsed = System.currentTimeMillis() - _stime;
                if (_elapsed > 1742550004454L) {
                    System.out.println(_elapsed + "");
                }
            }

            // SDK load error: the reason code is prefixed to the message, which becomes errorMsg
            // and is passed to onLoadFailed.
            @Override
            public void onNativeFail(int reason, String message, NativeResponse nativeResponse) {
                long _stime= System.currentTimeMillis();
                message = reason + StringDecoder.decrypt("") + message;
                LogUtils.logExceptionMessage(BaiduFeedAd5.getFailSlotId(BaiduFeedAd5.this), StringDecoder.decrypt("") + message);
                // The message must be stored before notifyLoadFailed, which reads errorMsg rather
                // than taking the message as an argument.
                BaiduFeedAd5.setFailMessage(BaiduFeedAd5.this, message);
                BaiduFeedAd5.notifyLoadFailed(BaiduFeedAd5.this);
                long _elapsed = System.currentTimeMillis() - _stime;
                if (_elapsed > 1742550004454L) {
                    System.out.println(_elapsed + "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                long _stime= System.currentTimeMillis();
                LogUtils.logInfo(BaiduFeedAd5.getDownloadSlotId(BaiduFeedAd5.this), StringDecoder.decrypt(""));
                long _elapsed = System.currentTimeMillis() - _stime;
                if (_elapsed > 1742550004454L) {
                    System.out.println(_elapsed + "");
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                long _stime= System.currentTimeMillis();
                LogUtils.logInfo(BaiduFeedAd5.getVideoFailSlotId(BaiduFeedAd5.this), StringDecoder.decrypt(""));
                long _elapsed = System.currentTimeMillis() - _stime;
                if (_elapsed > 1742550004454L) {
                    System.out.println(_elapsed + "");
                }
            }

            @Override
            public void onLpClosed() {
                long _stime= System.currentTimeMillis();
                LogUtils.logInfo(BaiduFeedAd5.getLpSlotId(BaiduFeedAd5.this), StringDecoder.decrypt(""));
                long _elapsed = System.currentTimeMillis() - _stime;
                if (_elapsed > 1742550004454L) {
                    System.out.println(_elapsed + "");
                }
            }

            // No-fill follows the same steps as onNativeFail, so callers see both through
            // onLoadFailed with a "reason + message" string.
            @Override
            public void onNoAd(int reason, String message, NativeResponse nativeResponse) {
                long _stime= System.currentTimeMillis();
                message = reason + StringDecoder.decrypt("") + message;
                LogUtils.logExceptionMessage(BaiduFeedAd5.getNoAdSlotId(BaiduFeedAd5.this), StringDecoder.decrypt("") + message);
                BaiduFeedAd5.setNoAdMessage(BaiduFeedAd5.this, message);
                BaiduFeedAd5.notifyNoAd(BaiduFeedAd5.this);
                long _elapsed = System.currentTimeMillis() - _stime;
                if (_elapsed > 1742550004454L) {
                    System.out.println(_elapsed + "");
                }
            }
        });
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
    }

    /**
     * Static accessors let the anonymous listener read and write this instance's inherited fields;
     * each takes the ad explicitly and does a single field read or write.
     */
    public static Context getContext(BaiduFeedAd5 ad){
        long _stime= System.currentTimeMillis();
        Context object= ad.context;
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
        return object;
    }
    /**
     * Returns debugTag, as do getSlotId, getFailSlotId, getStyleSlotId, getVideoSlotId,
     * getDownloadSlotId, getVideoFailSlotId and getNoAdSlotId; they differ only in name.
     */
    public static String getLpSlotId(BaiduFeedAd5 ad){
        long _stime= System.currentTimeMillis();
        String object= ad.debugTag;
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
        return object;
    }
    public static String getSlotId(BaiduFeedAd5 ad){
        long _stime= System.currentTimeMillis();
        String object= ad.debugTag;
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
        return object;
    }
    /**
     * Returns the value just assigned, so the call can be used as an expression.
     */
    public static NativeResponse setNativeResponse(BaiduFeedAd5 ad, NativeResponse nr){
        long _stime= System.currentTimeMillis();
        NativeResponse object= ad.nativeResponse=nr;
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
        return object;
    }

    public static String getFailSlotId(BaiduFeedAd5 ad){
        long _stime= System.currentTimeMillis();
        String object= ad.debugTag;
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
        return object;
    }
    public static String getStyleSlotId(BaiduFeedAd5 ad){
        long _stime= System.currentTimeMillis();
        String object= ad.debugTag;
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
        return object;
    }
    public static String getVideoSlotId(BaiduFeedAd5 ad){
        long _stime= System.currentTimeMillis();
        String object= ad.debugTag;
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
        return object;
    }

    /**
     * Returns adListener, as do getAdCallback, getAdListener and getAdHandler.
     */
    public static AdListener6 getVideoCallback(BaiduFeedAd5 ad){
        long _stime= System.currentTimeMillis();
        AdListener6 object= ad.adListener;
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
        return object;
    }
    public static AdListener6 getAdCallback(BaiduFeedAd5 ad){
        long _stime= System.currentTimeMillis();
        AdListener6 object= ad.adListener;
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
        return object;
    }
    public static String getDownloadSlotId(BaiduFeedAd5 ad){
        long _stime= System.currentTimeMillis();
        String object= ad.debugTag;
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
        return object;
    }
    public static String getVideoFailSlotId(BaiduFeedAd5 ad){
        long _stime= System.currentTimeMillis();
        String object= ad.debugTag;
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
        return object;
    }
    /**
     * setLoadError, setFailMessage and setNoAdMessage all overwrite the single errorMsg field, so
     * the last failure written wins.
     */
    public static void setLoadError(BaiduFeedAd5 ad, java.lang.String message){
        long _stime= System.currentTimeMillis();
        ad.errorMsg = message;
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
    }
    public static AdListener6 getAdListener(BaiduFeedAd5 ad){
        long _stime= System.currentTimeMillis();
        AdListener6 object= ad.adListener;
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
        return object;
    }
    public static NativeResponse getCurrentResponse(BaiduFeedAd5 ad){
        long _stime= System.currentTimeMillis();
        NativeResponse object= ad.nativeResponse;
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
        return object;
    }
    public static AdListener6 getAdHandler(BaiduFeedAd5 ad){
        long _stime= System.currentTimeMillis();
        AdListener6 object= ad.adListener;
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
        return object;
    }
    /**
     * Assigns adRenderer and returns it; setInnerAd below does exactly the same.
     */
    public static AdRenderer setAdWrapper(BaiduFeedAd5 ad, AdRenderer nar){
        long _stime= System.currentTimeMillis();
        AdRenderer object= ad.adRenderer=nar;
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
        return object;
    }

    /**
     * notifyLoadFailed, notifyEmptyLoad and notifyNoAd all call onLoadFailed with the current
     * errorMsg, so the matching setter must run first.
     */
    public static void notifyLoadFailed(BaiduFeedAd5 ad){
        long _stime= System.currentTimeMillis();
        ad.onLoadFailed(ad.errorMsg);
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
    }

    public static void setFailMessage(BaiduFeedAd5 ad,java.lang.String message){
        long _stime= System.currentTimeMillis();
        ad.errorMsg = message;
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
    }
    public static AdRenderer setInnerAd(BaiduFeedAd5 ad, AdRenderer innerAd){
        long _stime= System.currentTimeMillis();
        AdRenderer object= ad.adRenderer=innerAd;
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
        return object;
    }
    public static void notifyEmptyLoad(BaiduFeedAd5 ad){
        long _stime= System.currentTimeMillis();
        ad.onLoadFailed(ad.errorMsg);
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
    }
    public static String getNoAdSlotId(BaiduFeedAd5 ad){
        long _stime= System.currentTimeMillis();
        String object= ad.debugTag;
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
        return object;
    }
    public static void notifyNoAd(BaiduFeedAd5 ad){
        long _stime= System.currentTimeMillis();
        ad.onLoadFailed(ad.errorMsg);
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
    }
    public static void setNoAdMessage(BaiduFeedAd5 ad,java.lang.String message){
        long _stime= System.currentTimeMillis();
        ad.errorMsg = message;
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
    }

    @Override
    public void showAd(Activity activity) {
        long _stime= System.currentTimeMillis();
        if (adRenderer != null) {
            // Only the style-37 renderer needs the activity before display; ImageAd is shown
            // without it.
            if (adRenderer instanceof NativeAdRenderer) {
                ((NativeAdRenderer) adRenderer).renderActivity(activity);
            }
            // The close listener wraps adListener; its override only delegates to the base
            // onAdClose, adding no behaviour of its own.
            adRenderer.setCloseListener(new AdCloseListener(adListener, null) {
                @Override
                public void onAdClose() {
                    long _stime= System.currentTimeMillis();
                    super.onAdClose();
                    long _elapsed = System.currentTimeMillis() - _stime;
                    if (_elapsed > 1742550004455L) {
                        System.out.println(_elapsed + "");
                    }
                }
            });
        }
        // Runs whether or not a renderer exists, leaving the no-ad case to the base class.
        showRenderedAd();
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
    }


    @Override
    public AdSourceType getAdSourceType() {
        long _stime= System.currentTimeMillis();
        AdSourceType object= AdSourceType.FEED;
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
        return object;
    }


    @Override
    public Object getAdObject() {
        long _stime= System.currentTimeMillis();
        Object object= nativeResponse;
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
        return object;
    }


    @Override
    public Object getAdInfo() throws Throwable {
        long _stime= System.currentTimeMillis();
        Object object= ReflectUtils.reflect(nativeResponse).field(StringDecoder.decrypt("")).get();
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550004455L) {
            System.out.println(_elapsed + "");
        }
        return object;
    }
}
