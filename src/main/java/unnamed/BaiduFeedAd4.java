/*
 * Loads a Baidu native feed ad sized to a 16:9 strip across the app screen width and keeps the
 * first returned response. On load, it reports that response's price for bidding and wraps it in a
 * NativeAdRenderer, which showAd later attaches to the activity and displays. loadAd must
 * therefore finish through onNativeLoad before showAd has a renderer to use. A missing container
 * and every load failure callback all store a message in errorMsg and call onLoadFailed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduFeedAd4 extends BiddingAdLoader {
    /**
     * Built once in the constructor with the configured source id, then reused by each loadAd
     * call.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Set only by onNativeLoad and null until a load succeeds; getAdObject returns it and
     * getAdInfo reflects on it.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAd4(Context context, AdWrapper adWrapper,
                        PositionConfigBean.PositionConfigItem positionConfigItem,
                        AdListener6 aDEventListener,
                        AdContainer adContainer,
                        String adTag) {
        super(context, adWrapper, positionConfigItem, aDEventListener, adContainer, adTag);
        this.nativeManager = new BaiduNativeManager(context, getSourceId(), true);

    }

    @Override
    public Object getAdObject() {
        return this.nativeResponse;
    }

    @Override
    public boolean isBiddingAd() {
        return super.isBiddingAd();
    }

    @Override
    public void showAd(Activity activity) {
        // Showing needs a container view; without one, the call is turned into a load failure.
        if (this.adContainer != null && this.adContainer.getContainerView() != null) {
            // adRenderer exists only after onNativeLoad; if it is null, showRenderedAd still runs
            // but no close listener is attached.
            if (this.adRenderer != null) {
                if (this.adRenderer instanceof NativeAdRenderer) {
                    ((NativeAdRenderer)this.adRenderer).attachActivity(activity);
                }

                // The anonymous subclass overrides nothing, so close events use AdCloseListener's
                // own handling with adListener.
                this.adRenderer.setCloseListener(new AdCloseListener(this.adListener, null) {

                });
            }
            this.showRenderedAd();
            return;
        }
        String o = StringDecoder.decrypt("");
        AdLogger.logExceptionMessage(this.logTag, o);
        this.errorMsg = o;
        this.onLoadFailed(this.errorMsg);
    }

    @Override
    public void loadAd() {
        int screenWidth = ScreenUtils.getAppScreenWidth();
        // Height keeps a 16:9 ratio to the width; for example, 1080 px wide gives 1080 / 1.7777778
        // ≈ 607.5, which the int cast truncates to 607.
        int screenHeight = (int)(screenWidth / 1.7777778f);

        RequestParameters requestParameters = this.buildRequestParameters()
                .setWidth(screenWidth)
                .setHeight(screenHeight).build();

        // 设置联盟 SDK 参数
        this.nativeManager.setAppSid(AppCore.getConfig().getBidAppId());
        this.nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                AdLogger.logInfo(BaiduFeedAd4.this.logTag, StringDecoder.decrypt(""));
            }

            @Override
            public void onNativeFail(int reasonCode, String message, NativeResponse response) {
                // onNativeFail and onNoAd build the same text of reason code, separator and SDK
                // message, log it and report it through onLoadFailed.
                String o = reasonCode + StringDecoder.decrypt("") + message;
                AdLogger.logExceptionMessage(BaiduFeedAd4.this.logTag, StringDecoder.decrypt("") + o);
                BaiduFeedAd4.this.errorMsg = o;
                BaiduFeedAd4.this.onLoadFailed(BaiduFeedAd4.this.errorMsg);
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                AdLogger.logInfo(BaiduFeedAd4.this.logTag, StringDecoder.decrypt(""));
                if (list != null && list.size() != 0) {
                    // Only the first response is used; any further responses in the list are
                    // dropped.
                    NativeResponse $ad = list.get(0);
                    BaiduFeedAd4.this.nativeResponse = $ad;
                    // The eCPM and eCPM level are reported for bidding before the renderer is
                    // built or success is signalled.
                    BaiduFeedAd4.this.reportPrice($ad.getPECPM(), BaiduFeedAd4.this.nativeResponse.getECPMLevel());
                    // The renderer shares adListener; the next line casts the response to
                    // XAdNativeResponse to preload its video material.
                    NativeAdRenderer renderer = new NativeAdRenderer(BaiduFeedAd4.this.context,$ad, BaiduFeedAd4.this.adListener);
                    BaiduFeedAd4.this.adRenderer = renderer;
                    ((XAdNativeResponse)$ad).preloadVideoMaterial();

                    // Success is signalled only when a listener is present; otherwise the ad is
                    // stored silently.
                    if (BaiduFeedAd4.this.adListener != null)
                        BaiduFeedAd4.this.onLoadSucceeded();
                } else {
                    // A null or empty response list is handled as a failure, the same way as
                    // onNoAd.
                    String o = StringDecoder.decrypt("");
                    BaiduFeedAd4.this.errorMsg = o;
                    BaiduFeedAd4.this.onLoadFailed(BaiduFeedAd4.this.errorMsg);
                }
            }

            @Override
            public void onNoAd(int reasonCode, String message, NativeResponse response) {
                String o = reasonCode + StringDecoder.decrypt("") + message;
                AdLogger.logExceptionMessage(BaiduFeedAd4.this.logTag, StringDecoder.decrypt("") + o);
                BaiduFeedAd4.this.errorMsg = o;
                BaiduFeedAd4.this.onLoadFailed(BaiduFeedAd4.this.errorMsg);
            }

            @Override
            public void onVideoDownloadFailed() {
                AdLogger.logInfo(BaiduFeedAd4.this.logTag, StringDecoder.decrypt(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                AdLogger.logInfo(BaiduFeedAd4.this.logTag, StringDecoder.decrypt(""));
            }
        });
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Reads a field from the stored response by reflection; any lookup error propagates
        // through the declared Throwable.
        return ReflectUtils.reflect(this.nativeResponse).field(StringDecoder.decrypt("")).get();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    public boolean isAvailable() {
        // Reports availability regardless of whether a load has succeeded.
        return true;
    }

}
