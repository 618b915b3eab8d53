/*
 * Loads one Kuaishou draw video ad and shows it in the ad container. reportFailure starts a
 * request through runIfReady, and requestDrawAd asks the SDK load manager for draw ads. On success
 * its callback stores the first ad, wires an interaction listener that forwards clicks and
 * impressions to adListener, and signals onAdLoaded; otherwise it reports a load failure. The
 * stored drawAd is then shared by showOnActivity, which attaches its view to the container, and by
 * getAdInfo, which reads its ad data by reflection, so both depend on a successful load coming
 * first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Draw 视频广告适配器
 */
public class DrawAdPresenter extends KuaiShouBidAdapter {

    /**
     * Set only by a successful load callback and null until then; showOnActivity and getAdInfo
     * both read it.
     */
    private KsDrawAd drawAd;
    /**
     * Built when the ad loads and applied again in showOnActivity, so the same callbacks stay
     * bound to drawAd.
     */
    private KsDrawAd.AdInteractionListener interactionListener;

    public DrawAdPresenter(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem positionConfigItem,
                           AdListener6 callback, AdContainer controller, String tag) {
        super(context, adWrapper, positionConfigItem, callback, controller, tag);
    }

    private void requestDrawAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // The call returns before the ad arrives; the result comes back later through the listener
        // below.
        KsAdSDK.getLoadManager().loadDrawAd(buildScene().build(), new KsLoadManager.DrawAdListener() {

            @Override
            public void onError(int i, String s) {
                long currentTimeMillis = System.currentTimeMillis();
                // The SDK error code and message are joined into the log line and also into the
                // reported error text.
                LogUtils.logExceptionMessage(logTag, StringDecoder.decode("") + i + StringDecoder.decode("") + s);
                onLoadFailed();
                reportError(i + StringDecoder.decode("") + s);
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1742550011600L) {
                    System.out.println(l + "");
                }
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                long currentTimeMillis1 = System.currentTimeMillis();
                LogUtils.logExceptionMessage(logTag, StringDecoder.decode(""));
                // A null list, an empty list or a null first entry all count as a failed load and
                // take the else branch; when several ads arrive only the first is kept.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    drawAd = list.get(0);
                    reportExtras(drawAd.getMediaExtraInfo());
                    interactionListener = new KsDrawAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            long currentTimeMillis = System.currentTimeMillis();
                            LogUtils.logInfo(logTag, StringDecoder.decode(""));
                            // adListener is checked in each callback because it may be null;
                            // clicks and shows are the only events forwarded, while the video play
                            // events below are only logged.
                            if (adListener != null) {
                                adListener.onAdClicked();
                            }
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1742550011600L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override
                        public void onAdShow() {
                            long currentTimeMillis = System.currentTimeMillis();
                            LogUtils.logInfo(logTag, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdShowed();
                            }
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1742550011600L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            long currentTimeMillis = System.currentTimeMillis();
                            LogUtils.logInfo(logTag, StringDecoder.decode(""));
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1742550011600L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override
                        public void onVideoPlayError() {
                            long currentTimeMillis = System.currentTimeMillis();
                            LogUtils.logInfo(logTag, StringDecoder.decode(""));
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1742550011600L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override
                        public void onVideoPlayPause() {
                            long currentTimeMillis = System.currentTimeMillis();
                            LogUtils.logInfo(logTag, StringDecoder.decode(""));
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1742550011600L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override
                        public void onVideoPlayResume() {
                            long currentTimeMillis = System.currentTimeMillis();
                            LogUtils.logInfo(logTag, StringDecoder.decode(""));
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1742550011600L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override
                        public void onVideoPlayStart() {
                            long currentTimeMillis = System.currentTimeMillis();
                            LogUtils.logInfo(logTag, StringDecoder.decode(""));
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1742550011600L) {
                                System.out.println(l + "");
                            }
                        }
                    };
                    // The listener is attached before onAdLoaded fires, so a caller that shows the
                    // ad from that callback already receives click and show events.
                    drawAd.setAdInteractionListener(interactionListener);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    onLoadFailed();
                    reportError(StringDecoder.decode(""));
                }
                long l1 = System.currentTimeMillis() - currentTimeMillis1;
                if (l1 > 1742550011600L) {
                    System.out.println(l1 + "");
                }
            }
        });
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550011601L) {
            System.out.println(l + "");
        }
    }

    @Override
    public Object getAdInfo() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // Reads a private field of the SDK ad object by reflection and casts it to AdTemplate. A
        // null drawAd throws NullPointerException and an absent field throws NoSuchFieldException;
        // both reach the caller through the throws clause.
        Field field = drawAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) field.get(drawAd);
        AdInfo adInfo = null;
        // Returns the template's first AdInfo, or null when the field holds null or the list is
        // empty.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            adInfo = adTemplate.adInfoList.get(0);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550011601L) {
            System.out.println(l + "");
        }
        return adInfo;
    }

    /**
     * 是否可缓存
     */
    @Override
    public boolean isCacheable() {
        long currentTimeMillis = System.currentTimeMillis();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550011601L) {
            System.out.println(l + "");
        }
        return true;
    }

    @Override
    public void showOnActivity(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // Nothing is added unless all of these hold: a loaded ad, an activity, a container that
        // has a view, and a draw view with no parent. The parent check matters because
        // ViewGroup.addView throws IllegalStateException for a child that already has a parent.
        if (drawAd != null && activity != null && drawAd.getDrawView(activity).getParent() == null && adContainer != null && adContainer.getContainerView() != null) {
            LogUtils.logDebug(logTag, StringDecoder.decode("") + positionId);
            drawAd.setAdInteractionListener(interactionListener);
            adContainer.getContainerView().addView(drawAd.getDrawView(activity));
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550011601L) {
            System.out.println(l + "");
        }
    }

    @Override
    public void reportFailure() {
        long currentTimeMillis = System.currentTimeMillis();
        // Starts a new draw ad request, handed to runIfReady as a lambda rather than called
        // directly, so runIfReady decides whether and when it runs.
        runIfReady(() -> requestDrawAd());
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550011601L) {
            System.out.println(l + "");
        }
    }

}
