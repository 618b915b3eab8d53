package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoaderDispatcher {

    public static AdLoader createAdLoader(Context ctx,
                                          AdWrapper adWrapper,
                                          PositionConfigBean.PositionConfigItem positionConfig,
                                          AdListener6 listener,
                                          AdContainer container,
                                          String cfgId) {
        long t0 = System.currentTimeMillis();
        String TAG = StringDecoder.decrypt("") + cfgId + StringDecoder.decrypt("");

        String adId = adWrapper != null ? adWrapper.getAdId() : "";
        AdConfigItem cfg = AdLoaderManager2.getConfig(adId);
        AdLoaderFactory3 factory = (cfg != null) ? instantiateLoaderFactory(cfg.adLoaderFactoryClass) : null;

        if (factory != null) {
            AdLoader loader = factory.createLoader(ctx, adWrapper, positionConfig, listener, container, cfgId);
            long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550002906L) System.out.println(elapsed + "");
            return loader;
        } else {
            LogUtils.logWarn(TAG, StringDecoder.decrypt("")
                            + adId
                            + StringDecoder.decrypt(""));
            long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550002906L) System.out.println(elapsed + "");
            return null;
        }
    }

    public static AdWrapper createAdWrapper(String cfgId) {
        long t0 = System.currentTimeMillis();
        AdConfigItem cfg = AdLoaderManager2.getConfig(cfgId);
        if (cfg != null) {
            AdWrapper w = instantiateWrapper(cfg.initializerClass);
            long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550002906L) System.out.println(elapsed + "");
            return w;
        }
        long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550002906L) System.out.println(elapsed + "");
        return null;
    }

    private static AdLoaderFactory3 instantiateLoaderFactory(Class<?> clazz) {
        long t0 = System.currentTimeMillis();
        AdLoaderFactory3 factory;
        try { factory = (AdLoaderFactory3) clazz.newInstance(); }
        catch (Exception e) {
            long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550002906L) System.out.println(elapsed + "");
            return null;
        }
        long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550002906L) System.out.println(elapsed + "");
        return factory;
    }

    private static AdWrapper instantiateWrapper(Class<?> clazz) {
        long t0 = System.currentTimeMillis();
        AdWrapper wrapper = null;
        try { if (clazz != null) wrapper = (AdWrapper) clazz.newInstance(); }
        catch (Exception ignored) {}
        if (wrapper != null) {
            LogUtils.logInfo(StringDecoder.decrypt(""),
                    StringDecoder.decrypt("") + wrapper.getAdId()
                            + StringDecoder.decrypt("") + wrapper);
        }
        long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550002906L) System.out.println(elapsed + "");
        return wrapper;
    }
}
