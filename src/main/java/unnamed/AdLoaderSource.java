/*
 * An implementation supplies only getLoaders(position). The other lookups delegate to it, and
 * createLoader scans its result in iteration order for the first ready loader.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Set;

/**
 * 按广告位提供已加载的加载器集合（LoaderManager 及其注册表）。
 */
public interface AdLoaderSource {

    /** 广告位 position 下的加载器 */
    Set<LoaderEntry> getLoaders(String position);

    default Set<LoaderEntry> getLoaderSet(String position) {
        return getLoaders(position);
    }

    default Set<LoaderEntry> loadLoaders(String position) {
        return getLoaders(position);
    }

    /** 取广告位 position（场景 scene）下可用的加载器交给请求方，mode 为取用方式；默认取第一个可展示的 */
    default AdLoader createLoader(String position, String scene, int mode) {
        Set<LoaderEntry> entries = getLoaders(position);
        if (entries != null) {
            for (LoaderEntry entry : entries) {
                // Null entries, entries without a loader and loaders that are not ready are
                // skipped; scene and mode do not affect this default.
                if (entry != null && entry.loader != null && entry.loader.isReady()) {
                    return entry.loader;
                }
            }
        }
        // Null also comes back when the position has no set or nothing in its set is ready.
        return null;
    }

    /** 把加载器 loader 登记到广告位 position 下；按广告位保存加载器的来源（缓存、池）覆盖它，其余来源不保存 */
    default void insertLoader(String position, AdLoader loader) {
    }
}
