/*
 * Every method has a default. onSuccess forwards to requestAd, and onFailure forwards to onError
 * with code -1 and a null message, so implementers only need to override requestAd and onError.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 广告位配置请求的回调：拿到配置后请求广告（requestAd / onSuccess），失败时 onError。
 */
public interface AdEventListener {

    default void requestAd(PositionConfigBean config) {
    }

    default void onSuccess(PositionConfigBean config) {
        requestAd(config);
    }

    default void onError(int code, String msg) {
    }

    default void onFailure() {
        onError(-1, null);
    }
}
