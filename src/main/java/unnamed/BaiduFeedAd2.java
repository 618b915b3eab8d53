/*
 * Requests one Baidu native feed ad through BaiduNativeManager and keeps the first returned
 * NativeResponse. It wraps that response in a renderer picked by style type: a NativeAdRenderer
 * with video preloading for style 37, an ImageAd for any other. The asynchronous SDK callbacks
 * write nativeResponse, adRenderer and errorMsg into state shared with BiddingAdLoader, then end
 * in either onLoadSucceeded or onLoadFailed. showAd is meant to follow a successful load: it
 * renders, hooks close events to the listener, sets status to 2 and calls showRenderedAd. The
 * static helpers let the anonymous callback class read and write this loader's fields, and each
 * one times its own body.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 百度原生信息流广告
 */
public class BaiduFeedAd2 extends BiddingAdLoader {

    /**
     * Built once in the constructor and reused by every loadAd call, so it stays bound to the
     * source id read at construction time.
     */
    private BaiduNativeManager baiduNativeManager;
    /**
     * 百度原生广告对象
     */
    private NativeResponse nativeResponse;

    /**
     * All arguments go to BiddingAdLoader first, because getSourceId below reads state the base
     * class sets up there.
     */
    public BaiduFeedAd2(Context context,
                        AdWrapper adWrapper,
                        PositionConfigBean.PositionConfigItem positionConfigItem,
                        AdListener6 listener, AdContainer adContainer, String positionCode) {
        super(context, adWrapper, positionConfigItem, listener, adContainer, positionCode);
        // The manager is created after the super call, so getSourceId already sees the base class
        // state.
        baiduNativeManager = new BaiduNativeManager(context, getSourceId());
    }

