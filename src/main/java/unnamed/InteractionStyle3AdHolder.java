/*
 * Adapts one interstitial-style layout to the AbstractBannerView contract. getLayoutId names the
 * layout, and each getter looks up one child of rootView by id and returns it. The layout has no
 * logo slot, so that getter returns null, and a single button id serves as both click target and
 * action label. Every method times itself and prints the elapsed milliseconds only when they
 * exceed a fixed threshold.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class InteractionStyle3AdHolder extends AbstractBannerView {
    /**
     * Both arguments go straight to AbstractBannerView, and this class keeps no state of its own.
     */
    public InteractionStyle3AdHolder(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public ViewGroup getBannerContainer() {
        long startTime = System.currentTimeMillis();
        // findViewById returns null when rootView has no child with this id, and callers receive
        // that null unchanged.
        ViewGroup renderContainer = rootView.findViewById(R.id.banner_container);
        long resultTime = System.currentTimeMillis();
        // Elapsed time is printed only when it exceeds the fixed threshold, and the same check
        // ends every method in this class.
        if (resultTime - startTime > 1742550003207L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
        return renderContainer;
    }

    @Override
    public int getLayoutId() {
        long startTime = System.currentTimeMillis();
        // The other getters look up their ids in rootView, so if this layout lacks one of those
        // ids, that getter returns null.
        int layoutId = R.layout.yg_sdk_interction_style_3;
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550003207L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
        return layoutId;
    }

    @Override
    public View getCloseButton() {
        long startTime = System.currentTimeMillis();
        // The close control is returned as a plain View, so any view type under this id is
        // accepted.
        View closeButton = rootView.findViewById(R.id.naive_interction_ad_close_btn);
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550003207L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
        return closeButton;
    }

    @Override
    public ImageView getAdTagView() {
        long startTime = System.currentTimeMillis();
        // The ad-tag and little-icon slots are assigned to ImageView, so a view of another type
        // under these ids fails the implicit cast and throws ClassCastException.
        ImageView adTagView = rootView.findViewById(R.id.native_interction_ad_tag);
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550003207L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
        return adTagView;
    }

    @Override
    public ImageView getLittleIconView() {
        long startTime = System.currentTimeMillis();
        ImageView littleIconView = rootView.findViewById(R.id.little_icon);
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550003207L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
        return littleIconView;
    }

    @Override
    public TextView getTitleView() {
        long startTime = System.currentTimeMillis();
        TextView titleView = rootView.findViewById(R.id.title);
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550003207L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
        return titleView;
    }

    @Override
    public TextView getCountdownTextView() {
        long startTime = System.currentTimeMillis();
        // The countdown text view is returned as found, and this class never sets its text.
        TextView countdownView = rootView.findViewById(R.id.native_interction_countdown_text);
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550003207L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
        return countdownView;
    }

    @Override
    public ImageView getLogoView() {
        long startTime = System.currentTimeMillis();
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550003207L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
        // This style has no logo slot, so callers must handle null here.
        return null;
    }

    @NonNull
    @Override
    public View getClickView() {
        long startTime = System.currentTimeMillis();
        // This uses the same id as getActionButton, so the click target and the action label are
        // one view, and the @NonNull promise holds only while the layout contains btn.
        View actionButton = rootView.findViewById(R.id.btn);
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550003207L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
        return actionButton;
    }

    @Override
    public int getImageStyle() {
        long startTime = System.currentTimeMillis();
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550003207L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
        // The image style is the fixed value 1 for this layout and does not depend on the ad.
        return 1;
    }

    @Override
    public TextView getDescView() {
        long startTime = System.currentTimeMillis();
        TextView descView = rootView.findViewById(R.id.des);
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550003207L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
        return descView;
    }

    @Override
    public TextView getActionButton() {
        long startTime = System.currentTimeMillis();
        // The generic findViewById result is cast to TextView on assignment, so btn must be a
        // TextView or a subclass, or this line throws ClassCastException.
        TextView actionButton = rootView.findViewById(R.id.btn);
        long resultTime = System.currentTimeMillis();
        if (resultTime - startTime > 1742550003207L) {
            System.out.println((resultTime - startTime) + "ms)");
        }
        return actionButton;
    }
}
