/*
 * Attaches a splash ad to the ad container's view when that view exists, and otherwise leaves
 * attaching to the parent loader. At most one BannerAdView2 is kept: attaching again destroys the
 * previous one, and release destroys it and clears the field.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

/**
 * Splash ad loader that renders into the ad container's view when one is available.
 */
public class SplashAdLoader extends AdTypeSevenLoader {

    /**
     * Set only on the container-view path of attachSplashView; it stays null when the parent's
     * attach was used.
     */
    private BannerAdView2 attachedView;

    public SplashAdLoader(Context context, AdWrapper
        parent, PositionConfigBean.PositionConfigItem config,
                          AdListener6 adListener, AdContainer
                                  adContainer, String slotId) {
        super(context, parent, config, adListener, adContainer, slotId);
    }

    @Override
    public AdView attachSplashView(AdView splashView) {
        long startTime = System.currentTimeMillis();
        // A null container and a container without a view both take the fallback to the parent.
        ViewGroup adContainerView = adContainer == null ? null : adContainer.getContainerView();
        if (adContainerView == null) {
            AdView adView = super.attachSplashView(splashView);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1742550009148L) {
                System.out.println((endTime - startTime) + "ms)");
            }
            return adView;
        }
        final BannerAdView2 bannerAdView2 = new BannerAdView2(context, adContainerView);
        // The old view is destroyed before the reference is replaced, so repeated attaches do not
        // leave earlier views alive.
        if (attachedView != null) {
            attachedView.destroy();
        }
        attachedView = bannerAdView2;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550009148L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return bannerAdView2;
    }

    @Override
    public void release() {
        long startTime = System.currentTimeMillis();
        // The parent releases first, then the attached view is destroyed and the field is nulled,
        // so a second release does nothing more here.
        super.release();
        if (attachedView != null) {
            attachedView.destroy();
            attachedView = null;
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550009148L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    /**
     * Always reports the splash source type.
     */
    @Override
    public AdSourceType getSourceType() {
        long startTime = System.currentTimeMillis();
        AdSourceType sourceType = AdSourceType.SPLASH;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550009148L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return sourceType;
    }
}
