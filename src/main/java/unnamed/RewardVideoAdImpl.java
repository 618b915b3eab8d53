/*
 * Wraps an SDK reward-video ad in the BiddingAdLoader contract. loadAd creates and configures the
 * RewardVideoAd and starts its load, and the listener passed into it turns SDK callbacks into log
 * entries, adListener events, and the base class's load success or failure. Every other method
 * reads the rewardVideoAd field, so loadAd must run before showAd, getAdObject or getAdInfo, or
 * they find it null. When the load finishes, the ad's price values are reported before success is
 * signalled. A verified reward becomes onReward, and a failed verification becomes an error with
 * code -500.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class RewardVideoAdImpl extends BiddingAdLoader {
    /**
     * Assigned only in loadAd, and each call replaces it with a new instance, so a repeated load
     * drops the earlier ad object.
     */
    private RewardVideoAd rewardVideoAd;

    /**
     * Passes every argument to BiddingAdLoader unchanged; nothing is requested until loadAd is
     * called.
     */
    public RewardVideoAdImpl(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem adsBean, AdListener6 adListener, AdContainer container, String ration) {
        super(context, adWrapper, adsBean, adListener, container, ration);
    }

    /**
     * Hands back the SDK ad itself rather than a copy or wrapper, and returns null before loadAd
     * has run.
     */
    @Override
    public Object getAdObject() {
        long b = System.currentTimeMillis();
        Object obj = rewardVideoAd;
        long e = System.currentTimeMillis() - b;
        if (e > 1742550004453L) {
            System.out.println(e + "");
        }
        return obj;
    }

    /**
     * Keeps the base class answer as it is; this loader adds nothing to the bidding decision.
     */
    @Override
    public boolean isBiddingAd() {
        long b = System.currentTimeMillis();
        boolean r = super.isBiddingAd();
        long e = System.currentTimeMillis() - b;
        if (e > 1742550004453L) {
            System.out.println(e + "");
        }
        return r;
    }

    /**
     * The activity argument is not used; show is called on whatever ad the latest loadAd created.
     */
    @Override
    public void showAd(Activity activity) {
        long b = System.currentTimeMillis();
        rewardVideoAd.show();
        long e = System.currentTimeMillis() - b;
        if (e > 1742550004453L) {
            System.out.println(e + "");
        }
    }

    /**
     * Lookup failures are not caught here, so they reach the caller through the throws clause, and
     * the inner value is returned without any type check.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long b = System.currentTimeMillis();
        // Reads a field of the ad, then a field nested inside that value
        ReflectUtils rewardReflect = ReflectUtils.reflect(rewardVideoAd);
        Object firstField = rewardReflect.field(StringDecoder.decode("")).get();
        Object nestedField = ReflectUtils.reflect(firstField).field(StringDecoder.decode("")).get();
        long e = System.currentTimeMillis() - b;
        if (e > 1742550004453L) {
            System.out.println(e + "");
        }
        return nestedField;
    }

    /**
     * The listener is attached when the ad is constructed, and all the setters run before load(),
     * so the request carries the app id, user id, extra info and parameters.
     */
    @Override
    public void loadAd() {
        long b = System.currentTimeMillis();
        rewardVideoAd = new RewardVideoAd(context, getSourceId(), new RewardVideoAd.RewardVideoAdListener() {

            // Each callback forwards to adListener only when one is set, so a loader built without
            // a listener still logs and updates its own state.
            @Override
            public void onAdShow() {
                long b = System.currentTimeMillis();
                AdLogger.logInfo(debugTag, StringDecoder.decode(""));
                if (adListener != null)
                    adListener.onAdShowed();
                long e = System.currentTimeMillis() - b;
                if (e > 1742550004453L) {
                    System.out.println(e + "");
                }
            }

            @Override
            public void onAdClick() {
                long b = System.currentTimeMillis();
                AdLogger.logInfo(debugTag, StringDecoder.decode(""));
                if (adListener != null)
                    adListener.onAdClicked();
                long e = System.currentTimeMillis() - b;
                if (e > 1742550004453L) {
                    System.out.println(e + "");
                }
            }

            // The SDK message is kept in errorMsg before onLoadFailed runs, so the base class
            // reports the same text that was logged.
            @Override
            public void onAdFailed(String message) {
                long b = System.currentTimeMillis();
                AdLogger.logExceptionMessage(debugTag, StringDecoder.decode("") + message);
                errorMsg = message;
                onLoadFailed(errorMsg);
                long e = System.currentTimeMillis() - b;
                if (e > 1742550004453L) {
                    System.out.println(e + "");
                }
            }

            // The skip position passed in v is not used; only the skip event is forwarded.
            @Override
            public void onAdSkip(float v) {
                long b = System.currentTimeMillis();
                AdLogger.logInfo(debugTag, StringDecoder.decode(""));
                if (adListener != null)
                    adListener.onSkippedVideo();
                long e = System.currentTimeMillis() - b;
                if (e > 1742550004453L) {
                    System.out.println(e + "");
                }
            }

            @Override
            public void playCompletion() {
                long b = System.currentTimeMillis();
                AdLogger.logInfo(debugTag, StringDecoder.decode(""));
                if (adListener != null)
                    adListener.onVideoFinish();
                long e = System.currentTimeMillis() - b;
                if (e > 1742550004453L) {
                    System.out.println(e + "");
                }
            }

            // Both close methods fire, onAdClose first and then onAdClosed, so a listener that
            // handles either one is notified.
            @Override
            public void onAdClose(float v) {
                long b = System.currentTimeMillis();
                AdLogger.logInfo(debugTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClose();
                    adListener.onAdClosed();
                }
                long e = System.currentTimeMillis() - b;
                if (e > 1742550004453L) {
                    System.out.println(e + "");
                }
            }

            // Only logged; a finished video download raises no listener event and changes no
            // state.
            @Override
            public void onVideoDownloadSuccess() {
                long b = System.currentTimeMillis();
                AdLogger.logInfo(debugTag, StringDecoder.decode(""));
                long e = System.currentTimeMillis() - b;
                if (e > 1742550004453L) {
                    System.out.println(e + "");
                }
            }

            // A failed video download is handled like onAdFailed, but it stores a fixed message in
            // errorMsg because the SDK gives no text here.
            @Override
            public void onVideoDownloadFailed() {
                long b = System.currentTimeMillis();
                AdLogger.logExceptionMessage(debugTag, StringDecoder.decode(""));
                errorMsg = StringDecoder.decode("");
                onLoadFailed(errorMsg);
                long e = System.currentTimeMillis() - b;
                if (e > 1742550004453L) {
                    System.out.println(e + "");
                }
            }

            // The SDK's price and ECPM level are passed to reportPrice before onLoadSucceeded
            // runs, so the price has been reported by the time success is signalled.
            @Override
            public void onAdLoaded() {
                long b = System.currentTimeMillis();
                AdLogger.logInfo(debugTag, StringDecoder.decode(""));
                reportPrice(rewardVideoAd.getPECPM(), rewardVideoAd.getECPMLevel());
                if (adListener != null)
                    onLoadSucceeded();
                long e = System.currentTimeMillis() - b;
                if (e > 1742550004453L) {
                    System.out.println(e + "");
                }
            }

            // With a listener set, true leads to onReward and false leads to onError with a
            // NamedCode of -500. Without a listener, only the first log entry is written.
            @Override
            public void onRewardVerify(boolean rewardVerify) {
                long b = System.currentTimeMillis();
                AdLogger.logInfo(debugTag, StringDecoder.decode("") + rewardVerify);
                if (adListener != null) {
                    if (rewardVerify) {
                        AdLogger.logInfo(debugTag, StringDecoder.decode(""));
                        adListener.onReward();
                    } else {
                        ((AdEventListener2) adListener).onError(new NamedCode(-500, StringDecoder.decode("")));
                    }
                }
                long e = System.currentTimeMillis() - b;
                if (e > 1742550004453L) {
                    System.out.println(e + "");
                }
            }
        }, false);
        // The app id comes from the global config's bidding app id rather than from the position
        // config bean.
        rewardVideoAd.setAppSid(AppCore.getConfig().getBidAppId());
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.setUserId(AppCore.getUserIdOrNull());//用户id，标识用户的唯一性
        rewardVideoAd.setExtraInfo(AppCore.buildSignedInfo(context));
        // The request parameters come from the base class builder, so every loader sharing that
        // builder sends the same set.
        rewardVideoAd.setRequestParameters(buildRequestParameters().build());
        rewardVideoAd.load();
        long e = System.currentTimeMillis() - b;
        if (e > 1742550004453L) {
            System.out.println(e + "");
        }
    }

    /**
     * Fixed at REWARD_VIDEO whatever the load state, so callers can classify the loader before any
     * ad exists.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long b = System.currentTimeMillis();
        AdSourceType r = AdSourceType.REWARD_VIDEO;
        long e = System.currentTimeMillis() - b;
        if (e > 1742550004453L) {
            System.out.println(e + "");
        }
        return r;
    }

    /**
     * Always true; no ad or reward state is checked, so a true result does not mean a reward was
     * verified.
     */
    public boolean canReward() {
        long b = System.currentTimeMillis();
        boolean r = true;
        long e = System.currentTimeMillis() - b;
        if (e > 1742550004453L) {
            System.out.println(e + "");
        }
        return r;
    }
}
