/*
 * A loader that reports failure at once: loadAd calls onLoadFailed with a fixed message and does
 * nothing else, so ad type 18 never yields a loaded ad. The constructor only passes all six
 * arguments on to AdLoader.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 百度第 18 类广告源（AdLoaderFactory5）。这一类广告的 SDK 适配代码不在工程里：
 * 请求时以失败结束，瀑布流继续下一个广告源。
 */
public class AdLoaderType18 extends AdLoader {

    public AdLoaderType18(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem config,
                          AdListener6 listener, AdContainer container, String adBlockId) {
        super(context, adWrapper, config, listener, container, adBlockId);
    }

    @Override
    public void loadAd() {
        onLoadFailed("no adapter for ad type 18");
    }
}
