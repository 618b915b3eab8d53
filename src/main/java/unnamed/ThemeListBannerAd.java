/*
 * Supplies NativeAdView with the layout and child views for a theme-list banner ad. Most getters
 * find a view in rootView by its id from layout_theme_list_ad_custom_style, while the extra and
 * icon views are reported as null. setupBanner renders the banner into the container view using
 * image style 2.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalritro.pipi.wallpaper.R;

public class ThemeListBannerAd extends NativeAdView{
    @Override
    public ImageView getTagView() {
        return rootView.findViewById(R.id.adTag);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_theme_list_ad_custom_style;
    }

    @Override
    public ImageView getBannerImage() {
        return rootView.findViewById(R.id.imgAdBanner);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.adBanner);
    }

    @Override
    public View getCloseView() {
        return rootView.findViewById(R.id.adClose);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.adDes);
    }

    /**
     * This layout has no extra view, so any caller of this getter must handle null.
     */
    @Override
    public TextView getExtraView() {
        return null;
    }

    /**
     * No icon view in this layout; null is returned and callers must handle it.
     */
    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public void setupBanner() {
        // The renderer draws into the view returned by getBannerContainer, so that id must exist
        // in the layout. Style code 2 is passed as-is to ImageBannerRender.
        ImageBannerRender imageBannerRender = new ImageBannerRender(getBannerContainer());
        imageBannerRender.setImageStyle(2);
        renderBanner(imageBannerRender);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.adTitle);
    }

    /**
     * Passes the context and parent view group straight to NativeAdView, which owns rootView.
     */
    public ThemeListBannerAd(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @NonNull
    @Override
    public View getAdView() {
        return getExtraView();
    }
}
