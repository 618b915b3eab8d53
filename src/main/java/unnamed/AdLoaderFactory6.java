/*
 * Maps a configured ad type to a concrete loader. When the wrapper's ad identifier exactly equals
 * a decoded source value, the switch picks one loader class per supported type code and constructs
 * it with the same six arguments. Any other identifier or type yields null. The method is static
 * and keeps no state, and AdLoaderDispatcher2 calls it after its own case-insensitive identifier
 * check.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载器工厂类
 * <p>
 * 负责根据广告类型创建相应的广告加载器实例
 * </p>
 */
public class AdLoaderFactory6 {

    /**
     * 创建指定类型的广告加载器
     * <p>
     * 仅在广告源标识匹配时，根据广告类型创建相应的广告加载器实例
     * </p>
     * @param context 上下文环境
     * @param adWrapper 广告包装器
     * @param configItem 广告位配置项
     * @param listener 广告回调监听器
     * @param container 广告容器
     * @param logTag 日志标识
     * @return AdLoader 广告加载器实例，如果广告源标识不匹配或广告类型不支持则返回null
     */
    public static AdLoader createAdLoader(Context context, AdWrapper adWrapper,
                                   PositionConfigBean.PositionConfigItem configItem, AdListener6 listener, AdContainer container, String
                                           logTag) {
        long startTime = System.currentTimeMillis();
        
        // Declared as BaseRewardVideoAdapter, so every class constructed in the switch must be a
        // subtype of it. A new case whose class is not will not compile here, even though the
        // method returns AdLoader.
        BaseRewardVideoAdapter loader = null;
        // Null inputs fall back to an empty identifier and type -1 instead of throwing, and -1
        // matches no case.
        String adIdentifier = (adWrapper != null) ? adWrapper.getAdId() : "";
        int adType = (configItem != null) ? configItem.getAdType() : -1;
        
        // Uses equals, which is case-sensitive, unlike the dispatcher's equalsIgnoreCase check: an
        // identifier differing only in letter case passes the dispatcher but yields null here.
        if (adIdentifier.equals(StringDecoder.decrypt("anJi"))) {
            // For example, adType 22 constructs a RewardVideoAdapter and 3 a SplashAdWrapper,
            // while an unlisted code such as 5 reaches default and the method returns null.
            switch (adType) {
                case 3:
                    loader = new SplashAdWrapper(context, adWrapper,
                            configItem, listener, container, logTag);
                    break;
                case 22:
                    loader = new RewardVideoAdapter(context, adWrapper,
                            configItem, listener, container, logTag);
                    break;
                case 23:
                    loader = new BannerAdWrapper(context, adWrapper,
                            configItem, listener, container, logTag);
                    break;
                case 6:
                    loader = new GdtInterstitialAd(context, adWrapper,
                            configItem, listener, container, logTag);
                    break;
                case 8:
                    loader = new GdtInterstitialAd2(context, adWrapper,
                            configItem, listener, container, logTag);
                    break;
                case 7:
                    loader = new AdTypeSevenLoader(context, adWrapper,
                            configItem, listener, container, logTag);
                    break;
                case 9:
                    loader = new NativeExpressAdAdapter(context, adWrapper,
                            configItem, listener, container, logTag);
                    break;
                case 11:
                    loader = new AdTypeElevenLoader(context, adWrapper,
                            configItem, listener, container, logTag);
                    break;
                case 10:
                    loader = new RewardVideoAdSource2(context, adWrapper,
                            configItem, listener, container, logTag);
                    break;
                case 12:
                    loader = new SplashAdLoader(context, adWrapper,
                            configItem, listener, container, logTag);
                    break;
                case 13:
                    loader = new InterstitialVideoAdSource(context, adWrapper,
                            configItem, listener, container, logTag);
                    break;
                default:
                    loader = null;
                    break;
            }
        }

        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550009157L) {
            System.out.println(operationTime + "ms)");
        }
        
        return loader;
    }
}
