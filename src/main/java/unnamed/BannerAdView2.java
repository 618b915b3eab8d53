package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.talratra.guang.R;

/**
 * The splash ad's view inside the page's ad container (SplashAdLoader / SplashAdSource render into it); destroy()
 * takes it out of the container again.
 */
public class BannerAdView2 extends BaseAdView {

    public BannerAdView2(Context context, ViewGroup adContainer) {
        super(context, adContainer);
    }

    @Override
    public int getLayoutId() {
        return R.layout.kb_banner_ad_view;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.kb_banner_ad_container);
    }

    public void destroy() {
        ViewUtils.removeFromParent(rootView);
    }
}
