/*
 * Picks the AdLoader that will serve one ad slot from two values: the source id read from the
 * AdWrapper and the numeric ad type read from the position config. Only one source id is
 * recognised. Under that source, each of fifteen ad-type codes maps to its own loader class, and
 * every class is built from the same six arguments, passed through unchanged. Any other source,
 * any unlisted type, or a missing item or config gives null, so callers must treat null as an
 * unsupported combination.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载器工厂，根据广告源和广告类型创建相应的广告加载器。
 */
public class AdLoaderFactory5 {
    /**
     * 创建广告加载器
     * @param context 上下文
     * @param item 广告源配置
     * @param config 广告位配置
     * @param listener 广告回调
     * @param param 广告加载参数
     * @param adBlockId 广告块ID
     * @return 广告加载器实例，不支持时为 null
     */
    public static AdLoader createLoader(Context context, AdWrapper item,
                                        PositionConfigBean.PositionConfigItem config, AdListener6 listener,
                                        AdContainer param, String adBlockId) {
        long _jcYao_0 = System.currentTimeMillis();
        AdLoader adLoader = null;
        // A null item becomes an empty string, so the equals check below never dereferences null.
        String adSource = item != null ? item.getAdId() : "";
        // A null config yields -1, which matches no case, so the switch falls to default and the
        // method returns null.
        int adType = config != null ? config.getAdType() : -1;
        // adSource is never null at this point, so the comparison cannot throw. Every other source
        // id skips the switch entirely and keeps the initial null.
        if (adSource.equals(StringDecoder.decrypt(""))) {
                switch (adType) {
                    case 2:
                        // Each branch hands the same context, item, config, listener, container
                        // and block id to its loader's constructor without changing them.
                        adLoader = new BaiduSplashAdapter(context, item, config, listener, param, adBlockId);
                        break;
                    case 3:
                        adLoader = new BaiduFeedAdSource(context, item, config, listener, param, adBlockId);
                        break;
                    case 4:
                        adLoader = new BaiduFeedAd5(context, item, config, listener, param, adBlockId);
                        break;
                    case 5:
                        adLoader = new BaiduFeedAd4(context, item, config, listener, param, adBlockId);
                        break;
                    case 6:
                        adLoader = new RewardVideoAdImpl(context, item, config, listener, param, adBlockId);
                        break;
                    case 7:
                        adLoader = new BannerAdLoader(context, item, config, listener, param, adBlockId);
                        break;
                    case 8:
                        adLoader = new BaiduNativeAd(context, item, config, listener, param, adBlockId);
                        break;
                    case 9:
                        adLoader = new ExpressFeedAd(context, item, config, listener, param, adBlockId);
                        break;
                    case 10:
                        adLoader = new InterstitialAdAdapter(context, item, config, listener, param, adBlockId);
                        break;
                    case 11:
                        adLoader = new RewardVideoAdSource(context, item, config, listener, param, adBlockId);
                        break;
                    case 12:
                        adLoader = new BaiduFeedAd2(context, item, config, listener, param, adBlockId);
                        break;
                    case 13:
                        adLoader = new BaiduFeedAd3(context, item, config, listener, param, adBlockId);
                        break;
                    case 14:
                        adLoader = new FullScreenVideoAdapter(context, item, config, listener, param, adBlockId);
                        break;
                    case 15:
                        adLoader = new SplashAdImpl(context, item, config, listener, param, adBlockId);
                        break;
                    // Codes 16 and 17 have no case, so a config with adType 16 lands in default,
                    // just like 1 or 19.
                    case 18:
                        adLoader = new AdLoaderType18(context, item, config, listener, param, adBlockId);
                        break;
                    // This has the same value as the initial assignment and makes the
                    // unsupported-type result explicit.
                    default:
                        adLoader = null;
                }
        }
        long _jcYao_1 = System.currentTimeMillis() - _jcYao_0;
        if (_jcYao_1 > 1742550004457L) {
            System.out.println(_jcYao_1 + "");
        }
        return adLoader;
    }
}
