/*
 * Loads and shows a single native express ad through the NativeExpressAD SDK classes.
 * reportFailure builds the SDK listener, sizes the ad to the container's inner width and requests
 * one ad; the listener's onADLoaded then stores the first returned view in expressView, reports
 * its price and marks the adapter loaded. showAd later renders that view and attaches it,
 * centered, inside a new FrameLayout in the container, while onAdReady and onAdError send win or
 * loss notices for that same view, so all three act only after a load has succeeded. The static
 * helpers that take the adapter as a parameter are how the anonymous listener reaches the
 * inherited debugTag, adListener and loaded fields and the failure hooks.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

public class NativeExpressAdAdapter extends BaseRewardVideoAdapter {

    /**
     * The ad view from the last successful load, null until onADLoaded stores one. showAd,
     * onAdReady and onAdError do nothing while it is null; getBidInfo passes it on as is.
     */
    private NativeExpressADView expressView;

    public NativeExpressAdAdapter(Context context, AdWrapper adRequest, PositionConfigBean.PositionConfigItem adPositionItem,
                                  AdListener6 callback, AdContainer container, String logTag6) {
        super(context, adRequest, adPositionItem, callback, container, logTag6);
    }

    public static String getLeftAppId(NativeExpressAdAdapter that) {
        // Every method in this class uses this timer pattern: the finally block runs on each
        // return or throw, and it prints only when the elapsed milliseconds exceed the fixed
        // constant.
        long startTime = System.currentTimeMillis();
        try {
            // This getter and the other event-named string getters (render fail, clicked, loaded,
            // closed, render success, exposure, no ad) all return the same inherited debugTag,
            // which is used as the log tag for that callback.
            return that.debugTag;
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    public static AdListener6 getExposureCallback(NativeExpressAdAdapter that) {
        long startTime = System.currentTimeMillis();
        try {
            // This getter and the other listener getters (close, click, load, exposure) all return
            // the one inherited adListener. A null check through one getter and a call through
            // another therefore test and use the same object.
            return that.adListener;
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    public static AdListener6 getCloseCallback(NativeExpressAdAdapter that) {
        long startTime = System.currentTimeMillis();
        try {
            return that.adListener;
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    public static boolean setLoaded(NativeExpressAdAdapter that, boolean loaded) {
        long startTime = System.currentTimeMillis();
        try {
            // Sets the inherited loaded flag and returns the new value, as the assignment
            // expression evaluates to it.
            return that.loaded = loaded;
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    public static String getRenderFailId(NativeExpressAdAdapter that) {
        long startTime = System.currentTimeMillis();
        try {
            return that.debugTag;
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    public static AdListener6 getCloseListener(NativeExpressAdAdapter that) {
        long startTime = System.currentTimeMillis();
        try {
            return that.adListener;
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    public static void handleError(NativeExpressAdAdapter that, String error) {
        long startTime = System.currentTimeMillis();
        try {
            // Passes the message to the inherited reportError. onNoAD calls this after resetState,
            // so the load-failed hook runs before the error text is reported.
            that.reportError(error);
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    public static void handleNoAd(NativeExpressAdAdapter that) {
        long startTime = System.currentTimeMillis();
        try {
            // Calls only the inherited onLoadFailed. onADLoaded uses it when the SDK delivers a
            // null or empty list.
            that.onLoadFailed();
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    public static AdListener6 getClickListener(NativeExpressAdAdapter that) {
        long startTime = System.currentTimeMillis();
        try {
            return that.adListener;
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    public static AdListener6 getLoadCallback(NativeExpressAdAdapter that) {
        long startTime = System.currentTimeMillis();
        try {
            return that.adListener;
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    public static String getClickedId(NativeExpressAdAdapter that) {
        long startTime = System.currentTimeMillis();
        try {
            return that.debugTag;
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Given to AdViewHelper.attachView as the cleanup callback. It destroys whichever view
     * expressView holds when it runs, not when it was passed, and does nothing if the field is
     * null.
     */
    private void destroyExpressView() {
        long startTime = System.currentTimeMillis();
        try {
            if (expressView != null) {
                expressView.destroy();
            }
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    public static void resetState(NativeExpressAdAdapter that) {
        long startTime = System.currentTimeMillis();
        try {
            // Same body as handleNoAd: both call only onLoadFailed, one from the no-ad path and
            // one from the empty-list path.
            that.onLoadFailed();
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    public static AdListener6 getClickCallback(NativeExpressAdAdapter that) {
        long startTime = System.currentTimeMillis();
        try {
            return that.adListener;
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    public static String getLoadedId(NativeExpressAdAdapter that) {
        long startTime = System.currentTimeMillis();
        try {
            return that.debugTag;
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    public static String getClosedId(NativeExpressAdAdapter that) {
        long startTime = System.currentTimeMillis();
        try {
            return that.debugTag;
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    public static NativeExpressADView setExpressView(NativeExpressAdAdapter that, NativeExpressADView view) {
        long startTime = System.currentTimeMillis();
        try {
            // Stores the view and returns it. onADLoaded calls this before reading the view back
            // through getExpressView, so that order matters.
            return that.expressView = view;
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    public static NativeExpressADView getExpressView(NativeExpressAdAdapter that) {
        long startTime = System.currentTimeMillis();
        try {
            return that.expressView;
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    public static String getRenderSuccessId(NativeExpressAdAdapter that) {
        long startTime = System.currentTimeMillis();
        try {
            return that.debugTag;
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    public static String getExposureId(NativeExpressAdAdapter that) {
        long startTime = System.currentTimeMillis();
        try {
            return that.debugTag;
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    public static AdListener6 getExposureListener(NativeExpressAdAdapter that) {
        long startTime = System.currentTimeMillis();
        try {
            return that.adListener;
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    public static String getNoAdId(NativeExpressAdAdapter that) {
        long startTime = System.currentTimeMillis();
        try {
            return that.debugTag;
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    public static AdListener6 getLoadListener(NativeExpressAdAdapter that) {
        long startTime = System.currentTimeMillis();
        try {
            return that.adListener;
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    @Override
    public boolean isCacheable() {
        long startTime = System.currentTimeMillis();
        try {
            // Returns true regardless of load state. It is not tied to AppSettings.cacheable,
            // which defaults to false.
            return true;
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        try {
            // Returns early when nothing is loaded, when the view already has a parent, or when
            // there is no container object. A view that still has a parent would make Android's
            // addView throw IllegalStateException, and this check also makes a second showAd after
            // a successful one do nothing.
            if (expressView == null || expressView.getParent() != null || adContainer == null) {
                return;
            }
            ViewGroup containerView = adContainer.getContainerView();
            if (containerView == null) {
                return;
            }
            // render is requested before the view is added to the layout. The SDK reports the
            // outcome through onRenderSuccess or onRenderFail, and both of those only log.
            expressView.render();
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // This local adContainer shadows the inherited field of the same name for the rest of
            // the method, so every later use refers to the new FrameLayout.
            FrameLayout adContainer = new FrameLayout(activity);
            params1.gravity = Gravity.CENTER;
            // The wrapper takes the container's full width with wrap-content height and is
            // centered. The ad view inside it is wrap-content both ways and centered again, so an
            // ad narrower than the container sits in the middle.
            containerView.addView(adContainer, params1);

            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.gravity = Gravity.CENTER;
            adContainer.addView(expressView, params2);

            // Passes the wrapper, the ad view and the cleanup method reference, which is bound to
            // this adapter and reads expressView only when invoked.
            AdViewHelper.attachView(adContainer, expressView, this::destroyExpressView);
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    @Override
    public void reportFailure() {
        long startTime = System.currentTimeMillis();
        try {
            // Despite its name, reportFailure starts a load: it builds this listener, picks a
            // context and width, and requests one ad. All results arrive later through these
            // callbacks.
            NativeExpressAD.NativeExpressADListener adListener = new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    long startTime = System.currentTimeMillis();
                    try {
                        LogUtils.logInfo(getClickedId(NativeExpressAdAdapter.this), StringDecoder.decrypt(""));
                        // The check and the call use different getters, but both return
                        // adListener, so onAdClicked runs only when a listener is set.
                        if (getClickListener(NativeExpressAdAdapter.this) != null) {
                            getClickCallback(NativeExpressAdAdapter.this).onAdClicked();
                        }
                    } finally {
                        long cost = System.currentTimeMillis() - startTime;
                        if (cost > 1742550009150L) {
                            System.out.println(cost + "");
                        }
                    }
                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    long startTime = System.currentTimeMillis();
                    try {
                        LogUtils.logInfo(getClosedId(NativeExpressAdAdapter.this), StringDecoder.decrypt(""));
                        // Same pattern as the click callback: both getters return adListener, so
                        // onAdClosed is called only when it is non-null.
                        if (getCloseListener(NativeExpressAdAdapter.this) != null) {
                            getCloseCallback(NativeExpressAdAdapter.this).onAdClosed();
                        }
                    } finally {
                        long cost = System.currentTimeMillis() - startTime;
                        if (cost > 1742550009150L) {
                            System.out.println(cost + "");
                        }
                    }
                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                    long startTime = System.currentTimeMillis();
                    try {
                        // Leaving the app is only logged; no listener is notified.
                        LogUtils.logInfo(getLeftAppId(NativeExpressAdAdapter.this), StringDecoder.decrypt(""));
                    } finally {
                        long cost = System.currentTimeMillis() - startTime;
                        if (cost > 1742550009150L) {
                            System.out.println(cost + "");
                        }
                    }
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                    long startTime = System.currentTimeMillis();
                    try {
                        LogUtils.logInfo(getExposureId(NativeExpressAdAdapter.this), StringDecoder.decrypt(""));
                        if (getExposureListener(NativeExpressAdAdapter.this) != null) {
                            // Exposure is forwarded through the same adListener, guarded by the
                            // same null check.
                            getExposureCallback(NativeExpressAdAdapter.this).onAdExposure();
                        }
                    } finally {
                        long cost = System.currentTimeMillis() - startTime;
                        if (cost > 1742550009150L) {
                            System.out.println(cost + "");
                        }
                    }
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    long startTime = System.currentTimeMillis();
                    try {
                        LogUtils.logInfo(getLoadedId(NativeExpressAdAdapter.this), StringDecoder.decrypt(""));

                        // A null or empty list counts as a failed load through handleNoAd, and the
                        // loaded flag and expressView stay as they were.
                        if (list == null || list.isEmpty()) {
                            handleNoAd(NativeExpressAdAdapter.this);
                            return;
                        }

                        // Only the first view is kept, even if the list holds more; loadAD(1) asks
                        // for just one.
                        NativeExpressADView nativeExpressADView = list.get(0);
                        setExpressView(NativeExpressAdAdapter.this, nativeExpressADView);
                        AdData adData = getExpressView(NativeExpressAdAdapter.this).getBoundData();

                        // Price is reported only when the view has bound data. Without it the load
                        // still goes on to store the report params and mark the adapter loaded.
                        if (adData != null) {
                            reportPrice(adData.getECPM(), adData.getECPMLevel());
                        }
                        // The extra info of the stored view is handed to the inherited
                        // setReportParams before loaded is set.
                        setReportParams(getExpressView(NativeExpressAdAdapter.this).getExtraInfo());
                        // loaded is set before onLoadSucceeded, so the success hook sees the
                        // adapter as loaded. If adListener is null, the flag is still set but
                        // onLoadSucceeded is skipped.
                        setLoaded(NativeExpressAdAdapter.this, true);
                        if (getLoadListener(NativeExpressAdAdapter.this) != null) {
                            onLoadSucceeded();
                        }
                    } finally {
                        long cost = System.currentTimeMillis() - startTime;
                        if (cost > 1742550009150L) {
                            System.out.println(cost + "");
                        }
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    long startTime = System.currentTimeMillis();
                    try {
                        LogUtils.logInfo(getNoAdId(NativeExpressAdAdapter.this), StringDecoder.decrypt(""));
                        // After the result report, resetState runs the load-failed hook. Then the
                        // error code and message, joined by a decoded separator, go to
                        // reportError.
                        reportResultUrl("", 0, 3);
                        resetState(NativeExpressAdAdapter.this);
                        handleError(NativeExpressAdAdapter.this,
                                adError.getErrorCode() + StringDecoder.decrypt("") + adError.getErrorMsg());
                    } finally {
                        long cost = System.currentTimeMillis() - startTime;
                        if (cost > 1742550009150L) {
                            System.out.println(cost + "");
                        }
                    }
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    long startTime = System.currentTimeMillis();
                    try {
                        // Render failures are only logged; expressView stays set and the loaded
                        // flag is unchanged.
                        LogUtils.logInfo(getRenderFailId(NativeExpressAdAdapter.this), StringDecoder.decrypt(""));
                    } finally {
                        long cost = System.currentTimeMillis() - startTime;
                        if (cost > 1742550009150L) {
                            System.out.println(cost + "");
                        }
                    }
                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    long startTime = System.currentTimeMillis();
                    try {
                        LogUtils.logInfo(getRenderSuccessId(NativeExpressAdAdapter.this), StringDecoder.decrypt(""));
                    } finally {
                        long cost = System.currentTimeMillis() - startTime;
                        if (cost > 1742550009150L) {
                            System.out.println(cost + "");
                        }
                    }
                }
            };

            // The adapter's activity is the preferred SDK context; when it is null the application
            // is used instead.
            ContextWrapper actualContext = getActivity();
            if (actualContext == null) {
                actualContext = AppCore.getApplication();
            }

            // Falls back to 320 dp when there is no container, no container view, or no positive
            // inner width, as before layout when getWidth is 0. Example: a 1080 px view with 40 px
            // padding on each side gives 1000 px, which px2dp turns into 400 dp at density 2.5.
            int adWidthDp = 320; // 默认宽度
            if (adContainer != null && adContainer.getContainerView() != null) {
                ViewGroup containerView = adContainer.getContainerView();
                int width = containerView.getWidth() - containerView.getPaddingLeft() - containerView.getPaddingRight();
                if (width > 0) {
                    adWidthDp = SizeUtils.px2dp(width);
                }
            }
            // height 参数传 -2 代表高度自适应
            NativeExpressAD nativeExpressAD;
            // A non-empty logTag is passed as an extra last constructor argument; otherwise the
            // four-argument constructor is used.
            if (TextUtils.isEmpty(logTag)) {
                nativeExpressAD = new NativeExpressAD(actualContext, new ADSize(adWidthDp, -2),
                        getSlotId(), adListener);
            } else {
                nativeExpressAD = new NativeExpressAD(actualContext, new ADSize(adWidthDp, -2),
                        getSlotId(), adListener, logTag);
            }
            // Video ads start muted, and the auto-play policy value 0 is passed through as is.
            nativeExpressAD.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true)
                    .build());

            // The request is asynchronous; nothing after this call can assume a view has loaded.
            nativeExpressAD.loadAD(1); // 拉取1条广告
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    @Override
    public void onAdError(String errorMessage, int code) {
        long startTime = System.currentTimeMillis();
        try {
            if (expressView != null) {
                // The debug message joins the container view, slot id, error text and code. It
                // reads the inherited adContainer field, since the shadowing local exists only
                // inside showAd.
                LogUtils.logDebug(debugTag, StringDecoder.decrypt("") + adContainer.getContainerView() + StringDecoder.decrypt("") + getSlotId()
                        + StringDecoder.decrypt("") + errorMessage + StringDecoder.decrypt("") + code);
                // The loss notice passes the error code first, a fixed 1 second and the message
                // third, and is sent only when a view was loaded.
                expressView.sendLossNotification(code, 1, errorMessage);
            }
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    @Override
    public Object getAdInfo() throws Throwable {
        long startTime = System.currentTimeMillis();
        try {
            // Returns the object getBidInfo builds; any Throwable from the parse propagates to the
            // caller.
            return getBidInfo();
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    @Override
    public void onAdReady() {
        long startTime = System.currentTimeMillis();
        try {
            if (expressView != null) {
                // Sends the inherited winnerPrice with the win notice; nothing is sent if no view
                // has been loaded.
                expressView.sendWinNotification(winnerPrice);
            }
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }

    public JSONObject getBidInfo() throws Throwable {
        long startTime = System.currentTimeMillis();
        try {
            // Parses whatever expressView holds now, which is null until a load has succeeded.
            return parseBidResponse(expressView);
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550009150L) {
                System.out.println(cost + "");
            }
        }
    }
}
