// Stand-in for the CSJ / Pangle SDK (com.bytedance.sdk.openadsdk): CSJSplashAd, a splash ad whose view is a plain
// placeholder with the word "Ad": attached to a window it reports onSplashAdShow and closes on the next turn
// (onSplashAdClose); a tap gives onSplashAdClick.

package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CSJSplashAd extends TTBaseAd {

    private final FrameLayout view;
    private SplashAdListener listener;
    private SplashClickEyeListener clickEyeListener;

    CSJSplashAd(Context context) {
        view = new FrameLayout(context);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        view.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(v -> {
            if (listener != null) listener.onSplashAdClick(this);
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onSplashAdShow(CSJSplashAd.this);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener != null) listener.onSplashAdClose(CSJSplashAd.this, 1);
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void setSplashClickEyeListener(SplashClickEyeListener listener) {
        this.clickEyeListener = listener;
    }

    /** 2: opens a page in the browser (no download) */
    public int getInteractionType() {
        return 2;
    }

    /** Puts the splash view into the container (replacing what it held); attached, it reports onSplashAdShow */
    public void showSplashView(ViewGroup container) {
        if (container == null) return;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showSplashClickEyeView(ViewGroup container) {
    }

    public interface SplashAdListener {
        default void onSplashAdClick(CSJSplashAd cSJSplashAd2) {
        }
        default void onSplashAdClose(CSJSplashAd cSJSplashAd2, int i) {
        }
        default void onSplashAdShow(CSJSplashAd cSJSplashAd2) {
        }
    }
    public interface SplashClickEyeListener {
        default void onSplashClickEyeClick() {
        }
        default void onSplashClickEyeClose() {
        }
        default void onSplashClickEyeReadyToShow(CSJSplashAd cSJSplashAd) {
        }
    }
}
