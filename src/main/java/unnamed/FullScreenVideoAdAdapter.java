/*
 * Wraps a full-screen video ad from the ad SDK behind the CsjBidLoader base. reportFailure
 * requests an ad, and on success stores it in fullScreenAd, builds interactionListener and signals
 * onLoadSucceeded. showAd then displays the stored ad with that listener. Playback events are
 * forwarded to adListener and, for show and completion, to AdEventTracker. destroy drops the
 * stored ad, so showAd and getAdInfoJson have no ad to use until another load succeeds.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * 适配穿山甲全屏视频广告
 */

public class FullScreenVideoAdAdapter extends CsjBidLoader {

    /**
     * Set only by a successful load callback and cleared by destroy; showAd and getAdInfoJson read
     * it.
     */
    private TTFullScreenVideoAd fullScreenAd;

    /**
     * Built in the load callback; showAd attaches it again so events still reach adListener when
     * the ad is shown.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public FullScreenVideoAdAdapter(Context context, AdWrapper request, PositionConfigBean.PositionConfigItem positionItem, AdListener4 adListener, AdContainer adSlot, String scene) {
        super(context, request, positionItem, adListener, adSlot, scene);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing if no ad has been loaded yet, if destroy cleared it, or if no activity is
        // given.
        if (null != fullScreenAd && null != activity) {
            // A fresh download listener tied to this adapter is set on each show.
            fullScreenAd.setDownloadListener(new AdDownloadListener(this));
            fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    public String getPlacementId() {
        // Asks the SDK for a bidding token for the same slot that buildAdSlot supplies for
        // loading; true and 8 are passed straight to the SDK.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
    }

    /**
     * 获取广告详情信息
     */
    @Override
    public Object getAdInfo() throws Throwable {
        return getAdInfoJson();
    }

    public JSONObject getAdInfoJson() throws Throwable {

        // Parses the stored ad; before a load succeeds or after destroy, this passes null to
        // parseAdResponse.
        return parseAdResponse(fullScreenAd);
    }

    @Override
    public void reportFailure() {
        // Starts a full-screen video load. Results arrive asynchronously through the listener
        // below, which is the only place fullScreenAd is set.
        createAdNative2().loadFullScreenVideoAd(buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // TT 穿山甲 - 返回错误信息
                LogUtils.logExceptionMessage(getCodeId(),
                        toString() + StringDecoder.decrypt("")
                                + getSessionId() + StringDecoder.decrypt("")
                                + positionId + StringDecoder.decrypt("") + i
                                + StringDecoder.decrypt("") + s);
                // Marks the load as failed, then reports the error code and message joined into
                // one string.
                onLoadFailed();
                reportError(i + StringDecoder.decrypt("") + s);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.logInfo(getCodeId(),
                        toString() + StringDecoder.decrypt("")
                                + getSessionId() + StringDecoder.decrypt("")
                                + positionId);
                // T穿山甲 - 获得全屏广告素材数据成功
                fullScreenAd = ad;

                // By now the ad is stored in fullScreenAd; its media extra info is handed to
                // applyExtras in the base class.
                applyExtras(fullScreenAd.getMediaExtraInfo());

                fullScreenAd.setDownloadListener(new AdDownloadListener(FullScreenVideoAdAdapter.this));

                // Maps the SDK's playback events onto adListener, with each call guarded because
                // adListener may be null.
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // TT 穿山甲 - 广告的展示
                        LogUtils.logInfo(getCodeId(),
                                StringDecoder.decrypt("")
                                        + getSessionId()
                                        + StringDecoder.decrypt("")
                                        + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }

                        // Logs a show event keyed by the container's ad id, or by an empty id when
                        // there is no container.
                        AdEventTracker.getInstance(
                                context).logEvent(
                                adContainer != null ?
                                        adContainer.getAdId() :
                                        "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // TT 穿山甲 - 广告的点击
                        LogUtils.logInfo(getCodeId(),
                                StringDecoder.decrypt(""));

                        if (adListener != null) {

                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        // TT 穿山甲 - 广告的关闭
                        LogUtils.logInfo(getCodeId(),
                                StringDecoder.decrypt(""));
                        if (adListener != null) {
                            // Finish is signalled before close on every close, even when the video
                            // was skipped.
                            adListener.onAdFinished();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        // TT 穿山甲 - 视频播放完毕
                        LogUtils.logInfo(getCodeId(),
                                StringDecoder.decrypt(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                        // Flushes the tracked events once the video completes.
                        AdEventTracker.getInstance(context).flush();
                    }

                    @Override
                    public void onSkippedVideo() {
                        // TT 穿山甲 - 视频被跳过
                        LogUtils.logInfo(getCodeId(),
                                StringDecoder.decrypt(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }
                };

                // 设置广告事件监听
                fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);

                // TT 穿山甲 - 广告填充成功
                if (null != adListener) {
                    // Success is signalled only when an adListener exists, though the ad is stored
                    // and wired either way.
                    onLoadSucceeded();
                }
            }

            // Caching is only logged; the ad was already usable from onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoCached() {
                // TT 穿山甲 - 缓存成功
                LogUtils.logInfo(getCodeId(),
                        toString()
                                + StringDecoder.decrypt(""));
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // TT 穿山甲 - 缓存成功
            }

        });
    }

    @Override
    public void destroy() {
        // The base class is destroyed first, then the ad reference is dropped so later showAd
        // calls do nothing.
        super.destroy();
        if (fullScreenAd != null) {

            fullScreenAd = null;

        }
    }
}
