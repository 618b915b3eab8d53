/*
 * Loads and shows one interstitial ad through the ad SDK's load manager and passes its events on
 * to the AdListener6 held by the superclass. A load starts in reportFailure, which hands doLoadAd
 * to runIfReady. The SDK callback either calls onLoadFailed and reportError, or stores the first
 * returned ad and a new interaction listener in fields and then calls onLoadSucceeded when an
 * adListener is set. showAd reads both fields, so it does nothing until a load has stored an ad.
 * The static accessors let the anonymous callback classes read and write the controller's fields
 * and reach its inherited methods.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Interstitial variant of KuaiShouBidAdapter; debugTag, adListener and soundMode used below are
 * inherited fields.
 */
public class KsInterstitialAdController extends KuaiShouBidAdapter {
    /**
     * Prefix joined to every log message written from the SDK load and interaction callbacks.
     */
    public String logTag2;
    /**
     * Ad from the last successful load; null before that, which makes showAd return early and
     * makes getAdInfo throw when it calls getClass.
     */
    private KsInterstitialAd interstitialAd;
    /**
     * Listener built for the loaded ad, kept so showAd can attach it again just before each show.
     */
    private KsInterstitialAd.AdInteractionListener adInteractionListener;

    public KsInterstitialAdController(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener6 adListener, AdContainer adTemplate, String str) {
        super(context, adWrapper, positionConfigItem, adListener, adTemplate, str);
        // Assigned after super returns, so during the superclass constructor this field is still
        // null.
        this.logTag2 = StringDecoder.decrypt("");
    }

    @Override
    public boolean isCacheable() {
        // Returns true in every case; the loaded ad stays in interstitialAd until the next
        // successful load replaces it.
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // Without a loaded ad or an activity to show in, the call returns silently and no listener
        // callback fires.
        if (this.interstitialAd == null || activity == null) {
            return;
        }
        LogUtils.logDebug(this.debugTag, StringDecoder.decrypt("") + getSlotId());
        // Starts from the SDK's default play settings; only the sound flag may be changed below.
        KsVideoPlayConfig ksVideoPlayConfigBuild = new KsVideoPlayConfig.Builder().build();
        // Attaches the stored listener again so events from this show reach the callbacks built in
        // doLoadAd.
        this.interstitialAd.setAdInteractionListener(this.adInteractionListener);
        int i = this.soundMode;
        // soundMode 0 keeps the SDK default; 1 turns sound off (1 != 1 is false); any other value,
        // for example 2, turns it on.
        if (i != 0) {
            ksVideoPlayConfigBuild.setVideoSoundEnable(i != 1);
        }
        this.interstitialAd.showInterstitialAd(activity, ksVideoPlayConfigBuild);
    }

