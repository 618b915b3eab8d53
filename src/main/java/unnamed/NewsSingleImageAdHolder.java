/*
 * Binds a single-image news-feed ad layout to the NativeAdView contract. renderAd wraps the
 * news_single_img container in an ImageBannerRender and passes it to showBanner, while the other
 * getters look up tag and text views in rootView. This layout has no close button, title, logo or
 * action button, so those getters return null. The whole root view is the click target, and the
 * headline text is exposed through getDescView.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class NewsSingleImageAdHolder extends NativeAdView {
    public NewsSingleImageAdHolder(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public ViewGroup getBannerContainer() {
        long startTime = System.currentTimeMillis();
        // The container is looked up again on every call, so a layout without news_single_img
        // makes this return null.
        ViewGroup bannerContainer = rootView.findViewById(R.id.news_single_img);
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550003220L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
        return bannerContainer;
    }

    @Override
    public void renderAd() {
        long startTime = System.currentTimeMillis();
        // The container is resolved at render time, so rootView must already contain
        // news_single_img when renderAd runs, or a null container is passed to ImageBannerRender.
        showBanner(new ImageBannerRender(getBannerContainer()));
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550003220L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
    }

    @Override
    public int getLayoutId() {
        long startTime = System.currentTimeMillis();
        int layoutId = R.layout.yg_sdk_native_ad_style_27;
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550003220L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
        return layoutId;
    }

    @Override
    public View getCloseButton() {
        long startTime = System.currentTimeMillis();
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550003220L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
        // This layout has no close control, so callers must handle null.
        return null;
    }

    @Override
    public ImageView getAdTagView() {
        long startTime = System.currentTimeMillis();
        // The ad tag is the only image slot resolved by id here, and the banner image itself goes
        // through renderAd instead.
        ImageView adTagView = rootView.findViewById(R.id.ad_tag);
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550003220L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
        return adTagView;
    }

    @Override
    public TextView getTitleView() {
        long startTime = System.currentTimeMillis();
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550003220L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
        // The title slot is null because the headline text sits in news_title, which getDescView
        // returns.
        return null;
    }

    @Override
    public ImageView getLogoView() {
        long startTime = System.currentTimeMillis();
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550003220L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
        return null;
    }

    @NonNull
    @Override
    public View getClickView() {
        long startTime = System.currentTimeMillis();
        // The whole root view is returned, so a tap anywhere on the ad is a click, and @NonNull
        // holds as long as rootView itself is set.
        ViewGroup clickView = rootView;
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550003220L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
        return clickView;
    }


    @Override
    public TextView getDescView() {
        long startTime = System.currentTimeMillis();
        // news_title fills the description slot because getTitleView returns null for this layout.
        TextView descView = rootView.findViewById(R.id.news_title);
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550003220L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
        return descView;
    }

    @Override
    public TextView getActionButton() {
        long startTime = System.currentTimeMillis();
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550003220L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
        // There is no separate action button, so the root view from getClickView is the only click
        // target.
        return null;
    }
}
