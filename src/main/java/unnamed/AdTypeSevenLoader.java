/*
 * Ad source whose request ends with onLoadFailed, so the waterfall moves on to the next source.
 * attachSplashView passes a splash view through wrapResponse, and the ready and error hooks do
 * nothing.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 广点通第 7 类广告源（AdLoaderFactory6），也是把开屏画面放进广告容器的 SplashAdLoader 的基类。
 * 这一类广告的 SDK 适配代码不在工程里：请求时以失败结束，瀑布流继续下一个广告源。
 */
public class AdTypeSevenLoader extends BaseRewardVideoAdapter {

    public AdTypeSevenLoader(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem configItem,
                             AdListener6 listener, AdContainer container, String logTag) {
        super(context, adWrapper, configItem, listener, container, logTag);
    }

    @Override
    public void reportFailure() {
        onLoadFailed("no adapter for ad type 7");
    }

    /** 开屏画面放进广告容器前的包装（子类可放进自己的容器视图） */
    public AdView attachSplashView(AdView splashView) {
        // Hands the view to the base class's wrapResponse. A subclass overrides this method to
        // place the view in its own container.
        return wrapResponse(splashView);
    }

    /** 没有 SDK 广告对象，无需发送竞胜通知 */
    @Override
    public void onAdReady() {
    }

    /** 没有 SDK 广告对象，无需发送竞败通知 */
    @Override
    public void onAdError(String msg, int code) {
    }
}
