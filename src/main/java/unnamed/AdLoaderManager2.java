/*
 * Keeps one process-wide registry of ad source loaders, built once by init from an AdConfig2 and
 * then read through getInstance. Construction fills the loader map in a fixed order: sources from
 * the config's ids, an optional one-time background initialisation of default sources, then
 * sources offered by ConfigHelper providers that are not yet recorded. Later, loadAdConfigs adds
 * sources from AdSourceConfigManager, while initSource, startBackgroundLoad and requestLoad start
 * or load single loaders, rechecking isActive inside a lock on the key string. The loader map and
 * the set of uppercased recorded keys are the state that all these paths share.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdLoaderManager2 {
    private static AdLoaderManager2 instance;
    /**
     * Maps a source key to a loader class with a no-arg constructor; loadAdConfigs picks the
     * reflective path through loadLoader only when its key is present here.
     */
    private static final Map<String, Class<? extends AdWrapper>> adapterClasses = new HashMap<>();
    /**
     * Filled only by registerConfig, keyed by adPlatform; a second config with the same platform
     * replaces the first.
     */
    private static final Map<String, AdConfigItem> sourceConfigs = new HashMap<>();
    /**
     * Keys that startBackgroundLoad walks, looking each one up in the loader map.
     */
    private final String[] defaultKeys = {StringDecoder.decrypt("")};
    /**
     * 广告源集合
     */
    private Map<String, AdWrapper> loaders;
    /**
     * 广告配置
     */
    private AdConfig2 config;
    /**
     * 已添加过的广告源Key
     */
    private Set<String> loadedKeys;
    /**
     * 是否发起过后台初始化
     */
    private boolean released = false;

    /**
     * Runs only from init, so the loaders are built exactly once per instance, in the order set by
     * initLoaders.
     */
    private AdLoaderManager2(AdConfig2 config) {
        this.config = config;
        this.loadedKeys = new HashSet<>();
        initLoaders();
    }

    /**
     * 实例化广告源加载器
     *
     * @param sourceKey 广告源Key
     * @param clz       广告源加载器类
     */
    private void instantiateLoader(String sourceKey, Class<? extends AdWrapper> clz) {
        // Builds the loader by reflection; if construction throws, the trace is printed and
        // nothing is registered, so a bad class leaves both the map and the key set unchanged.
        AdWrapper loader = null;
        try {
            loader = clz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loader != null) {
            // The map key is the loader's own getAdId, not sourceKey, while the recorded key is
            // the uppercased sourceKey.
            loaders.put(loader.getAdId(), loader);
            loadedKeys.add(sourceKey.toUpperCase());
        }
    }

    /**
     * 调度广告结果回调
     *
     * @param eventResult 事件回调
     * @param success     是否成功
     * @param message     提示语
     */
    private void notifyListener(CallbackPayload eventResult, boolean success, String message) {
        // A null callback is allowed and simply means nobody is told the result.
        if (eventResult == null) {
            return;
        }
        eventResult.onResult(success, message);
    }

    /**
     * 实例化广告源加载器
     *
     * @param sourceKey 广告源Key
     * @param keys      参数
     */
    private void loadLoader(String sourceKey, String... keys) {
        // An unregistered key is a caller error and throws, unlike the empty-argument case below,
        // which only logs a warning.
        Class<? extends AdWrapper> clz = adapterClasses.get(sourceKey);
        if (clz == null) {
            throw new IllegalArgumentException(StringDecoder.decrypt(""));
        }
        // 尝试初始化平台代码
        if (hasEmptyArg(keys)) {
            LogUtils.logWarn(null, StringDecoder.decrypt("") + clz.getSimpleName() + StringDecoder.decrypt(""));
            return;
        }
        AdWrapper loader = null;
        try {
            loader = clz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logWarn(null, clz.getSimpleName() + StringDecoder.decrypt(""));
        }
        if (loader != null) {
            loaders.put(loader.getAdId(), loader);
            loadedKeys.add(sourceKey.toUpperCase());
            LogUtils.logInfo(null, StringDecoder.decrypt("") + loader.getClass().getSimpleName());
        }
    }

    /**
     * 判断参数有一个或多个是否为空字符
     *
     * @return true, 是
     */
    private boolean hasEmptyArg(String... keys) {
        // No arguments at all count as "nothing empty", so loadSource with no keys still goes on
        // to register.
        if (keys == null || keys.length == 0) {
            return false;
        }
        boolean hasEmpty = false;
        for (String str : keys) {
            if (TextUtils.isEmpty(str)) {
                hasEmpty = true;
                break;
            }
        }
        return hasEmpty;
    }

    /**
     * 获取广告加载入口
     *
     * @return AdLoaderManager2
     */
    public static AdLoaderManager2 getInstance() {
        // init must be called first; otherwise this throws rather than returning null.
        if (instance == null) {
            throw new RuntimeException(StringDecoder.decrypt(""));
        }
        return instance;
    }

    /**
     * 从广告源SDK提供方读取广告配置入口
     */
    private void registerFromProviders() {
        List<AdDelegate> providers = ConfigHelper.getAllConfigs();
        for (AdDelegate provider : providers) {
            String sourceKey = provider.getSourceKey();
            // A provider with no key cannot be placed in the map and is skipped with a warning.
            if (TextUtils.isEmpty(sourceKey)) {
                LogUtils.logWarn(StringDecoder.decrypt(""), StringDecoder.decrypt("") + provider.getClass().getCanonicalName() + StringDecoder.decrypt(""));
                continue;
            }
            // 已有注册，不再覆盖
            if (loadedKeys.contains(sourceKey.toUpperCase())) {
                LogUtils.logWarn(StringDecoder.decrypt(""), "");
                continue;
            }
            loadSource(sourceKey, StringDecoder.decrypt(""));
        }
    }

    /**
     * 注册广告源
     */
    public static void registerConfig(AdConfigItem config) {
        if (config == null || TextUtils.isEmpty(config.adPlatform)) {
            return;
        }
        sourceConfigs.put(config.adPlatform, config);
    }

    @Nullable
    public static AdConfigItem getConfig(String sourceKey) {
        return sourceConfigs.get(sourceKey);
    }

    /**
     * 加载广告源
     */
    private boolean loadSource(String sourceKey, String... keys) {
        // Returns false without touching the map when any given credential is empty.
        if (hasEmptyArg(keys)) {
            return false;
        }
        boolean isNew = registerLoader(sourceKey);
        // The key is recorded only for a real loader; a FallbackLoader still goes into the map but
        // leaves the key unrecorded, so later passes may try that source again.
        if (isNew && checkVersion(sourceKey)) {
            loadedKeys.add(sourceKey.toUpperCase());
        }
        return isNew;
    }

    /**
     * 检查广告源版本号
     */
    private boolean checkVersion(String sourceKey) {
        // The check runs only when AppCore reports its config enabled, and it fails hard: an
        // installed target code below the required one throws instead of returning false, so this
        // never returns false.
        if (AppCore.isConfigEnabled()) {
            VersionRegistry.VersionInfo info = VersionRegistry.loadVersionInfo(sourceKey);
            VersionRegistry.VersionInfo target = VersionRegistry.getVersionInfo(sourceKey);
            if (info != null && info.getTargetCode() < target.getTargetCode()) {
                throw new RuntimeException(StringDecoder.decrypt("") + sourceKey + StringDecoder.decrypt("") + target.getTargetName());
            }
        }
        return true;
    }

    /**
     * 注册广告源
     *
     * @param sourceKey 广告源Key
     * @return true, 注册成功
     */
    private boolean registerLoader(String sourceKey) {
        // getOrCreateLoader never yields null here, so the key always gets an entry, which may be
        // a placeholder.
        AdWrapper loader = getOrCreateLoader(sourceKey);
        loaders.put(sourceKey, loader);
        // Only the placeholder counts as a failed registration; a deferred provider loader counts
        // as success.
        return !(loader instanceof FallbackLoader);
    }

    /**
     * 初始化广告加载器
     */
    private void initLoaders() {
        // Reuses the map if one exists, so a rebuild starts from an empty map.
        if (loaders == null) {
            loaders = new HashMap<>();
        } else {
            loaders.clear();
        }
        // 顺式配置广告源
        loadSource(StringDecoder.decrypt(""), config.getBidAppId());
        loadSource(StringDecoder.decrypt(""), config.getOpenAppId());
        loadSource(StringDecoder.decrypt(""), config.getNativeAppId());
        loadSource(StringDecoder.decrypt(""), config.getMainAppId(), config.getMainAppKey());
        loadSource(StringDecoder.decrypt(""), config.getShopAppId());
        loadSource(StringDecoder.decrypt(""), config.getMediaAppId(), config.getMediaAppKey());
        loadSource(StringDecoder.decrypt(""), config.getFeedAppId());
        loadSource(StringDecoder.decrypt(""), config.getLiveAppId());
        loadSource(StringDecoder.decrypt(""), config.getMallAppId());
        loadSource(StringDecoder.decrypt(""), config.getUnionAppId(), config.getUnionAppKey());
        loadSource(StringDecoder.decrypt(""), config.getNewsAppId());
        loadSource(StringDecoder.decrypt(""), config.getSearchAppId());
        loadSource(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        loadSource(StringDecoder.decrypt(""), config.getPushAppId());
        loadSource(StringDecoder.decrypt(""), config.getDrawAppId());
        loadSource(StringDecoder.decrypt(""), config.getContentAppId(), config.getContentAppKey());
        loadSource(StringDecoder.decrypt(""), config.getGameAppId());
        loadSource(StringDecoder.decrypt(""), config.getGameAppKey());
        loadSource(StringDecoder.decrypt(""), config.getVideoAppId(), config.getVideoAppKey());

        // The background pass needs the fixed sources above already in the map, because it looks
        // loaders up by key.
        if (isEnabled()) {
            startBackgroundLoad();
        }
        // Runs last so that providers fill only the keys the config left unrecorded.
        registerFromProviders();
    }

    /**
     * 是否可用
     *
     * @return true, 可用
     */
    private boolean isEnabled() {
        // With no AppCore config there is nothing to initialise with, so the background pass is
        // skipped.
        if (AppCore.getConfig() == null) {
            return false;
        }
        return !DataSyncManager.getInstance().isEnabled();
    }

    /**
     * 构建广告加载管理器
     *
     * @return AdLoaderManager2
     */
    public static AdLoaderManager2 init(AdConfig2 config) {
        // Later calls return the existing instance and ignore the config they pass.
        if (instance == null) {
            synchronized (AdLoaderManager2.class) {
                if (instance == null) {
                    instance = new AdLoaderManager2(config);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化广告源
     *
     * @param sourceKey 广告源Key
     */
    public void initSource(String sourceKey) {
        AdWrapper loader = getLoader(sourceKey);
        // The cheap check outside the lock skips active loaders; the second check inside stops two
        // callers holding the same key object from both calling initAd.
        if (loader != null && !loader.isActive()) {
            synchronized (sourceKey) {
                if (!loader.isActive()) {
                    loader.initAd(AppCore.getApplication(), AppCore.getConfig());
                }
            }
        }
    }

    public void loadAdConfigs() {
        Map<String, AdSourceIDConfig> sourceIDConfigs = AdSourceConfigManager.getInstance().getAllConfigs();
        for (String sourceKey : sourceIDConfigs.keySet()) {
            AdSourceIDConfig adConfig = sourceIDConfigs.get(sourceKey);
            // The set holds uppercased keys and is checked with the key as given, so only a key
            // already in that form is treated as done.
            if (loadedKeys.contains(sourceKey) || adConfig == null) {
                LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + sourceKey + StringDecoder.decrypt(""));
                continue;
            }
            // 构建入参并加载平台
            List<String> ids = new ArrayList<>();
            if (!TextUtils.isEmpty(adConfig.appId)) {
                ids.add(adConfig.appId);
            }
            if (!TextUtils.isEmpty(adConfig.appKey)) {
                ids.add(adConfig.appKey);
            }
            if (!TextUtils.isEmpty(adConfig.appSecret)) {
                ids.add(adConfig.appSecret);
            }
            String[] keys = ids.toArray(new String[0]);
            if (AppCore.isConfigEnabled()) {
                LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + sourceKey + " " + adConfig.toString());
                // 只记录参数个数，不输出密钥
                LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + sourceKey + " " + keys.length);
            }
            // The key decides the path, but both branches load by adConfig.platform rather than by
            // the map key.
            if (adapterClasses.containsKey(sourceKey)) {
                LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                loadLoader(adConfig.platform, keys);
            } else {
                LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                loadSource(adConfig.platform, keys);
            }
        }
    }

    /**
     * 查询广告源
     *
     * @param sourceKey 广告源Key
     * @return AdWrapper对象
     */
    public AdWrapper getLoader(String sourceKey) {
        // Returns null for an unknown key; callers such as requestLoad turn that into a failed
        // result.
        return loaders.get(sourceKey);
    }

    /**
     * 获取广告源
     *
     * @param sourceKey 广告源Key
     * @return AdWrapper
     */
    public AdWrapper getOrCreateLoader(String sourceKey) {
        // Lookup runs in three tiers: a built-in wrapper from the dispatcher, then a
        // DeferredAdLoader around a ConfigHelper provider, then a FallbackLoader with an error
        // log, so the result is never null.
        AdWrapper loader = AdLoaderDispatcher.createAdWrapper(sourceKey);
        if (loader != null) {
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + sourceKey);
        } else {
            AdDelegate provider = ConfigHelper.findConfig(sourceKey);
            if (provider != null) {
                LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + sourceKey);
                loader = new DeferredAdLoader(provider);
            } else {
                LogUtils.logExceptionMessage(StringDecoder.decrypt(""),
                        StringDecoder.decrypt("") + sourceKey + StringDecoder.decrypt("") + sourceKey + StringDecoder.decrypt("") + sourceKey + StringDecoder.decrypt(""));
                loader = new FallbackLoader(sourceKey);
            }
        }
        return loader;
    }

    public List<AdWrapper> getLoaderList() {
        // Returns a copy, so callers can iterate it while the map changes.
        return new ArrayList<>(loaders.values());
    }

    /**
     * 上报初始化状态
     *
     * @param isReady true, 可用
     */
    public void setEnabledAll(boolean isReady) {
        // Loaders are set in the constructor, so this guard matters only for calls made while
        // construction is still running.
        if (loaders == null) {
            LogUtils.logWarn(null, StringDecoder.decrypt(""));
            return;
        }
        for (AdWrapper loader : loaders.values()) {
            loader.reportState(isReady);
        }
    }

    /**
     * 基于预加载广告源初始化
     */
    public void startBackgroundLoad() {
        // The flag is set after the first full pass, so later calls return at once, even for
        // loaders that were missing back then.
        if (released) {
            return;
        }
        for (String sourceKey : defaultKeys) {
            AdWrapper loader = getLoader(sourceKey);
            if (loader == null || loader.isActive()) {
                continue;
            }
            synchronized (sourceKey) {
                if (loader.isActive()) {
                    continue;
                }
                // Only loaders that are neither active nor ready get initAd; a ready but inactive
                // loader is left alone.
                if (!loader.isReady()) {
                    loader.initAd(AppCore.getApplication(), AppCore.getConfig());
                }
            }
        }
        released = true;
    }

    /**
     * 请求广告加载
     */
    public void requestLoad(String sourceKey, CallbackPayload eventResult) {
        AdWrapper loader = getLoader(sourceKey);
        if (loader == null) {
            notifyListener(eventResult, false, StringDecoder.decrypt(""));
            return;
        }
        // An active loader is reported as success at once with an empty message and is not loaded
        // again.
        if (loader.isActive()) {
            notifyListener(eventResult, true, "");
            return;
        }
        synchronized (sourceKey) {
            if (loader.isActive()) {
                notifyListener(eventResult, true, "");
                return;
            }
            // The load runs inside the lock, but its result may arrive later through the callback,
            // which goes back through notifyListener so a null eventResult is still ignored.
            loader.loadAd(AppCore.getApplication(), AppCore.getConfig(), new AdWrapper.LoadCallback() {
                @Override
                public void onResult(boolean success, String message) {
                    AdLoaderManager2.dispatchCallback(AdLoaderManager2.this, eventResult, success, message);
                }
            });
        }
    }

    /**
     * 通过指定管理器调度广告结果回调
     */
    public static void dispatchCallback(AdLoaderManager2 manager, CallbackPayload eventResult, boolean success, String message) {
        // Lets code outside the instance, such as the anonymous callback above, reach the private
        // notifyListener.
        manager.notifyListener(eventResult, success, message);
    }

    public Set<String> getLoadedKeys() {
        // A read-only view, not a copy: it shows keys added after the call, and callers cannot
        // change it.
        return Collections.unmodifiableSet(loadedKeys);
    }

}
