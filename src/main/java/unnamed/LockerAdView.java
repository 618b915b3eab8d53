/*
 * Binds a native ad to the locker-style layout by telling the NativeAdView base class which layout
 * to inflate and which views in its rootView hold each part of the ad. Those parts are the banner,
 * close button, ad tag, icon, title, description and button. Each getter looks its view up by id
 * on every call rather than caching it, so all of them depend on rootView being set. No separate
 * image view is offered; the banner is rendered into its container by showNativeAd.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class LockerAdView extends NativeAdView {
    public LockerAdView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public ViewGroup getBannerContainer() {
        long startTime = System.currentTimeMillis();
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.banner_container);
        long thisMethodCost = System.currentTimeMillis() - startTime;
        // Elapsed time is printed only above the fixed limit; the returned view is the same either
        // way.
        if (thisMethodCost > 1742550003226L) {
            System.out.println(thisMethodCost + "ms)");
        }
        return container;
    }

    @Override
    public void showNativeAd() {
        long startTime = System.currentTimeMillis();
        // Renders the banner through an ImageBannerRender bound to the container from
        // getBannerContainer, which is looked up again on each call.
        renderBanner(new ImageBannerRender(getBannerContainer()));
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550003226L) {
            System.out.println(thisMethodCost + "ms)");
        }
    }

    @Override
    public int getLayoutId() {
        long startTime = System.currentTimeMillis();
        int layoutId = R.layout.yg_sdk_native_ad_style_locker2;
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550003226L) {
            System.out.println(thisMethodCost + "ms)");
        }
        return layoutId;
    }

    @Override
    public View getCloseView() {
        long startTime = System.currentTimeMillis();
        // This lookup is not cast, so any view type under close_btn is accepted. The other getters
        // cast their result and throw ClassCastException if the layout puts a different view type
        // under their id.
        View view = rootView.findViewById(R.id.close_btn);
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550003226L) {
            System.out.println(thisMethodCost + "ms)");
        }
        return view;
    }

    @Override
    public ImageView getAdTagView() {
        long startTime = System.currentTimeMillis();
        ImageView view = (ImageView) rootView.findViewById(R.id.ad_tag);
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550003226L) {
            System.out.println(thisMethodCost + "ms)");
        }
        return view;
    }

    @Override
    public ImageView getIconView() {
        long startTime = System.currentTimeMillis();
        ImageView view = (ImageView) rootView.findViewById(R.id.icon);
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550003226L) {
            System.out.println(thisMethodCost + "ms)");
        }
        return view;
    }

    @Override
    public TextView getTitleView() {
        long startTime = System.currentTimeMillis();
        TextView view = (TextView)rootView.findViewById(R.id.title);
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550003226L) {
            System.out.println(thisMethodCost + "ms)");
        }
        return view;
    }

    @Override
    public ImageView getImageView() {
        // Always returns null, so this style offers no separate main image; pictures go only
        // through the banner render in showNativeAd.
        long startTime = System.currentTimeMillis();
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550003226L) {
            System.out.println(thisMethodCost + "ms)");
        }
        return null;
    }

    @NonNull
    @Override
    public View getActionView() {
        long startTime = System.currentTimeMillis();
        // The action view and the button view are the same object, so whatever is bound as the
        // action target is the btn view.
        TextView view = getButtonView();
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550003226L) {
            System.out.println(thisMethodCost + "ms)");
        }
        return view;
    }

    @Override
    public TextView getDescView() {
        long startTime = System.currentTimeMillis();
        TextView view = (TextView)this.rootView.findViewById(R.id.des);
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550003226L) {
            System.out.println(thisMethodCost + "ms)");
        }
        return view;
    }

    @Override
    public TextView getButtonView() {
        long startTime = System.currentTimeMillis();
        TextView view = (TextView)this.rootView.findViewById(R.id.btn);
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550003226L) {
            System.out.println(thisMethodCost + "ms)");
        }
        return view;
    }
}
