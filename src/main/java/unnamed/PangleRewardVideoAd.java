/*
 * Loads and shows a full-screen video ad through the ad SDK, on top of the bid loader base class.
 * reportFailure builds an AdSlot, adding the bid token in bidAdm when there is one, and asks the
 * SDK to load it. On success the callback stores the ad, applies its extras, attaches download and
 * interaction listeners, then signals load success. On error it calls onLoadFailed and forwards
 * the code and message. showAd does nothing until a load has succeeded; the interaction listener
 * relays show, click, close, completion and skip to the shared adListener and drives
 * AdEventTracker.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * 激励视频广告
 */
public class PangleRewardVideoAd extends CsjBidLoader {

    /**
     * Null until the first successful load, and showAd returns early while it is null.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Created inside the load callback and kept here so showAd can attach it to the ad again right
     * before display.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * All arguments go straight to the base class; this class keeps no constructor state of its
     * own.
     */
    public PangleRewardVideoAd(Context context, AdWrapper item, PositionConfigBean.PositionConfigItem adConfig, AdListener6 uiCallback, AdContainer envData, String logTag) {
        super(context, item, adConfig, uiCallback, envData, logTag);
    }

    /**
     * Each static accessor below reads or writes one field (logTag, positionId, adListener,
     * adContainer, the ad or the listener) or calls getCodeId. The differently named getters for
     * one field return the same value, so when a callback null-checks through one getter and calls
     * through another, both reach the same object.
     */
    public static String getLogTag(PangleRewardVideoAd loader) {
        return loader.logTag;
    }

    public static String getLogLabel(PangleRewardVideoAd loader) {
        return loader.logTag;
    }

    public static void forwardError(PangleRewardVideoAd loader, String message) {
        loader.reportError(message);
    }

    public static Application getApplication(PangleRewardVideoAd loader) {
        // The cast throws ClassCastException if the application context is not an Application.
        return (Application) loader.context.getApplicationContext();
    }

    public static String getPositionName(PangleRewardVideoAd loader) {
        return loader.positionId;
    }

    public static String getTagText(PangleRewardVideoAd loader) {
        return loader.logTag;
    }

    public static String getTag(PangleRewardVideoAd loader) {
        return loader.logTag;
    }

    public static AdContainer getStatsListener(PangleRewardVideoAd loader) {
        return loader.adContainer;
    }

    public static AdListener6 getAdListener(PangleRewardVideoAd loader) {
        return loader.adListener;
    }

    public static AdListener6 getAdCallback(PangleRewardVideoAd loader) {
        return loader.adListener;
    }

