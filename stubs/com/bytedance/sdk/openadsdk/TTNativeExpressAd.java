// Stand-in for the CSJ / Pangle SDK (com.bytedance.sdk.openadsdk): TTNativeExpressAd, a plain placeholder view
// with the word "Ad". render() reports onRenderSuccess; attached to a window the view reports onAdShow; a tap gives
// onAdClicked.

package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * render reports success at once, with the view's current width and height, which are 0 until it
 * has been laid out; the SDK renders asynchronously and can also report onRenderFail.
 */
public class TTNativeExpressAd extends TTBaseAd {

    private final FrameLayout view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private int slideIntervalTime;

    TTNativeExpressAd(Context context) {
        view = new FrameLayout(context);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        view.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(view, 0);
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onAdShow(view, 0);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The dislike callback is only stored here and is never called, unlike the SDK's, which
     * reports the user's dislike choice through it.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void setSlideIntervalTime(int millis) {
        this.slideIntervalTime = millis;
    }

    public void render() {
        if (listener != null) {
            listener.onRenderSuccess(view, view.getWidth(), view.getHeight());
        }
    }

    public void destroy() {
        view.removeAllViews();
    }

    public interface ExpressAdInteractionListener {
        default void onAdClicked(View view, int type) {
        }
        default void onAdShow(View view, int type) {
        }
        default void onRenderFail(View view, String s, int i) {
        }
        default void onRenderSuccess(View view, float v, float v1) {
        }
    }
}
