/*
 * Wraps a rewarded video ad from the com.qq.e SDK behind the base reward video adapter.
 * reportFailure builds a listener, creates the ad through createRewardAd and starts loading it.
 * The listener records price and extra info on the first load, updates statistics, and forwards
 * click, show, close, reward, video-finish and failure events to adListener. showAd stores the tag
 * list in AdCacheManager under cacheKey before showing, and onADShow later checks that key. As a
 * bidding ad, onAdReady and onAdError send win or loss notices for the loaded ad, and getAdInfo
 * builds JSON from it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class RewardVideoAdapter extends BaseRewardVideoAdapter {

    /**
     * Stored in AdCacheManager under cacheKey when a show starts.
     */
    private ArrayList<String> tags;

    private RewardVideoAD rewardVideoAd;

    /**
     * Per-instance key shared by showAd, which caches the tags, and onADShow and onError, which
     * look them up.
     */
    private String cacheKey;

    /**
     * Set by the first onADLoad. It makes later load callbacks no-ops and picks the error path in
     * onError.
     */
    private boolean adLoaded = false;

    /**
     * Set when a show starts and not cleared in this class. It blocks a second showAd and makes
     * isShown true.
     */
    private boolean showRequested = false;

    public RewardVideoAdapter(Context context, AdWrapper wrapper, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener6 adListener, AdContainer adContainer, String label) {
        super(context, wrapper, positionConfigItem, adListener, adContainer, label);
        
        // The instance's hashCode is appended so adapters for the same position type get separate
        // keys.
        cacheKey = StringDecoder.decrypt("")+positionConfigItem.getAdPositionType()+this.hashCode();

        tags = new ArrayList<>();
        tags.add(StringDecoder.decrypt(""));
        tags.add(StringDecoder.decrypt(""));
        tags.add(StringDecoder.decrypt(""));
        tags.add(StringDecoder.decrypt(""));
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
    public void showAd(Activity activity) {
        // A repeat call only logs a warning, so one adapter starts at most one show.
        if (showRequested) {
            LogUtils.logWarn(null, StringDecoder.decrypt(""));
            return;
        }

        // Before reportFailure has created the ad, rewardVideoAd is null and the call does
        // nothing.
        if (rewardVideoAd != null) {
            if (!rewardVideoAd.hasShown()) {
                // The flag and the cache entry are set before showAD, so onADShow can find the key
                // with isCached.
                showRequested = true;
                AdCacheManager.getInstance().putCache(cacheKey, tags);
                rewardVideoAd.showAD();
            }else{
                LogUtils.logWarn(null, StringDecoder.decrypt(""));
            }
        }
    }

    // 创建激励视频广告并开始加载
    @Override
    public void reportFailure() {
        RewardVideoADListener listener = new RewardVideoADListener() {
            @Override
            public void onADClick() {
                LogUtils.logDebug(debugTag, StringDecoder.decrypt(""));
                if (adListener != null) {
                    statistics.setAvailable(AdCacheManager.getInstance().getCurrentState());

                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADClose() {//奖励视频广告被关闭
                LogUtils.logDebug(debugTag, RewardVideoAdapter.this.toString() + StringDecoder.decrypt(""));
                if (adListener != null) {
                    adListener.onAdClose();

                    statistics.setAvailable(AdCacheManager.getInstance().getCurrentState());

                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADExpose() {
                LogUtils.logDebug(debugTag, RewardVideoAdapter.this.toString()+StringDecoder.decrypt("") + getSourceName() + StringDecoder.decrypt("") + getSlotId());
            }

            @Override
            public void onADLoad() {//激励视频广告加载完毕
                LogUtils.logDebug(debugTag, RewardVideoAdapter.this.toString() + StringDecoder.decrypt("") + getSourceName() + StringDecoder.decrypt("") + getSlotId());

                // Duplicate load callbacks return here, so price and params are reported only
                // once.
                if (adLoaded) {
                    return;
                }
                adLoaded = true;

                // The price is reported before onLoadSucceeded, so the bid value is in place when
                // success is signalled.
                reportPrice(rewardVideoAd.getECPM(), rewardVideoAd.getECPMLevel());

                setReportParams(rewardVideoAd.getExtraInfo());

                // loadSuccess is set even without a listener; only the success callback needs one.
                loadSuccess = true;

                if (adListener != null) {
                    onLoadSucceeded();
                }
            }

            @Override
            public void onADShow() {//激励视频广告页面展示
                LogUtils.logDebug(debugTag, RewardVideoAdapter.this.toString() + StringDecoder.decrypt("") + getSourceName() + StringDecoder.decrypt("") + getSlotId());

                // Finds the entry that showAd put under cacheKey just before showAD.
                boolean cacheSuccess = AdCacheManager.getInstance().isCached(cacheKey);
                statistics.setFlag(cacheSuccess);

                boolean checkFlag = AdCacheManager.getInstance().checkFlag(StringDecoder.decrypt(""), statistics.getDisplayName2());
                statistics.setVisible(checkFlag);

                if (adListener != null) {
                    adListener.onAdShow();
                }
            }

            @Override
            public void onError(AdError adError) {//激励视频广告出错
                // These defaults stand only when adError is null, and in that case the error is
                // only logged.
                int adapterErrorCode = 500;
                String adapterErrorMessage = "";
                if (adError != null) {
                    adapterErrorCode = adError.getErrorCode();
                    adapterErrorMessage = adError.getErrorMsg();
                }
                LogUtils.logDebug(debugTag, RewardVideoAdapter.this.toString() + StringDecoder.decrypt("") + getSourceName() + StringDecoder.decrypt("") + getSlotId() + StringDecoder.decrypt("") + (adError != null ? adError.getErrorMsg() : ""));
                if (adError != null) {
                    // Once loaded, an error counts as a show-time failure and goes through
                    // notifyError. Before loading, it reports a result and fails the load instead.
                    if (adLoaded) {

                        AdCacheManager.getInstance().isCached(cacheKey);
                        reportError(adError.getErrorCode() + StringDecoder.decrypt("") + adError.getErrorMsg());

                        notifyError(adapterErrorCode, adapterErrorMessage);
                    } else {
                        reportResultUrl("", 0, 3);

                        reportError(adError.getErrorCode() + StringDecoder.decrypt("") + adError.getErrorMsg());

                        onLoadFailed();
                    }
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {//激励视频广告激励发放
                LogUtils.logDebug(debugTag, RewardVideoAdapter.this.toString() + StringDecoder.decrypt(""));
                // Assumes the SDK passes a non-null map; the value is only logged.
                Object rewardInfo = map.get(StringDecoder.decrypt(""));
                LogUtils.logDebug(debugTag, RewardVideoAdapter.this.toString() + rewardInfo);

                if (adListener != null) {
                    adListener.onReward();
                }
            }

            @Override
            public void onVideoCached() {//激励视频广告素材缓存成功
                LogUtils.logDebug(debugTag, RewardVideoAdapter.this.toString() + StringDecoder.decrypt(""));
            }

            @Override
            public void onVideoComplete() {//激励视频广告视频播放完成
                LogUtils.logDebug(debugTag, RewardVideoAdapter.this.toString() + StringDecoder.decrypt(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }
        };
        // Each call replaces rewardVideoAd with a new SDK object bound to this listener.
        rewardVideoAd = createRewardAd(context, getSlotId(), listener, logTag);

        rewardVideoAd.loadAD();
    }

    @Override
    public void onAdError(String failerKey, int failerPrice) {
        if (rewardVideoAd != null) {
            // Logs the platform, slot, losing key and price before sending the loss notice.
            LogUtils.logDebug(debugTag, StringDecoder.decrypt("") + getPlatformName() + StringDecoder.decrypt("") + getSlotId() + StringDecoder.decrypt("") + failerKey + StringDecoder.decrypt("") + failerPrice);
            
            // The notice passes the competing price, reason code 1 and the key. It is skipped if
            // no ad was created.
            rewardVideoAd.sendLossNotification(failerPrice, 1, failerKey);
        }
    }

    @Override
    public boolean isBiddingAd() {
        return true;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        return createExtraJson();
    }

    @Override
    public void onAdReady() {
        if (rewardVideoAd != null) {
            // Sends winnerPrice, which is held by the base class, to the SDK.
            rewardVideoAd.sendWinNotification(winnerPrice);
        }
    }

    public JSONObject createExtraJson() throws Throwable {
        // Bid details are read from the current rewardVideoAd.
        return parseBidResponse(rewardVideoAd);
    }

    @Override
    public boolean isShown() {
        // True once showAd has started a show, or when the SDK itself reports the ad as shown.
        return showRequested || (rewardVideoAd != null && rewardVideoAd.hasShown());
    }
}
