/*
 * Binds a native ad to a news-feed layout with a single image, giving the NativeAdView base class
 * its layout id and the views found by id in rootView. The close button, ad tag and main image
 * getters always return null, so this style shows none of those views. The banner image is drawn
 * by showNativeAd into the single-image container. Title text goes to the news_info view and
 * description text to news_title, as the ids are mapped here.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class NewsSingleImageAdView extends NativeAdView {
    public NewsSingleImageAdView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public ViewGroup getBannerContainer() {
        long startTime = System.currentTimeMillis();
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.news_single_img);
        long thisMethodCost = System.currentTimeMillis() - startTime;
        // Elapsed time is printed only above the fixed limit; the returned value is unaffected.
        if (thisMethodCost > 1742550003214L) {
            System.out.println(thisMethodCost + "ms)");
        }
        return container;
    }

    @Override
    public void showNativeAd() {
        long startTime = System.currentTimeMillis();
        // Passes true as the second ImageBannerRender argument, unlike the locker style, which
        // uses the one-argument form. The container is looked up again on each call.
        renderBanner(new ImageBannerRender(getBannerContainer(), true));
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550003214L) {
            System.out.println(thisMethodCost + "ms)");
        }
    }

    @Override
    public int getLayoutId() {
        long startTime = System.currentTimeMillis();
        int layoutId = R.layout.yg_sdk_native_ad_style_12;
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550003214L) {
            System.out.println(thisMethodCost + "ms)");
        }
        return layoutId;
    }

    /**
     * No close control in this style: null is returned without any lookup.
     */
    @Override
    public View getCloseView() {
        long startTime = System.currentTimeMillis();
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550003214L) {
            System.out.println(thisMethodCost + "ms)");
        }
        return null;
    }

    /**
     * No ad tag view is provided, so nothing is bound as the ad tag here.
     */
    @Override
    public ImageView getAdTagView() {
        long startTime = System.currentTimeMillis();
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550003214L) {
            System.out.println(thisMethodCost + "ms)");
        }
        return null;
    }

    @Override
    public TextView getTitleView() {
        long startTime = System.currentTimeMillis();
        // The title maps to the news_info id, while getDescView below maps to news_title; swapping
        // the ids swaps where the two texts appear.
        TextView view = (TextView)rootView.findViewById(R.id.news_info);
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550003214L) {
            System.out.println(thisMethodCost + "ms)");
        }
        return view;
    }

    @Override
    public ImageView getImageView() {
        long startTime = System.currentTimeMillis();
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550003214L) {
            System.out.println(thisMethodCost + "ms)");
        }
        return null;
    }

    @NonNull
    @Override
    public View getActionView() {
        long startTime = System.currentTimeMillis();
        // The action view is the tv_btn button itself, so one view serves both getters.
        TextView view = getButtonView();
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550003214L) {
            System.out.println(thisMethodCost + "ms)");
        }
        return view;
    }

    @Override
    public TextView getDescView() {
        long startTime = System.currentTimeMillis();
        TextView view = (TextView)this.rootView.findViewById(R.id.news_title);
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550003214L) {
            System.out.println(thisMethodCost + "ms)");
        }
        return view;
    }

    @Override
    public TextView getButtonView() {
        long startTime = System.currentTimeMillis();
        TextView view = (TextView)this.rootView.findViewById(R.id.tv_btn);
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550003214L) {
            System.out.println(thisMethodCost + "ms)");
        }
        return view;
    }
}
