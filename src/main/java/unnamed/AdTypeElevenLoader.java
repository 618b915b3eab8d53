/*
 * Ad source whose request ends with onLoadFailed, so the waterfall moves on to the next source.
 * Its ready and error hooks do nothing.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 广点通第 11 类广告源（AdLoaderFactory6）。这一类广告的 SDK 适配代码不在工程里：
 * 请求时以失败结束，瀑布流继续下一个广告源。
 */
public class AdTypeElevenLoader extends BaseRewardVideoAdapter {

    public AdTypeElevenLoader(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem configItem,
                              AdListener6 listener, AdContainer container, String logTag) {
        super(context, adWrapper, configItem, listener, container, logTag);
    }

    @Override
    public void reportFailure() {
        // Passes a fixed message naming type 11 into the base class's failure path.
        onLoadFailed("no adapter for ad type 11");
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
