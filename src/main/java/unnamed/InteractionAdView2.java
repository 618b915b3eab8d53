/*
 * A banner-style ad view whose bottom button pulses without end and doubles as the call-to-action,
 * showing the ad's title once ad data is set. The parent supplies rootView, and the getters look
 * up child views in it by id. The icon, title and logo getters return null, so callers get no view
 * for those parts. The button is looked up once in the constructor and shared by setNativeDate and
 * getCtaView.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class InteractionAdView2 extends AbstractBannerView {
    /**
     * Looked up right after the parent constructor returns, since rootView is only read after
     * super; getBottomButton searches for the same id again instead of using this field.
     */
    private final TextView bottomButton;

    public InteractionAdView2(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
        bottomButton = rootView.findViewById(R.id.bottom_btn);
        // Scales both axes from 90% to 100% around the view's centre (pivot at 0.5 of its own
        // width and height). In reverse mode each 200 ms pass runs one way, so one shrink-and-grow
        // cycle takes 400 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatMode(Animation.REVERSE); //往返重复动画
        scaleAnimation.setRepeatCount(Animation.INFINITE);//动画重复次数(这里我设置无数次)
        AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();//先加速后减速的插值器
        scaleAnimation.setInterpolator(accelerateDecelerateInterpolator);//设置插值器
        scaleAnimation.setDuration(200);//设置动画持续时间
        bottomButton.setAnimation(scaleAnimation);
        scaleAnimation.start();
    }

    @Override
    public ViewGroup getBannerContainer() {
        long start = System.currentTimeMillis();
        // Looked up on every call rather than cached.
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.advanced_view_container);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003204L) {
            System.out.println(elapsed + "ms)");
        }
        return container;
    }

    @Override
    public void setNativeDate(AdRenderer<?> nativeDate) {
        long start = System.currentTimeMillis();
        // The parent handles the data first, then the title is written onto the button, replacing
        // any label it had; with null data the button text is left as it was.
        super.setNativeDate(nativeDate);
        if (nativeDate != null) {
            String title = nativeDate.getTitle();
            bottomButton.setText(title);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003204L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    public int getLayoutId() {
        long start = System.currentTimeMillis();
        int yg_sdk_interction_style_1 = R.layout.yg_sdk_interction_style_11;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003204L) {
            System.out.println(elapsed + "ms)");
        }
        return yg_sdk_interction_style_1;
    }

    @Override
    public View getCloseButton() {
        long start = System.currentTimeMillis();
        // Looked up on every call, like the other lookups here except the call-to-action.
        View closeButton = rootView.findViewById(R.id.close_btn);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003204L) {
            System.out.println(elapsed + "ms)");
        }
        return closeButton;
    }


    @Override
    public ImageView getAdTagView() {
        long start = System.currentTimeMillis();
        ImageView adTag = (ImageView) rootView.findViewById(R.id.ad_tag);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003204L) {
            System.out.println(elapsed + "ms)");
        }
        return adTag;
    }

    @Override
    public ImageView getIconView() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003204L) {
            System.out.println(elapsed + "ms)");
        }
        // No icon view is offered; callers must handle null.
        return null;
    }

    @Override
    public TextView getTitleView() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003204L) {
            System.out.println(elapsed + "ms)");
        }
        // No title view is offered; the title ends up on the bottom button instead, through
        // setNativeDate.
        return null;
    }

    @Override
    public TextView getCountdownView() {
        long start = System.currentTimeMillis();
        // Looked up by id on each call; null if the layout lacks that id.
        TextView textView = (TextView) rootView.findViewById(R.id.native_interction_countdown_text);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003204L) {
            System.out.println(elapsed + "ms)");
        }
        return textView;
    }

    @Override
    public ImageView getLogoView() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003204L) {
            System.out.println(elapsed + "ms)");
        }
        // No logo view is offered; callers must handle null.
        return null;
    }

    @NonNull
    @Override
    public TextView getCtaView() {
        long start = System.currentTimeMillis();
        // The same pulsing button that setNativeDate labels with the title, so the call-to-action
        // and the title share one view.
        TextView ctaView = bottomButton;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003204L) {
            System.out.println(elapsed + "ms)");
        }
        return ctaView;
    }

    @Override
    public int getImageStyle() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003204L) {
            System.out.println(elapsed + "ms)");
        }
        // Fixed style value 1 for every instance.
        return 1;
    }

    @Override
    public TextView getSubTitleView() {
        long start = System.currentTimeMillis();
        // Looked up by id on each call rather than cached.
        TextView subTitle = (TextView) rootView.findViewById(R.id.sceneadsdk_sub_title);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003204L) {
            System.out.println(elapsed + "ms)");
        }
        return subTitle;
    }

    @Override
    public TextView getBottomButton() {
        long start = System.currentTimeMillis();
        // Searches for the same id the constructor cached, so while the view tree is unchanged
        // this returns the same view as getCtaView.
        TextView button = (TextView) rootView.findViewById(R.id.bottom_btn);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003204L) {
            System.out.println(elapsed + "ms)");
        }
        return button;
    }
}
