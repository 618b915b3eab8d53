package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * An ad source that renders into a view of the page (SplashAdSource) or shows through the loader's own show step
 * (ShowDelegateAd).
 */
public abstract class BaseAdSource extends AdLoader {

    public BaseAdSource(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem config,
                        AdListener6 listener, AdContainer container, String slotId) {
        super(context, adWrapper, config, listener, container, slotId);
    }

    /** The view the ad is rendered into; by default the one given. */
    public AdView showAd(AdView view) {
        return view;
    }

    /** Shows the loaded ad through the loader's show step. */
    public void showDelegate(Activity activity) {
        show(activity);
    }
}
