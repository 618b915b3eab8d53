/*
 * Loads and shows a full-screen video ad through the Ks ad SDK as a subclass of a bidding adapter.
 * requestAd asks the SDK load manager for an ad. On a usable result it keeps the first ad in
 * fullScreenAd, reports its media extras and eCPM, and tells the base class whether the load
 * succeeded or failed. showAd then plays the stored ad in portrait on a given activity, after
 * attaching a listener that forwards clicks, skips, play start, play end and dismissal to the
 * shared adListener. The anonymous listeners reach fields and base-class methods through static
 * helpers; most of these return debugTag or adListener, and the rest forward to a base method or
 * set fullScreenAd. A load has to succeed before showAd or getAdInfo have an ad to work on.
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
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

/**
 * debugTag, adListener, soundMode and order are not declared here; they come from the superclass
 * and are read by the load and show paths below.
 */
public class FullScreenVideoAdapter2 extends KuaiShouBidAdapter {

    /**
     * Stays null until a load returns a usable list. It is written by the load callback and read
     * by showAd and getAdInfo.
     */
    private KsFullScreenVideoAd fullScreenAd;
    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * All arguments go to the superclass unchanged; no state of this class is set up here.
     */
    public FullScreenVideoAdapter2(Context context, AdWrapper d,
                                   PositionConfigBean.PositionConfigItem item,
                                   AdListener6 zq, AdContainer lr, String s) {
        super(context, d, item, zq, lr, s);
    }

