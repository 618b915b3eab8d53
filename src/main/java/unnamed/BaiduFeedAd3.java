/*
 * Loads one native feed ad through BaiduNativeManager, reports its bid price and wraps it in a
 * renderer that showAd later draws. The constructor builds the manager from the inherited source
 * id. loadAd sets the bidding app id and starts a feed request. Its listener either stores the
 * first response, calls reportPrice, builds a BaiduFeedAd renderer and signals success, or records
 * errorMsg and calls onLoadFailed. getAdObject and getAdInfo read that stored response, and showAd
 * uses the renderer set by the load callback, so both depend on a prior successful load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduFeedAd3 extends BiddingAdLoader {
    /**
     * Created once per loader from the source id and reused by every loadAd call.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Set only in onNativeLoad to the first element of the result list. It stays null before a
     * successful load and keeps the previous response when a later load fails.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAd3(
            Context context,
            AdWrapper adRequest,
            PositionConfigBean.PositionConfigItem requestItem,
            AdListener4 callBack,
            AdContainer container,
            String appId
    ) {
        super(context, adRequest, requestItem, callBack, container, appId);
        // getSourceId is read after super has run, so the inherited request data it relies on is
        // already in place.
        nativeManager = new BaiduNativeManager(context, getSourceId());
    }

    @Override
    public Object getAdObject() {
        long curTs = System.currentTimeMillis();
        // Returns the raw SDK response, or null if onNativeLoad has not stored one yet.
        NativeResponse result = nativeResponse;
        long countTs = System.currentTimeMillis() - curTs;
        if (countTs > 1742550004445L) {
            System.out.println(countTs+"");
        }
        return result;
    }

        @Override
    public boolean isBiddingAd() {
        long curTs = System.currentTimeMillis();
        // Delegates unchanged to the base class.
        boolean result = super.isBiddingAd();
        long countTs = System.currentTimeMillis() - curTs;
        if (countTs > 1742550004445L) {
            System.out.println(countTs+"");
        }
        return result;
    }

        @Override
    public void showAd(Activity activity) {
        long curTs = System.currentTimeMillis();
        // With no renderer, meaning no successful load yet, only the status change and
        // showRenderedAd run below.
        if (adRenderer != null) {
            // Only a BaiduFeedAd renderer, the kind built in onNativeLoad, is rendered against the
            // activity. Any other renderer skips this step but still gets the listener.
            if (adRenderer instanceof BaiduFeedAd) {
                BaiduFeedAd ad = (BaiduFeedAd) adRenderer;
                ad.render(activity);
            }
            // The listener is attached after render and wraps adListener, so show and close events
            // from the renderer reach the caller.
            adRenderer.setInteractionListener(
                    new AdCloseListener(adListener, null) {
                        @Override
                        public void onShow() {
                            long currentTimeMillis = System.currentTimeMillis();
                            
                            super.onShow();
                            long countTs = System.currentTimeMillis() - currentTimeMillis;
                            if (countTs > 1742550004445L) {
                                System.out.println(countTs+"");
                            }
                            
                        }
                    });
        }
        // Status becomes 2 before showRenderedAd runs, whether or not a renderer existed.
        status = 2;
        showRenderedAd();
        long countTs = System.currentTimeMillis() - curTs;
        if (countTs > 1742550004445L) {
            System.out.println(countTs+"");
        }
        
    }

        @Override
    public Object getAdInfo() throws Throwable {
        long curTs = System.currentTimeMillis();
        // Reads a named field of the stored response by reflection. Any failure of that lookup
        // propagates to the caller through the throws Throwable clause.
        Object result = ReflectUtils.reflect(nativeResponse).field(StringDecoder.decrypt("")).get();
        long countTs = System.currentTimeMillis() - curTs;
        if (countTs > 1742550004445L) {
            System.out.println(countTs+"");
        }
        return result;
    }

        @Override
    public void loadAd() {
        long curTs = System.currentTimeMillis();
        // Request parameters come from the inherited builder. The app id is set on the manager
        // before loadFeedAd, so this request carries the bidding app id from the global config.
        RequestParameters requestParameters = buildRequestParameters().build();
        nativeManager.setAppSid(AppContext.getConfig().getBidAppId());
        nativeManager.loadFeedAd(
                requestParameters,
                new BaiduNativeManager.FeedAdListener() {
                    @Override
                    public void onLpClosed() {
                        long currentTimeMillis = System.currentTimeMillis();
                        
                        Logger.logInfo(debugTag, StringDecoder.decrypt(""));
                        // Closing the landing page is forwarded as an ad close, but only when a
                        // listener is attached.
                        if (null != adListener) {
                            adListener.onAdClosed();
                        }
                        long countTs = System.currentTimeMillis() - currentTimeMillis;
                        if (countTs > 1742550004445L) {
                            System.out.println(countTs+"");
                        }
                        
                    }

                    @Override
                    public void onNativeFail(int code, String msg, NativeResponse resp) {
                        long currentTimeMillis = System.currentTimeMillis();
                        
                        // The error code is prefixed to the message, so errorMsg and the text
                        // passed to onLoadFailed carry both the code and the SDK message.
                        msg = code + StringDecoder.decrypt("") + msg;
                        Logger.logExceptionMessage(debugTag, StringDecoder.decrypt("") + msg);
                        errorMsg = msg;
                        onLoadFailed(errorMsg);
                        long countTs = System.currentTimeMillis() - currentTimeMillis;
                        if (countTs > 1742550004444L) {
                            System.out.println(countTs+"");
                        }
                        
                    }

                    @Override
                    public void onNativeLoad(List<NativeResponse> resultList) {
                        long currentTimeMillis = System.currentTimeMillis();
                        
                        Logger.logInfo(debugTag, StringDecoder.decrypt(""));
                        // A null or empty list counts as a load failure. nativeResponse and
                        // adRenderer keep whatever values they had before.
                        if (resultList == null || resultList.size() == 0) {
                            errorMsg = StringDecoder.decrypt("");
                            onLoadFailed(errorMsg);
                            long countTs = System.currentTimeMillis() - currentTimeMillis;
                            if (countTs > 1742550004444L) {
                                System.out.println(countTs+"");
                            }
                            return;
                        }
                        // Only the first response is kept and the rest are ignored. For example,
                        // with three responses, index 0 is priced, rendered and returned by
                        // getAdObject.
                        nativeResponse = resultList.get(0);
                        // The price and ECPM level are reported before success is signalled, so
                        // the bidding logic has the price when onLoadSucceeded runs.
                        reportPrice(
                                nativeResponse.getPECPM(), nativeResponse.getECPMLevel());
                        adRenderer =
                                new BaiduFeedAd(
                                        context, nativeResponse, adListener);
                        // When adListener is null, onLoadSucceeded is skipped even though
                        // nativeResponse and adRenderer are already set.
                        if (null != adListener) {
                            onLoadSucceeded();
                        }
                        long countTs = System.currentTimeMillis() - currentTimeMillis;
                        if (countTs > 1742550004444L) {
                            System.out.println(countTs+"");
                        }
                        
                    }

                    @Override
                    public void onNoAd(int code, String msg, NativeResponse resp) {
                        long currentTimeMillis = System.currentTimeMillis();
                        
                        // Handled like onNativeFail: the code and message are combined, stored in
                        // errorMsg and passed to onLoadFailed.
                        msg = code + StringDecoder.decrypt("") + msg;
                        Logger.logExceptionMessage(debugTag, StringDecoder.decrypt("") + msg);
                        errorMsg = msg;
                        onLoadFailed(errorMsg);
                        long countTs = System.currentTimeMillis() - currentTimeMillis;
                        if (countTs > 1742550004444L) {
                            System.out.println(countTs+"");
                        }
                        
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                        long currentTimeMillis = System.currentTimeMillis();
                        
                        // A failed video download is only logged. It neither fails the load nor
                        // changes any field.
                        Logger.logExceptionMessage(debugTag, StringDecoder.decrypt(""));
                        long countTs = System.currentTimeMillis() - currentTimeMillis;
                        if (countTs > 1742550004444L) {
                            System.out.println(countTs+"");
                        }
                        
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                        long currentTimeMillis = System.currentTimeMillis();
                        
                        // Only logged; the load already succeeded or failed through onNativeLoad.
                        Logger.logInfo(debugTag, StringDecoder.decrypt(""));
                        long countTs = System.currentTimeMillis() - currentTimeMillis;
                        if (countTs > 1742550004444L) {
                            System.out.println(countTs+"");
                        }
                        
                    }
                });
        long countTs = System.currentTimeMillis() - curTs;
        if (countTs > 1742550004445L) {
            System.out.println(countTs+"");
        }
        
    }

        @Override
    public AdSourceType getAdSourceType() {
        long curTs = System.currentTimeMillis();
        // Always reports FEED, whatever the load state.
        AdSourceType result = AdSourceType.FEED;
        long countTs = System.currentTimeMillis() - curTs;
        if (countTs > 1742550004445L) {
            System.out.println(countTs+"");
        }
        return result;
    }
}
