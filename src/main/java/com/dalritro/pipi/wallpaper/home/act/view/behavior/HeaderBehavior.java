/*
 * Moves a header view inside a CoordinatorLayout by translating it vertically between the close
 * offset and 0, driven by nested scrolling from content views. Touch interception records whether
 * the finger moved up. That direction decides whether a nested pre-fling is handed to a
 * BehaviorScrollCallbacks helper, which moves the header the rest of the way. Nested pre-scroll
 * moves the header up before the content scrolls, while downward scroll the content could not use
 * pulls the header back toward 0. Offset changes go through dispatchOffset to an OffsetCallback,
 * and layoutChild must run before the public open, close and state methods.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.dalritro.pipi.wallpaper.home.act.view.behavior.base.ViewOffsetBehavior;
import com.dalritro.pipi.wallpaper.home.act.view.behavior.widget.NestedLinearLayout;

import java.lang.ref.WeakReference;

import unnamed.AppConfig;
import unnamed.BehaviorScrollCallbacks;
import unnamed.StringDecoder;

/**
 * The behavior for {@link View}. Allow set closeOffset to specify the offset height during close.
 * This behavior will response to nested scroll.
 *
 */

public class HeaderBehavior extends ViewOffsetBehavior {
    //最大偏移量
    public static final int   MAX_OFFSET = 600;
    //中间偏移量
    public static final int   MID_OFFSET = 300;
    //日志
    private static final String TAG = StringDecoder.decrypt("");

    //父布局、控件引用
    private  WeakReference<CoordinatorLayout> parentRef;
    /**
     * Set by layoutChild; isHeaderClosed, closeHeader and expandHeader dereference these, so
     * calling them before the first layout throws a NullPointerException.
     */
    private  WeakReference<View> viewRef;
    //拖拽辅助类
    private  BehaviorScrollCallbacks dragHelper;
    //偏移回调
    private OffsetCallback callback;
    //上下文
    private Context context;
    //按下时间
    private long touchDownTime;
    //最小滑动速度/touchSlop
    private int minFlingVelocity, touchSlop;
    //关闭偏移量
    private int closeOffset;
    //滑动偏移量
    private int dragOffset;
    //touch按下时的rawY
    private float startRawY;
    //锁定
    private boolean locked;
    //是否关闭
    private boolean wasClosed;
    //滑动监听
    public BehaviorScrollCallbacks.OffsetListener offsetListener;

    //是否上滑
    private boolean scrollingUp;
    //上次分发的偏移量
    private int lastOffset;
    //嵌套滑动是否开启
    private boolean nestedScrollEnabled = true;


    /**
     * With no Context, initTouchConfig falls back to a ViewConfiguration created without a
     * context.
     */
    public HeaderBehavior() {
        initTouchConfig();
    }