    public void
    requestAd() {
        // The request is built from the inherited buildScene() builder, and results arrive
        // asynchronously in the anonymous listener, so requestAd returns before any ad is stored.
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildScene().
                build(), new KsLoadManager.FullScreenVideoAdListener() 
        {

            @Override
            public void onError(int code, String msg) {
                // The failure is logged first, then the base class is told the load failed, and
                // last the SDK code and message are joined into one string and reported as an
                // error.
                LogUtils.logExceptionMessage(getErrorTag(FullScreenVideoAdapter2.this),
                        StringDecoder.decrypt("") + code
                                + StringDecoder.decrypt("") + msg);
                notifyLoadFailAgain(FullScreenVideoAdapter2.this);
                reportLoadError(FullScreenVideoAdapter2.this, code
                    + StringDecoder.decrypt("") + msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
                LogUtils.logExceptionMessage(getLoadTag(FullScreenVideoAdapter2.this),
                        StringDecoder.decrypt(""));
                // A null list, an empty list and a null first element all go to the failure
                // branch. Only the first ad is kept and any further ads are ignored.
                if (adList != null && adList.size() > 0 && adList.get(0) != null)
                {
                    fullScreenAd = adList.get(0);
                    // getFullScreenAd returns the field assigned on the line above, so extras and
                    // eCPM are read from the ad just stored.
                    reportExtras(getFullScreenAd(FullScreenVideoAdapter2.this)
                            .getMediaExtraInfo());
                    // Only a positive eCPM is reported, divided by 100.0 as a double; a value of
                    // 1500 is reported as 15.0, and 0 or a negative value reports nothing.
                    if (getFullScreenAd(FullScreenVideoAdapter2.this).getECPM() > 0)
                    {
                        reportEcpm(FullScreenVideoAdapter2.this,
                                getFullScreenAd(FullScreenVideoAdapter2.this).getECPM() / 100.0);
                    }
                    
                    // Success is signalled only when adListener is set. With no listener the ad
                    // stays stored in fullScreenAd but onLoadSucceeded is not called.
                    if (getAdCallbackExtra(FullScreenVideoAdapter2.this) != null)
                    {
                        onLoadSucceeded();
                    }
                }
                else
                {
                    // Marks the load failed and reports an error, the same two outcomes as
                    // onError, with a fixed message in place of an SDK code.
                    notifyLoadFail(FullScreenVideoAdapter2.this);
                    reportEmptyResult(FullScreenVideoAdapter2.this,
                            StringDecoder.decrypt(""));
                }
            }
                
            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> arg0) {
            }
        });
    }

    @Override
    public boolean isCacheable() {
        // Tells callers this adapter may be kept after loading and shown later, which fits with
        // showAd working from the stored fullScreenAd.
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // Nothing happens, and nothing is reported, if no ad is loaded, if the SDK reports the ad
        // as not enabled, or if activity is null.
        if (fullScreenAd != null && fullScreenAd.isAdEnable() && activity != null) {
            // The listener is attached before showFullScreenVideoAd is called, so playback events
            // during this show reach it. A new listener replaces the old one on each show.
            fullScreenAd.setFullScreenVideoAdInteractionListener(
                new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() 
                {
                    @Override
                    public void onAdClicked() {
                        LogUtils.logInfo(getClickTag(FullScreenVideoAdapter2.this),
                                StringDecoder.decrypt(""));
                        // The getter that is checked and the getter that is called both return
                        // adListener, so the null check guards the same object that receives the
                        // call.
                        if (getSkipCallbackExtra(FullScreenVideoAdapter2.this) != null) {
                            getClickCallback(FullScreenVideoAdapter2.this).onAdClicked();
                        }
                    }

                    @Override
                    public void onPageDismiss() {
                        LogUtils.logInfo(getCloseTag(FullScreenVideoAdapter2.this),
                                StringDecoder.decrypt(""));
                        // On dismissal the listener gets onAdFinished and then onAdClosed, in that
                        // order, both on adListener.
                        if (getLoadCallback(FullScreenVideoAdapter2.this) != null) {
                            getVideoCallback(FullScreenVideoAdapter2.this).onAdFinished();
                            getCloseCallback(FullScreenVideoAdapter2.this).onAdClosed();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logInfo(getPageTag(FullScreenVideoAdapter2.this),
                                StringDecoder.decrypt(""));
                        if (getSkipCallback(FullScreenVideoAdapter2.this) != null) {
                            getShowCallback(FullScreenVideoAdapter2.this).onSkippedVideo();
                        }
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        LogUtils.logInfo(getPlayEndTag(FullScreenVideoAdapter2.this),
                                StringDecoder.decrypt(""));
                        if (getPlayEndCallback(FullScreenVideoAdapter2.this) != null) {
                            getRewardCallback(FullScreenVideoAdapter2.this).onVideoPlayEnd();
                        }
                    }

                    // Playback errors are only logged, with both SDK codes appended to the
                    // message; nothing is forwarded to adListener.
                    @Override
                    public void onVideoPlayError(int i, int i1) {
                        LogUtils.logInfo(getPlayErrorTag(FullScreenVideoAdapter2.this),
                                StringDecoder.decrypt("")
                                + i + StringDecoder.decrypt("") + i1);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        LogUtils.logInfo(getAdTag(FullScreenVideoAdapter2.this),
                                StringDecoder.decrypt(""));
                        if (getPlayStartCallback(FullScreenVideoAdapter2.this) != null) {
                            getPlayStartCallbackExtra(FullScreenVideoAdapter2.this)
                                .onVideoPlayStart();
                        }
                    }
                }
            );
            // Playback is requested in portrait. Sound is set on the built config object after
            // build(), so the builder does not carry that setting.
            KsVideoPlayConfig.Builder builder = new KsVideoPlayConfig.Builder()
                 .showLandscape(false);
            KsVideoPlayConfig config = builder.build();
            // 0 leaves the SDK default; 1 mutes, any other value enables sound
            if (soundMode != 0) {
                config.setVideoSoundEnable(soundMode != 1);
            }
            // The inherited order value is logged just before the SDK takes over the activity to
            // play the ad.
            LogUtils.logDebug(debugTag, StringDecoder.decrypt("")
                    + order);
            fullScreenAd.showFullScreenVideoAd(activity, config);
        }
    }

    @Override
    public void reportFailure() {
        // A failure report starts a fresh load by passing requestAd as a method reference to the
        // inherited runIfReady, so the reload happens only when that helper runs it.
        runIfReady(this::requestAd);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    /**
     * getDeclaredField searches only the runtime class of the ad object, not its superclasses. A
     * missing field raises NoSuchFieldException, and a null fullScreenAd raises
     * NullPointerException; both propagate through throws Throwable.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        // 使用反射获取 AdInfo 对象
        Field adInfoField = fullScreenAd.getClass().getDeclaredField(StringDecoder.decrypt(""));
        // The field may not be public, so access checks are switched off before it is read.
        adInfoField.setAccessible(true);
        // The cast fails with ClassCastException if the field holds something other than an
        // AdInfo.
        return (AdInfo) adInfoField.get(fullScreenAd);
    }

    /**
     * notifyLoadFail and notifyLoadFailAgain both just call onLoadFailed; the empty-result branch
     * uses the first and onError uses the second.
     */
    public static void notifyLoadFail(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        fullScreenVideoAdapter2.onLoadFailed();
    }

    public static void notifyLoadFailAgain(
            FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        
        fullScreenVideoAdapter2.onLoadFailed();
    }

    /**
     * Every AdListener4 getter in this class returns the same adListener field, so the interaction
     * callbacks all share one listener whichever getter they name.
     */
    public static AdListener4 getSkipCallback(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adListener;
    }

    /**
     * Assigns fullScreenAd and returns the same ad, so the assignment can be used as an
     * expression.
     */
    public static KsFullScreenVideoAd setFullScreenAd(FullScreenVideoAdapter2 
            fullScreenVideoAdapter2, KsFullScreenVideoAd ksFullScreenVideoAd) {
        fullScreenVideoAdapter2.fullScreenAd = ksFullScreenVideoAd;
        return ksFullScreenVideoAd;
    }

    /**
     * Every tag getter returns debugTag, so all log lines from this adapter share one tag.
     */
    public static String getAdTag(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.debugTag;
    }

    public static String getErrorTag(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.debugTag;
    }

    public static String getLoadTag(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.debugTag;
    }

    /**
     * The primitive double passed from the load callback is boxed to Double here and handed to the
     * base reportEcpm.
     */
    public static void reportEcpm(FullScreenVideoAdapter2 fullScreenVideoAdapter2, Double ecpm) {
        fullScreenVideoAdapter2.reportEcpm(ecpm);
    }

    public static String getClickTag(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.debugTag;
    }

    public static AdListener4 getRewardAdCallback(
            FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adListener;
    }

    /**
     * reportEmptyResult and reportLoadError both pass the message unchanged to the inherited
     * reportError.
     */
    public static void reportEmptyResult(FullScreenVideoAdapter2 fullScreenVideoAdapter2,
                                          String msg) {
        fullScreenVideoAdapter2.reportError(msg);
    }

    public static AdListener4 getPlayEndCallback(FullScreenVideoAdapter2 
            fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adListener;
    }

    public static AdListener4 getAdCallbackExtra(FullScreenVideoAdapter2 
            fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adListener;
    }

    public static void reportLoadError(FullScreenVideoAdapter2 fullScreenVideoAdapter2,
                                        String msg) {
        fullScreenVideoAdapter2.reportError(msg);
    }

    public static String getCloseTag(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.debugTag;
    }

    public static AdListener4 getLoadCallback(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adListener;
    }

    public static AdListener4 getShowCallback(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adListener;
    }

    /**
     * Gives the same object the anonymous listeners would read from fullScreenAd; it is null
     * before any successful load.
     */
    public static KsFullScreenVideoAd getFullScreenAd(FullScreenVideoAdapter2 
            fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.fullScreenAd;
    }

    public static String getPlayErrorTag(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.debugTag;
    }

    public static String getPlayEndTag(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.debugTag;
    }

    public static String getPageTag(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.debugTag;
    }

    public static AdListener4 getClickCallback(FullScreenVideoAdapter2 
            fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adListener;
    }

    public static AdListener4 getVideoCallback(FullScreenVideoAdapter2 
            fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adListener;
    }

    public static AdListener4 getPlayStartCallbackExtra(
            FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adListener;
    }

    public static AdListener4 getSkipCallbackExtra(FullScreenVideoAdapter2 
            fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adListener;
    }

    public static AdListener4 getRewardCallback(FullScreenVideoAdapter2 
            fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adListener;
    }

    public static AdListener4 getCloseCallback(FullScreenVideoAdapter2 
            fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adListener;
    }

    public static AdListener4 getPlayStartCallback(FullScreenVideoAdapter2 
            fullScreenVideoAdapter2) {
        return fullScreenVideoAdapter2.adListener;
    }
}
