// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): ExpressResponse, a rendered feed ad: a plain placeholder view with the word "Ad".
// render() reports onAdRenderSuccess and onAdExposed; a tap gives onAdClick.

package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A feed ad whose view is a FrameLayout holding a centered "Ad" label; render calls
 * onAdRenderSuccess with the view's current size and then onAdExposed, and never calls
 * onAdRenderFail.
 */
public class ExpressResponse extends BaiduPricedAd {

    private final FrameLayout view;
    private ExpressInteractionListener listener;
    private Activity activity;

    ExpressResponse(Context context) {
        view = new FrameLayout(context);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        view.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClick();
        });
    }

    public boolean isAdAvailable() {
        return true;
    }

    public View getExpressAdView() {
        return view;
    }

    public int getStyleType() {
        return 0;
    }

    public void bindInteractionActivity(Activity activity) {
        this.activity = activity;
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        if (listener != null) {
            listener.onAdRenderSuccess(view, view.getWidth(), view.getHeight());
            listener.onAdExposed();
        }
    }

    public interface ExpressInteractionListener {
        default void onAdClick() {
        }
        default void onAdExposed() {
        }
        default void onAdRenderFail(View view, String s, int i) {
        }
        default void onAdRenderSuccess(View view, float w, float h) {
        }
        default void onAdUnionClick() {
        }
    }
}
