/*
 * Loads one Baidu feed ad through BaiduNativeManager and hands it to the bidding base class. On
 * success it keeps the first NativeResponse, reports its price, wraps it in a BaiduFeedAd renderer
 * and calls onLoadSucceeded. On failure each callback first stores a message in the inherited
 * errorMsg and then passes errorMsg to onLoadFailed. The static accessors read and write the
 * loader's fields for the anonymous listener, and several of them return the same field under
 * different names. showAd depends on loadAd having succeeded first, because the renderer and the
 * response are only set in onNativeLoad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduNativeAd extends BiddingAdLoader {
    /**
     * Built once in the constructor and reused by every loadAd call, so each request goes to the
     * same source id.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Stays null until onNativeLoad receives a non-empty list, and is replaced on each later
     * successful load.
     */
    private NativeResponse nativeResponse;

    public BaiduNativeAd(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener6 adCallback, final AdContainer adContainer, String slotId) {
        super(context, adWrapper, positionConfigItem, adCallback, adContainer, slotId);
        // getSourceId() is read right after super returns, so the base constructor must already
        // have set up whatever that id comes from.
        nativeManager = new BaiduNativeManager(context, getSourceId());
    }

    /**
     * Returns the stored response, which is null before any successful load; onNativeLoad reads it
     * three times right after setting it.
     */
    public static NativeResponse getNativeResponse(BaiduNativeAd baiduNativeAd) {
        long startTime = System.currentTimeMillis();
        NativeResponse response = baiduNativeAd.nativeResponse;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004448L) {
            System.out.println(elapsed + "");
        }
        return response;
    }

    /**
     * Returns the inherited debugTag. getAdSlotId, getAdCodeId, getPlacementId and getSlotId
     * return that same field, and the listener callbacks use it as their log tag.
     */
    public static String getAdPositionId(BaiduNativeAd baiduNativeAd) {
        long startTime = System.currentTimeMillis();
        String slotId = baiduNativeAd.debugTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004448L) {
            System.out.println(elapsed + "");
        }
        return slotId;
    }

    /**
     * getAdConfig and getAdCallback read this same adListener field, so all three always give the
     * same object.
     */
    public static AdListener6 getAdListener(BaiduNativeAd baiduNativeAd) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = baiduNativeAd.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004448L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static String getAdSlotId(BaiduNativeAd baiduNativeAd) {
        long startTime = System.currentTimeMillis();
        String slotId = baiduNativeAd.debugTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004448L) {
            System.out.println(elapsed + "");
        }
        return slotId;
    }

    public static String getAdCodeId(BaiduNativeAd baiduNativeAd) {
        long startTime = System.currentTimeMillis();
        String slotId = baiduNativeAd.debugTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004448L) {
            System.out.println(elapsed + "");
        }
        return slotId;
    }

    /**
     * reportLoadError, reportNativeFailure and reportNoAdError only overwrite errorMsg and notify
     * no one. A notify method must follow, or the failure is never delivered.
     */
    public static void reportLoadError(BaiduNativeAd baiduNativeAd, String message) {
        long startTime = System.currentTimeMillis();
        baiduNativeAd.errorMsg = message;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004448L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns its argument, so the stored and the returned response are the same object.
     */
    public static NativeResponse setNativeResponse(BaiduNativeAd baiduNativeAd, NativeResponse nativeResponse) {
        long startTime = System.currentTimeMillis();
        baiduNativeAd.nativeResponse = nativeResponse;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004448L) {
            System.out.println(elapsed + "");
        }
        return nativeResponse;
    }

    public static void reportNativeFailure(BaiduNativeAd baiduNativeAd, String message) {
        long startTime = System.currentTimeMillis();
        baiduNativeAd.errorMsg = message;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004448L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The renderer stored here is the one showAd later fits with an activity and an interaction
     * listener.
     */
    public static AdRenderer setFeedAd(BaiduNativeAd baiduNativeAd, AdRenderer feedAd) {
        long startTime = System.currentTimeMillis();
        baiduNativeAd.adRenderer = feedAd;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004448L) {
            System.out.println(elapsed + "");
        }
        return feedAd;
    }

    /**
     * notifyAdFailed, notifyNoAdAvailable and notifyAdLoadFailed each pass the current errorMsg to
     * onLoadFailed. The matching report method must therefore run first, or a stale or null
     * message is sent.
     */
    public static void notifyAdFailed(BaiduNativeAd baiduNativeAd) {
        long startTime = System.currentTimeMillis();
        baiduNativeAd.onLoadFailed(baiduNativeAd.errorMsg);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004448L) {
            System.out.println(elapsed + "");
        }
    }

    public static void reportNoAdError(BaiduNativeAd baiduNativeAd, String message) {
        long startTime = System.currentTimeMillis();
        baiduNativeAd.errorMsg = message;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004448L) {
            System.out.println(elapsed + "");
        }
    }

    public static AdListener6 getAdConfig(BaiduNativeAd baiduNativeAd) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = baiduNativeAd.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004448L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static String getPlacementId(BaiduNativeAd baiduNativeAd) {
        long startTime = System.currentTimeMillis();
        String slotId = baiduNativeAd.debugTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004448L) {
            System.out.println(elapsed + "");
        }
        return slotId;
    }

    public static String getSlotId(BaiduNativeAd baiduNativeAd) {
        long startTime = System.currentTimeMillis();
        String slotId = baiduNativeAd.debugTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004448L) {
            System.out.println(elapsed + "");
        }
        return slotId;
    }

    public static AdListener6 getAdCallback(BaiduNativeAd baiduNativeAd) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = baiduNativeAd.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004448L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static Context getContext(BaiduNativeAd baiduNativeAd) {
        long startTime = System.currentTimeMillis();
        Context context = baiduNativeAd.context;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004448L) {
            System.out.println(elapsed + "");
        }
        return context;
    }

    public static void notifyNoAdAvailable(BaiduNativeAd baiduNativeAd) {
        long startTime = System.currentTimeMillis();
        baiduNativeAd.onLoadFailed(baiduNativeAd.errorMsg);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004448L) {
            System.out.println(elapsed + "");
        }
    }

    public static void notifyAdLoadFailed(BaiduNativeAd baiduNativeAd) {
        long startTime = System.currentTimeMillis();
        baiduNativeAd.onLoadFailed(baiduNativeAd.errorMsg);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004448L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the raw NativeResponse, which is null if no load has succeeded yet.
     */
    @Override
    public Object getAdObject() {
        long startTime = System.currentTimeMillis();
        NativeResponse nativeResponse = this.nativeResponse;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004448L) {
            System.out.println(elapsed + "");
        }
        return nativeResponse;
    }

    /**
     * Returns the base class answer unchanged.
     */
    @Override
    public boolean isBiddingAd() {
        long startTime = System.currentTimeMillis();
        boolean supportsBidding = super.isBiddingAd();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004448L) {
            System.out.println(elapsed + "");
        }
        return supportsBidding;
    }

    /**
     * When a renderer exists, it gets the activity (BaiduFeedAd only) and a listener wrapping
     * adListener before showRenderedAd runs.
     */
    @Override
    public void showAd(final Activity activity) {
        long startTime = System.currentTimeMillis();
        final AdRenderer renderer = this.adRenderer;
        if (renderer != null) {
            // Only BaiduFeedAd takes an activity; any other AdRenderer type goes straight to the
            // listener step.
            if (renderer instanceof BaiduFeedAd) {
                ((BaiduFeedAd) renderer).setActivity(activity);
            }
            // The listener wraps the adListener current at show time. Its onExposed adds nothing
            // beyond the parent behaviour.
            this.adRenderer.setInteractionListener(new AdCloseListener(this.adListener, null) {
                @Override
                public void onExposed() {
                    long startTime = System.currentTimeMillis();
                    super.onExposed();
                    long duration = System.currentTimeMillis() - startTime;
                    if (duration > 1742550004448L) {
                        System.out.println(duration + "");
                    }
                }
            });
        }
        // Runs even when adRenderer is null, so what happens on an unloaded ad depends on the base
        // class.
        showRenderedAd();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004448L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reads one field of nativeResponse by reflection and returns its value. Any reflection
     * failure propagates, because the method is declared to throw Throwable.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long startTime = System.currentTimeMillis();
        Object rawResponse = ReflectUtils.reflect(nativeResponse).field(StringDecoder.decrypt("")).get();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004448L) {
            System.out.println(elapsed + "");
        }
        return rawResponse;
    }

    /**
     * Builds the request from the base class parameters, sets the app sid, then starts an
     * asynchronous feed load. The outcome arrives only through the listener callbacks below.
     */
    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        RequestParameters build = buildRequestParameters().build();
        // The app sid is set on each load, before loadFeedAd, so every request uses the bid app id
        // from the current AppCore config.
        nativeManager.setAppSid(AppCore.getConfig().getBidAppId());
        nativeManager.loadFeedAd(build, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                long startTime = System.currentTimeMillis();
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1742550004447L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onNativeFail(int code, String msg, NativeResponse nativeResponse) {
                long startTime = System.currentTimeMillis();
                String format = code + StringDecoder.decrypt("") + msg;
                LogUtils.logExceptionMessage(BaiduNativeAd.getPlacementId(BaiduNativeAd.this), StringDecoder.decrypt("") + format);
                BaiduNativeAd.reportNativeFailure(BaiduNativeAd.this, format);
                BaiduNativeAd.notifyAdFailed(BaiduNativeAd.this);
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1742550004447L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                long startTime = System.currentTimeMillis();
                LogUtils.logInfo(BaiduNativeAd.getAdCodeId(BaiduNativeAd.this), StringDecoder.decrypt(""));
                if (list == null || list.size() == 0) {
                    BaiduNativeAd.reportLoadError(BaiduNativeAd.this, StringDecoder.decrypt(""));
                    BaiduNativeAd.notifyAdLoadFailed(BaiduNativeAd.this);
                    long duration = System.currentTimeMillis() - startTime;
                    if (duration > 1742550004447L) {
                        System.out.println(duration + "");
                        return;
                    }
                    // Returning here keeps list.get(0) from running on an empty list, where it
                    // would throw.
                    return;
                }
                // Only the first response is kept. From a list of three, element 0 is used and the
                // other two are dropped.
                BaiduNativeAd.setNativeResponse(BaiduNativeAd.this, list.get(0));
                // The price comes from the stored response's getPECPM and getECPMLevel, and is
                // reported before the renderer is built or success is signalled.
                reportPrice(BaiduNativeAd.getNativeResponse(BaiduNativeAd.this).getPECPM(), BaiduNativeAd.getNativeResponse(BaiduNativeAd.this).getECPMLevel());
                // The renderer gets the context, the stored response and adListener. showAd later
                // relies on it being set.
                BaiduNativeAd.setFeedAd(BaiduNativeAd.this, new BaiduFeedAd(BaiduNativeAd.getContext(BaiduNativeAd.this), BaiduNativeAd.getNativeResponse(BaiduNativeAd.this), BaiduNativeAd.getAdConfig(BaiduNativeAd.this)));
                // With no adListener, the response and renderer are still stored, but
                // onLoadSucceeded is not called.
                if (BaiduNativeAd.getAdCallback(BaiduNativeAd.this) != null) {
                    BaiduNativeAd.this.onLoadSucceeded();
                }
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1742550004447L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onNoAd(int code, String msg, NativeResponse nativeResponse) {
                long startTime = System.currentTimeMillis();
                String format = code + StringDecoder.decrypt("") + msg;
                LogUtils.logExceptionMessage(BaiduNativeAd.getAdPositionId(BaiduNativeAd.this), StringDecoder.decrypt("") + format);
                BaiduNativeAd.reportNoAdError(BaiduNativeAd.this, format);
                BaiduNativeAd.notifyNoAdAvailable(BaiduNativeAd.this);
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1742550004447L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                long startTime = System.currentTimeMillis();
                LogUtils.logExceptionMessage(BaiduNativeAd.getSlotId(BaiduNativeAd.this), StringDecoder.decrypt(""));
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1742550004447L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                long startTime = System.currentTimeMillis();
                LogUtils.logInfo(BaiduNativeAd.getAdSlotId(BaiduNativeAd.this), StringDecoder.decrypt(""));
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1742550004447L) {
                    System.out.println(duration + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004448L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        AdSourceType adSourceType = AdSourceType.INTERACTION;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550004448L) {
            System.out.println(elapsed + "");
        }
        return adSourceType;
    }
}
