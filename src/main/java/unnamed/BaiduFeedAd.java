/*
 * A named subclass that passes the context, Baidu response and listener straight to
 * NativeAdRenderer.
 */
package unnamed;

import android.content.Context;

import com.baidu.mobads.sdk.api.NativeResponse;

/**
 * 百度自渲染信息流广告：与 NativeAdRenderer 是同一个渲染器，部分加载器以这个名字使用它。
 */
public class BaiduFeedAd extends NativeAdRenderer {

    public BaiduFeedAd(Context context, NativeResponse response, AdListener6 listener) {
        super(context, response, listener);
    }
}
