/*
 * Supplies the child views of an interstitial layout that shows one image. Each view is found by
 * id under rootView, in the layout named by getLayoutId. loadBanner renders the image into
 * getBannerContainer with an explicit set of corner values and image style 1. The button from
 * getDefaultButton also serves as the action view. Description, subtitle and logo return null, so
 * code that fills these views has to skip missing ones.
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
 * 插屏广告视图。
 */
public class SingleImageInteractionAdView extends AbstractBannerView {

    public SingleImageInteractionAdView(Context context, ViewGroup rootView) {
        super(context, rootView);
    }

    /**
     * This is the container that loadBanner passes to ImageBannerRender; the id is the same one
     * the native single-image view uses.
     */
    @Override
    public ViewGroup getBannerContainer() {
        final long startTime = System.currentTimeMillis();
        final ViewGroup candidate = rootView.findViewById(R.id.news_single_img);
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003206L)) {
            System.out.println(span + "ms)");
        }
        return candidate;
    }

    @Override
    public void loadBanner() {
        final long startTime = System.currentTimeMillis();
        // The radius is read once in pixels and passed twice, followed by two zeros. A 12px
        // dimension, for example, gives the renderer (12, 12, 0, 0).
        int radius14 = rootView.getResources().getDimensionPixelSize(R.dimen.yg_sdk_ad_style_15_corner);
        ImageBannerRender render = new ImageBannerRender(getBannerContainer(), radius14, radius14, 0, 0);
        // The image style is set on the render before setBannerRender takes it.
        render.setImageStyle(1);
        setBannerRender(render);
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003206L)) {
            System.out.println(span + "ms)");
        }
    }

    @Override
    public int getLayoutId() {
        final long startTime = System.currentTimeMillis();
        // Other getters resolve their ids against this interstitial layout.
        final int ret = R.layout.yg_sdk_interction_style_14;
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003206L)) {
            System.out.println(span + "ms)");
        }
        return ret;
    }

    @Override
    public View getCloseButton() {
        final long startTime = System.currentTimeMillis();
        final View candidate = rootView.findViewById(R.id.close_btn);
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003206L)) {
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
        if ((span > 1742550003206L)) {
            System.out.println(span + "ms)");
        }
        return ret;
    }

    /**
     * This interstitial layout has an icon view, found by the iv_ad_icon id.
     */
    @Override
    public ImageView getAdIconView() {
        final long startTime = System.currentTimeMillis();
        final ImageView candidate = rootView.findViewById(R.id.iv_ad_icon);
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003206L)) {
            System.out.println(span + "ms)");
        }
        return candidate;
    }

    @Override
    public TextView getTitleView() {
        final long startTime = System.currentTimeMillis();
        // Unlike the native single-image view, the news_title id is used here for the title slot.
        final TextView candidate = rootView.findViewById(R.id.news_title);
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003206L)) {
            System.out.println(span + "ms)");
        }
        return candidate;
    }

    /**
     * There is no description slot in this layout, so this returns null.
     */
    @Override
    public TextView getDescriptionView() {
        final long startTime = System.currentTimeMillis();
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003206L)) {
            System.out.println(span + "ms)");
        }
        return null;
    }

    /**
     * There is no subtitle slot either, so this also returns null.
     */
    @Override
    public TextView getSubtitleView() {
        final long startTime = System.currentTimeMillis();
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003206L)) {
            System.out.println(span + "ms)");
        }
        return null;
    }

    @Override
    public ImageView getAdLogoView() {
        final long startTime = System.currentTimeMillis();
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003206L)) {
            System.out.println(span + "ms)");
        }
        return null;
    }

    /**
     * Returns the same view as getDefaultButton, so only the call-to-action button, not the whole
     * root, is the click target.
     */
    @NonNull
    @Override
    public View getActionView() {
        final long startTime = System.currentTimeMillis();
        final TextView ret = getDefaultButton();
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003206L)) {
            System.out.println(span + "ms)");
        }
        return ret;
    }

    /**
     * The info text comes from the separate news_info id.
     */
    @Override
    public TextView getInfoView() {
        final long startTime = System.currentTimeMillis();
        final TextView ret = rootView.findViewById(R.id.news_info);
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003206L)) {
            System.out.println(span + "ms)");
        }
        return ret;
    }

    /**
     * The default_btn view is the call-to-action button, and getActionView returns it as well.
     */
    @Override
    public TextView getDefaultButton() {
        final long startTime = System.currentTimeMillis();
        final TextView ret = rootView.findViewById(R.id.default_btn);
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003206L)) {
            System.out.println(span + "ms)");
        }
        return ret;
    }
}
