/*
 * Declares an interstitial ad source that is built from the same six arguments as any BaseAdLoader
 * and is shown on whatever activity the caller passes in.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 插屏（interaction）广告源的基类：展示时 showInteractionAd 把已加载的插屏交给广告源的展示步骤 showOnActivity。
 */
public abstract class BaseInteractionAdapter extends BaseAdLoader {

    /**
     * All arguments go unchanged to BaseAdLoader; this class keeps no state of its own.
     */
    public BaseInteractionAdapter(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem positionConfigItem,
                                  AdListener6 adListener, AdContainer adContainer, String positionId) {
        super(context, adWrapper, positionConfigItem, adListener, adContainer, positionId);
    }

    public void showInteractionAd(Activity activity) {
        showOnActivity(activity);
    }
}
