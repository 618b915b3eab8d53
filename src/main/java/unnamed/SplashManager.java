/*
 * A single process-wide holder for one splash ad between show and dismiss. The caller stores the
 * ad and its views with show, marks readiness with setClickEyeReady when the SDK signals it, then
 * calls attachClickEye. isShown tells whether an attach has succeeded since the last show.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import java.lang.ref.WeakReference;

/**
 * 穿山甲开屏的“点睛”（开屏结束后缩成小窗）：show 记下开屏广告与其视图，SDK 通知可以点睛后
 * （setClickEyeReady）attachClickEye 把开屏视图放进小窗容器并回调 onShow；dismiss 放开这些引用。
 */
public class SplashManager {

    private static final SplashManager INSTANCE = new SplashManager();

    private CSJSplashAd splashAd;
    /**
     * The views are held weakly, so the singleton does not keep an activity's view tree reachable.
     */
    private WeakReference<View> splashView;
    private WeakReference<View> decorView;
    private boolean clickEyeReady;
    private boolean shown;

    private SplashManager() {
    }

    public static SplashManager getInstance() {
        return INSTANCE;
    }

    public void show(CSJSplashAd splashAd, View splashView, View decorView) {
        this.splashAd = splashAd;
        this.splashView = new WeakReference<>(splashView);
        this.decorView = new WeakReference<>(decorView);
        // show resets shown but leaves clickEyeReady untouched, so readiness set before show still
        // counts.
        this.shown = false;
    }

    public void setClickEyeReady(boolean ready) {
        this.clickEyeReady = ready;
    }

    public boolean isShown() {
        return shown;
    }

    /** 把开屏视图放进点睛容器；没有准备好时回调 onClose */
    public void attachClickEye(View view, ViewGroup container, ShowCallback callback) {
        // Without readiness, a view or a container, nothing is moved and the callback gets onClose
        // with reason 0.
        if (!clickEyeReady || view == null || container == null) {
            if (callback != null) {
                callback.onClose(0);
            }
            return;
        }
        // The view is taken out of any parent first, because addView throws for a view that
        // already has one.
        ViewUtils.removeFromParent(view);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shown = true;
        if (callback != null) {
            callback.onShow();
        }
    }

    /**
     * Clears the ad, both view references and readiness, but not shown, so isShown keeps its last
     * value after dismiss.
     */
    public void dismiss() {
        splashAd = null;
        splashView = null;
        decorView = null;
        clickEyeReady = false;
    }

    /** 点睛小窗的展示结果 */
    public interface ShowCallback {
        void onShow();

        void onClose(int reason);
    }
}
