/*
 * Loads one Baidu feed ad through BaiduNativeManager and turns it into an AdRenderer that the
 * BiddingAdLoader base can show. loadAd sets the app sid and starts the request, and the result
 * comes back only through the FeedAdListener callbacks. On success the first NativeResponse is
 * stored, its price is reported, a BaiduFeedAd is built from it and the listener is told. Every
 * failure path stores a message in errorMsg and then calls onLoadFailed with it. The static
 * helpers let the anonymous listener read and write the outer instance's fields, and showAd,
 * getAdObject and getAdInfo depend on a load having succeeded first.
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

/**
 * 百度信息流
 *
 */
public class BaiduFeedAdSource extends BiddingAdLoader {
    /**
     * 信息流容器
     */
    private final BaiduNativeManager nativeManager;

    /**
     * Stays null until onNativeLoad receives a non-empty list. It is read by getAdObject and
     * getAdInfo, and it is the response wrapped by the BaiduFeedAd renderer.
     */
    private NativeResponse nativeResponse;

    /**
     * The manager is created here with getSourceId(), so the source id must already be usable once
     * the base constructor has run; every later loadAd call reuses this one manager.
     */
    public BaiduFeedAdSource(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem adConfigItem, AdListener6 adListener, AdContainer adContainer, String adTag) {
        super(context, adWrapper, adConfigItem, adListener, adContainer, adTag);
        nativeManager = new BaiduNativeManager(context, getSourceId());
    }

    /**
     * Always returns FEED, whatever the load state or config item.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSourceType adSourceType = AdSourceType.FEED;
        long currentTimeMillis1 = System.currentTimeMillis();
        if (currentTimeMillis1 - currentTimeMillis > 1742550004449L) {
            System.out.println((currentTimeMillis1 - currentTimeMillis) + "");
        }
        return adSourceType;
    }

    /**
     * Returns the raw NativeResponse, which is null before a successful load, not the BaiduFeedAd
     * renderer built from it.
     */
    @Override
    public Object getAdObject() {
        long currentTimeMillis = System.currentTimeMillis();
        NativeResponse response = nativeResponse;
        long currentTimeMillis1 = System.currentTimeMillis();
        if (currentTimeMillis1 - currentTimeMillis > 1742550004449L) {
            System.out.println((currentTimeMillis1 - currentTimeMillis) + "");
        }
        return response;
    }

