/*
 * Both default methods admit a loader through tryAdd, so a full channel turns a loader away
 * without loading it.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 一个并发加载通道：最多同时容纳 limit 个加载器（AbstractAdLoaderPool / NamedChannel）。
 */
public interface AdChannel {

    String getChannelName();

    /** 通道未满时收下加载器 */
    boolean tryAdd(AdLoader adLoader);

    void setLimit(int limit);

    int size();

    /** 加载器结束（或过期）后离开通道 */
    void remove(AdLoader adLoader, boolean expired);

    /** 能否在此通道加载：通道未满时收下并返回 true */
    default boolean canLoad(AdLoader adLoader) {
        return tryAdd(adLoader);
    }

    /** 通道收下后开始加载 */
    default void loadAd(AdLoader adLoader, boolean retry) {
        // If tryAdd refuses the loader, load is not called and nothing reports the refusal.
        if (tryAdd(adLoader)) {
            adLoader.load();
        }
    }
}