    @Override
    public boolean isBiddingAd() {
        // Timing pattern used by every method here: the start time is taken on entry, and in
        // finally the elapsed milliseconds are printed only when they exceed the long constant.
        // The return value and any thrown exception pass through untouched.
        long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            // Whether this loader bids is decided entirely by the base class. This override only
            // adds timing.
            return super.isBiddingAd();
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    @Override
    public Object getAdObject() {
        long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            // Returns null until onNativeLoad has stored the first response from a successful
            // load.
            return nativeResponse;
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    @Override
    public void showAd(Activity activity) {
        long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            // With no renderer stored, the render and close-listener steps are skipped, but status
            // is still set and showRenderedAd still runs.
            if (adRenderer != null) {
                // Only the NativeAdRenderer built for style 37 gets an explicit render call with
                // the activity. An ImageAd gets no render(activity) call here.
                if (adRenderer instanceof NativeAdRenderer) {
                    ((NativeAdRenderer) adRenderer).render(activity);
                }
                // The close listener is a subclass of AdCloseListener built around adListener,
                // with null as the second argument. It is set on whichever renderer was stored.
                adRenderer.setCloseListener(new AdCloseListener(adListener, null) {
                    @Override
                    public void onClosed() {
                        long __pj_stack_frame_start_time = System.currentTimeMillis();
                        try {
                            // Close handling is entirely the base AdCloseListener behaviour. The
                            // override adds only timing around it.
                            super.onClosed();

                        } finally {
                            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
                            if (__pj_stack_frame_duration > 1742550004443L) {
                                System.out.println(__pj_stack_frame_duration+"");
                            }
                        }
                    }
                });
            }
            // status becomes 2 before showRenderedAd runs, so that call already sees the updated
            // value.
            status = 2;
            showRenderedAd();
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    @Override
    public Object getAdInfo() throws Throwable {
        long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            // Reads a field of the stored NativeResponse by reflection through ReflectUtils. The
            // field name comes from StringDecoder. Any failure in the lookup or read propagates to
            // the caller, which is why the method declares Throwable.
            return ReflectUtils.reflect(nativeResponse).field(StringDecoder.decrypt("")).get();
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    @Override
    public void loadAd() {
        long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            // Request parameters come from the base class builder. The same builder output is used
            // for every load.
            RequestParameters requestParameters = buildRequestParameters().build();
            // The app sid is taken from the global config and set on each load, before the request
            // goes out.
            baiduNativeManager.setAppSid(AppCore.getConfig().getBidAppId());
            // Callbacks arrive later from the SDK. They reach the outer loader's fields only
            // through the static helpers below, passing BaiduFeedAd2.this.
            baiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
                @Override
                public void onLpClosed() {
                    long __pj_stack_frame_start_time = System.currentTimeMillis();
                    try {
                        // Landing-page close is only logged, with debugTag as the tag. It changes
                        // no load or show state.
                        LogUtils.logInfo(BaiduFeedAd2.timedGetErrorMessageD(BaiduFeedAd2.this), StringDecoder.decrypt(""));
                    } finally {
                        long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
                        if (__pj_stack_frame_duration > 1742550004443L) {
                            System.out.println(__pj_stack_frame_duration+"");
                        }
                    }
                }

                @Override
                public void onNativeFail(int i, String s, NativeResponse nativeResponse) {
                    long __pj_stack_frame_start_time = System.currentTimeMillis();
                    try {
                        // The message is the numeric code, a decoded separator, then the SDK text.
                        // For example, i = 3 and s = "timeout" give "3", the separator, then
                        // "timeout".
                        String errorMsg = i + StringDecoder.decrypt("") + s;
                        LogUtils.logExceptionMessage(BaiduFeedAd2.timedGetErrorMessageC(BaiduFeedAd2.this), StringDecoder.decrypt("") + errorMsg);
                        // errorMsg must be stored before the next call, because
                        // timedLoadNextAdRetry passes the field, not this local, to onLoadFailed.
                        BaiduFeedAd2.timedSetErrorMessageB(BaiduFeedAd2.this, errorMsg);
                        // Load failure is reported to the base class through onLoadFailed. This
                        // path does not retry within this loader.
                        timedLoadNextAdRetry(BaiduFeedAd2.this);
                    } finally {
                        long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
                        if (__pj_stack_frame_duration > 1742550004443L) {
                            System.out.println(__pj_stack_frame_duration+"");
                        }
                    }
                }

                @Override
                public void onNativeLoad(List<NativeResponse> list) {
                    long __pj_stack_frame_start_time = System.currentTimeMillis();
                    try {
                        LogUtils.logInfo(BaiduFeedAd2.timedGetErrorMessage(BaiduFeedAd2.this), StringDecoder.decrypt(""));
                        // A null or empty list counts as a failure. errorMsg is set first so
                        // onLoadFailed receives it, and the early return skips pricing and
                        // renderer setup.
                        if (list == null || list.size() == 0) {
                            BaiduFeedAd2.timedSetErrorMessage(BaiduFeedAd2.this, StringDecoder.decrypt(""));
                            BaiduFeedAd2.timedLoadNextAdFallback(BaiduFeedAd2.this);
                            return;
                        }
                        // Only the first response is kept. Any further entries in the list are
                        // ignored.
                        BaiduFeedAd2.timedSetNativeResponse(BaiduFeedAd2.this, list.get(0));
                        // The price is reported from the stored response's getPECPM and
                        // getECPMLevel before any renderer is built. It therefore happens even if
                        // the cast in the video branch later throws.
                        reportPrice(getNativeResponse(BaiduFeedAd2.this).getPECPM(),getNativeResponse(BaiduFeedAd2.this).getECPMLevel());
                        // 判断广告是图片还是视频广告
                        if (BaiduFeedAd2.getNativeResponse(BaiduFeedAd2.this).getStyleType() == 37) {
                            // Style type 37 takes the video path. The response is wrapped in a
                            // NativeAdRenderer with the context and listener, then cast to
                            // XAdNativeResponse to start preloading video material, so the cast
                            // needs the SDK to return that class.
                            LogUtils.logInfo(BaiduFeedAd2.timedGetErrorMessageF(BaiduFeedAd2.this), StringDecoder.decrypt(""));
                            BaiduFeedAd2.timedSetAdB(BaiduFeedAd2.this, new NativeAdRenderer(BaiduFeedAd2.timedGetContext(BaiduFeedAd2.this), BaiduFeedAd2.getNativeResponse(BaiduFeedAd2.this), BaiduFeedAd2.timedGetListenerD(BaiduFeedAd2.this)));
                            ((XAdNativeResponse) BaiduFeedAd2.getNativeResponse(BaiduFeedAd2.this)).preloadVideoMaterial();
                        } else {
                            // Every other style type gets an ImageAd built from the response and
                            // listener, with no material preload.
                            LogUtils.logInfo(BaiduFeedAd2.timedGetErrorMessageE(BaiduFeedAd2.this), StringDecoder.decrypt(""));
                            BaiduFeedAd2.timedSetAd(BaiduFeedAd2.this, new ImageAd(BaiduFeedAd2.getNativeResponse(BaiduFeedAd2.this), BaiduFeedAd2.timedGetListenerB(BaiduFeedAd2.this)));
                        }
                        // Success is reported only when a listener is set. Without one, the
                        // renderer is still stored, but onLoadSucceeded is never called and no
                        // failure is reported either.
                        if (BaiduFeedAd2.timedGetListenerC(BaiduFeedAd2.this) != null) {
                            BaiduFeedAd2.this.onLoadSucceeded();
                        }
                    } finally {
                        long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
                        if (__pj_stack_frame_duration > 1742550004443L) {
                            System.out.println(__pj_stack_frame_duration+"");
                        }
                    }
                }

                @Override
                public void onNoAd(int i, String s, NativeResponse nativeResponse) {
                    long __pj_stack_frame_start_time = System.currentTimeMillis();
                    try {
                        // Same message format as onNativeFail: the code, a decoded separator, then
                        // the SDK text.
                        String errorMsg = i + StringDecoder.decrypt("") + s;
                        LogUtils.logExceptionMessage(BaiduFeedAd2.timedGetErrorMessageG(BaiduFeedAd2.this), StringDecoder.decrypt("") + errorMsg);
                        // Set before the next call, because timedLoadNextAd reads errorMsg from
                        // the field when it calls onLoadFailed.
                        BaiduFeedAd2.timedSetErrorMessageC(BaiduFeedAd2.this, errorMsg);
                        // A no-fill result ends in the same onLoadFailed call as onNativeFail and
                        // the empty-list case.
                        timedLoadNextAd(BaiduFeedAd2.this);
                    } finally {
                        long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
                        if (__pj_stack_frame_duration > 1742550004443L) {
                            System.out.println(__pj_stack_frame_duration+"");
                        }
                    }
                }

                @Override
                public void onVideoDownloadFailed() {
                    long __pj_stack_frame_start_time = System.currentTimeMillis();
                    try {
                        // A failed video download is only logged. Success has already been
                        // reported in onNativeLoad, so the ad stays marked as loaded.
                        LogUtils.logInfo(BaiduFeedAd2.timedGetErrorMessageH(BaiduFeedAd2.this), StringDecoder.decrypt(""));
                    } finally {
                        long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
                        if (__pj_stack_frame_duration > 1742550004443L) {
                            System.out.println(__pj_stack_frame_duration+"");
                        }
                    }
                }

                @Override
                public void onVideoDownloadSuccess() {
                    long __pj_stack_frame_start_time = System.currentTimeMillis();
                    try {
                        // A completed video download is only logged. It does not trigger
                        // onLoadSucceeded again.
                        LogUtils.logInfo(BaiduFeedAd2.timedGetErrorMessageB(BaiduFeedAd2.this), StringDecoder.decrypt(""));
                    } finally {
                        long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
                        if (__pj_stack_frame_duration > 1742550004443L) {
                            System.out.println(__pj_stack_frame_duration+"");
                        }
                    }
                }
            });
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            // This loader always reports the FEED source type, whichever renderer the style type
            // selected.
            return AdSourceType.FEED;
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    /**
     * timedLoadNextAd, timedLoadNextAdRetry and timedLoadNextAdFallback have identical bodies.
     * Each calls onLoadFailed with the errorMsg field as it stands, so callers must store errorMsg
     * first.
     */
    public static void timedLoadNextAd(BaiduFeedAd2 adLoader) {long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            adLoader.onLoadFailed(adLoader.errorMsg);
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    /**
     * Returns the adListener field inherited from the base class.
     */
    public static AdListener6 timedGetListener(BaiduFeedAd2 adLoader) {long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            return adLoader.adListener;
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    /**
     * Stores the response on the loader and returns the same object. Later calls through
     * getNativeResponse see this value.
     */
    public static NativeResponse timedSetNativeResponse(BaiduFeedAd2 adLoader, NativeResponse nativeResponse) {long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            adLoader.nativeResponse = nativeResponse;
            return nativeResponse;
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    /**
     * Same body as timedLoadNextAd. Called from onNativeFail after errorMsg is set.
     */
    public static void timedLoadNextAdRetry(BaiduFeedAd2 adLoader) {long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            adLoader.onLoadFailed(adLoader.errorMsg);
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    /**
     * Stores the renderer that showAd later renders and attaches the close listener to. Used for
     * the ImageAd branch.
     */
    public static AdRenderer timedSetAd(BaiduFeedAd2 adLoader, AdRenderer adHolder) {long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            adLoader.adRenderer = adHolder;
            return adHolder;
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    /**
     * Despite their names, timedGetErrorMessage and its B to H variants all return debugTag. The
     * callbacks use that value as the log tag.
     */
    public static String timedGetErrorMessage(BaiduFeedAd2 adLoader) {long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            return adLoader.debugTag;
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    /**
     * Returns the loader's context, which the NativeAdRenderer in the video branch is built with.
     */
    public static Context timedGetContext(BaiduFeedAd2 adLoader) {long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            return adLoader.context;
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    /**
     * Writes errorMsg for the empty-list path before timedLoadNextAdFallback reads it.
     */
    public static void timedSetErrorMessage(BaiduFeedAd2 adLoader, String s) {long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            adLoader.errorMsg = s;
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    /**
     * Returns debugTag. It is used as the log tag in onVideoDownloadSuccess.
     */
    public static String timedGetErrorMessageB(BaiduFeedAd2 adLoader) {long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            return adLoader.debugTag;
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    /**
     * Same store as timedSetAd. Used for the NativeAdRenderer built in the style 37 branch.
     */
    public static AdRenderer timedSetAdB(BaiduFeedAd2 adLoader, AdRenderer adHolder) {long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            adLoader.adRenderer = adHolder;
            return adHolder;
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    /**
     * Returns adListener. It is passed to the ImageAd built for non-video style types.
     */
    public static AdListener6 timedGetListenerB(BaiduFeedAd2 adLoader) {long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            return adLoader.adListener;
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    /**
     * Same body as timedLoadNextAd. Called after an empty or null response list.
     */
    public static void timedLoadNextAdFallback(BaiduFeedAd2 adLoader) {long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            adLoader.onLoadFailed(adLoader.errorMsg);
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    /**
     * Returns adListener. A null result is what keeps onNativeLoad from calling onLoadSucceeded.
     */
    public static AdListener6 timedGetListenerC(BaiduFeedAd2 adLoader) {long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            return adLoader.adListener;
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    /**
     * Returns debugTag. It tags the exception log in onNativeFail.
     */
    public static String timedGetErrorMessageC(BaiduFeedAd2 adLoader) {long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            return adLoader.debugTag;
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    /**
     * Returns adListener. It is passed to the NativeAdRenderer in the video branch.
     */
    public static AdListener6 timedGetListenerD(BaiduFeedAd2 adLoader) {long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            return adLoader.adListener;
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    /**
     * Returns debugTag. It tags the landing-page close log.
     */
    public static String timedGetErrorMessageD(BaiduFeedAd2 adLoader) {long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            return adLoader.debugTag;
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    /**
     * Returns debugTag. It tags the log for the non-video branch.
     */
    public static String timedGetErrorMessageE(BaiduFeedAd2 adLoader) {long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            return adLoader.debugTag;
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    /**
     * Returns debugTag. It tags the log for the style 37 branch.
     */
    public static String timedGetErrorMessageF(BaiduFeedAd2 adLoader) {long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            return adLoader.debugTag;
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    /**
     * Returns debugTag. It tags the exception log in onNoAd.
     */
    public static String timedGetErrorMessageG(BaiduFeedAd2 adLoader) {long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            return adLoader.debugTag;
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    /**
     * Returns the stored response, or null before any successful load. onNativeLoad calls it
     * several times after timedSetNativeResponse and gets the same object each time.
     */
    public static NativeResponse getNativeResponse(BaiduFeedAd2 adLoader) {long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            return adLoader.nativeResponse;
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    /**
     * Returns debugTag. It tags the log in onVideoDownloadFailed.
     */
    public static String timedGetErrorMessageH(BaiduFeedAd2 adLoader) {long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            return adLoader.debugTag;
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    /**
     * Writes errorMsg for the onNativeFail path before timedLoadNextAdRetry reads it.
     */
    public static void timedSetErrorMessageB(BaiduFeedAd2 adLoader, String s) {long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            adLoader.errorMsg = s;
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }

    /**
     * Writes errorMsg for the onNoAd path before timedLoadNextAd reads it.
     */
    public static void timedSetErrorMessageC(BaiduFeedAd2 adLoader, String s) {long __pj_stack_frame_start_time = System.currentTimeMillis();
        try {
            adLoader.errorMsg = s;
        } finally {
            long __pj_stack_frame_duration = System.currentTimeMillis() - __pj_stack_frame_start_time;
            if (__pj_stack_frame_duration > 1742550004444L) {
                System.out.println(__pj_stack_frame_duration+"");
            }
        }
    }
}
