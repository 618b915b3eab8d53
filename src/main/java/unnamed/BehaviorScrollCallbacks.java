/*
 * Animates the child's translationY with an OverScroller and reposts a step on each animation
 * frame until the scroll is over. Each step writes the scroller's current Y to the child and calls
 * dispatchDependentViewsChanged, so the CoordinatorLayout behaviors that depend on the child
 * follow it. Starting a new move cancels the pending step and aborts the running scroll, so only
 * one animation runs at a time.
 */
package unnamed;

import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Moves a collapsing header (its translationY) by an animation: open(offset) moves it up to offset, close() back
 * to 0, fling(dy, ...) by dy; the listener hears the start, every step and the end.
 */
public class BehaviorScrollCallbacks {

    /** What a header move reports. */
    public interface OffsetListener {
        default void onStart() {
        }

        default void onScrolled(View target, View dependency, float deltaY, float offsetY) {
        }

        default void onEnd() {
        }

        default void onIdle() {
        }

        default void onOpen() {
        }

        default void onClose() {
        }

        default void onDrag(View view, View target, float touchX, float touchY) {
        }

        default void onCancel() {
        }
    }

    private static final int DURATION = 300;

    private final CoordinatorLayout parent;
    private final View child;
    private final OverScroller scroller;
    private View target;
    private OffsetListener listener;
    private boolean opening;
    /**
     * One Runnable instance, so that removeCallbacks in start finds and cancels a step that is
     * still pending.
     */
    private final Runnable stepRunnable = this::step;

    public BehaviorScrollCallbacks(CoordinatorLayout parent, View child) {
        this.parent = parent;
        this.child = child;
        this.scroller = new OverScroller(child.getContext());
    }

    public void setTarget(View target) {
        this.target = target;
    }

    public void setListener(OffsetListener listener) {
        this.listener = listener;
    }

    public void open(int offset) {
        opening = true;
        start((int) child.getTranslationY(), offset);
    }

    public void close() {
        opening = false;
        start((int) child.getTranslationY(), 0);
    }

    public void fling(int dy, float velocityX, float velocityY) {
        // Only the sign of dy decides open or close, and the velocities are unused; for example,
        // translationY -40 with dy -60 animates to -100 and ends with onOpen.
        opening = dy < 0;
        start((int) child.getTranslationY(), (int) child.getTranslationY() + dy);
    }

    private void start(int from, int to) {
        child.removeCallbacks(stepRunnable);
        scroller.abortAnimation();
        // When there is nothing to move, the listener hears onEnd, then onOpen or onClose, then
        // onIdle, but never onStart.
        if (from == to) {
            finish();
            return;
        }
        if (listener != null) listener.onStart();
        scroller.startScroll(0, from, 0, to - from, DURATION);
        ViewCompat.postOnAnimation(child, stepRunnable);
    }

    private void step() {
        if (scroller.computeScrollOffset()) {
            float before = child.getTranslationY();
            float now = scroller.getCurrY();
            child.setTranslationY(now);
            parent.dispatchDependentViewsChanged(child);
            // deltaY is the change since the previous frame, for example -30 to -45 gives -15, and
            // offsetY is the new translation.
            if (listener != null) listener.onScrolled(target, child, now - before, now);
            ViewCompat.postOnAnimation(child, stepRunnable);
        } else {
            finish();
        }
    }

    private void finish() {
        // Without a listener the end of a move passes without any callback.
        if (listener == null) return;
        listener.onEnd();
        if (opening) listener.onOpen(); else listener.onClose();
        listener.onIdle();
    }
}
