package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * One platform ad of a position, as an ad-source provider (AdDelegate) creates it for a position loader
 * (PositionAdLoader): it is given the position's config, its source and an eCPM callback, loads for a request and
 * hands out the renderer that shows it.
 */
public interface AdController {

    void setEcpmCallback(EcpmCallback callback);

    void setAdConfig(PositionConfigBean.PositionConfigItem config);

    void setAdSource(AdWrapper source);

    AdRenderer<?> getRenderer(Activity activity);

    void loadAd(AdListener2 request);

    void destroy();
}
