// Stand-in for the GDT (Tencent Ads) SDK: com.qq.e.ads.nativ.NativeExpressADView: a plain placeholder view with the word "Ad".
// render() shows it and reports onRenderSuccess to the listener of the NativeExpressAD that loaded it.

package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.pi.AdData;

import java.util.HashMap;
import java.util.Map;

public class NativeExpressADView extends FrameLayout implements AdData {

    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean rendered;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Never fails here, and each call reports render success and exposure again, though the "Ad"
     * text is added only once; the SDK may answer onRenderFail.
     */
    public void render() {
        if (!rendered) {
            rendered = true;
            TextView label = new TextView(getContext());
            label.setText("Ad");
            label.setGravity(Gravity.CENTER);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            setOnClickListener(v -> {
                if (listener != null) {
                    listener.onADClicked(this);
                }
            });
        }
        if (listener != null) {
            listener.onRenderSuccess(this);
            listener.onADExposure(this);
        }
    }

    public AdData getBoundData() {
        return this;
    }

    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public String getECPMLevel() {
        return "";
    }

    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }

    public void sendLossNotification(int price, int reason, String winner) {
    }

    public void sendWinNotification(int price) {
    }

    public void destroy() {
        removeAllViews();
    }
}
