/*
 * Stands in for an ad source that has no adapter. Initialisation does nothing, and every load
 * reports failure under the source key.
 */
package unnamed;

import android.content.Context;

/**
 * 没有适配器的广告源的占位：不能初始化，加载总是失败（AdLoaderManager2.registerLoader 据此判断注册失败）。
 */
public class FallbackLoader extends AdWrapper {

    private final String sourceKey;

    public FallbackLoader(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    @Override
    public void initAd(Context ctx, AdConfig2 cfg) {
    }

    @Override
    public void loadAd(Context ctx, AdConfig2 cfg, LoadCallback cb) {
        // With a null callback, the load is a silent no-op.
        if (cb != null) {
            cb.onResult(false, sourceKey);
        }
    }

    @Override
    public String getAdId() {
        return sourceKey;
    }
}
