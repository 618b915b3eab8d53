/*
 * Loads and shows a full-screen interstitial video through the com.qq.e interstitial SDK, adapting
 * it to this program's reward-video adapter base class. reportFailure starts a load. It needs an
 * Activity, builds one SDK listener, creates the SDK ad, applies the sound option and calls
 * loadFullScreenAD. SDK callbacks then flow back through that listener into the inherited
 * adListener (load success, exposure, click, close, video finish) and into the base class
 * reporting methods (price, report params, errors). showAd, onAdError, onAdReady and destroy skip
 * their SDK call while interstitialAd is null, and getAdInfo passes the field on as it is.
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
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

import java.util.Map;

/**
 * 插屏全屏广告 适配器
 */
public class InterstitialVideoAdSource extends BaseRewardVideoAdapter {

    /**
     * SDK ad object. It stays null until reportFailure gets past its Activity check, and each such
     * call replaces it with a new instance. Callbacks read it through getAd.
     */
    private UnifiedInterstitialAD interstitialAd;


    /**
     * Passes every argument unchanged to the base adapter. No SDK object is created here, so
     * interstitialAd stays null until reportFailure runs.
     */
    public InterstitialVideoAdSource(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem configItem, AdListener6 l, AdContainer adContainer, String posId) {
        super(context, adWrapper, configItem, l, adContainer, posId);
    }

