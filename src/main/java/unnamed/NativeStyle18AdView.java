/*
 * Ad style 18 plugs into NativeAdView by giving its layout id and the views looked up in rootView.
 * loadAd renders the ad image into the fl_ad_img container. The media, icon image and logo getters
 * return null for this style.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class NativeStyle18AdView extends NativeAdView {


    public NativeStyle18AdView(Context context, ViewGroup viewGroup) {


        super(context, viewGroup);
    }


    @Override
    public ViewGroup getBannerContainer() {


        return rootView.findViewById(R.id.fl_ad_img);
    }


    @Override
    public void loadAd() {


        // A new ImageBannerRender is made on each call, bound to the container found at that
        // moment.
        loadBanner(new ImageBannerRender(getBannerContainer()));
    }


    @Override
    public int getLayoutId() {


        return R.layout.yg_sdk_native_ad_style_18;
    }


    @Override
    public View getMediaView() {


        // This style has no media view, so callers must handle null here and in the other
        // null-returning getters.
        return null;
    }


    @Override
    public ImageView getTagImageView() {


        return rootView.findViewById(R.id.iv_tag);
    }


    @Override
    public ImageView getIconImageView() {


        return null;
    }


    @Override
    public TextView getIconNameView() {


        return rootView.findViewById(R.id.tv_ad_icon_name);
    }


    @Override
    public ImageView getAdLogoView() {


        return null;
    }


    @Override
    @NonNull
    public View getRootView() {


        return rootView;
    }


    @Override
    public TextView getTitleView() {


        return rootView.findViewById(R.id.tv_ad_title);
    }


    @Override
    public TextView getDescView() {


        // The description shares the title TextView, so whichever text is set last is the one that
        // shows.
        return getTitleView();
    }
}
