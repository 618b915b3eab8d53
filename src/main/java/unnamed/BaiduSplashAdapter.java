/*
 * Adapts the Baidu Mobads splash ad to the BiddingAdLoader flow. loadAd builds a screen-sized
 * request, creates the SplashAd with a listener and starts loading. The listener's callbacks log
 * under debugTag and forward events to the shared adListener. A cache success reports price and
 * then load success. showAd can only run after loadAd has assigned splashAd, and destroy releases
 * the SDK ad after the base class cleans up.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class BaiduSplashAdapter extends BiddingAdLoader {
    /**
     * Null until loadAd runs, so showAd, getAdObject, getAdInfo and getSplashAdOf depend on loadAd
     * having been called first; destroy checks it for null because it may run before any load.
     */
    private SplashAd splashAd;

    /**
     * Nothing is stored here; every argument goes to BiddingAdLoader, which owns context,
     * adListener, adContainer and debugTag.
     */
    public BaiduSplashAdapter(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem positionConfigItem,
                              AdListener6 adListener, AdContainer adContainer, String coreAdPosId) {
        super(context, adWrapper, positionConfigItem, adListener, adContainer, coreAdPosId);
    }

    // Reads a nested object out of the SplashAd internals by reflection.
    @Override
    public Object getAdInfo() throws Throwable {
        // Two chained reflective field reads step from splashAd into an inner object and then into
        // a field of that object; any reflection failure propagates out as the declared Throwable.
        Object primaryApiObject = ReflectUtils.reflect(splashAd).field(StringDecoder.decrypt("")).get();
        return ReflectUtils.reflect(primaryApiObject).field(StringDecoder.decrypt("")).get();
    }

    @Override
    public void loadAd() {
        // Width and height come from the current configuration in dp, so the request matches the
        // screen at load time; three fixed key/value extras from StringDecoder are added before
        // build.
        RequestParameters build = buildRequestParameters()
                .setHeight(context.getResources().getConfiguration().screenHeightDp)
                .setWidth(context.getResources().getConfiguration().screenWidthDp)
                .addExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                .addExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                .addExtra(StringDecoder.decrypt(""), StringDecoder.decrypt("")).build();
        (splashAd = new SplashAd(context.getApplicationContext(), getSourceId(), build, new SplashInteractionListener() {
            @Override
            public final void onAdClick() {
                // Each callback logs under debugTag and forwards to adListener only when it is
                // non-null, so a loader without a listener still logs events.
                AdLog.logInfo(BaiduSplashAdapter.getClickPosId(BaiduSplashAdapter.this), StringDecoder.decrypt(""));
                if (BaiduSplashAdapter.getClickListener(BaiduSplashAdapter.this) != null) {
                    BaiduSplashAdapter.getClickNotifier(BaiduSplashAdapter.this).onAdClicked();
                }
            }

            @Override
            public final void onAdDismissed() {
                // Dismissal is reported to the listener as onAdClosed; the null check and the call
                // read the same adListener field.
                AdLog.logInfo(BaiduSplashAdapter.getDismissPosId(BaiduSplashAdapter.this), StringDecoder.decrypt(""));
                if (BaiduSplashAdapter.getDismissListener(BaiduSplashAdapter.this) != null) {
                    BaiduSplashAdapter.getCloseListener(BaiduSplashAdapter.this).onAdClosed();
                }
            }

            @Override
            public final void onAdFailed(String errorMessage) {
                // The message is appended to a StringDecoder prefix for the log, then stored in
                // errorMsg before triggerFallback reads it back; swapping those two calls would
                // pass the previous errorMsg to onLoadFailed.
                AdLog.logExceptionMessage(BaiduSplashAdapter.getFailPosId(BaiduSplashAdapter.this),
                        StringDecoder.decrypt("") + errorMessage);
                BaiduSplashAdapter.notifyFailure(BaiduSplashAdapter.this, errorMessage);
                BaiduSplashAdapter.triggerFallback(BaiduSplashAdapter.this);
            }

            @Override
            public final void onADLoaded() {
            }

            @Override
            public final void onAdPresent() {
                AdLog.logInfo(BaiduSplashAdapter.getPresentPosId(BaiduSplashAdapter.this), StringDecoder.decrypt(""));
                if (BaiduSplashAdapter.getPresentListener(BaiduSplashAdapter.this) != null) {
                    BaiduSplashAdapter.getPresentNotifier(BaiduSplashAdapter.this).onAdPresent();
                }
            }

            @Override
            public final void onAdSkip() {
                // A splash skip is forwarded to the listener as onSkippedVideo.
                AdLog.logInfo(BaiduSplashAdapter.getSkipPosId(BaiduSplashAdapter.this), StringDecoder.decrypt(""));
                if (BaiduSplashAdapter.getSkipListener(BaiduSplashAdapter.this) != null) {
                    BaiduSplashAdapter.getSkipNotifier(BaiduSplashAdapter.this).onSkippedVideo();
                }
            }

            @Override
            public final void onLpClosed() {
                // Landing-page close is only logged and is not forwarded to the listener.
                AdLog.logInfo(BaiduSplashAdapter.getLpClosedPosId(BaiduSplashAdapter.this), StringDecoder.decrypt(""));
            }

            @Override
            public final void onAdExposed() {
                // Exposure is only logged here; presentation is signalled to the listener through
                // onAdPresent instead.
                AdLog.logInfo(BaiduSplashAdapter.getExposePosId(BaiduSplashAdapter.this), StringDecoder.decrypt(""));
            }

            @Override
            public final void onAdCacheSuccess() {
                AdLog.logInfo(BaiduSplashAdapter.getCacheSuccessPosId(BaiduSplashAdapter.this), StringDecoder.decrypt(""));
                // Price (getPECPM) and ECPM level are reported before onLoadSucceeded, so the
                // bidding side has the price when success arrives; success is skipped entirely
                // when adListener is null.
                BaiduSplashAdapter.this.reportPrice(BaiduSplashAdapter.getSplashAdOf(BaiduSplashAdapter.this).getPECPM(), BaiduSplashAdapter.getSplashAdOf(BaiduSplashAdapter.this).getECPMLevel());
                if (BaiduSplashAdapter.getLoadListener(BaiduSplashAdapter.this) != null) {
                    BaiduSplashAdapter.this.onLoadSucceeded();
                }
            }

            @Override
            public final void onAdCacheFailed() {
            }
        })).setAppSid(AppCore.getConfig().getBidAppId());
        // The app SID from AppCore config is set on the new ad before load; load returns at once
        // and results arrive only through the listener above.
        splashAd.load();
    }

    @Override
    public boolean isBiddingAd() {
        // This override defers to BiddingAdLoader without changing the result.
        return super.isBiddingAd();
    }

    @Override
    public void showAd(Activity activity) {
        // Showing needs a container view; without one the failure is logged and routed through
        // onLoadFailed, and splashAd.show is not called.
        if (adContainer.getContainerView() == null) {
            String message = StringDecoder.decrypt("");
            AdLog.logExceptionMessage(debugTag, message);
            onLoadFailed(message);
            return;
        }
        splashAd.show(adContainer.getContainerView());
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Classifies this source as a splash ad for the rest of the ad core.
        return AdSourceType.SPLASH;
    }

    @Override
    public Object getAdObject() {
        // Returns the raw SDK object, which is null before loadAd.
        return splashAd;
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, and then the SDK ad is released only if loadAd created it.
        super.destroy();
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    /**
     * These static accessors give the anonymous listener access to this adapter's fields; each
     * PosId getter returns debugTag and each listener or notifier getter returns the same
     * adListener.
     */
    public static String getSkipPosId(BaiduSplashAdapter baiduSplashAdapter) {
        return baiduSplashAdapter.debugTag;
    }

    public static AdListener6 getDismissListener(BaiduSplashAdapter baiduSplashAdapter) {
        return baiduSplashAdapter.adListener;
    }

    public static AdListener6 getLoadListener(BaiduSplashAdapter baiduSplashAdapter) {
        return baiduSplashAdapter.adListener;
    }

    public static AdListener6 getClickListener(BaiduSplashAdapter baiduSplashAdapter) {
        return baiduSplashAdapter.adListener;
    }

    public static String getFailPosId(BaiduSplashAdapter baiduSplashAdapter) {
        return baiduSplashAdapter.debugTag;
    }

    public static String getPresentPosId(BaiduSplashAdapter baiduSplashAdapter) {
        return baiduSplashAdapter.debugTag;
    }

    public static AdListener6 getCloseListener(BaiduSplashAdapter baiduSplashAdapter) {
        return baiduSplashAdapter.adListener;
    }

    /**
     * Only records the message; reporting happens in triggerFallback.
     */
    public static void notifyFailure(BaiduSplashAdapter baiduSplashAdapter, String str) {
        baiduSplashAdapter.errorMsg = str;
    }

    /**
     * Passes whatever errorMsg currently holds to onLoadFailed, so notifyFailure must run first.
     */
    public static void triggerFallback(BaiduSplashAdapter baiduSplashAdapter) {
        baiduSplashAdapter.onLoadFailed(baiduSplashAdapter.errorMsg);
    }

    public static AdListener6 getSkipListener(BaiduSplashAdapter baiduSplashAdapter) {
        return baiduSplashAdapter.adListener;
    }

    public static String getLpClosedPosId(BaiduSplashAdapter baiduSplashAdapter) {
        return baiduSplashAdapter.debugTag;
    }

    public static AdListener6 getPresentListener(BaiduSplashAdapter baiduSplashAdapter) {
        return baiduSplashAdapter.adListener;
    }

    public static AdListener6 getPresentNotifier(BaiduSplashAdapter baiduSplashAdapter) {
        return baiduSplashAdapter.adListener;
    }

    public static String getDismissPosId(BaiduSplashAdapter baiduSplashAdapter) {
        return baiduSplashAdapter.debugTag;
    }

    public static String getCacheSuccessPosId(BaiduSplashAdapter baiduSplashAdapter) {
        return baiduSplashAdapter.debugTag;
    }

    public static AdListener6 getLoadNotifier(BaiduSplashAdapter baiduSplashAdapter) {
        return baiduSplashAdapter.adListener;
    }

    public static AdListener6 getClickNotifier(BaiduSplashAdapter baiduSplashAdapter) {
        return baiduSplashAdapter.adListener;
    }

    /**
     * Read at cache-success time, when loadAd has already assigned the ad.
     */
    public static SplashAd getSplashAdOf(BaiduSplashAdapter baiduSplashAdapter) {
        return baiduSplashAdapter.splashAd;
    }

    public static AdListener6 getSkipNotifier(BaiduSplashAdapter baiduSplashAdapter) {
        return baiduSplashAdapter.adListener;
    }

    public static String getClickPosId(BaiduSplashAdapter baiduSplashAdapter) {
        return baiduSplashAdapter.debugTag;
    }

    public static String getExposePosId(BaiduSplashAdapter baiduSplashAdapter) {
        return baiduSplashAdapter.debugTag;
    }
}
