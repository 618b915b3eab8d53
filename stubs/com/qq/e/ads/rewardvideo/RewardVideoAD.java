// Stand-in for the GDT (Tencent Ads) SDK: com.qq.e.ads.rewardvideo.RewardVideoAD.
// Loading answers at once (onADLoad, onVideoCached); showAD puts a placeholder with the word "Ad" over the top
// activity (onADShow, onADExpose; a tap gives onADClick), plays to the end (onVideoComplete) and on close rewards
// (onReward) then closes (onADClose).

package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.LiteAbstractAD;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD extends LiteAbstractAD {

    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ServerSideVerificationOptions verificationOptions;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String extra) {
        this(context, posId, listener);
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.verificationOptions = options;
    }

    /**
     * Always succeeds here; the SDK loads over the network and may answer onError, which this stub
     * never calls.
     */
    public void loadAD() {
        handler.post(() -> {
            loaded = true;
            shown = false;
            if (listener != null) {
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        showAD(context instanceof Activity ? (Activity) context : null);
    }

    /**
     * With no real playback, video complete is reported at once. On the next main-loop turn the
     * "Ad" text is removed, the reward is given with only a transId equal to the position id, and
     * the ad closes.
     */
    public void showAD(Activity activity) {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        ViewGroup content = activity != null ? activity.findViewById(android.R.id.content) : null;
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setOnClickListener(v -> {
            if (listener != null) listener.onADClick();
        });
        if (content != null) {
            content.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (listener != null) {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
        }
        handler.post(() -> {
            if (content != null) content.removeView(placeholder);
            if (listener != null) {
                Map<String, Object> reward = new HashMap<>();
                reward.put("transId", posId);
                listener.onReward(reward);
                listener.onADClose();
            }
        });
    }
}
