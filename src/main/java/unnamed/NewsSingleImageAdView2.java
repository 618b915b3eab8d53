/*
 * Builds a native ad view for a single news-style image. loadBanner passes an ImageBannerRender to
 * renderBanner; that renderer draws into the news_single_img container with a corner radius read
 * from a dimension resource. Only the icon and close button are looked up. Title, subtitle, ad
 * tag, logo and click button are null, and the whole inflated container serves as the container
 * view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class NewsSingleImageAdView2 extends NativeAdView {

    public NewsSingleImageAdView2(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public ViewGroup getBannerContainer() {

        return container.findViewById(R.id.news_single_img);
    }

    @Override
    public void loadBanner() {
        // The corner radius is read in pixels with getDimensionPixelSize, so it follows the
        // device's resource scaling.
        ImageBannerRender imageRender = new ImageBannerRender(getBannerContainer(), getContext().getResources().getDimensionPixelSize(R.dimen.yg_sdk_ad_style_15_corner));
        renderBanner(imageRender);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_20;
    }

    @Override
    public View getCloseButton() {
        return container.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getAdTagView() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return container.findViewById(R.id.iv_ad_icon);
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    @NonNull
    @Override
    public View getContainerView() {
        // Returns the whole inflated container instead of a child view.
        return container;
    }

    @Override
    public TextView getSubTitleView() {
        return null;
    }

    @Override
    public TextView getClickButton() {
        return null;
    }
}
