/*
 * Wraps an SDK interstitial ad in the shared ad-adapter base class so the rest of the ad core can
 * load, show, price and dispose of it. The load happens in reportFailure, which needs an Activity:
 * it builds a listener, creates the SDK ad in the unifiedAd field, applies the sound option and
 * starts loading. SDK callbacks flow back through that listener into the base class's price
 * reporting, load success or failure handling and the adListener. Later calls such as showAd,
 * onAdReady, onAdError and destroy act on the same unifiedAd field and do nothing while it is
 * still null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

public class GdtInterstitialAd2 extends BaseRewardVideoAdapter {
    /**
     * Null until reportFailure runs with an available Activity; every method that touches the SDK
     * object checks this field first, except getExtraJson, which passes it on as it is.
     */
    private UnifiedInterstitialAD unifiedAd;

    /**
     * All arguments go straight to the base adapter, and no SDK object is created here, so nothing
     * is requested until reportFailure is called.
     */
    public GdtInterstitialAd2(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener6 adListener, AdContainer adContainer, String interstitialTag) {
        super(context, adWrapper, positionConfigItem, adListener, adContainer, interstitialTag);
    }

    // soundMode 0 keeps the SDK defaults; 1 mutes playback, any other value plays with sound
    private void applyVideoOption() {
        long time = System.currentTimeMillis();
        if (unifiedAd != null) {
            int mode = soundMode;
            if (mode != 0) {
                boolean muted = true;
                if (mode != 1) {
                    muted = false;
                }
                // The same flag drives both the auto-play and detail-page settings; for example,
                // soundMode 2 gives muted false for both, and soundMode 1 gives muted true for
                // both.
                VideoOption videoOption = new VideoOption.Builder().setAutoPlayMuted(muted).setDetailPageMuted(muted).build();
                unifiedAd.setVideoOption(videoOption);
            }
        }
        long elapsed = System.currentTimeMillis() - time;
        if (elapsed > 1742550009155L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public boolean isCacheable() {
        long time = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - time;
        if (elapsed > 1742550009155L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        long time = System.currentTimeMillis();
        // Calling showAd before a successful load is a silent no-op; re-applying the option here
        // means the soundMode value current at show time is used, not only the one seen at load
        // time.
        if (unifiedAd != null) {
            applyVideoOption();
            unifiedAd.show(activity);
        }
        long elapsed = System.currentTimeMillis() - time;
        if (elapsed > 1742550009155L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * unifiedAd is handed to parseBidResponse even if no load has created it yet, and any
     * Throwable from parsing reaches the caller.
     */
    public JSONObject getExtraJson() throws Throwable {
        long time = System.currentTimeMillis();
        JSONObject parseBidResponse = parseBidResponse(unifiedAd);
        long elapsed = System.currentTimeMillis() - time;
        if (elapsed > 1742550009155L) {
            System.out.println(elapsed + "");
        }
        return parseBidResponse;
    }

    @Override
    public void reportFailure() {
        long time = System.currentTimeMillis();
        // Without an Activity the SDK ad cannot be built, so the failure is logged, the base class
        // is told the load failed, an error is reported and, in debug builds only, a toast is
        // shown; unifiedAd keeps whatever value it had before.
        if (getActivity() == null) {
            String failTips = StringDecoder.decrypt("");
            LogUtils.logInfo(logTag, failTips);
            onLoadFailed();
            reportError(failTips);
            if (AppCore.getConfig().isDebug()) {
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(context,
                        StringDecoder.decrypt("") + debugTag + " "
                        + failTips, 0).show();
            }
            long elapsed = System.currentTimeMillis() - time;
            if (elapsed > 1742550009155L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Each callback logs and forwards to the base class or adListener; clicks, closes and
        // exposures are passed on only when adListener is non-null.
        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            @Override
            public void onADClicked() {
                long time = System.currentTimeMillis();
                LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
                long elapsed = System.currentTimeMillis() - time;
                if (elapsed > 1742550009155L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADClosed() {
                long time = System.currentTimeMillis();
                LogUtils.logInfo(null, StringDecoder.decrypt(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
                long elapsed = System.currentTimeMillis() - time;
                if (elapsed > 1742550009155L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADExposure() {
                long time = System.currentTimeMillis();
                LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
                if (adListener != null) {
                    adListener.onAdExposure();
                }
                long elapsed = System.currentTimeMillis() - time;
                if (elapsed > 1742550009155L) {
                    System.out.println(elapsed + "");
                }
            }

            // The left-application, opened, render and video-cached callbacks do no work beyond
            // the elapsed-time check.
            @Override
            public void onADLeftApplication() {
                long time = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - time;
                if (elapsed > 1742550009155L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADOpened() {
                long time = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - time;
                if (elapsed > 1742550009155L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADReceive() {
                long time = System.currentTimeMillis();
                LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
                // Price and extra info are recorded before loaded is set and before success is
                // signalled, so anything reacting to onLoadSucceeded already sees them; loaded
                // becomes true even when adListener is null, but onLoadSucceeded is called only
                // when it is not.
                reportPrice(unifiedAd.getECPM(), unifiedAd.getECPMLevel());
                setReportParams(unifiedAd.getExtraInfo());
                loaded = true;
                if (adListener != null) {
                    onLoadSucceeded();
                }
                long elapsed = System.currentTimeMillis() - time;
                if (elapsed > 1742550009155L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                long time = System.currentTimeMillis();
                LogUtils.logInfo(logTag,
                        StringDecoder.decrypt("") + adError.getErrorMsg());
                // A failed fill reports a result URL, marks the load as failed and reports an
                // error text built from the SDK error code followed by its message; loaded is left
                // unchanged.
                reportResultUrl("", 0, 3);
                onLoadFailed();
                reportError(adError.getErrorCode() + StringDecoder.decrypt("") + adError.getErrorMsg());
                long elapsed = System.currentTimeMillis() - time;
                if (elapsed > 1742550009155L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onRenderFail() {
                long time = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - time;
                if (elapsed > 1742550009155L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onRenderSuccess() {
                long time = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - time;
                if (elapsed > 1742550009155L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onVideoCached() {
                long time = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - time;
                if (elapsed > 1742550009155L) {
                    System.out.println(elapsed + "");
                }
            }
        };
        // The Activity is read again here because the check above only proved it was non-null at
        // that moment.
        Activity currentActivity = getActivity();
        if (TextUtils.isEmpty(logTag)) {
            // An empty or null logTag picks the three-argument constructor; otherwise logTag is
            // passed as the fifth argument along with a null fourth.
            unifiedAd = new UnifiedInterstitialAD(currentActivity, getSlotId(), listener);
        } else {
            unifiedAd = new UnifiedInterstitialAD(currentActivity, getSlotId(), listener, null, logTag);
        }
        // Video options must be set before loadAD so the SDK receives them with the request; each
        // call to reportFailure replaces unifiedAd with a new object without destroying the
        // previous one.
        applyVideoOption();
        unifiedAd.loadAD();
        long elapsed = System.currentTimeMillis() - time;
        if (elapsed > 1742550009155L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void onAdError(String str, int i) {
        long time = System.currentTimeMillis();
        if (unifiedAd != null) {
            LogUtils.logDebug(logTag, StringDecoder.decrypt("")
                    + getAdWrapper().getAdId()
                    + StringDecoder.decrypt("")
                    + getSlotId()
                    + StringDecoder.decrypt("")
                    + str
                    + StringDecoder.decrypt("")
                    + i);
            // The int argument becomes the first parameter of the SDK loss notification and the
            // string its last; nothing is sent if no ad was created.
            unifiedAd.sendLossNotification(i, 1, str);
        }
        long elapsed = System.currentTimeMillis() - time;
        if (elapsed > 1742550009155L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public Object getAdInfo() throws Throwable {
        long time = System.currentTimeMillis();
        // Returns the same JSON as getExtraJson and propagates its Throwable.
        JSONObject extraJson = getExtraJson();
        long elapsed = System.currentTimeMillis() - time;
        if (elapsed > 1742550009155L) {
            System.out.println(elapsed + "");
        }
        return extraJson;
    }

    @Override
    public void onAdReady() {
        long time = System.currentTimeMillis();
        LiteAbstractAD ad = unifiedAd;
        if (ad != null) {
            // winnerPrice comes from the base class, so it must be set there before onAdReady
            // runs, or the SDK receives whatever value it holds at that point.
            ad.sendWinNotification(winnerPrice);
        }
        long elapsed = System.currentTimeMillis() - time;
        if (elapsed > 1742550009155L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void destroy() {
        long time = System.currentTimeMillis();
        // Base-class cleanup runs first, then the SDK object is destroyed; the field is not
        // cleared, so a later call to showAd or onAdReady would still reach the destroyed object.
        super.destroy();
        UnifiedInterstitialAD ad = unifiedAd;
        if (ad != null) {
            ad.destroy();
        }
        long elapsed = System.currentTimeMillis() - time;
        if (elapsed > 1742550009155L) {
            System.out.println(elapsed + "");
        }
    }
}
