// Stand-in for the GDT (Tencent Ads, com.qq.e) SDK class com.qq.e.ads.nativ.NativeExpressAD: only the members the app calls.

package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;

import java.util.ArrayList;

import com.qq.e.comm.util.AdError;
import java.util.List;

// Loading answers at once (on the main thread) with one placeholder NativeExpressADView.
public class NativeExpressAD {

    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;
    private VideoOption videoOption;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener, String extra) {
        this(context, size, posId, listener);
    }

    public void setVideoOption(VideoOption option) {
        this.videoOption = option;
    }

    /**
     * Always succeeds here with max(1, count) placeholder views, so a count of 0 or less still
     * yields one; the SDK loads over the network and may answer onNoAD.
     */
    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                views.add(new NativeExpressADView(context, listener));
            }
            if (listener != null) {
                listener.onADLoaded(views);
            }
        });
    }

    public interface NativeExpressADListener {
        default void onADClicked(NativeExpressADView nativeExpressADView) {
        }
        default void onADClosed(NativeExpressADView nativeExpressADView) {
        }
        default void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        }
        default void onADExposure(NativeExpressADView nativeExpressADView) {
        }
        default void onADLoaded(List<NativeExpressADView> list) {
        }
        default void onNoAD(AdError adError) {
        }
        default void onRenderFail(NativeExpressADView nativeExpressADView) {
        }
        default void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        }
    }
}
