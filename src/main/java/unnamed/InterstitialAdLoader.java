/*
 * Ad source whose constructor hands every argument to AdLoader unchanged and whose load request
 * reports a failure through onLoadFailed at once, with a fixed message.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * AdLoaderFactory4 的插屏广告源（广告类型 1）。它的 SDK 适配代码不在工程里：
 * 请求时以失败结束，瀑布流继续下一个广告源。
 */
public class InterstitialAdLoader extends AdLoader {

    public InterstitialAdLoader(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem config,
                                AdListener6 listener, AdContainer container, String extra) {
        super(context, adWrapper, config, listener, container, extra);
    }

    @Override
    public void loadAd() {
        // No request is made here, so the failure reaches AdLoader's listeners as soon as loadAd
        // is called.
        onLoadFailed("no adapter for interstitial ad type 1");
    }
}