    public static AdListener6 getEventListener(PangleRewardVideoAd loader) {
        return loader.adListener;
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(PangleRewardVideoAd loader) {
        return loader.interactionListener;
    }

    public static AdListener6 getLoadListener(PangleRewardVideoAd loader) {
        return loader.adListener;
    }

    public static TTFullScreenVideoAd setFullScreenVideoAd(PangleRewardVideoAd loader, TTFullScreenVideoAd ad) {
        loader.fullScreenVideoAd = ad;
        return ad;
    }

    public static String getCodeId(PangleRewardVideoAd loader) {
        return loader.getCodeId();
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(PangleRewardVideoAd loader,
            TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        loader.interactionListener = listener;
        return listener;
    }

    /**
     * Delegates to onLoadFailed; the error callback runs it before forwardError, so the loader's
     * failure handling happens before the message is reported.
     */
    public static void resetState(PangleRewardVideoAd loader) {
        loader.onLoadFailed();
    }

    public static String getSlotCode(PangleRewardVideoAd loader) {
        return loader.getCodeId();
    }

    public static String getAdCode(PangleRewardVideoAd loader) {
        return loader.getCodeId();
    }

    public static AdListener6 getRewardListener(PangleRewardVideoAd loader) {
        return loader.adListener;
    }

    public static TTFullScreenVideoAd getFullScreenVideoAd(PangleRewardVideoAd loader) {
        return loader.fullScreenVideoAd;
    }

    public static AdListener6 getDismissListener(PangleRewardVideoAd loader) {
        return loader.adListener;
    }

    public static String getTagName(PangleRewardVideoAd loader) {
        return loader.logTag;
    }

    public static AdContainer getStatsCallback(PangleRewardVideoAd loader) {
        return loader.adContainer;
    }

    public static AdListener6 getClickCallback(PangleRewardVideoAd loader) {
        return loader.adListener;
    }

    public static String getPositionLabel(PangleRewardVideoAd loader) {
        return loader.positionId;
    }

    public static String getTagValue(PangleRewardVideoAd loader) {
        return loader.logTag;
    }

    public static AdListener6 getShowListener(PangleRewardVideoAd loader) {
        return loader.adListener;
    }

    public static String getTagString(PangleRewardVideoAd loader) {
        return loader.logTag;
    }

    public static String getPositionText(PangleRewardVideoAd loader) {
        return loader.positionId;
    }

    public static AdListener6 getCloseListener(PangleRewardVideoAd loader) {
        return loader.adListener;
    }

    public static AdListener6 getSkipListener(PangleRewardVideoAd loader) {
        return loader.adListener;
    }

    public static Application getAppContext(PangleRewardVideoAd loader) {
        return (Application) loader.context.getApplicationContext();
    }

    public static AdListener6 getVideoListener(PangleRewardVideoAd loader) {
        return loader.adListener;
    }

    public static AdListener6 getCompleteListener(PangleRewardVideoAd loader) {
        return loader.adListener;
    }

    public static String getTagInfo(PangleRewardVideoAd loader) {
        return loader.logTag;
    }

    public static AdListener6 getLoadedListener(PangleRewardVideoAd loader) {
        return loader.adListener;
    }

    @Override
    public void showAd(Activity activity) {
        // With no loaded ad or no activity the call returns silently, and no error is reported.
        if (fullScreenVideoAd == null || activity == null) {
            return;
        }
        // 激励视频 下载弹框监听
        fullScreenVideoAd.setDownloadListener(new AdDownloadListener(this));
        // 激励视频 监听
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
        // The listeners set just above replace those attached at load time with this loader's
        // current ones; the scene is the SDK's game-gift-bonus constant and the scene name is
        // passed as null.
        fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
    }

    @Override
    public void reportFailure() {
        // Starts an ad load rather than reporting anything: the slot and ad-native client are
        // built first, and the listener below receives the result asynchronously.
        AdSlot baseAdSlot = createAdSlot();
        TTAdNative ttAdNative = createAdNative2();
        ttAdNative.loadFullScreenVideoAd(baseAdSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Logs the listener, position, code id, SDK error code and message.
                LogUtils.logExceptionMessage(getTagName(PangleRewardVideoAd.this), this.toString() + StringDecoder.decrypt("") + getPositionText(PangleRewardVideoAd.this) + StringDecoder.decrypt("") + getSlotCode(PangleRewardVideoAd.this) + StringDecoder.decrypt("") + code + StringDecoder.decrypt("") + message);
                resetState(PangleRewardVideoAd.this);
                // Code and message are joined into one string, so the error listener receives both
                // together.
                forwardError(PangleRewardVideoAd.this, code + StringDecoder.decrypt("") + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd fullVideoAd) {
                // 激励视频广告 预加载监听
                LogUtils.logInfo(getTagInfo(PangleRewardVideoAd.this), this.toString() + StringDecoder.decrypt("") + getPositionName(PangleRewardVideoAd.this) + StringDecoder.decrypt("") + getAdCode(PangleRewardVideoAd.this));
                // The ad must be stored first, because the following steps read it back through
                // getFullScreenVideoAd.
                setFullScreenVideoAd(PangleRewardVideoAd.this, fullVideoAd);
                // 竞价扩展信息
                applyExtras(getFullScreenVideoAd(PangleRewardVideoAd.this).getMediaExtraInfo());
                // 激励视频 下载弹框监听
                getFullScreenVideoAd(PangleRewardVideoAd.this).setDownloadListener(new AdDownloadListener(PangleRewardVideoAd.this));
                // 激励视频 监听
                setInteractionListener(PangleRewardVideoAd.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // Logs the position and code id when the ad is displayed.
                        LogUtils.logInfo(getLogLabel(PangleRewardVideoAd.this), StringDecoder.decrypt("") + getPositionLabel(PangleRewardVideoAd.this) + StringDecoder.decrypt("") + getCodeId(PangleRewardVideoAd.this));
                        if (getEventListener(PangleRewardVideoAd.this) != null) {
                            getDismissListener(PangleRewardVideoAd.this).onShow();
                        }
                        // Logs the event under the container's stats key, or under an empty key
                        // when no container was given.
                        AdEventTracker.getInstance(getApplication(PangleRewardVideoAd.this)).logEvent(getStatsCallback(PangleRewardVideoAd.this) != null ? getStatsListener(PangleRewardVideoAd.this).getStatsKey() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logInfo(getLogTag(PangleRewardVideoAd.this), StringDecoder.decrypt(""));
                        if (getVideoListener(PangleRewardVideoAd.this) != null) {
                            // Clicks on the video bar reach the listener as onAdClicked.
                            getAdListener(PangleRewardVideoAd.this).onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logInfo(getTagText(PangleRewardVideoAd.this), StringDecoder.decrypt(""));
                        if (getCompleteListener(PangleRewardVideoAd.this) != null) {
                            // On every close with a listener present, onAdFinished is sent before
                            // onAdClosed.
                            getLoadListener(PangleRewardVideoAd.this).onAdFinished();
                            getAdCallback(PangleRewardVideoAd.this).onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logInfo(getTag(PangleRewardVideoAd.this), StringDecoder.decrypt(""));
                        if (getCloseListener(PangleRewardVideoAd.this) != null) {
                            getSkipListener(PangleRewardVideoAd.this).onVideoCompleted();
                        }
                        // The tracker is flushed after each completed video, whether or not a
                        // listener is set.
                        AdEventTracker.getInstance(getAppContext(PangleRewardVideoAd.this)).flush();
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logInfo(getTagString(PangleRewardVideoAd.this), StringDecoder.decrypt(""));
                        if (getClickCallback(PangleRewardVideoAd.this) != null) {
                            // A skip is reported only as onSkippedVideo; no close or completion
                            // callback follows from here.
                            getShowListener(PangleRewardVideoAd.this).onSkippedVideo();
                        }
                    }
                });
                // Attaches the listener just created; showAd attaches the same one again before
                // display.
                getFullScreenVideoAd(PangleRewardVideoAd.this).setFullScreenVideoAdInteractionListener(getInteractionListener(PangleRewardVideoAd.this));
                // Load success is signalled only when adListener is set; without one the ad is
                // still stored and can be shown, but onLoadSucceeded is never called.
                if (getLoadedListener(PangleRewardVideoAd.this) != null) {
                    PangleRewardVideoAd.this.onLoadSucceeded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                // Caching only logs and changes no state; the overload that receives the ad does
                // nothing.
                LogUtils.logInfo(getTagValue(PangleRewardVideoAd.this), this.toString() + StringDecoder.decrypt(""));
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd fullVideoAd) {
            }
        });
    }

    /**
     * 生成广告位实例
     *
     * @return 广告位参数
     */
    private AdSlot createAdSlot() {
        // Every request uses the base class's code id, a 500 by 500 express size, deep-link
        // support and orientation value 1.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(getCodeId())
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1);
        // An empty or null bidAdm leaves the slot without a bid token.
        if (!TextUtils.isEmpty(bidAdm)) {
            // Token通过withBid传入AdSlot
            builder.withBid(bidAdm);
        }
        // configureSlot runs after the defaults above are set and before the slot is built.
        configureSlot(builder);
        return builder.build();
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Identifies this loader to the base class as a reward-video source.
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    public boolean isAvailable() {
        // Always reports available, whether or not an ad has loaded.
        return true;
    }

    public JSONObject buildBiddingExtras() throws Throwable {
        // Passes the current ad to parseAdResponse, and that ad is null before a successful load.
        return parseAdResponse(fullScreenVideoAd);
    }

    @Override
    public String getPlacementId() {
        // Returns the SDK's bidding token for a freshly built slot, which includes bidAdm if it is
        // already set.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 8);
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Gives the same result as buildBiddingExtras.
        return buildBiddingExtras();
    }
}
