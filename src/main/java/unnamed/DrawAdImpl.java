/*
 * Loads one draw-feed ad through the TTAdNative SDK, keeps it, and uses it for showing, view
 * wrapping, bidding and teardown on top of CsjBidLoader. reportFailure starts an asynchronous
 * load. Its listener either moves the loader to its failed state and calls reportError, or stores
 * the first returned ad, installs a DrawAdListener as adRenderer and calls onLoadSucceeded. showAd
 * and toJsonObject then read that stored ad. The public static helpers take the instance
 * explicitly and read or write the inherited adListener, logTag and adRenderer fields and the
 * private drawFeedAd field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

public class DrawAdImpl extends CsjBidLoader {

    public DrawAdImpl(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener6 callback, AdContainer adContainer, String pid) {
        super(context, adWrapper, positionConfigItem, callback, adContainer, pid);
    }

    /**
     * Holds the first ad from the last successful load. It stays null until onDrawFeedAdLoad
     * stores one and is read by showAd, toJsonObject and destroy.
     */
    private TTDrawFeedAd drawFeedAd;

    /**
     * Despite its name, this method starts a draw-feed ad request and returns at once. Every
     * outcome arrives later through one of the two callbacks of the listener passed here.
     */
    @Override
    public void reportFailure() {
        final long __startTime = System.currentTimeMillis();
        final long __expectedTime = 1742550001873L;
        // The slot comes from buildAdSlot, the same builder getPlacementId uses for its bidding
        // token.
        createAdNative2().loadDrawFeedAd(buildAdSlot(), new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                final long __startTime = System.currentTimeMillis();
                final long __expectedTime = 1742550001872L;
                // On an SDK error the loader enters its failed state through onLoadFailed before
                // reportError runs, so anything reacting to the error already sees that state. The
                // message joins the numeric code and the SDK text with a decoded string between
                // them.
                clearLoadedAd(DrawAdImpl.this);
                notifyError(DrawAdImpl.this, code + StringDecoder.decrypt("") + message);
                // The log entry is tagged with the inherited logTag, read through getSlotId.
                LogUtils.logInfo(getSlotId(DrawAdImpl.this), StringDecoder.decrypt(""));
                final long __endTime = System.currentTimeMillis();
                final long __elapsed = __endTime - __startTime;
                if (__elapsed > __expectedTime) {
                    System.out.println(__elapsed + "");
                }
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ad) {
                final long __startTime = System.currentTimeMillis();
                final long __expectedTime = 1742550001872L;
                // A null or empty list is handled like an error: onLoadFailed first, then
                // reportError, but with no SDK code in the message.
                if (ad == null || ad.isEmpty()) {
                    resetLoadedAd(DrawAdImpl.this);
                    notifyLoadFailed(DrawAdImpl.this, StringDecoder.decrypt(""));
                    final long __endTime = System.currentTimeMillis();
                    final long __elapsed = __endTime - __startTime;
                    if (__elapsed > __expectedTime) {
                        System.out.println(__elapsed + "");
                    }
                    return;
                }
                // Only the first ad is kept and any others in the list are dropped. It must be
                // stored before the following lines, because they read it back through
                // getDrawFeedAd.
                setDrawFeedAd(DrawAdImpl.this, ad.get(0));
                // The ad's media extra info is handed to applyExtras before the renderer exists.
                applyExtras(getDrawFeedAd(DrawAdImpl.this).getMediaExtraInfo());
                // Video playback of this ad is marked as interruptible before the renderer is
                // created.
                getDrawFeedAd(DrawAdImpl.this).setCanInterruptVideoPlay(true);
                // The renderer is bound to this ad, the current adListener and this loader, and it
                // replaces any earlier adRenderer. A second successful load therefore swaps in a
                // renderer for the new ad.
                setRenderer(DrawAdImpl.this, new DrawAdListener(getDrawFeedAd(DrawAdImpl.this), getDelegate(DrawAdImpl.this), DrawAdImpl.this));
                // onLoadSucceeded runs only when an adListener is set. Without one, the ad and
                // renderer are still stored, but nothing is signalled.
                if (getCallback(DrawAdImpl.this) != null) {
                    DrawAdImpl.this.onLoadSucceeded();
                }

                final long __endTime = System.currentTimeMillis();
                final long __elapsed = __endTime - __startTime;
                if (__elapsed > __expectedTime) {
                    System.out.println(__elapsed + "");
                }
            }
        });
        final long __endTime = System.currentTimeMillis();
        final long __elapsed = __endTime - __startTime;
        if (__elapsed > __expectedTime) {
            System.out.println(__elapsed + "");
        }
    }


    /**
     * drawFeedAd is dereferenced without a null check when an activity is passed, so that path
     * expects a load to have succeeded first. A null activity goes straight to showRenderedAd.
     */
    @Override
    public void showAd(Activity activity) {
        final long __startTime = System.currentTimeMillis();
        final long __expectedTime = 1742550001873L;
        if (activity != null) {
            drawFeedAd.setActivityForDownloadApp(activity);
        }
        showRenderedAd();
        final long __endTime = System.currentTimeMillis();
        final long __elapsed = __endTime - __startTime;
        if (__elapsed > __expectedTime) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * Returns the base result unchanged when it is already an AdViewWrapper or when there is no
     * container view. Otherwise it returns a new AdViewWrapper over adContainer's container view.
     */
    @Override
    public AdView wrapAdView(AdView originalAdView) {
        final long __startTime = System.currentTimeMillis();
        final long __expectedTime = 1742550001873L;
        AdView adView = super.wrapAdView(originalAdView);
        if (adView instanceof AdViewWrapper) {
            final long __endTime = System.currentTimeMillis();
            final long __elapsed = __endTime - __startTime;
            if (__elapsed > __expectedTime) {
                System.out.println(__elapsed + "");
            }
            return adView;
        }
        // A null adContainer and a null container view are handled alike: both fall back to the
        // base result.
        ViewGroup container = adContainer == null ? null : adContainer.getContainerView();
        if (container == null) {
            final long __endTime = System.currentTimeMillis();
            final long __elapsed = __endTime - __startTime;
            if (__elapsed > __expectedTime) {
                System.out.println(__elapsed + "");
            }
            return adView;
        }
        // The new wrapper is built from the context and the container only.
        AdViewWrapper wrapper = new AdViewWrapper(context, container);
        // The label and corner radius are applied only when set. A null label text or a radius of
        // 0 leaves the wrapper as constructed.
        if (adContainer.getLabelText() != null) {
            wrapper.setLabel(adContainer.getLabelText());
        }
        if (adContainer.getCornerRadius() != 0) {
            wrapper.setCornerRadius(adContainer.getCornerRadius());
        }
        final long __endTime = System.currentTimeMillis();
        final long __elapsed = __endTime - __startTime;
        if (__elapsed > __expectedTime) {
            System.out.println(__elapsed + "");
        }
        return wrapper;
    }

    /**
     * Returns no stored id. It asks the SDK ad manager for a bidding token for a freshly built
     * slot, passing false and the literal 9 as given.
     */
    @Override
    public String getPlacementId() {
        final long __startTime = System.currentTimeMillis();
        final long __expectedTime = 1742550001873L;
        String __result = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), false, 9);
        final long __endTime = System.currentTimeMillis();
        final long __elapsed = __endTime - __startTime;
        if (__elapsed > __expectedTime) {
            System.out.println(__elapsed + "");
        }
        return __result;
    }

    /**
     * Delegates to toJsonObject, so the result is whatever parseAdResponse builds from the current
     * drawFeedAd.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        final long __startTime = System.currentTimeMillis();
        final long __expectedTime = 1742550001873L;
        JSONObject __result = toJsonObject();
        final long __endTime = System.currentTimeMillis();
        final long __elapsed = __endTime - __startTime;
        if (__elapsed > __expectedTime) {
            System.out.println(__elapsed + "");
        }
        return __result;
    }

    /**
     * Releases the held SDK ad before the base class tears down its own state. The null check lets
     * destroy run even when no load ever succeeded.
     */
    @Override
    public void destroy() {
        final long __startTime = System.currentTimeMillis();
        final long __expectedTime = 1742550001873L;
        if (drawFeedAd != null) {
            drawFeedAd.destroy();
        }
        super.destroy();
        final long __endTime = System.currentTimeMillis();
        final long __elapsed = __endTime - __startTime;
        if (__elapsed > __expectedTime) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * parseAdResponse receives drawFeedAd as it stands, which is null before a successful load.
     * Any Throwable it raises propagates to the caller.
     */
    public JSONObject toJsonObject() throws Throwable {
        final long __startTime = System.currentTimeMillis();
        final long __expectedTime = 1742550001873L;
        JSONObject __result = parseAdResponse(drawFeedAd);
        final long __endTime = System.currentTimeMillis();
        final long __elapsed = __endTime - __startTime;
        if (__elapsed > __expectedTime) {
            System.out.println(__elapsed + "");
        }
        return __result;
    }

    /**
     * getListener, getCallback and getDelegate all return the same inherited adListener and differ
     * only in name.
     */
    public static AdListener6 getListener(DrawAdImpl __self) {
        final long __startTime = System.currentTimeMillis();
        final long __expectedTime = 1742550001873L;
        AdListener6 __result = __self.adListener;
        final long __endTime = System.currentTimeMillis();
        final long __elapsed = __endTime - __startTime;
        if (__elapsed > __expectedTime) {
            System.out.println(__elapsed + "");
        }
        return __result;
    }

    /**
     * Returns the inherited logTag, which the error callback uses as its log tag.
     */
    public static String getSlotId(DrawAdImpl __self) {
        final long __startTime = System.currentTimeMillis();
        final long __expectedTime = 1742550001873L;
        String __result = __self.logTag;
        final long __endTime = System.currentTimeMillis();
        final long __elapsed = __endTime - __startTime;
        if (__elapsed > __expectedTime) {
            System.out.println(__elapsed + "");
        }
        return __result;
    }

    public static AdListener6 getCallback(DrawAdImpl __self) {
        final long __startTime = System.currentTimeMillis();
        final long __expectedTime = 1742550001873L;
        AdListener6 __result = __self.adListener;
        final long __endTime = System.currentTimeMillis();
        final long __elapsed = __endTime - __startTime;
        if (__elapsed > __expectedTime) {
            System.out.println(__elapsed + "");
        }
        return __result;
    }

    public static AdListener6 getDelegate(DrawAdImpl __self) {
        final long __startTime = System.currentTimeMillis();
        final long __expectedTime = 1742550001873L;
        AdListener6 __result = __self.adListener;
        final long __endTime = System.currentTimeMillis();
        final long __elapsed = __endTime - __startTime;
        if (__elapsed > __expectedTime) {
            System.out.println(__elapsed + "");
        }
        return __result;
    }

    /**
     * Returns drawFeedAd so the anonymous listener can read the private field after setDrawFeedAd
     * has stored it.
     */
    public static TTDrawFeedAd getDrawFeedAd(DrawAdImpl __self) {
        final long __startTime = System.currentTimeMillis();
        final long __expectedTime = 1742550001873L;
        TTDrawFeedAd __result = __self.drawFeedAd;
        final long __endTime = System.currentTimeMillis();
        final long __elapsed = __endTime - __startTime;
        if (__elapsed > __expectedTime) {
            System.out.println(__elapsed + "");
        }
        return __result;
    }

    /**
     * notifyLoadFailed and notifyError both forward to reportError. The listener uses the first
     * for empty results and the second for SDK errors.
     */
    public static void notifyLoadFailed(DrawAdImpl __self, String message) {
        final long __startTime = System.currentTimeMillis();
        final long __expectedTime = 1742550001873L;
        __self.reportError(message);
        final long __endTime = System.currentTimeMillis();
        final long __elapsed = __endTime - __startTime;
        if (__elapsed > __expectedTime) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * Returns the assigned value so the call can sit inside an expression.
     */
    public static TTDrawFeedAd setDrawFeedAd(DrawAdImpl __self, TTDrawFeedAd __value) {
        final long __startTime = System.currentTimeMillis();
        final long __expectedTime = 1742550001873L;
        __self.drawFeedAd = __value;
        final long __endTime = System.currentTimeMillis();
        final long __elapsed = __endTime - __startTime;
        if (__elapsed > __expectedTime) {
            System.out.println(__elapsed + "");
        }
        return __value;
    }

    /**
     * clearLoadedAd and resetLoadedAd both only call onLoadFailed. The listener calls each one
     * before the matching reportError.
     */
    public static void clearLoadedAd(DrawAdImpl __self) {
        final long __startTime = System.currentTimeMillis();
        final long __expectedTime = 1742550001873L;
        __self.onLoadFailed();
        final long __endTime = System.currentTimeMillis();
        final long __elapsed = __endTime - __startTime;
        if (__elapsed > __expectedTime) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * Assigns the inherited adRenderer and returns it, like setDrawFeedAd.
     */
    public static AdRenderer setRenderer(DrawAdImpl __self, AdRenderer __value) {
        final long __startTime = System.currentTimeMillis();
        final long __expectedTime = 1742550001873L;
        __self.adRenderer = __value;
        final long __endTime = System.currentTimeMillis();
        final long __elapsed = __endTime - __startTime;
        if (__elapsed > __expectedTime) {
            System.out.println(__elapsed + "");
        }
        return __value;
    }

    public static void resetLoadedAd(DrawAdImpl __self) {
        final long __startTime = System.currentTimeMillis();
        final long __expectedTime = 1742550001873L;
        __self.onLoadFailed();
        final long __endTime = System.currentTimeMillis();
        final long __elapsed = __endTime - __startTime;
        if (__elapsed > __expectedTime) {
            System.out.println(__elapsed + "");
        }
    }

    public static void notifyError(DrawAdImpl __self, String message) {
        final long __startTime = System.currentTimeMillis();
        final long __expectedTime = 1742550001873L;
        __self.reportError(message);
        final long __endTime = System.currentTimeMillis();
        final long __elapsed = __endTime - __startTime;
        if (__elapsed > __expectedTime) {
            System.out.println(__elapsed + "");
        }
    }
}
