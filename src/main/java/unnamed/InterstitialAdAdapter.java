/*
 * Wraps a Baidu ExpressInterstitialAd in the bidding loader base class. loadAd builds a fresh SDK
 * ad, registers an anonymous listener and starts the request, and the listener turns each SDK
 * event into a call on the base class or on the shared adListener. Load success is signalled only
 * from onVideoDownloadSuccess, after the price is reported; onNoAd and onAdFailed first store the
 * message in errorMsg and then hand it to onLoadFailed. showAd, getAdObject and getAdInfo all work
 * on the ad made by the latest loadAd, so loadAd has to run first. The static helpers let the
 * listener reach instance fields: every listener getter returns adListener and every string getter
 * returns debugTag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

/**
 * Holds at most one SDK ad in the field ad, which stays null until loadAd runs and is replaced by
 * a new instance, not reused, on every later loadAd.
 */
public class InterstitialAdAdapter extends BiddingAdLoader {
    // BaiduAd原生对象
    private ExpressInterstitialAd ad;

    /**
     * Passes every argument unchanged to BiddingAdLoader and creates no SDK ad, so getAdObject
     * returns null and showAd reports an error until loadAd has been called.
     */
    public InterstitialAdAdapter(Context context, AdWrapper launchParams, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener4 listener, AdContainer container, String uuid) {
        super(context, launchParams, positionConfigItem, listener, container, uuid);
    }

