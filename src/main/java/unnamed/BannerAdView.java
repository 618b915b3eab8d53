/*
 * Supplies a NativeAdView with the views of a banner-style ad. getLayoutId names the layout, and
 * the getters look up the image container, close button and title inside the inherited rootView,
 * so that view tree must already hold this layout before they are called. loadBanner wraps the
 * container from getBannerContainer in an ImageBannerRender and hands it to setBannerRender. The
 * image, icon, banner image, description and call-to-action getters return null, so this ad shows
 * none of those parts.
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
 * @Describe 横幅广告视图
 */
public class BannerAdView extends NativeAdView {

    public BannerAdView(Context context, ViewGroup parent) {
        super(context, parent);
    }


    /**
     * findViewById returns null when rootView has no image_container child, and loadBanner would
     * then pass that null into ImageBannerRender.
     */
    @Override
    public ViewGroup getBannerContainer() {
        long startTime = System.currentTimeMillis();
        ViewGroup container = rootView.findViewById(R.id.image_container);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003225L) {
            System.out.println(elapsed + "ms)");
        }
        return container;
    }

    @Override
    public void loadBanner() {
        long startTime = System.currentTimeMillis();
        // The container lookup runs first, and the render is built over whatever that lookup
        // found, null included.
        setBannerRender(new ImageBannerRender(getBannerContainer()));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003225L) {
            System.out.println(elapsed + "ms)");
        }
    }

    /**
     * The other getters search this layout for the ids image_container, close_btn and title.
     */
    @Override
    public int getLayoutId() {
        long startTime = System.currentTimeMillis();
        int layoutId = R.layout.yg_sdk_video_home_list_ad_item;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003225L) {
            System.out.println(elapsed + "ms)");
        }
        return layoutId;
    }

    /**
     * Returns the view with id close_btn, or null if the inflated layout lacks it.
     */
    @Override
    public View getCloseButton() {
        long startTime = System.currentTimeMillis();
        View closeButton = rootView.findViewById(R.id.close_btn);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003225L) {
            System.out.println(elapsed + "ms)");
        }
        return closeButton;
    }

    /**
     * Returns null on every call, because this banner layout exposes no main image view.
     */
    @Override
    public ImageView getImageView() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003225L) {
            System.out.println(elapsed + "ms)");
        }
        return null;
    }

    @Override
    public ImageView getIconView() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003225L) {
            System.out.println(elapsed + "ms)");
        }
        return null;
    }

    @Override
    public TextView getTitleView() {
        long startTime = System.currentTimeMillis();
        TextView titleView = rootView.findViewById(R.id.title);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003225L) {
            System.out.println(elapsed + "ms)");
        }
        return titleView;
    }

    @Override
    public ImageView getBannerImageView() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003225L) {
            System.out.println(elapsed + "ms)");
        }
        return null;
    }

    /**
     * Returns the inherited rootView field itself, which is the same tree the other getters
     * search.
     */
    @NonNull
    @Override
    public View getRootView() {
        long startTime = System.currentTimeMillis();
        ViewGroup root = rootView;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003225L) {
            System.out.println(elapsed + "ms)");
        }
        return root;
    }

    @Override
    public TextView getDescriptionView() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003225L) {
            System.out.println(elapsed + "ms)");
        }
        return null;
    }

    @Override
    public TextView getCtaView() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003225L) {
            System.out.println(elapsed + "ms)");
        }
        return null;
    }
}
