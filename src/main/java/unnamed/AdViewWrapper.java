/*
 * Ad view built from its own layout, with the banner container and title found by fixed view ids.
 * loadBanner renders into that container through ImageBannerRender. setLabel shows the label view,
 * and setCornerRadius clips the root view to a rounded rectangle.
 */
package unnamed;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import com.talratra.guang.R;

/**
 * Draw（竖版视频）广告的视图：广告视图铺满容器，可带一行标签文字与圆角。
 */
public class AdViewWrapper extends BaseAdView {

    public AdViewWrapper(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_view_wrapper;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.ad_view_wrapper_container);
    }

    @Override
    public void loadBanner() {
        // Each call makes a new renderer bound to the current banner container.
        setBannerRender(new ImageBannerRender(getBannerContainer()));
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.ad_view_wrapper_title);
    }

    public void setLabel(String label) {
        TextView labelView = rootView.findViewById(R.id.ad_view_wrapper_label);
        labelView.setText(label);
        // The label view is only made visible here, so it keeps its layout visibility until a
        // label is set.
        labelView.setVisibility(View.VISIBLE);
    }

    public void setCornerRadius(int radius) {
        rootView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is read from the view's current size, so it follows resizes. For
                // example, a 300 by 200 view with radius 16 clips to a 300 by 200 rectangle with
                // 16 px corners.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without clipping, the outline only shapes the shadow and not the drawn content.
        rootView.setClipToOutline(true);
    }
}
