/*
 * A reward video source that takes all loading and showing from RewardVideoAdapter and overrides
 * only its reported type.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class RewardVideoAdSource2 extends RewardVideoAdapter {
    public RewardVideoAdSource2(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem adConfigItem, AdListener6 adListener, AdContainer adContainer, String adTag) {
        super(context, adWrapper, adConfigItem, adListener, adContainer, adTag);
    }

    /**
     * Always returns REWARD_VIDEO, independent of any load result or config item.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSourceType adSourceType = AdSourceType.REWARD_VIDEO;
        long currentTimeMillis1 = System.currentTimeMillis();
        if (currentTimeMillis1 - currentTimeMillis > 1742550009147L) {
            System.out.println((currentTimeMillis1 - currentTimeMillis) + "ms)");
        }
        return adSourceType;
    }
}
