/*
 * Loads a single Kuaishou feed ad through the SDK load manager and later attaches its view to the
 * ad container. reportFailure builds a scene for one ad, sized to the container width when known,
 * and passes the request to runIfReady. The load callback keeps the first returned ad and builds a
 * listener that forwards clicks, shows and dislikes to adListener. showAd depends on that stored
 * ad, so it only does anything after a successful load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.List;

public class KsFeedAdAdapter extends KuaiShouBidAdapter {

    /**
     * Holds the first ad of the latest successful load and stays null until one arrives.
     */
    private KsFeedAd feedAd;
    /**
     * Kept as a field so showAd can set it on the ad again just before the view is added.
     */
    private KsFeedAd.AdInteractionListener interactionListener;
    public KsFeedAdAdapter(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener6 adListener, AdContainer adContainer, String tag) {
        super(context, adWrapper, positionConfigItem, adListener, adContainer, tag);
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // The getParent check prevents adding a view that already has a parent, which Android's
        // addView rejects with an IllegalStateException.
        if (feedAd != null && activity != null && feedAd.getFeedView(activity).getParent() == null && adContainer != null && adContainer.getContainerView() != null) {
            LogUtils.logDebug(debugTag, StringDecoder.decrypt("") + getSlotId());
            feedAd.setAdInteractionListener(interactionListener);
            adContainer.getContainerView().addView(feedAd.getFeedView(activity));
        }
    }

    @Override
    public void reportFailure() {
        KsScene.Builder sceneBuilder = buildScene();
        // Asks for one ad, since the load callback only ever uses the first list entry.
        sceneBuilder.adNum(1);
        if (adContainer != null && adContainer.getContainerView() != null) {
            int width = adContainer.getContainerView().getWidth();
            // A width of zero means the container has not been laid out yet, so the scene keeps
            // its default width; a 1080 px wide container gives width(1080).
            if (width != 0) {
                sceneBuilder.width(width);
            }
        }
        runIfReady(() -> {
            requestFeedAd(sceneBuilder);
        });

    }

    private void requestFeedAd(KsScene.Builder sceneBuilder) {
        KsAdSDK.getLoadManager().loadConfigFeedAd(sceneBuilder.build(), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.logExceptionMessage(debugTag, StringDecoder.decrypt("") + code + StringDecoder.decrypt("") + msg);
                // On an SDK error the load is marked failed and the error code and message are
                // reported together.
                onLoadFailed();
                reportError(code + StringDecoder.decrypt("") + msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> feedAdList) {
                LogUtils.logExceptionMessage(debugTag, StringDecoder.decrypt(""));
                // A null list, an empty list or a null first entry all take the failure branch
                // below.
                if (feedAdList != null && feedAdList.size() > 0 && feedAdList.get(0) != null) {
                    //广告加载
                    feedAd = feedAdList.get(0);
                    reportExtras(feedAd.getMediaExtraInfo());
                    //广告事件回调
                    feedAd.setVideoSoundEnable(false);
                    interactionListener = new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            LogUtils.logInfo(debugTag, StringDecoder.decrypt(""));
                            if (adListener != null) {
                                adListener.onAdClicked();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            LogUtils.logInfo(debugTag, StringDecoder.decrypt(""));
                            if (adListener != null) {
                                adListener.onAdShow();
                            }
                        }

                        @Override
                        public void onDislikeClicked() {
                            LogUtils.logInfo(debugTag, StringDecoder.decrypt(""));
                            // A dislike is forwarded as a close, so callers see it as the ad being
                            // dismissed.
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {

                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {

                        }
                    };
                    feedAd.setAdInteractionListener(interactionListener);
                    // Success is signalled only when adListener is set; with no listener, a loaded
                    // ad triggers neither onLoadSucceeded nor onLoadFailed.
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

    @Override
    public Object getAdInfo() throws Throwable {
        Class<? extends KsFeedAd> aClass = feedAd.getClass();
        // Reads a private field of the SDK's ad object by reflection. A missing field throws
        // NoSuchFieldException, and a feedAd that was never loaded throws NullPointerException;
        // both reach the caller through the throws clause.
        Field mAdInfo = aClass.getDeclaredField(StringDecoder.decrypt(""));
        mAdInfo.setAccessible(true);
        return (AdInfo) mAdInfo.get(feedAd);
    }
}
