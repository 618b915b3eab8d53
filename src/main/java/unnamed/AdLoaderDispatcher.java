/*
 * Builds ad loaders and ad wrappers from per-id config entries held by AdLoaderManager2, and
 * creates the configured classes by reflection. createAdWrapper looks up a config id and
 * instantiates that entry's initializerClass. createAdLoader looks up the wrapper's own ad id,
 * instantiates the entry's adLoaderFactoryClass and passes every argument to that factory. Both
 * return null instead of throwing when there is no entry or the class can't be created, so callers
 * must check the result.
 */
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
        String TAG = StringDecoder.decrypt("") + cfgId + StringDecoder.decrypt("");

        // A null wrapper is looked up under the empty id. cfgId is used only in the tag and is
        // passed on to the factory; it plays no part in the lookup.
        String adId = adWrapper != null ? adWrapper.getAdId() : "";
        AdConfigItem cfg = AdLoaderManager2.getConfig(adId);
        AdLoaderFactory3 factory = (cfg != null) ? instantiateLoaderFactory(cfg.adLoaderFactoryClass) : null;

        if (factory != null) {
            AdLoader loader = factory.createLoader(ctx, adWrapper, positionConfig, listener, container, cfgId);
            return loader;
        } else {
            LogUtils.logWarn(TAG, StringDecoder.decrypt("")
                            + adId
                            + StringDecoder.decrypt(""));
            return null;
        }
    }

    public static AdWrapper createAdWrapper(String cfgId) {
        AdConfigItem cfg = AdLoaderManager2.getConfig(cfgId);
        if (cfg != null) {
            AdWrapper w = instantiateWrapper(cfg.initializerClass);
            return w;
        }
        return null;
    }

    /**
     * Class.newInstance needs an accessible no-argument constructor. A null class, a missing
     * constructor or a class that isn't an AdLoaderFactory3 all end in the catch and give null.
     */
    private static AdLoaderFactory3 instantiateLoaderFactory(Class<?> clazz) {
        AdLoaderFactory3 factory;
        try { factory = (AdLoaderFactory3) clazz.newInstance(); }
        catch (Exception e) {
            return null;
        }
        return factory;
    }

    private static AdWrapper instantiateWrapper(Class<?> clazz) {
        AdWrapper wrapper = null;
        try { if (clazz != null) wrapper = (AdWrapper) clazz.newInstance(); }
        catch (Exception ignored) {}
        if (wrapper != null) {
            LogUtils.logInfo(StringDecoder.decrypt(""),
                    StringDecoder.decrypt("") + wrapper.getAdId()
                            + StringDecoder.decrypt("") + wrapper);
        }
        return wrapper;
    }
}
