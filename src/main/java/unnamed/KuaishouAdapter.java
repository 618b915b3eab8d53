/*
 * The SDK is set up only when an app id can be found, and the init result decides whether the
 * source is active. initAd goes through the same path with no callback.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import java.util.List;

/**
 * 快手广告 SDK 的初始化（androidx.startup 的 k 把它注册为快手广告源的初始化类）：
 * 取配置中的 appId（没有时取该平台配置的第一个 id）初始化 SDK，成功后广告源可用。
 */
public class KuaishouAdapter extends AdWrapper {

    /**
     * No callback here, so the outcome shows only through activate/deactivate or the log.
     */
    @Override
    public void initAd(Context context, AdConfig2 config) {
        loadAd(context, config, null);
    }

    @Override
    public String getAdId() {
        return StringDecoder.decode("");
    }

    @Override
    public void loadAd(Context context, AdConfig2 config, LoadCallback callback) {
        String appId = config.getAppId();
        if (TextUtils.isEmpty(appId)) {
            // Falls back to the first header value stored under this adapter's id.
            List<String> ids = config.getHeaderValues(getAdId());
            if (ids != null && !ids.isEmpty()) {
                appId = ids.get(0);
            }
        }
        if (TextUtils.isEmpty(appId)) {
            LogUtils.logExceptionMessage(null, getAdId() + " app id missing");
            if (callback != null) {
                callback.onResult(false, "app id missing");
            }
            return;
        }
        boolean success = KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(appId)
                .appName(config.getTitle())
                .build());
        // A failed init deactivates the source even if it was active before.
        if (success) {
            activate();
        } else {
            deactivate();
        }
        if (callback != null) {
            callback.onResult(success, success ? null : "init failed");
        }
    }
}
