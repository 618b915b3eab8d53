/*
 * Loads and shows one Kuaishou full-screen video ad and passes the SDK's events on to the
 * inherited adListener. reportFailure starts the load through runIfReady. The load callback keeps
 * the first ad of the returned list in fullScreenVideoAd and signals success or failure to the
 * parent adapter. showAd attaches an interaction listener that maps clicks, dismissal, playback
 * start, end and skip onto adListener calls, then plays the ad in portrait. getAdInfo reads a
 * private field of the stored ad by reflection, so it depends on an earlier successful load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手全屏广告
 */
public class FullScreenVideoAdProvider extends KuaiShouBidAdapter {

    /**
     * 快手sdk展示广告实体类
     */
    private KsFullScreenVideoAd fullScreenVideoAd;

    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public FullScreenVideoAdProvider(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem positionConfig, AdListener6 adListener, AdContainer adContainer, String sceneTag) {
        super(context, adWrapper, positionConfig, adListener, adContainer, sceneTag);
    }

    private void loadFullScreenVideoAd() {
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildScene().build(), new KsLoadManager.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                // On error, the code and message are logged, the load is marked failed, and the
                // error text is reported as the code and message joined by a separator.
                LogUtils.logExceptionMessage(debugTag
                        , StringDecoder.decrypt("") + code + StringDecoder.decrypt("") + msg);
                onLoadFailed();
                reportError(code + StringDecoder.decrypt("") + msg);
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
                LogUtils.logExceptionMessage(debugTag
                        , StringDecoder.decrypt(""));
                // Only the first list entry is used. A null list, an empty list or a null first
                // element all count as failure, so [null, ad] fails even though its second entry
                // is an ad.
                if (adList != null && adList.size() > 0 && adList.get(0) != null) {
                    fullScreenVideoAd = adList.get(0);
                    reportExtras(fullScreenVideoAd.getMediaExtraInfo());
                    // onLoadSucceeded runs only when adListener is set, so without a listener a
                    // loaded ad is stored but neither success nor failure reaches the parent.
                    if (adListener != null) {
                        onLoadSucceeded();
                    }
                } else {
                    onLoadFailed();
                    reportError(StringDecoder.decrypt(""));
                }
            }
        });
    }

    public boolean isPreloadable() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // showAd returns without any callback if no ad was loaded, the SDK reports the ad as not
        // enabled, or the activity is null.
        if (fullScreenVideoAd == null || !fullScreenVideoAd.isAdEnable() || activity == null) {
            return;
        }
        // showLandscape(false) fixes playback to portrait orientation.
        KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(false)
                .build();
        LogUtils.logDebug(debugTag
                , StringDecoder.decrypt("") + positionId);
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logInfo(debugTag
                        , StringDecoder.decrypt(""));
                if (adListener != null) {
                    // 点击广告
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onPageDismiss() {
                LogUtils.logInfo(debugTag
                        , StringDecoder.decrypt(""));
                // Dismissal reaches the listener as two calls, page dismissed first and then ad
                // closed.
                if (adListener != null) {
                    adListener.onPageDismissed();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                // Playback errors are only logged; adListener gets no callback for them.
                LogUtils.logInfo(debugTag
                        , StringDecoder.decrypt("") + code + StringDecoder.decrypt("") + extra);
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtils.logInfo(debugTag
                        , StringDecoder.decrypt(""));
                if (adListener != null) {
                    // 播放结束
                    adListener.onVideoComplete();
                }
            }

            @Override
            public void onVideoPlayStart() {
                LogUtils.logInfo(debugTag
                        , StringDecoder.decrypt(""));
                if (adListener != null) {
                    // 播放开始
                    adListener.onVideoPlayStart();
                }
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.logInfo(debugTag
                        , StringDecoder.decrypt(""));
                if (adListener != null) {
                    // 跳过视频播放
                    adListener.onSkippedVideo();
                }
            }
        });
        fullScreenVideoAd.showFullScreenVideoAd(activity, playConfig);
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public void reportFailure() {
        // Loading is handed to the parent's runIfReady as a method reference instead of being
        // called directly.
        runIfReady(this::loadFullScreenVideoAd);
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // 反射获取广告详细信息
        Field field = fullScreenVideoAd.getClass().getDeclaredField(StringDecoder.decrypt(""));
        // getDeclaredField searches only the ad's own runtime class. A null ad or a missing field
        // throws to the caller through throws Throwable, and setAccessible is what lets field.get
        // read the private value.
        field.setAccessible(true);
        return (AdInfo) field.get(fullScreenVideoAd);
    }
}