    @Override
    public void reportFailure() {
        // doLoadAd is private and is called only from here, so every load request goes through
        // runIfReady.
        runIfReady(() -> doLoadAd());
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Reads the SDK's private ad template field by reflection
        Field declaredField = this.interstitialAd.getClass().getDeclaredField(StringDecoder.decrypt(""));
        // getDeclaredField searches only the runtime class itself, not its superclasses, and
        // throws NoSuchFieldException when the name is absent; setAccessible lets get read a
        // private field.
        declaredField.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) declaredField.get(this.interstitialAd);
        // A missing template or an empty adInfoList gives null; otherwise only the first entry is
        // returned, even when the list holds more.
        if (adTemplate == null || adTemplate.adInfoList.size() <= 0) {
            return null;
        }
        return adTemplate.adInfoList.get(0);
    }

    private void doLoadAd() {
        // buildScene comes from the superclass and supplies the slot settings for the request;
        // each call sends one request with one callback object.
        KsAdSDK.getLoadManager().loadInterstitialAd(buildScene().build(), new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int i, String str) {
                // Logs the code and message, marks the load failed, then reports the same code and
                // message, joined by a separator, as the error text.
                LogUtils.logExceptionMessage(getAdPositionIdCopy6(KsInterstitialAdController.this), KsInterstitialAdController.this.logTag2 + StringDecoder.decrypt("") + i + StringDecoder.decrypt("") + str);
                handleLoadFailureAlt(KsInterstitialAdController.this);
                reportErrorMessage(KsInterstitialAdController.this, i + StringDecoder.decrypt("") + str);
            }

            @Override
            public void onRequestResult(int i) {
                // The request result number is only logged; a null or empty list still counts as
                // failure later in onInterstitialAdLoad.
                LogUtils.logInfo(getAdPositionIdAlt(KsInterstitialAdController.this), KsInterstitialAdController.this.logTag2 + StringDecoder.decrypt("") + i);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                LogUtils.logInfo(getAdPositionIdCopy8(KsInterstitialAdController.this), KsInterstitialAdController.this.logTag2 + StringDecoder.decrypt("") + list);
                // A null or empty list is handled like an error: onLoadFailed runs first, then
                // reportError with a fixed message.
                if (list == null || list.size() == 0) {
                    handleLoadFailure(KsInterstitialAdController.this);
                    reportError(KsInterstitialAdController.this, StringDecoder.decrypt(""));
                    return;
                }
                // Keeps only the first ad; any further ads in the list are dropped.
                setInterstitialAd(KsInterstitialAdController.this, list.get(0));
                reportExtras(getInterstitialAd(KsInterstitialAdController.this).getMediaExtraInfo());
                // Stores the listener in a field as well as attaching it below, so showAd can
                // reuse it.
                setAdInteractionListener2(KsInterstitialAdController.this, new KsInterstitialAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtils.logInfo(getAdPositionIdCopy5(KsInterstitialAdController.this), KsInterstitialAdController.this.logTag2 + StringDecoder.decrypt(""));
                        // Clicks are forwarded only when an adListener is set; otherwise they are
                        // only logged.
                        if (getAdListener(KsInterstitialAdController.this) == null) {
                            return;
                        }
                        getAdListenerCopy2(KsInterstitialAdController.this).onAdClicked();
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logInfo(getAdPositionIdCopy3(KsInterstitialAdController.this), KsInterstitialAdController.this.logTag2 + StringDecoder.decrypt(""));
                        if (getAdListenerCopy8(KsInterstitialAdController.this) == null) {
                            return;
                        }
                        getAdListenerCopy5(KsInterstitialAdController.this).getAdId();
                    }

                    @Override
                    public void onAdClosed() {
                        // Only logged; the adListener's onAdClosed is called from onPageDismiss
                        // instead.
                        LogUtils.logInfo(getAdPositionIdCopy7(KsInterstitialAdController.this), KsInterstitialAdController.this.logTag2 + StringDecoder.decrypt(""));
                    }

                    @Override
                    public void onPageDismiss() {
                        LogUtils.logInfo(getAdPositionId(KsInterstitialAdController.this), KsInterstitialAdController.this.logTag2 + StringDecoder.decrypt(""));
                        if (getAdListenerCopy6(KsInterstitialAdController.this) == null) {
                            return;
                        }
                        // The single point where a close reaches the adListener.
                        getAdListenerCopy3(KsInterstitialAdController.this).onAdClosed();
                    }

                    @Override
                    public void onVideoPlayError(int i, int i2) {
                        // Both error codes are logged; no adListener method is called for play
                        // errors.
                        LogUtils.logInfo(getAdPositionIdCopy2(KsInterstitialAdController.this), KsInterstitialAdController.this.logTag2 + StringDecoder.decrypt("") + i + StringDecoder.decrypt("") + i2);
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        LogUtils.logInfo(getAdPositionIdCopy4(KsInterstitialAdController.this), KsInterstitialAdController.this.logTag2 + StringDecoder.decrypt(""));
                    }

                    @Override
                    public void onVideoPlayStart() {
                        LogUtils.logInfo(getAdPositionIdCopy(KsInterstitialAdController.this), KsInterstitialAdController.this.logTag2 + StringDecoder.decrypt(""));
                    }

                    @Override
                    public void onSkippedAd() {
                        LogUtils.logInfo(getAdPositionIdRef(KsInterstitialAdController.this), KsInterstitialAdController.this.logTag2 + StringDecoder.decrypt(""));
                        if (getAdListenerRef(KsInterstitialAdController.this) == null) {
                            return;
                        }
                        // A skip reaches the adListener as onSkippedVideo.
                        getAdListenerCopy7(KsInterstitialAdController.this).onSkippedVideo();
                    }
                });
                // Attaches the new listener right away, so events fire even when showAd is not the
                // code that shows the ad.
                getInterstitialAd(KsInterstitialAdController.this).setAdInteractionListener(getAdInteractionListener(KsInterstitialAdController.this));
                // With no adListener, onLoadSucceeded is never called, but the ad and listener
                // stay stored, so showAd still works.
                if (getAdListenerCopy4(KsInterstitialAdController.this) == null) {
                    return;
                }
                onLoadSucceeded();
            }
        });
    }

    /**
     * The getAdListener variants are identical: each returns the inherited adListener field, which
     * may be null.
     */
    public static AdListener6 getAdListener(KsInterstitialAdController ksInterstitialAdController) {
        return ksInterstitialAdController.adListener;
    }

    public static AdListener6 getAdListenerRef(KsInterstitialAdController ksInterstitialAdController) {
        return ksInterstitialAdController.adListener;
    }

    /**
     * Despite the name, this getter and every getAdPositionId variant return debugTag, the tag
     * passed to LogUtils.
     */
    public static String getAdPositionId(KsInterstitialAdController ksInterstitialAdController) {
        return ksInterstitialAdController.debugTag;
    }

    public static String getAdPositionIdRef(KsInterstitialAdController ksInterstitialAdController) {
        return ksInterstitialAdController.debugTag;
    }

    public static String getAdPositionIdAlt(KsInterstitialAdController ksInterstitialAdController) {
        return ksInterstitialAdController.debugTag;
    }

    public static KsInterstitialAd getInterstitialAd(KsInterstitialAdController ksInterstitialAdController) {
        return ksInterstitialAdController.interstitialAd;
    }

    public static String getAdPositionIdCopy(KsInterstitialAdController ksInterstitialAdController) {
        return ksInterstitialAdController.debugTag;
    }

    public static AdListener6 getAdListenerCopy(KsInterstitialAdController ksInterstitialAdController) {
        return ksInterstitialAdController.adListener;
    }

    /**
     * Lets the anonymous callbacks call the inherited instance reportError; reportErrorMessage
     * below does the same.
     */
    public static void reportError(KsInterstitialAdController ksInterstitialAdController, String str) {
        ksInterstitialAdController.reportError(str);
    }

    public static String getAdPositionIdCopy2(KsInterstitialAdController ksInterstitialAdController) {
        return ksInterstitialAdController.debugTag;
    }

    public static AdListener6 getAdListenerCopy2(KsInterstitialAdController ksInterstitialAdController) {
        return ksInterstitialAdController.adListener;
    }

    /**
     * Calls onLoadFailed; handleLoadFailureAlt is identical and is used from onError.
     */
    public static void handleLoadFailure(KsInterstitialAdController ksInterstitialAdController) {
        ksInterstitialAdController.onLoadFailed();
    }

    public static AdListener6 getAdListenerCopy3(KsInterstitialAdController ksInterstitialAdController) {
        return ksInterstitialAdController.adListener;
    }

    public static String getAdPositionIdCopy3(KsInterstitialAdController ksInterstitialAdController) {
        return ksInterstitialAdController.debugTag;
    }

    public static AdListener6 getAdListenerCopy4(KsInterstitialAdController ksInterstitialAdController) {
        return ksInterstitialAdController.adListener;
    }

    public static void reportErrorMessage(KsInterstitialAdController ksInterstitialAdController, String str) {
        ksInterstitialAdController.reportError(str);
    }

    public static AdListener6 getAdListenerCopy5(KsInterstitialAdController ksInterstitialAdController) {
        return ksInterstitialAdController.adListener;
    }

    public static String getAdPositionIdCopy4(KsInterstitialAdController ksInterstitialAdController) {
        return ksInterstitialAdController.debugTag;
    }

    public static AdListener6 getAdListenerCopy6(KsInterstitialAdController ksInterstitialAdController) {
        return ksInterstitialAdController.adListener;
    }

    public static String getAdPositionIdCopy5(KsInterstitialAdController ksInterstitialAdController) {
        return ksInterstitialAdController.debugTag;
    }

    public static String getAdPositionIdCopy6(KsInterstitialAdController ksInterstitialAdController) {
        return ksInterstitialAdController.debugTag;
    }

    public static String getAdPositionIdCopy7(KsInterstitialAdController ksInterstitialAdController) {
        return ksInterstitialAdController.debugTag;
    }

    /**
     * Returns the value it assigns, so a call can also serve as an expression.
     */
    public static KsInterstitialAd setInterstitialAd(KsInterstitialAdController ksInterstitialAdController, KsInterstitialAd ksInterstitialAd) {
        ksInterstitialAdController.interstitialAd = ksInterstitialAd;
        return ksInterstitialAd;
    }

    public static KsInterstitialAd.AdInteractionListener getAdInteractionListener(KsInterstitialAdController ksInterstitialAdController) {
        return ksInterstitialAdController.adInteractionListener;
    }

    /**
     * Like setInterstitialAd, it returns the listener it stores.
     */
    public static KsInterstitialAd.AdInteractionListener setAdInteractionListener2(KsInterstitialAdController ksInterstitialAdController, KsInterstitialAd.AdInteractionListener adInteractionListener) {
        ksInterstitialAdController.adInteractionListener = adInteractionListener;
        return adInteractionListener;
    }

    public static AdListener6 getAdListenerCopy7(KsInterstitialAdController ksInterstitialAdController) {
        return ksInterstitialAdController.adListener;
    }

    public static String getAdPositionIdCopy8(KsInterstitialAdController ksInterstitialAdController) {
        return ksInterstitialAdController.debugTag;
    }

    public static AdListener6 getAdListenerCopy8(KsInterstitialAdController ksInterstitialAdController) {
        return ksInterstitialAdController.adListener;
    }

    /**
     * Used from the SDK onError callback before reportErrorMessage, so the failure is marked
     * before the error text is reported.
     */
    public static void handleLoadFailureAlt(KsInterstitialAdController ksInterstitialAdController) {
        ksInterstitialAdController.onLoadFailed();
    }
}
