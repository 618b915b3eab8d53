/*
 * Two static switches turn a source config's ad type into a loader, and both pass the same six
 * arguments through unchanged. The numbers are per platform: type 3, for example, builds a
 * different loader class in each method, so a type means something only together with the method
 * that receives it. A null config is treated as type -1 and, like any type without a case, yields
 * null rather than throwing.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 穿山甲（loadAd，AdLoaderProvider 调用）与快手（createAdLoader，DefaultAdLoaderFactory 调用）的广告源按广告类型
 * 创建加载器，同 AdLoaderFactory5（百度）与 AdLoaderFactory6（广点通）。
 * 类型编号按 AdSourceRegistry 里两家平台的“类型 → 广告形式”表（穿山甲：3/5/7 信息流、6 激励视频、8 开屏、9/11 插屏、
 * 10 横幅、12 全屏视频；快手：1/3 信息流、2 插屏、4 开屏、5 激励视频、6 全屏视频）对应到各形式的加载器。
 */
public final class AdLoaderCreator {

    private AdLoaderCreator() {
    }

    /** 穿山甲 */
    public static AdLoader loadAd(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem config,
                                  AdListener6 listener, AdContainer container, String requestId) {
        // The null check keeps a missing config from throwing. Example: config null gives adType
        // -1, which falls to default and returns null.
        int adType = config != null ? config.getAdType() : -1;
        switch (adType) {
            case 3:
                return new TtNativeAdAdapter(context, adWrapper, config, listener, container, requestId);
            case 5:
                return new DrawAdImpl(context, adWrapper, config, listener, container, requestId);
            case 6:
                return new RewardVideoAdController(context, adWrapper, config, listener, container, requestId);
            case 7:
                return new ByteDanceBiddingAd(context, adWrapper, config, listener, container, requestId);
            case 8:
                return new SplashAdAdapter(context, adWrapper, config, listener, container, requestId);
            case 9:
                return new FullScreenVideoAdAdapter(context, adWrapper, config, listener, container, requestId);
            case 10:
                return new ExpressBannerAd(context, adWrapper, config, listener, container, requestId);
            case 11:
                return new TtFullScreenVideoAdapter(context, adWrapper, config, listener, container, requestId);
            case 12:
                return new TtFullScreenVideoAdSource(context, adWrapper, config, listener, container, requestId);
            // Types 0, 1, 2 and 4, negative values and anything above 12 land here, so those
            // numbers get no loader from this platform's switch.
            default:
                return null;
        }
    }

    /** 快手 */
    public static AdLoader createAdLoader(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem config,
                                          AdListener6 listener, AdContainer container, String adLoadKey) {
        // This uses the same null guard as loadAd, but here only types 1 to 6 have loaders.
        int adType = config != null ? config.getAdType() : -1;
        switch (adType) {
            case 1:
                return new KsFeedAdAdapter(context, adWrapper, config, listener, container, adLoadKey);
            case 2:
                return new KsInterstitialAdController(context, adWrapper, config, listener, container, adLoadKey);
            case 3:
                return new DrawAdPresenter(context, adWrapper, config, listener, container, adLoadKey);
            case 4:
                return new SplashAdLoader2(context, adWrapper, config, listener, container, adLoadKey);
            case 5:
                return new RewardVideoAdSlot(context, adWrapper, config, listener, container, adLoadKey);
            case 6:
                return new FullScreenVideoAdProvider(context, adWrapper, config, listener, container, adLoadKey);
            // Any type outside 1 to 6, including the -1 from a missing config, returns null.
            default:
                return null;
        }
    }
}