    /**
     * Reports INTERACTION as a fixed constant, whatever the load state of the ad.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long start = System.currentTimeMillis();
        AdSourceType result = AdSourceType.INTERACTION;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Hands out the raw SDK object for callers that need it directly; the value is null before the
     * first loadAd and changes identity after each reload.
     */
    @Override
    public Object getAdObject() {
        long start = System.currentTimeMillis();
        ExpressInterstitialAd result = ad;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Defers entirely to the base class; this adapter adds no bidding rule of its own.
     */
    @Override
    public boolean isBiddingAd() {
        long start = System.currentTimeMillis();
        boolean result = super.isBiddingAd();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Shows the interstitial only when an ad exists and the SDK says it is ready; otherwise error
     * -100 goes through notifyError, so an early call reports a failure instead of throwing.
     */
    @Override
    public void showAd(Activity activity) {
        long start = System.currentTimeMillis();
        // The null test comes first so isReady is never called on a missing ad; the && stops
        // evaluation before the dereference.
        if (ad != null && ad.isReady()) {
            ad.show(activity);
        } else {
            notifyError(-100, StringDecoder.decrypt(""));
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reads a field of the SDK ad by reflection and then a field of that value, with both field
     * names supplied by StringDecoder. Any failure in either lookup, including a null ad before
     * loadAd, propagates to the caller through the declared Throwable.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long start = System.currentTimeMillis();
        Object result = ReflectUtils.reflect((Object) ReflectUtils.reflect(ad).field(StringDecoder.decrypt("")).get())
                .field(StringDecoder.decrypt("")).get();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Each call builds a new SDK ad from the inherited no-argument getSourceId(), not the static
     * getSourceId(adapter), which returns debugTag. It then sets the app sid from the bid app id
     * in AppCore's config, registers the listener and the request parameters, and only after all
     * of that calls load(), so the request carries them and its callbacks reach this adapter.
     */
    @Override
    public void loadAd() {
        long start = System.currentTimeMillis();
        // Assigning the field drops the previous ad; the callbacks read it back through getAd, so
        // they always see the instance that is current when they fire.
        ad = new ExpressInterstitialAd(context, getSourceId());
        ad.setAppSid(AppCore.getConfig().getBidAppId());
        ad.setLoadListener(new ExpressInterstitialListener() {
            // handleNoAd must run before reloadAfterNoAd, because the second reads the errorMsg
            // that the first writes; the numeric error code is not kept anywhere.
            @Override
            public void onNoAd(int error, String message) {
                long start = System.currentTimeMillis();
                LogUtils.logInfo(getCodeId(InterstitialAdAdapter.this), StringDecoder.decrypt(""));
                handleNoAd(InterstitialAdAdapter.this, error, message);
                reloadAfterNoAd(InterstitialAdAdapter.this);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550004441L) {
                    System.out.println(elapsed + "");
                }
            }

            // Only logs; a loaded ad is not yet reported to the base class, since success is
            // signalled later from onVideoDownloadSuccess.
            @Override
            public void onADLoaded() {
                long start = System.currentTimeMillis();
                LogUtils.logInfo(getSlotId(InterstitialAdAdapter.this), StringDecoder.decrypt(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550004441L) {
                    System.out.println(elapsed + "");
                }
            }

            // Takes the same -100 notifyError path that showAd uses when no ready ad exists.
            @Override
            public void onADExposureFailed() {
                long start = System.currentTimeMillis();
                notifyError(-100, StringDecoder.decrypt(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550004441L) {
                    System.out.println(elapsed + "");
                }
            }

            // getExposeListener and getExposedListener both return adListener, so the null check
            // guards the same object that receives onAdExposure.
            @Override
            public void onADExposed() {
                long start = System.currentTimeMillis();
                LogUtils.logInfo(getRequestId(InterstitialAdAdapter.this), StringDecoder.decrypt(""));
                if (getExposeListener(InterstitialAdAdapter.this) != null) getExposedListener(InterstitialAdAdapter.this).onAdExposure();
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550004441L) {
                    System.out.println(elapsed + "");
                }
            }

            // getRetryListener and getCloseListener both read adListener, so the check covers the
            // listener that gets onAdClosed.
            @Override
            public void onAdClose() {
                long start = System.currentTimeMillis();
                LogUtils.logInfo(getKey(InterstitialAdAdapter.this), StringDecoder.decrypt(""));
                if (getRetryListener(InterstitialAdAdapter.this) != null) getCloseListener(InterstitialAdAdapter.this).onAdClosed();
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550004441L) {
                    System.out.println(elapsed + "");
                }
            }

            // Same order as onNoAd: store the message first, then pass it to onLoadFailed.
            @Override
            public void onAdFailed(int error, String message) {
                long start = System.currentTimeMillis();
                LogUtils.logInfo(getSourceId(InterstitialAdAdapter.this), StringDecoder.decrypt(""));
                handleAdFailed(InterstitialAdAdapter.this, error, message);
                reloadFromFailure(InterstitialAdAdapter.this);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550004441L) {
                    System.out.println(elapsed + "");
                }
            }

            // getSecondListener and getClickListener both return adListener, so a null listener
            // skips the click notification without throwing.
            @Override
            public void onAdClick() {
                long start = System.currentTimeMillis();
                LogUtils.logInfo(getSessionId(InterstitialAdAdapter.this), StringDecoder.decrypt(""));
                if (getSecondListener(InterstitialAdAdapter.this) != null) getClickListener(InterstitialAdAdapter.this).onAdClicked();
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550004441L) {
                    System.out.println(elapsed + "");
                }
            }

            // Cache results are only logged; neither outcome changes load state or reaches the
            // listener.
            @Override
            public void onAdCacheSuccess() {
                long start = System.currentTimeMillis();
                LogUtils.logInfo(getPlacementId(InterstitialAdAdapter.this), StringDecoder.decrypt(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550004441L) {
                    System.out.println(elapsed + "");
                }
            }

            // Only logs; a cache failure is not reported as a load failure.
            @Override
            public void onAdCacheFailed() {
                long start = System.currentTimeMillis();
                LogUtils.logInfo(getCodeIdAlt(InterstitialAdAdapter.this), StringDecoder.decrypt(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550004441L) {
                    System.out.println(elapsed + "");
                }
            }

            // Only logs the close of the landing page; the ad close itself arrives in onAdClose.
            @Override
            public void onLpClosed() {
                long start = System.currentTimeMillis();
                LogUtils.logInfo(getTagId(InterstitialAdAdapter.this), StringDecoder.decrypt(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550004441L) {
                    System.out.println(elapsed + "");
                }
            }

            // The price comes from the current ad's getPECPM and getECPMLevel and is reported
            // before the listener check, so it is reported even when adListener is null, while
            // onLoadSucceeded runs only when a listener exists.
            @Override
            @Deprecated
            public void onVideoDownloadSuccess() {
                long start = System.currentTimeMillis();
                reportPrice(getAd(InterstitialAdAdapter.this).getPECPM(), getAd(InterstitialAdAdapter.this).getECPMLevel());
                if (getFirstListener(InterstitialAdAdapter.this) != null) {
                    //广告加载成功
                    LogUtils.logInfo(getUnitId(InterstitialAdAdapter.this), StringDecoder.decrypt(""));
                    InterstitialAdAdapter.this.onLoadSucceeded();
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550004441L) {
                    System.out.println(elapsed + "");
                }
            }

            // Only logs; a failed video download never reaches onLoadFailed, so the load outcome
            // stays open.
            @Override
            @Deprecated
            public void onVideoDownloadFailed() {
                long start = System.currentTimeMillis();
                LogUtils.logInfo(getToken(InterstitialAdAdapter.this), StringDecoder.decrypt(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1742550004441L) {
                    System.out.println(elapsed + "");
                }
            }

        });

        // The builder comes from the inherited buildRequestParameters and is completed here, once
        // per load.
        ad.setRequestParameters(buildRequestParameters()
                .build());
        // Starts the request; every result arrives asynchronously through the listener registered
        // above.
        ad.load();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Gives the listener access to the current ad field; called at callback time, so after a
     * reload it returns the newer instance.
     */
    public static ExpressInterstitialAd getAd(InterstitialAdAdapter adapter) {
        long start = System.currentTimeMillis();
        ExpressInterstitialAd result = adapter.ad;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * All eight listener accessors below return the same adListener field; their different names
     * do not select different listeners.
     */
    public static AdListener4 getCloseListener(InterstitialAdAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener4 result = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener4 getRetryListener(InterstitialAdAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener4 result = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener4 getFirstListener(InterstitialAdAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener4 result = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener4 getLoadedListener(InterstitialAdAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener4 result = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener4 getExposeListener(InterstitialAdAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener4 result = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener4 getExposedListener(InterstitialAdAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener4 result = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener4 getSecondListener(InterstitialAdAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener4 result = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener4 getClickListener(InterstitialAdAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener4 result = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * All eleven string accessors here return debugTag, which each callback passes as the first
     * argument of LogUtils.logInfo.
     */
    public static String getKey(InterstitialAdAdapter adapter) {
        long start = System.currentTimeMillis();
        String result = adapter.debugTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getCodeId(InterstitialAdAdapter adapter) {
        long start = System.currentTimeMillis();
        String result = adapter.debugTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getTagId(InterstitialAdAdapter adapter) {
        long start = System.currentTimeMillis();
        String result = adapter.debugTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getSlotId(InterstitialAdAdapter adapter) {
        long start = System.currentTimeMillis();
        String result = adapter.debugTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getUnitId(InterstitialAdAdapter adapter) {
        long start = System.currentTimeMillis();
        String result = adapter.debugTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getRequestId(InterstitialAdAdapter adapter) {
        long start = System.currentTimeMillis();
        String result = adapter.debugTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getSessionId(InterstitialAdAdapter adapter) {
        long start = System.currentTimeMillis();
        String result = adapter.debugTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Same name as the inherited no-argument getSourceId() used in loadAd, but this static
     * overload returns debugTag, not a source id.
     */
    public static String getSourceId(InterstitialAdAdapter adapter) {
        long start = System.currentTimeMillis();
        String result = adapter.debugTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getPlacementId(InterstitialAdAdapter adapter) {
        long start = System.currentTimeMillis();
        String result = adapter.debugTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getToken(InterstitialAdAdapter adapter) {
        long start = System.currentTimeMillis();
        String result = adapter.debugTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getCodeIdAlt(InterstitialAdAdapter adapter) {
        long start = System.currentTimeMillis();
        String result = adapter.debugTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Keeps only the message in errorMsg and ignores the error code; it has to run before
     * reloadAfterNoAd reads that field.
     */
    public static void handleNoAd(InterstitialAdAdapter adapter, int error, String message) {
        long start = System.currentTimeMillis();
        adapter.errorMsg = message;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Same as handleNoAd: only the message is stored, for reloadFromFailure to read next.
     */
    public static void handleAdFailed(InterstitialAdAdapter adapter, int error, String message) {
        long start = System.currentTimeMillis();
        adapter.errorMsg = message;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Passes whatever errorMsg currently holds to onLoadFailed, so called without a preceding
     * handleNoAd it forwards an older or null message.
     */
    public static void reloadAfterNoAd(InterstitialAdAdapter adapter) {
        long start = System.currentTimeMillis();
        adapter.onLoadFailed(adapter.errorMsg);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Forwards the stored errorMsg to onLoadFailed, the same way reloadAfterNoAd does.
     */
    public static void reloadFromFailure(InterstitialAdAdapter adapter) {
        long start = System.currentTimeMillis();
        adapter.onLoadFailed(adapter.errorMsg);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004441L) {
            System.out.println(elapsed + "");
        }
    }

}
