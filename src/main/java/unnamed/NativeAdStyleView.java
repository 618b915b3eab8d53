/*
 * Supplies one native ad style to the NativeAdView base. It names the layout resource and looks up
 * the banner container, tag and title views in rootView by id. It returns null for the logo, icon,
 * cover, description and call-to-action views. applyCornerStyle attaches the banner container to
 * an ImageBannerRender with a corner radius read from resources. Each method times itself and
 * prints only above a fixed threshold.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class NativeAdStyleView extends NativeAdView {

    /**
     * getBannerContainer, getTagView and getTitleView call findViewById on the base-class
     * rootView, so it must be non-null before they run.
     */
    public NativeAdStyleView(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @Override
    public ViewGroup getBannerContainer() {
        long t0 = System.currentTimeMillis();
        // findViewById returns null when fl_ad_img is missing from rootView's tree, and
        // applyCornerStyle would then hand null to the render.
        ViewGroup r = rootView.findViewById(R.id.fl_ad_img);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1742550003217L) System.out.println(dt + "ms)");
        return r;
    }

    @Override
    public void applyCornerStyle() {
        long t0 = System.currentTimeMillis();
        // getDimensionPixelSize converts the corner dimension to whole pixels, so the radius
        // scales with screen density.
        applyBannerRender(new ImageBannerRender(getBannerContainer(), getContext().getResources().getDimensionPixelSize(R.dimen.yg_sdk_ad_style_15_corner)));
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1742550003217L) System.out.println(dt + "ms)");
    }

    @Override
    public int getLayoutId() {
        long t0 = System.currentTimeMillis();
        // This layout must contain fl_ad_img, iv_tag and tv_ad_title, because the getters look
        // those ids up in rootView.
        int r = R.layout.yg_sdk_native_ad_style_19;
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1742550003217L) System.out.println(dt + "ms)");
        return r;
    }

    @Override
    public View getAdLogoView() {
        long t0 = System.currentTimeMillis();
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1742550003217L) System.out.println(dt + "ms)");
        return null;
    }

    @Override
    public ImageView getTagView() {
        long t0 = System.currentTimeMillis();
        ImageView r = rootView.findViewById(R.id.iv_tag);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1742550003217L) System.out.println(dt + "ms)");
        return r;
    }

    @Override
    public ImageView getIconView() {
        long t0 = System.currentTimeMillis();
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1742550003217L) System.out.println(dt + "ms)");
        return null;
    }

    @Override
    public TextView getTitleView() {
        long t0 = System.currentTimeMillis();
        TextView r = rootView.findViewById(R.id.tv_ad_title);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1742550003217L) System.out.println(dt + "ms)");
        return r;
    }

    @Override
    public ImageView getCoverView() {
        long t0 = System.currentTimeMillis();
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1742550003217L) System.out.println(dt + "ms)");
        return null;
    }

    @NonNull
    @Override
    public View getRootView() {
        long t0 = System.currentTimeMillis();
        // Returns the stored root as is; it meets the NonNull contract only once rootView has been
        // set.
        ViewGroup r = rootView;
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1742550003217L) System.out.println(dt + "ms)");
        return r;
    }

    @Override
    public TextView getDescView() {
        long t0 = System.currentTimeMillis();
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1742550003217L) System.out.println(dt + "ms)");
        return null;
    }

    @Override
    public TextView getCtaView() {
        long t0 = System.currentTimeMillis();
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1742550003217L) System.out.println(dt + "ms)");
        return null;
    }
}
