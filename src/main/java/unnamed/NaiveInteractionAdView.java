/*
 * Builds an interstitial banner view on AbstractBannerView. It supplies the layout id and looks up
 * each child view by id inside the inflated container. loadBanner passes an ImageStripAdView to
 * renderBanner. On binding, that renderer fills a horizontal LinearLayout with up to three image
 * views when the ad item has more than one image URL. Otherwise it draws a single image into the
 * big-image container through ImageBannerRender with style 1.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

import java.util.List;

/**
 * 插屏——图片横向灌条
 */
public class NaiveInteractionAdView extends AbstractBannerView {

    private static final int maxImageCount = 3;

    public NaiveInteractionAdView(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public ViewGroup getBannerContainer() {

        return container.findViewById(R.id.naive_interction_bigimg_iv);
    }

    @Override
    public void loadBanner() {

        // Combines the big-image container, used for single-image ads, with the small-image
        // LinearLayout, used for multi-image ads, so one renderer can choose between them at bind
        // time.
        ImageStripAdView stripAdView = new ImageStripAdView(getBannerContainer(), (LinearLayout) container.findViewById(R.id.naive_interction_little_img_container));
        renderBanner(stripAdView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_interction_style_1;
    }

    @Override
    public View getCloseButton() {
        return container.findViewById(R.id.naive_interction_ad_close_btn);
    }

    @Override
    public ImageView getAdTagView() {
        return container.findViewById(R.id.native_interction_ad_tag);
    }

    @Override
    public ImageView getIconView() {
        // This layout supplies no icon view, so null is returned.
        return null;
    }

    @Override
    public TextView getTitleView() {
        return container.findViewById(R.id.naive_interction_title_tv);
    }

    @Override
    public TextView getCountdownView() {
        return container.findViewById(R.id.native_interction_countdown_text);
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    @NonNull
    @Override
    public View getContainerView() {
        return container.findViewById(R.id.interction_title_img);
    }

    @Override
    public TextView getSubTitleView() {
        return container.findViewById(R.id.naive_interction_subTitle_tv);
    }

    @Override
    public TextView getClickButton() {
        return container.findViewById(R.id.naive_interction_ad_click_btn);
    }

    /**
     * Chooses a layout by how many image URLs the ad item has. It owns the two containers it was
     * given and rebuilds their content each time bindData runs.
     */
    public static class ImageStripAdView extends BannerRender {

        private ViewGroup container;

        private ImageOptions imageOptions = ImageOptionsFactory.create();

        private LinearLayout imageContainer;

        public ImageStripAdView(ViewGroup container, LinearLayout imageContainer) {
            this.container = container;
            this.imageContainer = imageContainer;
        }

        @Override
        public void bindData(AdRenderer<?> item) {

            // A null item is ignored, and neither container is changed.
            if (item != null) {

                List<String> imageList = item.getImageUrls();
                // Only more than one URL selects the strip. A null list, an empty list or exactly
                // one URL all go to renderSingle.
                if (imageList != null && imageList.size() > 1) {


                    renderImages(item);

                } else {

                    renderSingle(item);
                }
            }
        }

        private void renderImages(AdRenderer<?> item) {

            // Without a strip container, nothing is drawn, and this case does not fall back to
            // renderSingle.
            if (imageContainer == null) {

                return;
            }

            // Clears earlier image views so that binding again does not stack new images after old
            // ones.
            imageContainer.removeAllViews();

            List<String> imageList = item.getImageUrls();

            // Caps the loop at three entries. Five URLs give 3 and two give 2.
            int count = Math.min(imageList.size(), maxImageCount);

            for (int i = 0; i < count; i++) {

                String url = imageList.get(i);

                // Blank URLs are skipped and nothing replaces them. For example, [a, "", b, c]
                // shows only a and b, because c lies beyond the third index.
                if (!TextUtils.isEmpty(url)) {

                    ImageView imageView = new ImageView(imageContainer.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setBackgroundColor(imageContainer.getContext().getResources().getColor(R.color.yg_sdk_naive_interction_ad_img_bg));
                    // The view must be added before its layout params are read: addView gives it
                    // LinearLayout params, which makes the cast below valid and keeps the result
                    // from being null.
                    imageContainer.addView(imageView);

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    // Width and margins come from FloatConverter.floatToInt of 104, 2.5 and 2.0.
                    // Height fills the strip.
                    layoutParams.width = FloatConverter.floatToInt(104f);
                    layoutParams.setMargins(FloatConverter.floatToInt(2.5f), 0, FloatConverter.floatToInt(2.0f), 0);
                    imageView.setLayoutParams(layoutParams);

                    ImageLoader2.getInstance().load(url, imageView, imageOptions);
                }
            }

            ViewUtils.show(imageContainer);
        }

        private void renderSingle(AdRenderer<?> item) {

            // A new ImageBannerRender is created for each single-image bind and draws into the
            // big-image container.
            ImageBannerRender imageBannerRender = new ImageBannerRender(container);
            imageBannerRender.setImageStyle(1);
            imageBannerRender.bindData(item);

            ViewUtils.show(container);
        }
    }

}
