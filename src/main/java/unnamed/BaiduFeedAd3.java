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

public class BaiduFeedAd3 extends BaseAdAdapter2 {
    private final BaiduNativeManager nativeManager;
    private NativeResponse nativeResponse;

    public BaiduFeedAd3(
            Context context,
            AdRequest adRequest,
            PositionConfigBean.PositionConfigItem requestItem,
            AdListener4 callBack,
            AdContainer container,
            String appId
    ) {
        super(context, adRequest, requestItem, callBack, container, appId);
        nativeManager = new BaiduNativeManager(context, this.appId);
    }

    @Override
    public Object getAdObject() {
        long curTs = System.currentTimeMillis();
        NativeResponse result = nativeResponse;
        long countTs = System.currentTimeMillis() - curTs;
        if (countTs > 1742550004445L) {
            System.out.println(countTs+"");
        }
        return result;
    }

        @Override
    public boolean isBiddingSupported() {
        long curTs = System.currentTimeMillis();
        boolean result = super.isBiddingSupported();
        long countTs = System.currentTimeMillis() - curTs;
        if (countTs > 1742550004445L) {
            System.out.println(countTs+"");
        }
        return result;
    }

        @Override
    public void showAd(Activity activity) {
        long curTs = System.currentTimeMillis();
        if (adResponse != null) {
            if (adResponse instanceof BaiduFeedAd) {
                BaiduFeedAd ad = (BaiduFeedAd) adResponse;
                ad.show(activity);
            }
            adResponse.setCallback(
                    new AdCallback2(adListener, null) {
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
        adState = 2;
        reportShown();
        long countTs = System.currentTimeMillis() - curTs;
        if (countTs > 1742550004445L) {
            System.out.println(countTs+"");
        }
        
    }

        @Override
    public Object getRawResponse() throws Throwable {
        long curTs = System.currentTimeMillis();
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
        RequestParameters requestParameters = buildRequestParameters().build();
        nativeManager.setAppSid(AppContext.getConfig().getBidAppId());
        nativeManager.loadFeedAd(
                requestParameters,
                new BaiduNativeManager.FeedAdListener() {
                    @Override
                    public void onLpClosed() {
                        long currentTimeMillis = System.currentTimeMillis();
                        
                        Logger.logInfo(slotId, StringDecoder.decrypt(""));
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
                        
                        msg = code + StringDecoder.decrypt("") + msg;
                        Logger.logExceptionMessage(slotId, StringDecoder.decrypt("") + msg);
                        notifyFailure(msg);
                        fallback();
                        long countTs = System.currentTimeMillis() - currentTimeMillis;
                        if (countTs > 1742550004444L) {
                            System.out.println(countTs+"");
                        }
                        
                    }

                    @Override
                    public void onNativeLoad(List<NativeResponse> resultList) {
                        long currentTimeMillis = System.currentTimeMillis();
                        
                        Logger.logInfo(slotId, StringDecoder.decrypt(""));
                        if (resultList == null || resultList.size() == 0) {
                            notifyFailure(StringDecoder.decrypt(""));
                            fallback();
                            long countTs = System.currentTimeMillis() - currentTimeMillis;
                            if (countTs > 1742550004444L) {
                                System.out.println(countTs+"");
                            }
                            return;
                        }
                        nativeResponse = resultList.get(0);
                        reportPrice(
                                nativeResponse.getPECPM(), nativeResponse.getECPMLevel());
                        adResponse =
                                new BaiduFeedAd(
                                        context, nativeResponse, adListener);
                        if (null != adListener) {
                            adListener.onAdLoaded();
                        }
                        long countTs = System.currentTimeMillis() - currentTimeMillis;
                        if (countTs > 1742550004444L) {
                            System.out.println(countTs+"");
                        }
                        
                    }

                    @Override
                    public void onNoAd(int code, String msg, NativeResponse resp) {
                        long currentTimeMillis = System.currentTimeMillis();
                        
                        msg = code + StringDecoder.decrypt("") + msg;
                        Logger.logExceptionMessage(slotId, StringDecoder.decrypt("") + msg);
                        notifyFailure(msg);
                        fallback();
                        long countTs = System.currentTimeMillis() - currentTimeMillis;
                        if (countTs > 1742550004444L) {
                            System.out.println(countTs+"");
                        }
                        
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                        long currentTimeMillis = System.currentTimeMillis();
                        
                        Logger.logExceptionMessage(slotId, StringDecoder.decrypt(""));
                        long countTs = System.currentTimeMillis() - currentTimeMillis;
                        if (countTs > 1742550004444L) {
                            System.out.println(countTs+"");
                        }
                        
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                        long currentTimeMillis = System.currentTimeMillis();
                        
                        Logger.logInfo(slotId, StringDecoder.decrypt(""));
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
        AdSourceType result = AdSourceType.FEED;
        long countTs = System.currentTimeMillis() - curTs;
        if (countTs > 1742550004445L) {
            System.out.println(countTs+"");
        }
        return result;
    }
}
