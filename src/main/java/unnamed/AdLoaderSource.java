package unnamed;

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
}
