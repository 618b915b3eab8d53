/*
 * The map is keyed by ad position type.
 */
package unnamed;

import java.util.HashMap;

/**
 * 收到 AdLoaderManager6 刷新后选出的加载器（按广告位类型）。
 */
public interface LoaderListener {

    void onLoadersUpdated(HashMap<Integer, LoaderEntry> loaders);
}