    /**
     * Adds nothing of its own; whether bidding applies is decided entirely by BiddingAdLoader.
     */
    @Override
    public boolean isBiddingAd() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isBiddingSupported = super.isBiddingAd();
        long currentTimeMillis1 = System.currentTimeMillis();
        if (currentTimeMillis1 - currentTimeMillis > 1742550004449L) {
            System.out.println((currentTimeMillis1 - currentTimeMillis) + "");
        }
        return isBiddingSupported;
    }

    /**
     * Before showRenderedAd runs, prepares the renderer that onNativeLoad stored.
     */
    @Override
    public void showAd(final Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // With no renderer, which is the case before any successful load, the activity and
        // close-listener setup is skipped, but showRenderedAd is still called.
        if (adRenderer != null) {
            // Only a BaiduFeedAd renderer receives the activity; any other AdRenderer type is
            // shown without it.
            if (adRenderer instanceof BaiduFeedAd) {
                ((BaiduFeedAd) adRenderer).attachActivity(activity);
            }
            // The close listener is given the current adListener and null, and onClosed adds
            // nothing to the base AdCloseListener behaviour.
            adRenderer.setCloseListener(new AdCloseListener(adListener, null) {
                @Override
                public void onClosed() {
                    long currentTimeMillis = System.currentTimeMillis();
                    super.onClosed();
                    long currentTimeMillis1 = System.currentTimeMillis();
                    if (currentTimeMillis1 - currentTimeMillis > 1742550004449L) {
                        System.out.println((currentTimeMillis1 - currentTimeMillis) + "");
                    }
                }
            });
        }
        showRenderedAd();
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1742550004449L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
    }

    /**
     * Reads a field of the stored NativeResponse by reflection and returns its value unchanged.
     * The field name comes from StringDecoder, and any reflection failure is thrown to the caller,
     * since the method declares Throwable.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        Object obj = ReflectUtils.reflect(nativeResponse).field(StringDecoder.decrypt("")).get();
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1742550004449L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
        return obj;
    }

    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // The request parameters come from the base builder, and a new set is built on every call.
        RequestParameters requestParameters = buildRequestParameters().build();
        // The app sid is taken from the global config's bid app id on each load, so a config
        // change takes effect on the next request.
        nativeManager.setAppSid(AppCore.getConfig().getBidAppId());
        // Results reach this class only through the methods of this listener, which store state
        // through the static helpers below.
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {

            // Landing-page close is not handled, so it changes no state.
            @Override
            public void onLpClosed() {
                long currentTimeMillis = System.currentTimeMillis();
                long currentTimeMillis2 = System.currentTimeMillis();
                if (currentTimeMillis2 - currentTimeMillis > 1742550004449L) {
                    System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
                }
            }

            @Override
            public void onNativeFail(int i, String str, NativeResponse response) {
                long currentTimeMillis = System.currentTimeMillis();
                // The message joins the numeric code and the SDK text with a separator, for
                // example code 40 and text "x" give "40", then the separator, then "x".
                String errorMessage = (i + StringDecoder.decrypt("") + str);
                LogUtils.logExceptionMessage(BaiduFeedAdSource.getAdTag(BaiduFeedAdSource.this), StringDecoder.decrypt("") + errorMessage);
                // errorMsg has to be stored before finishLoading runs, because finishLoading
                // passes errorMsg to onLoadFailed.
                BaiduFeedAdSource.reportFailure(BaiduFeedAdSource.this, errorMessage);
                BaiduFeedAdSource.finishLoading(BaiduFeedAdSource.this);
                long currentTimeMillis2 = System.currentTimeMillis();
                if (currentTimeMillis2 - currentTimeMillis > 1742550004449L) {
                    System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
                }
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                long currentTimeMillis = System.currentTimeMillis();
                LogUtils.logInfo(BaiduFeedAdSource.getAdUnitId(BaiduFeedAdSource.this), StringDecoder.decrypt(""));
                // A null list and an empty list both count as a failed load and take the error
                // path below.
                if (list != null && list.size() != 0) {
                    // Only the first response is kept, and any further entries in the list are
                    // ignored.
                    BaiduFeedAdSource.setNativeResponse(BaiduFeedAdSource.this, list.get(0));
                    // The price is reported from the pECPM and eCPM level before the renderer
                    // exists, so it is reported even if no listener is set.
                    reportPrice(BaiduFeedAdSource.getNativeResponse(BaiduFeedAdSource.this).getPECPM(), BaiduFeedAdSource.getNativeResponse(BaiduFeedAdSource.this).getECPMLevel());
                    // The renderer wraps the same NativeResponse just stored, together with the
                    // adListener returned by getRequestParam.
                    BaiduFeedAdSource.setAdInstance(BaiduFeedAdSource.this, new BaiduFeedAd(BaiduFeedAdSource.getContext(BaiduFeedAdSource.this), BaiduFeedAdSource.getNativeResponse(BaiduFeedAdSource.this), BaiduFeedAdSource.getRequestParam(BaiduFeedAdSource.this)));
                    // onLoadSucceeded runs only when adListener is non-null. Without a listener
                    // the response and renderer are still stored, but nothing is notified.
                    if (BaiduFeedAdSource.getRequestHolder(BaiduFeedAdSource.this) != null) {
                        BaiduFeedAdSource.this.onLoadSucceeded();
                    }
                    long currentTimeMillis2 = System.currentTimeMillis();
                    if (currentTimeMillis2 - currentTimeMillis > 1742550004449L) {
                        System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
                    }
                    return;
                }
                // Stores the error text first, then reports failure through onLoadFailed.
                BaiduFeedAdSource.reportLoadError(BaiduFeedAdSource.this, StringDecoder.decrypt(""));
                BaiduFeedAdSource.onLoadFinished(BaiduFeedAdSource.this);
                long currentTimeMillis3 = System.currentTimeMillis();
                if (currentTimeMillis3 - currentTimeMillis > 1742550004449L) {
                    System.out.println((currentTimeMillis3 - currentTimeMillis) + "");
                }
            }

            // Follows the same path as onNativeFail: build code plus text, log it, store it in
            // errorMsg, then call onLoadFailed with it.
            @Override
            public void onNoAd(int i, String str, NativeResponse response) {
                long currentTimeMillis = System.currentTimeMillis();
                String errorMessage = (i + StringDecoder.decrypt("") + str);
                LogUtils.logExceptionMessage(BaiduFeedAdSource.getSlotId(BaiduFeedAdSource.this), StringDecoder.decrypt("") + errorMessage);
                // Sets errorMsg before onNoAdFinished reads it.
                BaiduFeedAdSource.logLoadError(BaiduFeedAdSource.this, errorMessage);
                BaiduFeedAdSource.onNoAdFinished(BaiduFeedAdSource.this);
                long currentTimeMillis2 = System.currentTimeMillis();
                if (currentTimeMillis2 - currentTimeMillis > 1742550004449L) {
                    System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
                }
            }

            // A failed video download is only logged, and the already loaded ad and its state stay
            // as they were.
            @Override
            public void onVideoDownloadFailed() {
                long currentTimeMillis = System.currentTimeMillis();
                LogUtils.logExceptionMessage(BaiduFeedAdSource.getDownloadSlotId(BaiduFeedAdSource.this), StringDecoder.decrypt(""));
                long currentTimeMillis2 = System.currentTimeMillis();
                if (currentTimeMillis2 - currentTimeMillis > 1742550004449L) {
                    System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
                }
            }

            // A successful video download is only logged, and loading was already completed in
            // onNativeLoad.
            @Override
            public void onVideoDownloadSuccess() {
                long currentTimeMillis = System.currentTimeMillis();
                LogUtils.logInfo(BaiduFeedAdSource.getPositionId(BaiduFeedAdSource.this), StringDecoder.decrypt(""));
                long currentTimeMillis2 = System.currentTimeMillis();
                if (currentTimeMillis2 - currentTimeMillis > 1742550004449L) {
                    System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
                }
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1742550004449L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
    }

    /**
     * Gives the anonymous listener read access to the private nativeResponse field of the given
     * instance.
     */
    public static NativeResponse getNativeResponse(BaiduFeedAdSource baiduFeedAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        NativeResponse response = baiduFeedAdSource.nativeResponse;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1742550004449L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
        return response;
    }

    /**
     * Overwrites errorMsg with the given text, which the onLoadFailed helpers later pass on.
     */
    public static void logLoadError(BaiduFeedAdSource baiduFeedAdSource, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduFeedAdSource.errorMsg = str;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1742550004450L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
    }

    /**
     * Returns debugTag, the same field returned by getAdTag, getAdUnitId, getDownloadSlotId and
     * getPositionId.
     */
    public static String getSlotId(BaiduFeedAdSource baiduFeedAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = baiduFeedAdSource.debugTag;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1742550004450L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
        return str;
    }

    /**
     * Returns the instance's adListener, which is the same value getRequestHolder and
     * getRequestConfig return.
     */
    public static AdListener6 getRequestParam(BaiduFeedAdSource baiduFeedAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener6 adListener6 = baiduFeedAdSource.adListener;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1742550004449L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
        return adListener6;
    }

    public static String getAdTag(BaiduFeedAdSource baiduFeedAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = baiduFeedAdSource.debugTag;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1742550004450L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
        return str;
    }

    /**
     * Used as the null check that decides whether onLoadSucceeded is called after a load.
     */
    public static AdListener6 getRequestHolder(BaiduFeedAdSource baiduFeedAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener6 adListener6 = baiduFeedAdSource.adListener;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1742550004449L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
        return adListener6;
    }

    /**
     * Replaces any earlier renderer and returns the one passed in, so the latest successful load
     * is the one showAd uses.
     */
    public static AdRenderer setAdInstance(BaiduFeedAdSource baiduFeedAdSource, AdRenderer adRenderer) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduFeedAdSource.adRenderer = adRenderer;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1742550004449L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
        return adRenderer;
    }

    /**
     * Calls onLoadFailed with whatever errorMsg holds, so the caller must store the message first.
     */
    public static void finishLoading(BaiduFeedAdSource baiduFeedAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduFeedAdSource.onLoadFailed(baiduFeedAdSource.errorMsg);
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1742550004450L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
    }

    public static String getAdUnitId(BaiduFeedAdSource baiduFeedAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = baiduFeedAdSource.debugTag;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1742550004449L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
        return str;
    }

    public static String getDownloadSlotId(BaiduFeedAdSource baiduFeedAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = baiduFeedAdSource.debugTag;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1742550004450L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
        return str;
    }

    /**
     * Returns the context given to the constructor, which is also used to build each BaiduFeedAd.
     */
    public static Context getContext(BaiduFeedAdSource baiduFeedAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        Context context = baiduFeedAdSource.context;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1742550004449L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
        return context;
    }

    /**
     * Sets errorMsg in the same way as logLoadError and reportFailure.
     */
    public static void reportLoadError(BaiduFeedAdSource baiduFeedAdSource, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduFeedAdSource.errorMsg = str;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1742550004449L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
    }

    public static String getPositionId(BaiduFeedAdSource baiduFeedAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = baiduFeedAdSource.debugTag;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1742550004450L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
        return str;
    }

    /**
     * Does the same as finishLoading and onNoAdFinished, reporting the stored errorMsg.
     */
    public static void onLoadFinished(BaiduFeedAdSource baiduFeedAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduFeedAdSource.onLoadFailed(baiduFeedAdSource.errorMsg);
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1742550004449L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
    }

    public static void onNoAdFinished(BaiduFeedAdSource baiduFeedAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduFeedAdSource.onLoadFailed(baiduFeedAdSource.errorMsg);
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1742550004450L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
    }

    public static void reportFailure(BaiduFeedAdSource baiduFeedAdSource, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduFeedAdSource.errorMsg = str;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1742550004450L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
    }

    /**
     * Stores the response so getAdObject, getAdInfo and the renderer all see it, and returns the
     * same object.
     */
    public static NativeResponse setNativeResponse(BaiduFeedAdSource baiduFeedAdSource, NativeResponse response) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduFeedAdSource.nativeResponse = response;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1742550004449L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
        return response;
    }

    public static AdListener6 getRequestConfig(BaiduFeedAdSource baiduFeedAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener6 adListener6 = baiduFeedAdSource.adListener;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1742550004450L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
        return adListener6;
    }
}
