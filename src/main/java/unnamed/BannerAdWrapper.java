/*
 * Adapts a UnifiedBannerView from the com.qq.e banner SDK to the base adapter's load, show and
 * report flow. reportFailure builds the banner with an anonymous listener and calls loadAD. That
 * listener's callbacks reach this adapter's private fields through the static accessors at the end
 * of the class, and feed the base-class reporting and adListener. After a successful load, showAd
 * attaches the view to the container. onAdError and onAdReady forward the bidding outcome to the
 * SDK, and destroy releases the banner.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class BannerAdWrapper extends BaseRewardVideoAdapter {
    /**
     * Stays null until reportFailure creates it; showAd, onAdError, onAdReady and destroy do
     * nothing with it while it is null.
     */
    private UnifiedBannerView bannerView;

    /**
     * Set by the first onNoAD so that later no-ad callbacks do not report the same failure again.
     */
    private boolean fallbackTriggered;
    /**
     * Counts receive callbacks. Only count 1 reports price and success, so a second receive (count
     * 2) just logs.
     */
    private final AtomicInteger loadCount = new AtomicInteger(0);
    /**
     * Counts exposure callbacks in the same way: only the first one reaches adListener.
     */
    private final AtomicInteger exposureCount = new AtomicInteger(0);

    public BannerAdWrapper(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem configItem, AdListener6 callback, AdContainer container, String logTag) {
        super(context, adWrapper, configItem, callback, container, logTag);
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // Android throws IllegalStateException when a view that already has a parent is added, so
        // the parent check stops a second showAd from adding the banner again.
        if (bannerView != null && adContainer != null && adContainer.getContainerView() != null && bannerView.getParent() == null) {
            adContainer.getContainerView().addView(bannerView);
            AdViewHelper.attachView(adContainer.getContainerView(), bannerView, this::destroy);
        }
    }

    @Override
    public void reportFailure() {
        // A banner cannot be built without an Activity. The failure is logged, marked and
        // reported, shown as a toast in debug mode, and the method returns without loading.
        if (getActivity() == null) {
            String errorMsg = StringDecoder.decrypt("");
            LogUtils.logInfo(logTag, errorMsg);
            onLoadFailed();
            reportError(errorMsg);
            if (AppCore.getConfig().isDebug()) {
                Toast.makeText(context, StringDecoder.decrypt("") + debugTag + " " + errorMsg, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        final UnifiedBannerADListener listener = new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logInfo(getCloseTag(BannerAdWrapper.this), StringDecoder.decrypt("") + adError.getErrorCode());
                // The first no-ad callback reports the result, marks the load as failed and
                // reports the error code and message. The flag then blocks repeats.
                if (!isFallbackTriggered(BannerAdWrapper.this)) {
                    BannerAdWrapper.this.reportResultUrl("", 0, 3);
                    resetBanner(BannerAdWrapper.this);
                    reportLoadError(BannerAdWrapper.this, adError.getErrorCode() + StringDecoder.decrypt("") + adError.getErrorMsg());
                    setFallbackTriggered(BannerAdWrapper.this, true);
                }
            }

            @Override
            public void onADClosed() {
                LogUtils.logInfo(getAdTag(BannerAdWrapper.this), StringDecoder.decrypt(""));
                // getCloseListener and getCloseCallback both return adListener, so the close is
                // forwarded only when a listener is set.
                if (getCloseListener(BannerAdWrapper.this) != null) getCloseCallback(BannerAdWrapper.this).onAdClosed();
            }

            @Override
            public void onADReceive() {
                int count = getLoadCount(BannerAdWrapper.this).incrementAndGet();
                LogUtils.logInfo(getLogTag(BannerAdWrapper.this), StringDecoder.decrypt("") + count + StringDecoder.decrypt("") + getBannerView(BannerAdWrapper.this).getECPM() + StringDecoder.decrypt("") + getBannerView(BannerAdWrapper.this).getECPMLevel());
                // Only the first receive callback is reported
                if (count > 1) return;
                // Price, price level and extra info are reported before success is signalled;
                // success itself is signalled only when adListener is non-null.
                reportPrice(getBannerView(BannerAdWrapper.this).getECPM(), getBannerView(BannerAdWrapper.this).getECPMLevel());
                setReportParams(getBannerView(BannerAdWrapper.this).getExtraInfo());
                if (getReceiveListener(BannerAdWrapper.this) != null) onLoadSucceeded();
            }

            @Override
            public void onADExposure() {
                int exposures = getExposureCount(BannerAdWrapper.this).incrementAndGet();
                LogUtils.logInfo(getExposureTag(BannerAdWrapper.this), StringDecoder.decrypt("") + exposures);
                // Only the first exposure is reported
                if (exposures > 1) return;
                if (getExposureListener(BannerAdWrapper.this) != null) getAdLoadCallback(BannerAdWrapper.this).onAdExposure();
            }

            @Override
            public void onADClicked() {
                LogUtils.logInfo(getLogTagName(BannerAdWrapper.this), StringDecoder.decrypt(""));
                if (getCallback(BannerAdWrapper.this) != null) getClickCallback(BannerAdWrapper.this).onAdClicked();
            }

            @Override
            public void onADLeftApplication() {
            }
        };

        Activity activity = getActivity();
        // The three-argument constructor is used when logTag is empty; otherwise logTag goes to
        // the five-argument form with null in the fourth position.
        bannerView = TextUtils.isEmpty(logTag) ? new UnifiedBannerView(activity, getSlotId(), listener) : new UnifiedBannerView(activity, getSlotId(), listener, null, logTag);
        if (AppCore.getConfig() != null) {
            // The refresh interval from config is clamped so a negative value such as -5 becomes
            // 0; with no config at all, the refresh is also set to 0.
            int refreshInterval = AppCore.getConfig().getCountNormalized();
            LogUtils.logInfo(logTag, StringDecoder.decrypt("") + refreshInterval);
            bannerView.setRefresh(Math.max(refreshInterval, 0));
        } else {
            bannerView.setRefresh(0);
        }
        // The load result arrives only through the listener callbacks above.
        bannerView.loadAD();
    }

    @Override
    public void onAdError(String placementId, int errorCode) {
        if (bannerView != null) {
            LogUtils.logDebug(logTag, StringDecoder.decrypt("") + getAdWrapper().getAdId() + StringDecoder.decrypt("") + getSlotId() + StringDecoder.decrypt("") + placementId + StringDecoder.decrypt("") + errorCode);
            // Forwards the losing outcome, with the caller's error code and placement id, to the
            // SDK's loss notification.
            bannerView.sendLossNotification(errorCode, 1, placementId);
        }
    }

    @Override
    public void onAdReady() {
        // winnerPrice is inherited from the base adapter and is passed to the SDK as the winning
        // price.
        if (bannerView != null) bannerView.sendWinNotification(winnerPrice);
    }

    @Override
    public void destroy() {
        // The base class cleans up first, then the SDK banner is destroyed if it was ever created.
        super.destroy();
        LogUtils.logInfo(null, StringDecoder.decrypt(""));
        if (bannerView != null) bannerView.destroy();
    }

    @Override
    public Object getAdInfo() throws Throwable {
        return buildJsonInfo();
    }

    public JSONObject buildJsonInfo() throws Throwable {
        // bannerView is passed as it stands, so before reportFailure has run this hands null to
        // parseBidResponse.
        return parseBidResponse(bannerView);
    }

    /**
     * These static accessors expose private and inherited state to the anonymous listener. Several
     * of them return the same adListener or logTag under different names.
     */
    public static AdListener6 getClickCallback(BannerAdWrapper wrapper) {
        return wrapper.adListener;
    }

    public static String getLogTagName(BannerAdWrapper wrapper) {
        return wrapper.logTag;
    }

    public static AdListener6 getCloseCallback(BannerAdWrapper wrapper) {
        return wrapper.adListener;
    }

    public static String getAdTag(BannerAdWrapper wrapper) {
        return wrapper.logTag;
    }

    public static AtomicInteger getLoadCount(BannerAdWrapper wrapper) {
        return wrapper.loadCount;
    }

    public static AdListener6 getAdLoadCallback(BannerAdWrapper wrapper) {
        return wrapper.adListener;
    }

    public static AdListener6 getCallback(BannerAdWrapper wrapper) {
        return wrapper.adListener;
    }

    public static void reportLoadError(BannerAdWrapper wrapper, String error) {
        wrapper.reportError(error);
    }

    public static AdListener6 getAdCallback(BannerAdWrapper wrapper) {
        return wrapper.adListener;
    }

    public static String getCloseTag(BannerAdWrapper wrapper) {
        return wrapper.logTag;
    }

    public static void resetBanner(BannerAdWrapper wrapper) {
        wrapper.onLoadFailed();
    }

    public static String getLogTag(BannerAdWrapper wrapper) {
        return wrapper.logTag;
    }

    public static String getExposureTag(BannerAdWrapper wrapper) {
        return wrapper.logTag;
    }

    public static AdListener6 getCloseListener(BannerAdWrapper wrapper) {
        return wrapper.adListener;
    }

    /**
     * Returns the value it just stored.
     */
    public static boolean setFallbackTriggered(BannerAdWrapper wrapper, boolean triggered) {
        wrapper.fallbackTriggered = triggered;
        return triggered;
    }

    public static AdListener6 getExposureListener(BannerAdWrapper wrapper) {
        return wrapper.adListener;
    }

    public static boolean isFallbackTriggered(BannerAdWrapper wrapper) {
        return wrapper.fallbackTriggered;
    }

    public static UnifiedBannerView getBannerView(BannerAdWrapper wrapper) {
        return wrapper.bannerView;
    }

    public static AtomicInteger getExposureCount(BannerAdWrapper wrapper) {
        return wrapper.exposureCount;
    }

    public static AdListener6 getReceiveListener(BannerAdWrapper wrapper) {
        return wrapper.adListener;
    }
}
