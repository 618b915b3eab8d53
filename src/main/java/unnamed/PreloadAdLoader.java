package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * A client-bidding source that fetches its ad ahead of the bid result: the waterfall (AdWaterfallManager) calls
 * preload() on it while the auction is still open, so the winner can be shown at once.
 */
public abstract class PreloadAdLoader extends AdLoader {

    public PreloadAdLoader(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem positionConfig,
                           AdListener4 adListener, AdContainer adContainer, String positionId) {
        super(context, adWrapper, positionConfig, adListener, adContainer, positionId);
    }

    public void preload() {
        setPreloaded(true);
        load();
    }
}
