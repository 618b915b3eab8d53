/*
 * Called once a preload has finished, to store the loader.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 预加载完成后把加载器放进对应的加载器池（LoadHandlerFactory 按广告类型选择）。
 */
public interface LoadHandler {

    void handle(AdPositionConfig2 config, AdLoader loader);
}