    /**
     * Static accessor returning the inherited adListener of source; the listener callbacks call it
     * with InterstitialVideoAdSource.this. Every get...Listener and get...Callback accessor in
     * this class returns that same field, so a null check through one and a call through another
     * act on the same object.
     */
    public static AdListener6 getLoadListener(InterstitialVideoAdSource source) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = source.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550009149L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdListener6 getClickListener(InterstitialVideoAdSource source) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = source.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550009149L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdListener6 getListener(InterstitialVideoAdSource source) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = source.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550009149L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdListener6 getExposureListener(InterstitialVideoAdSource source) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = source.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550009149L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /**
     * Writes source.loaded and returns the value passed in, not the previous one; for example,
     * setLoaded(s, false) returns false.
     */
    public static boolean setLoaded(InterstitialVideoAdSource source, boolean loaded) {
        long startTime = System.currentTimeMillis();
        source.loaded = loaded;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550009149L) {
            System.out.println(elapsed + "");
        }
        return loaded;
    }

    public static AdListener6 getShowListener(InterstitialVideoAdSource source) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = source.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550009149L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdListener6 getCloseListener(InterstitialVideoAdSource source) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = source.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550009149L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdListener6 getDismissListener(InterstitialVideoAdSource source) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = source.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550009149L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdListener6 getRewardListener(InterstitialVideoAdSource source) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = source.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550009149L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdListener6 getCloseCallback(InterstitialVideoAdSource source) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = source.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550009149L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /**
     * Static bridge to the inherited onLoadFailed, called from onNoAD inside the SDK listener.
     */
    public static void notifyLoadFailed(InterstitialVideoAdSource source) {
        long startTime = System.currentTimeMillis();
        source.onLoadFailed();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550009149L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the current interstitialAd, so callbacks act on whichever instance the latest
     * reportFailure assigned; it returns null before any load.
     */
    public static UnifiedInterstitialAD getAd(InterstitialVideoAdSource source) {
        long startTime = System.currentTimeMillis();
        UnifiedInterstitialAD ad = source.interstitialAd;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550009149L) {
            System.out.println(elapsed + "");
        }
        return ad;
    }

    public static AdListener6 getClickCallback(InterstitialVideoAdSource source) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = source.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550009149L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /**
     * Forwards message to the one-argument reportError inherited by the instance; the two-argument
     * static form only adds the source parameter.
     */
    public static void reportError(InterstitialVideoAdSource source, String message) {
        long startTime = System.currentTimeMillis();
        source.reportError(message);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550009149L) {
            System.out.println(elapsed + "");
        }
    }

    public static AdListener6 getRewardCallback(InterstitialVideoAdSource source) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = source.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550009149L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /*按声音模式设置视频静音选项，0 表示不设置*/
    private void applyVideoOption() {
        // A soundMode of 0 leaves the SDK defaults untouched. The null check also makes a call
        // made before interstitialAd exists do nothing.
        long startTime = System.currentTimeMillis();
        if (interstitialAd != null && soundMode != 0) {

            // Only soundMode 1 mutes. Any other nonzero value, for example 2, gives false, so the
            // video plays with sound both in autoplay and on the detail page.
            boolean aBoolean = soundMode == 1 ? true : false;
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(aBoolean)
                    .setDetailPageMuted(aBoolean)
                    .build();

            interstitialAd.setVideoOption(videoOption);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550009149L) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * Shows the loaded ad full screen over the given Activity. Before reportFailure has created
     * interstitialAd, this does nothing and reports nothing to the listener.
     */
    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550009149L) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * Bid-loss path. It logs the ad id, slot id, message and price, then tells the SDK ad it lost,
     * passing price, the fixed value 1 and errorMsg in that order. The whole step, log included,
     * is skipped when no SDK ad exists.
     */
    @Override
    public void onAdError(String errorMsg, int price) {
        long startTime = System.currentTimeMillis();
        if (interstitialAd != null) {
            LogUtils.logDebug(
                    logTag, StringDecoder.decrypt("") + getAdWrapper().getAdId() + StringDecoder.decrypt("") + getSlotId() + StringDecoder.decrypt("") + errorMsg + StringDecoder.decrypt("") + price);
            int nextPrice = 1;
            interstitialAd.sendLossNotification(price, nextPrice, errorMsg);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550009149L) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * Bid-win path. It sends the inherited winnerPrice to the SDK ad as its win notification, and
     * sends nothing when interstitialAd is null.
     */
    @Override
    public void onAdReady() {
        long startTime = System.currentTimeMillis();
        if (interstitialAd != null) {
            interstitialAd.sendWinNotification(winnerPrice);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550009149L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Runs the base cleanup first, then releases the SDK ad. The field keeps its reference
     * afterwards.
     */
    @Override
    public void destroy() {
        long startTime = System.currentTimeMillis();
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550009149L) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * Returns the constant AdSourceType.REWARD_VIDEO; nothing in this class varies it.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        AdSourceType adSourceType = AdSourceType.REWARD_VIDEO;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550009149L) {
            System.out.println(elapsed + "");
        }
        return adSourceType;
    }

    /**
     * Unconditionally true; no state of this adapter changes the answer.
     */
    public boolean isPreloadable() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550009149L) {
            System.out.println(elapsed + "");
        }
        return true;
    }


    /**
     * Also a fixed true, independent of soundMode, load state or the SDK object.
     */
    @Override
    public boolean isCacheable() {
        long startTime = System.currentTimeMillis();
        boolean minVideoCache = true;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550009149L) {
            System.out.println(elapsed + "");
        }
        return minVideoCache;
    }


    /**
     * Returns the same JSONObject as getAdInfo, typed as Object; any Throwable from the parse
     * passes straight through.
     */
    public Object getBidResponse() throws Throwable {
        long startTime = System.currentTimeMillis();
        JSONObject ecpmLevel = getAdInfo();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550009149L) {
            System.out.println(elapsed + "");
        }
        return ecpmLevel;
    }

    /**
     * Hands the current interstitialAd to the inherited parseBidResponse. Before a load that
     * argument is null, and the result then depends on parseBidResponse.
     */
    public JSONObject getAdInfo() throws Throwable {
        long startTime = System.currentTimeMillis();
        JSONObject buildAdInfo = parseBidResponse(interstitialAd);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550009149L) {
            System.out.println(elapsed + "");
        }
        return buildAdInfo;
    }

    /**
     * Starts the load. Without an Activity it fails at once. Otherwise it creates a new SDK ad
     * bound to that Activity and the slot id, then requests the full-screen ad. The outcome
     * arrives later through the listener built below, not through a return value.
     */
    @Override
    public void reportFailure() {
        long startTime = System.currentTimeMillis();
        // With no Activity the SDK ad cannot be built. The adapter logs the message, marks the
        // load failed and reports the same message as an error; in debug mode it also shows a
        // short Toast tagged with debugTag. It then returns before creating any SDK object.
        if (getActivity() == null) {
            String prepAd = StringDecoder.decrypt("");
            LogUtils.logInfo(logTag, prepAd);
            onLoadFailed();
            reportError(prepAd);
            if (AppCore.getConfig().isDebug()) {
                Toast.makeText(context, StringDecoder.decrypt("") + debugTag + " " + prepAd, Toast.LENGTH_SHORT).show();
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550009149L) {
                System.out.println(elapsed + "");
                return;
            }
            return;
        }

        // Single listener for this load. Every callback reaches the adapter through
        // InterstitialVideoAdSource.this, so it acts on the adapter's fields as they are when the
        // callback fires, not on values captured here.
        final UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {
            // Load success. Price and eCPM level, then the SDK extra info, are handed to the base
            // class before loaded is set and success is signalled, so they are already recorded
            // when onLoadSucceeded runs. onLoadSucceeded is skipped when adListener is null, but
            // loaded is still set to true.
            @Override // com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
            public void onADReceive() {
                long startTime = System.currentTimeMillis();
                LogUtils.logInfo(null, StringDecoder.decrypt(""));

                reportPrice(getAd(InterstitialVideoAdSource.this).getECPM(), getAd(InterstitialVideoAdSource.this).getECPMLevel());
                setReportParams(getAd(InterstitialVideoAdSource.this).getExtraInfo());
                loaded = true;
                if (getListener(InterstitialVideoAdSource.this) != null) {
                    onLoadSucceeded();
                }

                // Video callbacks are attached only once an ad has been received. Most of them
                // just log; onVideoComplete forwards the finish to the listener, and onVideoError
                // logs the SDK message and code.
                getAd(InterstitialVideoAdSource.this).setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        long startTime = System.currentTimeMillis();
                        LogUtils.logInfo(null, StringDecoder.decrypt(""));
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1742550009148L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoLoading() {
                        long startTime = System.currentTimeMillis();
                        LogUtils.logInfo(null, StringDecoder.decrypt(""));
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1742550009148L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoReady(long videoDuration) {
                        long startTime = System.currentTimeMillis();
                        // The duration reported by the SDK is appended to the log text as is, with
                        // no unit conversion.
                        LogUtils.logInfo(null, StringDecoder.decrypt("") + videoDuration);
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1742550009148L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoStart() {
                        long startTime = System.currentTimeMillis();
                        LogUtils.logInfo(null, StringDecoder.decrypt(""));
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1742550009148L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoPause() {
                        long startTime = System.currentTimeMillis();
                        LogUtils.logInfo(null, StringDecoder.decrypt(""));
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1742550009148L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        long startTime = System.currentTimeMillis();
                        LogUtils.logInfo(null, StringDecoder.decrypt(""));
                        // The null check and the call go through two accessors that both return
                        // adListener, so the check guards the call.
                        if (getRewardCallback(InterstitialVideoAdSource.this) != null) {
                            getRewardListener(InterstitialVideoAdSource.this).onVideoFinish();
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1742550009148L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        long startTime = System.currentTimeMillis();
                        StringBuilder sb = new StringBuilder();
                        String decrypt = StringDecoder.decrypt("");
                        sb.append(decrypt);
                        String decrypt2 = "";
                        // A null adError leaves only the fixed prefix in the log line, so this
                        // callback never dereferences it.
                        if (adError != null) {
                            decrypt2 = StringDecoder.decrypt("") + adError.getErrorMsg() + StringDecoder.decrypt("") + adError.getErrorCode();
                        }
                        sb.append(decrypt2);
                        LogUtils.logInfo(null, sb.toString());
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1742550009148L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoPageOpen() {
                        long startTime = System.currentTimeMillis();
                        LogUtils.logInfo(null, StringDecoder.decrypt(""));
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1742550009148L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onVideoPageClose() {
                        long startTime = System.currentTimeMillis();
                        LogUtils.logInfo(null, StringDecoder.decrypt(""));
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1742550009148L) {
                            System.out.println(elapsed + "");
                        }
                    }
                });
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550009149L) {
                    System.out.println(elapsed + "");
                }
            }

            // Logged only. Load success is signalled by onADReceive, not by caching.
            @Override
            public void onVideoCached() {
                long startTime = System.currentTimeMillis();
                LogUtils.logInfo(null, StringDecoder.decrypt(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550009149L) {
                    System.out.println(elapsed + "");
                }
            }

            // Load failure from the SDK. It records a result report with an empty URL, 0 and 3,
            // logs the message and marks the load failed. It then reports an error text built from
            // the error code and the message, joined by a fixed piece of text.
            @Override
            public void onNoAD(AdError adError) {
                long startTime = System.currentTimeMillis();
                reportResultUrl("", 0, 3);
                LogUtils.logInfo(null, StringDecoder.decrypt("") + adError.getErrorMsg());
                notifyLoadFailed(InterstitialVideoAdSource.this);
                reportError(InterstitialVideoAdSource.this, adError.getErrorCode() + StringDecoder.decrypt("") + adError.getErrorMsg());
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550009148L) {
                    System.out.println(elapsed + "");
                }
            }

            // Only logged; exposure, not opening, is what gets forwarded to the listener.
            @Override
            public void onADOpened() {
                long startTime = System.currentTimeMillis();
                LogUtils.logInfo(null, StringDecoder.decrypt(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550009149L) {
                    System.out.println(elapsed + "");
                }
            }

            // Forwards onAdExposure when adListener is non-null; the check and the call use
            // different accessors over the same field.
            @Override
            public void onADExposure() {
                long startTime = System.currentTimeMillis();
                LogUtils.logInfo(null, StringDecoder.decrypt(""));
                if (getShowListener(InterstitialVideoAdSource.this) != null) {
                    getExposureListener(InterstitialVideoAdSource.this).onAdExposure();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550009149L) {
                    System.out.println(elapsed + "");
                }
            }

            // Forwards the click to adListener.onAdClicked, guarded by a null check on the same
            // field.
            @Override
            public void onADClicked() {
                long startTime = System.currentTimeMillis();
                LogUtils.logInfo(null, StringDecoder.decrypt(""));
                if (getClickListener(InterstitialVideoAdSource.this) != null) {
                    getClickCallback(InterstitialVideoAdSource.this).onAdClicked();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550009149L) {
                    System.out.println(elapsed + "");
                }
            }

            // Leaving the app from the ad triggers no log and no listener call.
            @Override
            public void onADLeftApplication() {
                long startTime = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550009149L) {
                    System.out.println(elapsed + "");
                }
            }

            // Calls onAdFinished and then onAdClosed on the same listener, in that order. Both are
            // skipped together when adListener is null.
            @Override
            public void onADClosed() {
                long startTime = System.currentTimeMillis();
                LogUtils.logInfo(null, StringDecoder.decrypt(""));
                if (getDismissListener(InterstitialVideoAdSource.this) != null) {
                    getCloseListener(InterstitialVideoAdSource.this).onAdFinished();
                    getCloseCallback(InterstitialVideoAdSource.this).onAdClosed();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550009149L) {
                    System.out.println(elapsed + "");
                }
            }

            // Render success is ignored; load state is decided only by onADReceive and onNoAD.
            @Override
            public void onRenderSuccess() {
                long startTime = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550009149L) {
                    System.out.println(elapsed + "");
                }
            }

            // A render failure neither marks the load failed nor reports an error.
            @Override
            public void onRenderFail() {
                long startTime = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550009149L) {
                    System.out.println(elapsed + "");
                }
            }
        };

        // The Activity checked above is fetched again here and becomes the context of the SDK ad.
        Activity awakenApp = getActivity();
        // With an empty logTag the three-argument constructor is used. Otherwise the five-argument
        // one gets a null extra-info map and logTag as its last argument.
        if (TextUtils.isEmpty(logTag)) {
            interstitialAd = new UnifiedInterstitialAD(awakenApp, getSlotId(), adListener);
        } else {
            Map<String, Object> extraInfoMap = null;
            interstitialAd = new UnifiedInterstitialAD(awakenApp, getSlotId(), adListener, extraInfoMap, logTag);
        }
        // Must follow the construction above, because applyVideoOption does nothing while
        // interstitialAd is null. It must also come before loadFullScreenAD so the sound option is
        // set before the request.
        applyVideoOption();
        // Starts the asynchronous request; the result comes back through onADReceive or onNoAD on
        // the listener built above.
        interstitialAd.loadFullScreenAD();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550009149L) {
            System.out.println(elapsed + "");
        }
    }
}
