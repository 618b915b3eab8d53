/*
 * Gives AbstractBannerView an interaction-ad layout by naming its layout resource and looking up
 * each child view by id. Every lookup searches under the inherited imageView field, so the
 * superclass constructor must have set it before this constructor runs. The bottom button is found
 * once, given an endlessly repeating pulse animation and cached. getBottomButton and getActionView
 * both return that same animated view. No logo view is supplied, and the image style is the
 * constant 1.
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

public class InteractionAdView extends AbstractBannerView {

    /**
     * Assigned once in the constructor. If the layout has no bottom_btn the lookup returns null
     * and the constructor throws at setAnimation, so a constructed instance always holds a
     * non-null button.
     */
    private final TextView bottomButton;

    public InteractionAdView(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
        // The inherited imageView must already hold the inflated layout when super returns,
        // because every lookup in this class searches under it.
        bottomButton = imageView.findViewById(R.id.bottom_btn);
        // 底部按钮循环缩放动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0.9f, 1.05f,
                0.9f, 1.05f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        // Scales from 90% to 105% around the view's centre, with the pivot at 0.5 of its own size.
        // REVERSE with INFINITE repeats makes it grow and then shrink back, each leg lasting 200
        // ms, so one full pulse takes 400 ms.
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setDuration(200L);
        // Attaching the animation to the button before start() ties the running animation to this
        // view, so it plays as the button is drawn.
        bottomButton.setAnimation(scaleAnimation);
        scaleAnimation.start();
    }

    @Override
    public ViewGroup getBannerContainer() {
        long startTime = System.currentTimeMillis();
        // Returns null if the layout lacks this id, and callers receive that null unchanged. The
        // same holds for every findViewById getter below.
        ViewGroup __result = imageView.findViewById(R.id.advanced_view_container);
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003209L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return __result;
    }

    @Override
    public int getLayoutId() {
        long startTime = System.currentTimeMillis();
        // Every id looked up in this class is expected in this layout. A missing id makes the
        // matching getter return null.
        int __result = R.layout.yg_sdk_interction_style_8;
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003209L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return __result;
    }

    @Override
    public View getCloseButton() {
        long startTime = System.currentTimeMillis();
        View __result = imageView.findViewById(R.id.close_btn);
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003209L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return __result;
    }

    @Override
    public ImageView getAdTagView() {
        long startTime = System.currentTimeMillis();
        ImageView __result = imageView.findViewById(R.id.ad_tag);
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003209L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return __result;
    }

    @Override
    public ImageView getIconView() {
        long startTime = System.currentTimeMillis();
        ImageView __result = imageView.findViewById(R.id.icon);
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003209L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return __result;
    }

    @Override
    public TextView getTitleView() {
        long startTime = System.currentTimeMillis();
        TextView __result = imageView.findViewById(R.id.title);
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003209L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return __result;
    }

    @Override
    public TextView getCountdownView() {
        long startTime = System.currentTimeMillis();
        TextView __result = imageView.findViewById(R.id.native_interction_countdown_text);
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003209L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return __result;
    }

    @Override
    public ImageView getLogoView() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003209L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        // Always returns null because this layout supplies no logo view, so callers of getLogoView
        // must handle null.
        return null;
    }

    @NonNull
    @Override
    public View getActionView() {
        // Meets @NonNull only because the constructor has already thrown if the button lookup
        // returned null.
        long startTime = System.currentTimeMillis();
        TextView __result = getBottomButton();
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003209L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return __result;
    }

    @Override
    public int getImageStyle() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003209L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        // Returns the same constant for every instance, whatever the layout holds.
        return 1;
    }

    @Override
    public TextView getSubTitleView() {
        long startTime = System.currentTimeMillis();
        TextView __result = imageView.findViewById(R.id.sub_title);
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003209L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return __result;
    }

    @Override
    public TextView getBottomButton() {
        long startTime = System.currentTimeMillis();
        // Returns the cached instance that carries the animation, so every caller shares the
        // pulsing view.
        TextView __result = bottomButton;
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003209L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return __result;
    }
}
