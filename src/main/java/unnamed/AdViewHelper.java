/*
 * Adds an attach-state listener to the container that runs once. When the container detaches, the
 * listener removes itself, takes the ad view out if it is still a direct child, and then runs
 * onRelease.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * 广告视图放进容器后的收尾：容器离开窗口（页面关闭、容器被移除）时放掉广告视图并调用释放回调一次。
 */
public final class AdViewHelper {

    private AdViewHelper() {
    }

    public static void attachView(ViewGroup container, View adView, Runnable onRelease) {
        // With no container there is nothing to watch, so the ad view is never removed and
        // onRelease never runs.
        if (container == null) {
            return;
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The listener is removed first so that a later reattach and detach can't run the
                // release a second time.
                container.removeOnAttachStateChangeListener(this);
                // The parent check keeps a view that has already moved to another parent from
                // being pulled out.
                if (adView != null && adView.getParent() == container) {
                    container.removeView(adView);
                }
                if (onRelease != null) {
                    onRelease.run();
                }
            }
        });
    }
}