    /**
     * The context is stored before initTouchConfig so the slop and fling values come from this
     * context's configuration.
     */
    public HeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initTouchConfig();
    }

    /**
     * 初始化滑动最小速度
     */
    private void initTouchConfig() {
        ViewConfiguration vc = context != null ? ViewConfiguration.get(context) : new ViewConfiguration();
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
    }

    /**
     * 判断view是否关闭
     *
     */
    private boolean isViewClosed(View view) {
        // Closed means translated to or past the close offset; with closeOffset -300, translations
        // -300 and -320 both count as closed.
        if (view.getTranslationY() <= getCloseOffset()) {
            return true;
        }
        return false;
    }

    /**
     * 调试方法
     */
    private void log(String tag, String msg) {
        if (AppConfig.config.isDebug()) {
            Log.d(tag, msg);
        }
    }

    /**
     * 判断view是否能被偏移
     */
    private boolean canOffsetBy(View view, float dy) {
        // Subtracting dy gives the translation after the move. With closeOffset -300 at -100, dy
        // 50 gives -150, which is accepted, while dy 250 gives -350, which is rejected.
        int currentOffsetY = (int) (view.getTranslationY() - dy);
        return currentOffsetY >= getCloseOffset() && currentOffsetY <= 0;
    }

    /**
     * 是否为嵌套滑动的content view
     */
    private boolean isNestedLayout(@NonNull View target) {
        return target instanceof NestedLinearLayout;
    }

    /**
     * 回调接口
     */
    public interface OffsetCallback {
        void onOffsetChanged(boolean isOpen, int currentOffset, int type);
        void onOpen();
        void onClose();
    }

    /**
     * 保存layout、子view的引用
     */
    @Override
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        super.layoutChild(parent, child, layoutDirection);

        // Refreshed on every layout, but the drag helper keeps the parent and child it was first
        // built with.
        parentRef = new WeakReference<>(parent);
        viewRef = new WeakReference<>(child);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        boolean isClosed = isHeaderClosed();
        log(TAG,StringDecoder.decrypt("") + isClosed);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // currentThreadTimeMillis counts time this thread has been running, not wall-clock
                // time, so the duration measured on UP is thread time.
                touchDownTime = SystemClock.currentThreadTimeMillis();
                startRawY = ev.getRawY();
                log(TAG,StringDecoder.decrypt(""));
                break;
            case MotionEvent.ACTION_MOVE:
                // Negative when the finger moved up from the down position; the value persists
                // from the last MOVE through UP and CANCEL.
                dragOffset = (int) (ev.getRawY() - startRawY);
                log(TAG,StringDecoder.decrypt(""));
                break;
            case MotionEvent.ACTION_UP:
                log(TAG,StringDecoder.decrypt(""));
                long duration = SystemClock.currentThreadTimeMillis() - touchDownTime;
                log(TAG,StringDecoder.decrypt("") +duration);
                // A release less than 10 ms of thread time after the press returns false without
                // reaching super.
                if (duration < 10) { //按下时间过短则不拦截
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                log(TAG,StringDecoder.decrypt(""));
                break;
        }

        //手指上移表示上滑
        scrollingUp = dragOffset < 0;
        // scrollingUp is recomputed on every event, including DOWN, where dragOffset still holds
        // the previous gesture's value. It later steers onNestedPreFling and the first argument
        // passed to onOffsetChanged.
        log(TAG,StringDecoder.decrypt("") + dragOffset + StringDecoder.decrypt("") +scrollingUp);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            Math.abs(dragOffset);
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    /**
     * 惯性滚动
     */
    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                 @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        log(TAG,StringDecoder.decrypt("") + velocityY);
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                    @NonNull View target, float velocityX, float velocityY) {
        boolean isOpen = !isViewClosed(child);
        log(TAG, StringDecoder.decrypt("") +isOpen
                +StringDecoder.decrypt("") +scrollingUp
                +StringDecoder.decrypt("") +velocityY
                +StringDecoder.decrypt("") +minFlingVelocity);
        // The fling is taken over only if the last tracked movement was upward, the vertical speed
        // exceeds the system minimum and the target is a NestedLinearLayout; otherwise false lets
        // the content fling by itself.
        boolean result = scrollingUp && Math.abs(velocityY) > minFlingVelocity && isNestedLayout(target);
        if (result) {
            ensureDragHelper(coordinatorLayout, child);
            dragHelper.setTarget(target);
            // The distance passed is the remaining travel to the close offset; closeOffset -300
            // and translation -120 give -180.
            dragHelper.fling((int) (getCloseOffset() - child.getTranslationY()), velocityX, velocityY);
            return true;
        } else if (scrollingUp) {

        }
        return false;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        log(TAG, StringDecoder.decrypt("") + child +StringDecoder.decrypt("")+target);
        // Downward scroll (negative dy) is left to onNestedScroll, which reacts only to what the
        // content could not consume.
        if (dy < 0) {
            return;
        }
        log(TAG,StringDecoder.decrypt("") + dy +StringDecoder.decrypt("")+ child.getTranslationY());
        //可否再偏移
        if (canOffsetBy(child, dy)) {
            float preY = child.getTranslationY();
            float nextY = preY - dy;
            child.setTranslationY(nextY);
            // The header is moved before dispatch, and all of dy is reported consumed so the
            // content stays still while the header is still rising.
            dispatchOffset(type, (int) nextY);
            //消耗全部dy
            consumed[1] = dy;
            log(TAG, StringDecoder.decrypt("") +preY +StringDecoder.decrypt("") + dy +StringDecoder.decrypt("") +nextY);
        } else {
            // If dy would overshoot, the header snaps to the close offset and nothing is consumed,
            // so the content scrolls the full dy; at -100 with dy 250 and closeOffset -300 the
            // header lands on -300.
            int nextY = getCloseOffset();
            // Skips the set and dispatch when the header already rests on the close offset.
            if ((float) nextY != child.getTranslationY()) {
                log(TAG, StringDecoder.decrypt("") + dy +StringDecoder.decrypt("")+ child.getTranslationY() +StringDecoder.decrypt("")+ nextY);
                child.setTranslationY((float) nextY);
                dispatchOffset(type, nextY);
            }
        }
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                               @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        //如果不支持嵌套滑动
        boolean isClosed = isViewClosed(child);
        // With nested scrolling disabled, the header ignores leftovers only while closed; an open
        // header still follows them.
        if (!nestedScrollEnabled && isClosed) {
            return;
        }
        //若locked锁定或仍有向上未消耗的距离则直接返回
        if (locked || dyUnconsumed > 0) {
            // Positive dyUnconsumed is upward leftover, so only negative leftover, once the
            // content has hit its top, reaches the code below. locked is true while the drag
            // helper reports a drag.
            return;
        }
        log(TAG, StringDecoder.decrypt("") +dyConsumed+StringDecoder.decrypt("")+dyUnconsumed+StringDecoder.decrypt("")+locked);
        // Subtracting negative leftover moves the header down, clamped at 0: at -300 with -40 left
        // it goes to -260, and at -20 with -40 left it stops at 0.
        float nextY = child.getTranslationY() - dyUnconsumed;
        if (nextY > 0) {
            nextY = 0;
        }
        log(TAG, StringDecoder.decrypt("") +nextY);
        if (child.getTranslationY() != nextY) {
            // Here the callback fires before the translation is applied, so a callback reading the
            // view's translationY still sees the previous value.
            dispatchOffset(type, (int) nextY);
            child.setTranslationY(nextY);
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes,
                                       int type) {
        // Only vertical nested scrolls are accepted, and none while a drag has the behavior
        // locked.
        boolean canStart = (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        log(TAG, StringDecoder.decrypt("") + canStart);
        return canStart && !locked;
    }

    /**
     * scroll 处理
     */
    private void dispatchOffset(int type, int nextY) {
        if (callback == null) {
            return;
        }
        //不再重复dispatch
        if (lastOffset == nextY) {
            // lastOffset starts at 0, so an initial dispatch of 0 is skipped, and an offset
            // already reported during scrolling is not reported again on stop.
            return;
        }
        log(TAG, StringDecoder.decrypt("") + nextY +StringDecoder.decrypt("")+ lastOffset);
        if (nextY == 0) {
            callback.onClose();
        }
        callback.onOffsetChanged(scrollingUp, nextY, type);
        lastOffset = nextY;
        // At 0 the callback gets onClose before onOffsetChanged. At or past closeOffset it gets
        // onOpen after it, and wasClosed is set to true.
        if (nextY <= closeOffset) {
            callback.onOpen();
            wasClosed = true;
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                   @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        log(TAG, StringDecoder.decrypt("") +child.getTranslationY());
        // The resting translation is dispatched first. If the header stopped at or past the close
        // offset, that may already call onOpen and set wasClosed.
        dispatchOffset(type, (int) child.getTranslationY());
        //open滑动callback回调
        boolean close = isHeaderClosed();
        // onOpen fires here only if wasClosed is still false, so dispatchOffset did not just mark
        // it. wasClosed then records this stop's state for the next one.
        if (wasClosed == false && close && callback != null) {
            callback.onOpen();
        }
        wasClosed = close;
    }

//    ################################################# public Function ###############################################

    /**
     * 关闭header缓慢滑动dy距离
     */
    public void closeHeader() {
        // Needs a prior layoutChild. The helper's listener forwards its onOpen and onClose to both
        // offsetListener and callback.
        ensureDragHelper(parentRef.get(), viewRef.get());
        dragHelper.setTarget(null);
        dragHelper.open(closeOffset);
    }

    /**
     * 设置NestedScroll是否可用
     */
    public void setNestedScrollEnabled(boolean v) {
        nestedScrollEnabled = v;
    }

    public void setCallback(OffsetCallback callback) {
        this.callback = callback;
    }

    /**
     * 展开header
     */
    public void expandHeader() {
        // Same preconditions as closeHeader. It calls the helper's close, which takes no offset
        // argument.
        ensureDragHelper(parentRef.get(), viewRef.get());
        dragHelper.setTarget(null);
        dragHelper.close();
    }

    /**
     * init drag helper
     */
    private void ensureDragHelper(@NonNull CoordinatorLayout parent, @NonNull View child) {
        // Built lazily on first use and never rebuilt, so the parent and child from that first
        // call stay bound to it.
        if (dragHelper == null) {
            dragHelper = new BehaviorScrollCallbacks(parent, child);
            dragHelper.setListener(new BehaviorScrollCallbacks.OffsetListener() {
                @Override
                public void onOpen() {
                    if (offsetListener != null) {
                        offsetListener.onOpen();
                    }
                    // getCallback ignores its argument and returns this behavior's callback field.
                    if (getCallback(HeaderBehavior.this) != null) {
                        getCallback(HeaderBehavior.this).onOpen();
                    }
                }

                @Override
                public void onDrag(View view, View target, float touchX, float touchY) {
                    // While locked, onStartNestedScroll refuses new nested scrolls and
                    // onNestedScroll ignores leftovers, until onCancel unlocks.
                    setLocked(true);
                    if (offsetListener != null) {
                        offsetListener.onDrag(view, target, touchX, touchY);
                    }
                }

                private void setLocked(boolean v) {
                    locked = v;
                }

                @Override
                public void onCancel() {
                    setLocked(false);
                    if (offsetListener != null) {
                        offsetListener.onCancel();
                    }
                }

                @Override
                public void onClose() {
                    if (offsetListener != null) {
                        offsetListener.onClose();
                    }
                    if (getCallback(HeaderBehavior.this) != null) {
                        getCallback(HeaderBehavior.this).onClose();
                    }
                }
            });
        }
    }

    /**
     * 判断headerview是否已经关闭
     */
    public boolean isHeaderClosed() {
        // Compares the float translation with closeOffset, whereas dispatchOffset compares the
        // truncated int value.
        return isViewClosed(viewRef.get());
    }

    public void setOffsetListener(BehaviorScrollCallbacks.OffsetListener offsetListener) {
        this.offsetListener = offsetListener;
    }

    private OffsetCallback getCallback(HeaderBehavior behavior) {
        return callback;
    }

    private int getCloseOffset() {
        return closeOffset;
    }

    /**
     * 设置关闭偏移量
     */
    public void setCloseOffset(int closeOffset) {
        // No range check is applied. With a positive value no translation passes canOffsetBy,
        // since its accepted range runs from this value up to 0.
        this.closeOffset = closeOffset;
    }
}
