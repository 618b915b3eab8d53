/*
 * Loads, bids on and shows a full-screen interstitial ad through the UnifiedInterstitialAD SDK,
 * and passes the SDK's callbacks to the base adapter's load, price and error reporting and to its
 * adListener. requestAd must run first: it builds the SDK listener, creates the interstitialAd
 * field and starts loading. showAd, onAdReady, onAdError and destroy then act on that field and
 * skip their SDK calls while it is still null. When the load finishes, onADReceive records the
 * price and extra info, marks the adapter loaded and only then attaches the video media listener.
 * Video options are set before loading and set again before the win notice.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * Adapter subclass whose lifecycle is driven from outside: requestAd, then showAd, with onAdReady
 * or onAdError reporting the bid result and destroy ending it.
 */
public class GdtInterstitialAd extends BaseRewardVideoAdapter {

    /**
     * SDK ad object, shared by every method and callback here; it stays null until requestAd gets
     * past its activity check.
     */
    private UnifiedInterstitialAD interstitialAd;

    /**
     * Returns true with no condition, so every instance reports itself as a bidding ad.
     */
    @Override
    public boolean isBiddingAd() {
        long startTime = System.currentTimeMillis();
        long loggingThreshold = 1742550009147L;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > loggingThreshold) {
            System.out.println(elapsedTime + "");
        }
        return true;
    }

    /**
     * Passes every argument to the base class unchanged; the SDK object is created later, in
     * requestAd, not here.
     */
    public GdtInterstitialAd(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem positionConfigItem,
                             AdListener6 callback, AdContainer adContainer, String logTag) {
        super(context, adWrapper, positionConfigItem, callback, adContainer, logTag);
    }

    /**
     * Bid win path: if the ad exists, it sets the muted video options again and then sends the SDK
     * a win notice carrying the inherited winnerPrice; before requestAd has created the ad, this
     * does nothing.
     */
    @Override
    public void onAdReady() {
        long startTime = System.currentTimeMillis();
        if (interstitialAd != null) {
            applyVideoOption();
            // Sent after applyVideoOption, so the options are in place before the win notice goes
            // out.
            interstitialAd.sendWinNotification(winnerPrice);
        }
        long loggingThreshold = 1742550009147L;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > loggingThreshold) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * Bid loss path: it logs the ad id, slot id, message and code, then sends the SDK a loss
     * notice; if requestAd never created the ad, it neither logs nor notifies.
     */
    @Override
    public void onAdError(String errMsg, int errCode) {
        long startTime = System.currentTimeMillis();
        if (interstitialAd != null) {
            LogUtils.logDebug(logTag, StringDecoder.decrypt("") + getAdWrapper().getAdId() + StringDecoder.decrypt("") + getSlotId()
                    + StringDecoder.decrypt("")
                    + errMsg + StringDecoder.decrypt("") + errCode);
            // The error code and message go to the SDK as given, with a fixed second argument of
            // 1.
            interstitialAd.sendLossNotification(errCode, 1, errMsg);
        }
        long loggingThreshold = 1742550009147L;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > loggingThreshold) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * Returns true with no condition, so every instance reports itself as cacheable.
     */
    @Override
    public boolean isCacheable() {
        long startTime = System.currentTimeMillis();
        long loggingThreshold = 1742550009147L;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > loggingThreshold) {
            System.out.println(elapsedTime + "");
        }
        return true;
    }

    /**
     * Starts a load; on success or failure the outcome arrives later through the listener built
     * below, not through a return value.
     */
    @Override
    public void requestAd() {
        long startTime = System.currentTimeMillis();
        // The SDK ad is built with an Activity, so without one the load fails at once: it logs,
        // marks the load failed, reports the error and returns before interstitialAd is ever
        // assigned.
        if (getActivity() == null) {
            String errorMessage = StringDecoder.decrypt("");
            LogUtils.logInfo(logTag, errorMessage);
            onLoadFailed();
            reportError(errorMessage);
            // The toast appears only in debug configuration and adds debugTag to the same message
            // that was reported.
            if (AppCore.getConfig().isDebug()) {
                Toast.makeText(context, StringDecoder.decrypt("") + debugTag + " " +
                        errorMessage, Toast.LENGTH_SHORT).show();
            }
            long loggingThreshold = 1742550009147L;
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > loggingThreshold) {
                System.out.println(elapsedTime + "");
            }
            return;
        }
        // The callbacks read the interstitialAd field when they run, not when the listener is
        // created; the field is assigned below, before loadFullScreenAD, so it is set by the time
        // any load callback runs.
        UnifiedInterstitialADListener unifiedInterstitialADListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                long onADReceiveStartTime = System.currentTimeMillis();
                LogUtils.logInfo(null, StringDecoder.decrypt(""));
                // The price is read from the loaded ad and reported before the load is marked as
                // succeeded.
                reportPrice(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                setReportParams(interstitialAd.getExtraInfo());
                // Set even when adListener is null, so the adapter counts as loaded whether or not
                // anyone is listening.
                loaded = true;
                // onLoadSucceeded is called only when adListener is set; with no listener, the
                // success is recorded in loaded alone.
                if (adListener != null) {
                    onLoadSucceeded();
                }
                // The media listener is attached only after the ad has been received, so video
                // events are observed only for a successful load; a new listener replaces the old
                // one on each receive.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        long onVideoInitStartTime = System.currentTimeMillis();
                        LogUtils.logInfo(null, StringDecoder.decrypt(""));
                        long logThreshold = 1742550009146L;
                        long elapsedTime = System.currentTimeMillis() - onVideoInitStartTime;
                        if (elapsedTime > logThreshold) {
                            System.out.println(elapsedTime + "");
                        }
                    }

                    @Override
                    public void onVideoLoading() {
                        long onVideoLoadingStartTime = System.currentTimeMillis();
                        LogUtils.logInfo(null, StringDecoder.decrypt(""));
                        long logThreshold = 1742550009146L;
                        long elapsedTime = System.currentTimeMillis() - onVideoLoadingStartTime;
                        if (elapsedTime > logThreshold) {
                            System.out.println(elapsedTime + "");
                        }
                    }

                    @Override
                    public void onVideoReady(long l) {
                        long onVideoReadyStartTime = System.currentTimeMillis();
                        LogUtils.logInfo(null, StringDecoder.decrypt("") + l);
                        long logThreshold = 1742550009146L;
                        long elapsedTime = System.currentTimeMillis() - onVideoReadyStartTime;
                        if (elapsedTime > logThreshold) {
                            System.out.println(elapsedTime + "");
                        }
                    }

                    @Override
                    public void onVideoStart() {
                        long onVideoStartStartTime = System.currentTimeMillis();
                        LogUtils.logInfo(null, StringDecoder.decrypt(""));
                        long logThreshold = 1742550009146L;
                        long elapsedTime = System.currentTimeMillis() - onVideoStartStartTime;
                        if (elapsedTime > logThreshold) {
                            System.out.println(elapsedTime + "");
                        }
                    }

                    @Override
                    public void onVideoPause() {
                        long onVideoPauseStartTime = System.currentTimeMillis();
                        LogUtils.logInfo(null, StringDecoder.decrypt(""));
                        long logThreshold = 1742550009146L;
                        long elapsedTime = System.currentTimeMillis() - onVideoPauseStartTime;
                        if (elapsedTime > logThreshold) {
                            System.out.println(elapsedTime + "");
                        }
                    }

                    // The only video event passed on to adListener; the other video callbacks just
                    // log.
                    @Override
                    public void onVideoComplete() {
                        long onVideoCompleteStartTime = System.currentTimeMillis();
                        LogUtils.logInfo(null, StringDecoder.decrypt(""));
                        if (adListener != null) {
                            adListener.onVideoComplete();
                        }
                        long logThreshold = 1742550009146L;
                        long elapsedTime = System.currentTimeMillis() - onVideoCompleteStartTime;
                        if (elapsedTime > logThreshold) {
                            System.out.println(elapsedTime + "");
                        }
                    }

                    // Unlike onNoAD, this handles a null adError: details are appended only when
                    // it is present, else an empty string is added.
                    @Override
                    public void onVideoError(AdError adError) {
                        long onVideoErrorStartTime = System.currentTimeMillis();
                        LogUtils.logInfo(null, StringDecoder.decrypt("") + (adError != null ? StringDecoder.decrypt("") + adError.getErrorMsg() + StringDecoder.decrypt("") + adError.getErrorCode() : ""));
                        long logThreshold = 1742550009146L;
                        long elapsedTime = System.currentTimeMillis() - onVideoErrorStartTime;
                        if (elapsedTime > logThreshold) {
                            System.out.println(elapsedTime + "");
                        }
                    }

                    @Override
                    public void onVideoPageOpen() {
                        long onVideoPageOpenStartTime = System.currentTimeMillis();
                        LogUtils.logInfo(null, StringDecoder.decrypt(""));
                        long logThreshold = 1742550009146L;
                        long elapsedTime = System.currentTimeMillis() - onVideoPageOpenStartTime;
                        if (elapsedTime > logThreshold) {
                            System.out.println(elapsedTime + "");
                        }
                    }

                    @Override
                    public void onVideoPageClose() {
                        long onVideoPageCloseStartTime = System.currentTimeMillis();
                        LogUtils.logInfo(null, StringDecoder.decrypt(""));
                        long logThreshold = 1742550009146L;
                        long elapsedTime = System.currentTimeMillis() - onVideoPageCloseStartTime;
                        if (elapsedTime > logThreshold) {
                            System.out.println(elapsedTime + "");
                        }
                    }
                });
                long logThreshold = 1742550009146L;
                long elapsedTime = System.currentTimeMillis() - onADReceiveStartTime;
                if (elapsedTime > logThreshold) {
                    System.out.println(elapsedTime + "");
                }
            }

            // Load failure: it records a result with fixed arguments, logs the SDK message, marks
            // the load failed and reports "code + separator + message" as the error.
            @Override
            public void onNoAD(AdError adError) {
                long onNoADStartTime = System.currentTimeMillis();
                // Called before onLoadFailed, so the result is recorded even if a listener reacts
                // to the failure by dropping this adapter.
                reportResultUrl("", 0, 3);
                LogUtils.logInfo(null, StringDecoder.decrypt("") + adError.getErrorMsg());
                onLoadFailed();
                // Example: error code 5004 with message "no fill" is reported as 5004, then the
                // separator string, then "no fill".
                reportError(adError.getErrorCode() + StringDecoder.decrypt("") + adError.getErrorMsg());
                long logThreshold = 1742550009146L;
                long elapsedTime = System.currentTimeMillis() - onNoADStartTime;
                if (elapsedTime > logThreshold) {
                    System.out.println(elapsedTime + "");
                }
            }

            @Override
            public void onADOpened() {
                long onADOpenedStartTime = System.currentTimeMillis();
                LogUtils.logInfo(null, StringDecoder.decrypt(""));
                long logThreshold = 1742550009146L;
                long elapsedTime = System.currentTimeMillis() - onADOpenedStartTime;
                if (elapsedTime > logThreshold) {
                    System.out.println(elapsedTime + "");
                }
            }

            // Passes the exposure to adListener when one is set; the exposure is not reported
            // anywhere else here.
            @Override
            public void onADExposure() {
                long onADExposureStartTime = System.currentTimeMillis();
                LogUtils.logInfo(null, StringDecoder.decrypt(""));
                if (adListener != null) {
                    adListener.onAdExposure();
                }
                long logThreshold = 1742550009146L;
                long elapsedTime = System.currentTimeMillis() - onADExposureStartTime;
                if (elapsedTime > logThreshold) {
                    System.out.println(elapsedTime + "");
                }
            }

            @Override
            public void onADClicked() {
                long onADClickedStartTime = System.currentTimeMillis();
                LogUtils.logInfo(null, StringDecoder.decrypt(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
                long logThreshold = 1742550009146L;
                long elapsedTime = System.currentTimeMillis() - onADClickedStartTime;
                if (elapsedTime > logThreshold) {
                    System.out.println(elapsedTime + "");
                }
            }

            @Override
            public void onADLeftApplication() {
                long onADLeftApplicationStartTime = System.currentTimeMillis();
                long logThreshold = 1742550009146L;
                long elapsedTime = System.currentTimeMillis() - onADLeftApplicationStartTime;
                if (elapsedTime > logThreshold) {
                    System.out.println(elapsedTime + "");
                }
            }

            // Close is reported as two events in a fixed order: the ad is marked finished first,
            // then closed.
            @Override
            public void onADClosed() {
                long onADClosedStartTime = System.currentTimeMillis();
                LogUtils.logInfo(null, StringDecoder.decrypt(""));
                if (adListener != null) {
                    // Listeners that rely on this order see onAdFinished before onAdClosed.
                    adListener.onAdFinished();
                    adListener.onAdClosed();
                }
                long logThreshold = 1742550009146L;
                long elapsedTime = System.currentTimeMillis() - onADClosedStartTime;
                if (elapsedTime > logThreshold) {
                    System.out.println(elapsedTime + "");
                }
            }

            @Override
            public void onRenderSuccess() {
                long onRenderSuccessStartTime = System.currentTimeMillis();
                long logThreshold = 1742550009146L;
                long elapsedTime = System.currentTimeMillis() - onRenderSuccessStartTime;
                if (elapsedTime > logThreshold) {
                    System.out.println(elapsedTime + "");
                }
            }

            @Override
            public void onRenderFail() {
                long onRenderFailStartTime = System.currentTimeMillis();
                long logThreshold = 1742550009146L;
                long elapsedTime = System.currentTimeMillis() - onRenderFailStartTime;
                if (elapsedTime > logThreshold) {
                    System.out.println(elapsedTime + "");
                }
            }

            @Override
            public void onVideoCached() {
                long onVideoCachedStartTime = System.currentTimeMillis();
                LogUtils.logInfo(null, StringDecoder.decrypt(""));
                long logThreshold = 1742550009146L;
                long elapsedTime = System.currentTimeMillis() - onVideoCachedStartTime;
                if (elapsedTime > logThreshold) {
                    System.out.println(elapsedTime + "");
                }
            }
        };
        // Same Activity already checked above; it is fetched again to build the SDK object.
        Activity activity = getActivity();
        // An empty or null logTag uses the three-argument constructor; otherwise the five-argument
        // one is used, passing null and logTag as its last two arguments.
        if (TextUtils.isEmpty(logTag)) {
            interstitialAd = new UnifiedInterstitialAD(activity, getSlotId(), unifiedInterstitialADListener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, getSlotId(), unifiedInterstitialADListener, null, logTag);
        }
        // Options must be set before loadFullScreenAD so that the loaded video starts muted.
        applyVideoOption();
        // Returns before the ad arrives; the outcome comes later through onADReceive or onNoAD.
        interstitialAd.loadFullScreenAD();
        long loggingThreshold = 1742550009147L;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > loggingThreshold) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * Passes the current interstitialAd to parseBidResponse and returns its result; before
     * requestAd has run, the value passed is null.
     */
    public JSONObject getJsonInfo() throws Throwable {
        long startTime = System.currentTimeMillis();
        JSONObject jsonObject = parseBidResponse(interstitialAd);
        long loggingThreshold = 1742550009147L;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > loggingThreshold) {
            System.out.println(elapsedTime + "");
        }
        return jsonObject;
    }

    /**
     * Same result as getJsonInfo, returned as an Object; any Throwable from the bid parsing is
     * passed on to the caller.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long startTime = System.currentTimeMillis();
        JSONObject jsonObject = getJsonInfo();
        long loggingThreshold = 1742550009147L;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > loggingThreshold) {
            System.out.println(elapsedTime + "");
        }
        return jsonObject;
    }

    /**
     * Shows the ad over the given Activity, not the one used to load it; before requestAd has
     * created the ad, nothing is shown.
     */
    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
        long loggingThreshold = 1742550009147L;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > loggingThreshold) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * Teardown runs the base class cleanup first, then releases the SDK ad if one was created.
     */
    @Override
    public void destroy() {
        long startTime = System.currentTimeMillis();
        // Base cleanup runs before the SDK object is destroyed, so the base class can still reach
        // the ad while it cleans up.
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        long loggingThreshold = 1742550009147L;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > loggingThreshold) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * Sets auto-play and the detail page to muted; it is called both before loading and again
     * before the win notice, and does nothing while the ad is null.
     */
    private void applyVideoOption() {
        long startTime = System.currentTimeMillis();
        if (interstitialAd != null) {
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(true)
                    .setDetailPageMuted(true)
                    .build();
            interstitialAd.setVideoOption(videoOption);
        }
        long loggingThreshold = 1742550009147L;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > loggingThreshold) {
            System.out.println(elapsedTime + "");
        }
    }
}
