/*
 * Ad source for the splash slot. When a container view is available, it builds a new BannerAdView2
 * in that container instead of using the base class's display. It keeps at most one such view:
 * each showAd call destroys the previous one and keeps the new one. destroy first tears down the
 * base source and then that view. Without a container it defers entirely to BaseAdSource.showAd.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class SplashAdSource extends BaseAdSource {

    private BannerAdView2 bannerView;

    public SplashAdSource(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem configItem, AdListener6 adLister, AdContainer container, String interactionId) {
        super(context, adWrapper, configItem, adLister, container, interactionId);
    }

    @Override
    public AdView showAd(AdView show) {
        long startTime = System.currentTimeMillis();
        // A null adContainer and a container that returns no view are both treated as having no
        // parent and sent to the superclass.
        ViewGroup parent = adContainer == null
                ? null
                : adContainer.getContainerView();
        if (parent == null) {
            AdView __result = super.showAd(show);
            long endTime = System.currentTimeMillis();
            if((endTime - startTime) > 1742550001839L) {
                System.out.println((endTime - startTime) + "ms)");
            }
            return __result;
        }
        // The show argument is not used on this path. The new banner view is returned in its
        // place.
        BannerAdView2 container = new BannerAdView2(context, parent);
        BannerAdView2 cached = bannerView;
        if (cached != null) {
            // The earlier banner view is destroyed before the field is replaced, so only the
            // newest one is ever held.
            cached.destroy();
        }
        bannerView = container;
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550001839L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return container;
    }

    @Override
    public AdSourceType getSourceType() {
        long startTime = System.currentTimeMillis();
        AdSourceType __result = AdSourceType.SPLASH;
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550001839L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return __result;
    }

    @Override
    public void destroy() {
        long startTime = System.currentTimeMillis();
        super.destroy();
        // The null check and the reset below let destroy run more than once without touching a
        // destroyed view, and let a later showAd start fresh.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550001839L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }
}
