/*
 * Ad source whose only override is showAd, which hands the activity to the inherited showDelegate;
 * the constructor forwards all arguments unchanged to BaseAdSource.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class ShowDelegateAd extends BaseAdSource {

    public ShowDelegateAd(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem config, AdListener6 listener, AdContainer container, String slotId) {
        super(context, adWrapper, config, listener, container, slotId);
    }

    @Override
    public void showAd(Activity activity) {
        long _stime= System.currentTimeMillis();
        showDelegate(activity);
        long _elapsed = System.currentTimeMillis() - _stime;
        if (_elapsed > 1742550001805L) {
            System.out.println(_elapsed + "ms)");
        }
    }
}
