/*
 * Supplies the child views of a native ad layout that shows one image. Each getter looks its view
 * up by id under rootView, in the layout named by getLayoutId. loadBanner wraps the image
 * container in an ImageBannerRender with a corner radius. Title, logo and default button return
 * null, so callers must handle missing views. The ad text comes through getInfoView, and the whole
 * root serves as the action view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

/**
 * 图片类型原生广告独立类，提供图片类型原生广告的具体实现
 */
public class NativeSingleImageAdView extends NativeAdView {

    public NativeSingleImageAdView(Context context, ViewGroup rootView) {
        super(context, rootView);
    }

    /**
     * This is the container that loadBanner hands to the renderer; findViewById returns null if
     * the layout has no view with this id.
     */
    @Override
    public ViewGroup getBannerContainer() {
        final long startTime = System.currentTimeMillis();
        final ViewGroup candidate = rootView.findViewById(R.id.news_single_img);
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003220L)) {
            System.out.println(span + "ms)");
        }
        return candidate;
    }

    @Override
    public void loadBanner() {
        final long startTime = System.currentTimeMillis();
        // Passes one radius, read in pixels from the dimension resource, together with the
        // container from getBannerContainer.
        setBannerRender(
                new ImageBannerRender(getBannerContainer(),
                        rootView.getResources().getDimensionPixelSize(R.dimen.yg_sdk_ad_style_15_corner)));
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003220L)) {
            System.out.println(span + "ms)");
        }
    }

    @Override
    public int getLayoutId() {
        final long startTime = System.currentTimeMillis();
        final int ret = R.layout.yg_sdk_native_ad_style_25;
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003220L)) {
            System.out.println(span + "ms)");
        }
        return ret;
    }

    @Override
    public View getCloseButton() {
        final long startTime = System.currentTimeMillis();
        final View candidate = rootView.findViewById(R.id.iv_btn);
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003220L)) {
            System.out.println(span + "ms)");
        }
        return candidate;
    }

    @Override
    public ImageView getAdTagView() {
        final long startTime = System.currentTimeMillis();
        final ImageView ret = rootView.findViewById(R.id.ad_tag);
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003219L)) {
            System.out.println(span + "ms)");
        }
        return ret;
    }

    /**
     * Returns null because this layout has no title slot; its title id is read by getInfoView
     * instead.
     */
    @Override
    public TextView getTitleView() {
        final long startTime = System.currentTimeMillis();
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003219L)) {
            System.out.println(span + "ms)");
        }
        return null;
    }

    @Override
    public ImageView getAdLogoView() {
        final long startTime = System.currentTimeMillis();
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003220L)) {
            System.out.println(span + "ms)");
        }
        return null;
    }

    /**
     * Returns the whole root, so a tap anywhere on the ad is treated as the action.
     */
    @NonNull
    @Override
    public View getActionView() {
        final long startTime = System.currentTimeMillis();
        final View ret = rootView;
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003219L)) {
            System.out.println(span + "ms)");
        }
        return ret;
    }

    /**
     * Reads the news_title id, so the ad's text shows up here rather than through getTitleView.
     */
    @Override
    public TextView getInfoView() {
        final long startTime = System.currentTimeMillis();
        final TextView ret = rootView.findViewById(R.id.news_title);
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003219L)) {
            System.out.println(span + "ms)");
        }
        return ret;
    }

    @Override
    public TextView getDefaultButton() {
        final long startTime = System.currentTimeMillis();
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003219L)) {
            System.out.println(span + "ms)");
        }
        return null;
    }
}
