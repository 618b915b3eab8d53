/*
 * Adapts a splash ad SDK to the reward video adapter base class. reportFailure builds a listener,
 * creates the SplashAD and only fetches it; show later renders it into the ad container view. The
 * listener turns SDK callbacks into adListener calls and base-class reporting, using the loaded
 * and countdownDone flags. Bid outcomes go back to the SDK through a win notification in onAdReady
 * and a loss notification in onAdError. The splashAd field is null until reportFailure runs, so
 * those two methods check it while show and buildJson assume it is set.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

public class SplashAdWrapper extends BaseRewardVideoAdapter {

    /**
     * Created in reportFailure, then used by show, the bid notifications and buildJson.
     */
    private SplashAD splashAd;

    /**
     * Ensures onVideoFinish fires at most once, on the first tick at or below 900 ms.
     */
    private boolean countdownDone;

    /**
     * Set in onADLoaded; onNoAD uses it to separate a failure after a successful fetch from a
     * failed load.
     */
    private boolean loaded;

    public SplashAdWrapper(Context context, AdWrapper placementWrapper, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener6 videoAdListener, AdContainer adContainer, String bidPrice) {
        super(context, placementWrapper, positionConfigItem, videoAdListener, adContainer, bidPrice);
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public boolean hasActivity() {
        return true;
    }

    @Override
    public void show(Activity activity) {
        showWhenReady(activity);
    }

    /**
     * Builds the listener, creates the SDK ad and starts a fetch; all results arrive later through
     * the listener callbacks.
     */
    @Override
    public void reportFailure() {

        SplashADListener splashADListener = new SplashADListener() {
            @Override
            public void onADDismissed() {
                LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // Defaults apply when the SDK passes a null AdError; winLossReason is only used in
                // the not-loaded branch.
                int errorCode = 500;
                String ErrorMsg = "";
                int winLossReason = 3;
                if (adError != null) {
                    errorCode = adError.getErrorCode();
                    ErrorMsg = adError.getErrorMsg();
                }
                LogUtils.logExceptionMessage(logTag, StringDecoder.decrypt("") + errorCode + StringDecoder.decrypt("") + ErrorMsg);
                loadFinished = true;
                // After onADLoaded the error only goes to notifyError and reportError; otherwise a
                // result with price 0 is reported and onLoadFailed runs.
                if (loaded) {
                    notifyError(errorCode, ErrorMsg);
                    reportError(errorCode + StringDecoder.decrypt("") + ErrorMsg);
                } else {
                    String videoUrl = "";
                    reportResultUrl(videoUrl, 0, winLossReason);
                    reportError(errorCode + StringDecoder.decrypt("") + ErrorMsg);
                    onLoadFailed();
                }
            }

            @Override
            public void onADPresent() {
                LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // With ticks of 1500, 950 and 850 ms, only the 850 tick calls onVideoFinish, and
                // countdownDone blocks any later tick.
                if (millisUntilFinished <= 900) {
                    if (adListener != null && !countdownDone) {
                        LogUtils.logInfo(logTag, StringDecoder.decrypt("") + millisUntilFinished);
                        adListener.onVideoFinish();
                        countdownDone = true;
                    }
                }
            }

            @Override
            public void onADExposure() {
                LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
            }

            @Override
            public void onADLoaded(long l) {
                // Price and report params are stored before onLoadSucceeded runs. With no
                // adListener, loaded becomes true but success is never signalled.
                reportPrice(splashAd.getECPM(), splashAd.getECPMLevel());
                loaded = true;
                setReportParams(splashAd.getExtraInfo());
                if (adListener != null) {
                    onLoadSucceeded();
                }
            }
        };

        // logTag is passed as an extra constructor argument only when it is non-empty; 5000 is
        // passed either way.
        if (TextUtils.isEmpty(logTag)) {
            splashAd = new SplashAD(context, getSlotId(), splashADListener, 5000);
        } else {
            splashAd = new SplashAD(context, getSlotId(), splashADListener, 5000, logTag);
        }

        // Fetches without displaying; display happens later through showAd in showWhenReady.
        splashAd.fetchAdOnly();
    }

    @Override
    public void onAdError(String errorMsg, int errorCode) {
        int lossCode = errorCode;
        if (splashAd != null) {
            LogUtils.logDebug(logTag, StringDecoder.decrypt("") + getAdWrapper().getAdId() + StringDecoder.decrypt("") + getSlotId() + StringDecoder.decrypt("") + errorMsg + StringDecoder.decrypt("") + errorCode);
            // Forwards the caller's error code and message as the loss reason; nothing is sent if
            // no ad was ever created.
            splashAd.sendLossNotification(lossCode, 1, errorMsg);
        }
    }

    @Override
    public Object getAdInfo() throws Throwable {
        return buildJson();
    }

    @Override
    public void onAdReady() {
        if (splashAd != null) {
            // winnerPrice comes from the base class and is sent only when an ad exists.
            splashAd.sendWinNotification(winnerPrice);
        }
    }

    public JSONObject buildJson() throws Throwable {
        // Needs splashAd to have been created by reportFailure.
        return parseBidResponse(splashAd);
    }

    private void showWhenReady(Activity activity) {
        // A view that exists but is not yet attached to a window makes canShow false. That gives
        // notifyError(-500) and reportError with no retry.
        boolean prepared = adContainer != null && adContainer.getContainerView() != null && activity != null && !activity.isFinishing();
        boolean canShow = prepared && adContainer.getContainerView().isAttachedToWindow();
        LogUtils.logInfo(logTag, StringDecoder.decrypt("") + canShow);
        if (canShow) {
            splashAd.showAd(adContainer.getContainerView());
        } else {
            LogUtils.logExceptionMessage(null, StringDecoder.decrypt(""));
            notifyError(-500, StringDecoder.decrypt(""));
            reportError(StringDecoder.decrypt(""));
        }
    }
}
