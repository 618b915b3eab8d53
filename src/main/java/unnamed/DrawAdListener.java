/*
 * Wraps a native feed ad from the ad SDK for AdRenderer. The constructor copies the ad's title
 * and, for a Draw feed ad, the SDK's own ad view. onBindView gives the container to the SDK for
 * impression and click tracking. It forwards clicks and shows to the AdListener6, and it hands
 * download events to an AdDownloadListener built from the loader.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.Collections;

/**
 * 穿山甲自渲染广告（Draw 信息流、原生）的数据：标题取自 TTNativeAd，Draw 广告的视图为 SDK 的视频视图；绑定视图时交给 SDK 统计曝光与点击，
 * 曝光、点击转给广告监听器；下载类广告的下载回调交给加载器的下载监听。
 */
public class DrawAdListener extends AdRenderer<TTNativeAd> {

    private final CsjBidLoader loader;

    public DrawAdListener(TTNativeAd ad, AdListener6 listener, CsjBidLoader loader) {
        super(ad, listener);
        this.loader = loader;
        // A null ad leaves the title and ad view unset.
        if (ad != null) {
            setTitle(ad.getTitle());
            if (ad instanceof TTDrawFeedAd) {
                setAdView(((TTDrawFeedAd) ad).getAdView());
            }
        }
    }

    @Override
    public void onBindView(ViewGroup container, View clickView) {
        if (adObject == null) {
            return;
        }
        // A new AdDownloadListener is set on every bind, so each bind has its own.
        adObject.setDownloadListener(new AdDownloadListener(loader));
        // When clickView is null, the whole container becomes the single clickable view.
        adObject.registerViewForInteraction(container,
                Collections.singletonList(clickView != null ? clickView : container),
                new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    // Creative clicks report the same onAdClicked as plain clicks, so the listener
                    // can't tell them apart.
                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (adListener != null) {
                            adListener.onAdShown();
                        }
                    }
                });
    }
}
