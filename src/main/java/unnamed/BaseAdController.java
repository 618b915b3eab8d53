package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * A chain node of a position whose sources take part in the server-side auction (AdLoaderFactory2 builds
 * FeedAdSource / SplashAdController for auction configs). Once the auction answers, AdLoadController2 hands the node
 * the time the auction took (applyDelay) and the answered position config (applyBean).
 */
public abstract class BaseAdController extends AdInfo2 {

    /** The position config the node was built for; replaced by the auction's answer. */
    public PositionConfigBean positionConfig;

    /** Milliseconds the auction took; deducted from the node's timeout. */
    public long auctionDelay;

    public BaseAdController(CacheRecord cacheRecord, PositionConfigBean positionConfig) {
        super(cacheRecord);
        this.positionConfig = positionConfig;
    }

    public void applyDelay(long elapsed) {
        auctionDelay = elapsed;
        if (timeout > 0) {
            setTimeout(Math.max(0, timeout - elapsed));
        }
    }

    public void applyBean(PositionConfigBean bean) {
        if (bean != null) {
            positionConfig = bean;
        }
    }

    /** Whether the node may show without waiting for the auction (auction nodes never do). */
    public abstract boolean canShowDirectly();
}
