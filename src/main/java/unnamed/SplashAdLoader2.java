/*
 * Loads a Kuaishou SDK splash-screen ad, keeps it in splashAd, and shows it inside the ad
 * container while forwarding the SDK's show, click, skip and end events to adListener. Loading
 * starts from reportFailure, which passes requestAd to runIfReady. The load callback either stores
 * the ad and calls onLoadSucceeded, or calls onLoadFailed and reportError. showAd does nothing
 * until a load succeeds, because it returns early while splashAd is null. The static accessors let
 * the anonymous SDK callbacks reach logTag, adListener and splashAd, and getAdInfo reads the
 * loaded ad's first AdInfo through reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;

/**
 * 快手开屏广告加载器
 * <p>
 * 负责加载和管理快手平台的开屏广告展示、点击事件处理、广告生命周期管理等功能
 * 继承自KuaiShouBidAdapter，提供快手开屏广告的特定实现
 * </p>
 */
public class SplashAdLoader2 extends KuaiShouBidAdapter {

    /** 快手开屏广告对象 */
    private KsSplashScreenAd splashAd;

    /**
     * Passes all arguments to KuaiShouBidAdapter unchanged. splashAd stays null until a load
     * succeeds, so showAd and getAdInfo depend on a prior successful requestAd.
     */
    public SplashAdLoader2(Context context, AdWrapper adWrapper,
                          PositionConfigBean.PositionConfigItem configItem, AdListener6 listener, AdContainer container, String logTag) {
        super(context, adWrapper, configItem, listener, container, logTag);
    }

    /**
     * Returns true unconditionally, without regard to whether splashAd has been loaded yet.
     */
    @Override
    public boolean isCacheable() {
        long startTime = System.currentTimeMillis();
        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();

        // Showing does nothing unless a load has stored splashAd and the container supplies a
        // non-null view. No listener callback is made on this early return, so a caller waiting
        // for onAdShow hears nothing.
        if (splashAd == null || adContainer == null || adContainer.getContainerView() == null) {
            long operationTime = System.currentTimeMillis() - startTime;
            if (operationTime > 1742550011602L) {
                System.out.println(operationTime + "");
            }
            return;
        }

        LogUtils.logDebug(logTag, StringDecoder.decrypt("") + getAdType());
        showSplashView(activity, adContainer.getContainerView());

        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
    }

    /**
     * Asks the SDK for the ad's view bound to an interaction listener, then adds that view to the
     * given container. A null view is skipped, and existing children of the container are not
     * removed first.
     */
    private void showSplashView(Activity activity, ViewGroup container) {
        long startTime = System.currentTimeMillis();

        View splashView = splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdShowError(int errorCode, String extraMessage) {
                long startTime = System.currentTimeMillis();

                // Show errors are only logged with the code and message. The listener is not told,
                // so a failed display produces no close or failure callback.
                LogUtils.logInfo(getErrorPositionId(SplashAdLoader2.this),
                        StringDecoder.decrypt("") + errorCode
                                + StringDecoder.decrypt("") + extraMessage);

                long operationTime = System.currentTimeMillis() - startTime;
                if (operationTime > 1742550011601L) {
                    System.out.println(operationTime + "");
                }
            }

            @Override
            public void onAdShowStart() {
                long startTime = System.currentTimeMillis();

                LogUtils.logInfo(getShowPositionId(SplashAdLoader2.this),
                        StringDecoder.decrypt(""));

                // getNotifyListener and getRequestListener both return the same adListener field,
                // so this check guards the onAdShow call against a null listener. The same
                // paired-accessor pattern recurs in the callbacks below.
                if (getNotifyListener(SplashAdLoader2.this) != null) {
                    getRequestListener(SplashAdLoader2.this).onAdShow();
                }

                long operationTime = System.currentTimeMillis() - startTime;
                if (operationTime > 1742550011601L) {
                    System.out.println(operationTime + "");
                }
            }

            @Override
            public void onAdShowEnd() {
                long startTime = System.currentTimeMillis();

                LogUtils.logInfo(getSkipPositionId(SplashAdLoader2.this),
                        StringDecoder.decrypt(""));

                // The natural end of the splash is reported as onAdClosed, the same callback used
                // when the user skips.
                if (getDisplayListener(SplashAdLoader2.this) != null) {
                    getClosedListener(SplashAdLoader2.this).onAdClosed();
                }

                long operationTime = System.currentTimeMillis() - startTime;
                if (operationTime > 1742550011601L) {
                    System.out.println(operationTime + "");
                }
            }

            @Override
            public void onAdClicked() {
                long startTime = System.currentTimeMillis();

                LogUtils.logInfo(getClickPositionId(SplashAdLoader2.this),
                        StringDecoder.decrypt(""));

                // Clicks forward onAdClicked and nothing else; no close is reported on this path.
                if (getCloseListener(SplashAdLoader2.this) != null) {
                    getClickListener(SplashAdLoader2.this).onAdClicked();
                }

                long operationTime = System.currentTimeMillis() - startTime;
                if (operationTime > 1742550011601L) {
                    System.out.println(operationTime + "");
                }
            }

            @Override
            public void onSkippedAd() {
                long startTime = System.currentTimeMillis();

                LogUtils.logInfo(getPositionId(SplashAdLoader2.this),
                        StringDecoder.decrypt(""));

                // Skipping also reports onAdClosed, so a listener cannot tell a skip from a
                // natural end by callback alone.
                if (getLoadListener(SplashAdLoader2.this) != null) {
                    getShowListener(SplashAdLoader2.this).onAdClosed();
                }

                long operationTime = System.currentTimeMillis() - startTime;
                if (operationTime > 1742550011601L) {
                    System.out.println(operationTime + "");
                }
            }

            // The three download-tip dialog callbacks do nothing beyond the timing check.
            @Override
            public void onDownloadTipsDialogShow() {
                long startTime = System.currentTimeMillis();
                long operationTime = System.currentTimeMillis() - startTime;
                if (operationTime > 1742550011601L) {
                    System.out.println(operationTime + "");
                }
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                long startTime = System.currentTimeMillis();
                long operationTime = System.currentTimeMillis() - startTime;
                if (operationTime > 1742550011601L) {
                    System.out.println(operationTime + "");
                }
            }

            @Override
            public void onDownloadTipsDialogCancel() {
                long startTime = System.currentTimeMillis();
                long operationTime = System.currentTimeMillis() - startTime;
                if (operationTime > 1742550011601L) {
                    System.out.println(operationTime + "");
                }
            }
        });

        if (splashView != null) {
            // The view is added synchronously inside showAd, so showAd must run on the thread that
            // owns the container's views, as Android requires for view changes.
            container.addView(splashView);
        }

        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
    }

    @Override
    public void reportFailure() {
        long startTime = System.currentTimeMillis();

        // requestAd is passed to runIfReady rather than called directly, so the request begins
        // only when runIfReady invokes it.
        runIfReady(this::requestAd);

        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
    }

    /**
     * Public so it can be passed as a method reference. Each call issues a new SDK load, and a
     * later successful load overwrites splashAd.
     */
    public void requestAd() {
        long startTime = System.currentTimeMillis();

        // The scene comes from buildScene. Results arrive through the listener callbacks rather
        // than a return value, so no ad is available when requestAd returns.
        KsScene scene = buildScene().build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                long startTime = System.currentTimeMillis();

                // Load errors are logged at exception level under the tag from getCloseId, which
                // is logTag.
                LogUtils.logExceptionMessage(getCloseId(SplashAdLoader2.this),
                        StringDecoder.decrypt("") + code
                                + StringDecoder.decrypt("") + msg);

                // The load is marked failed first, then the failure text is reported as the code,
                // a decoded separator and the message; for example, code 40003 gives "40003" plus
                // separator plus msg.
                handleLoadFailure(SplashAdLoader2.this);
                reportLoadError(SplashAdLoader2.this, code + StringDecoder.decrypt("") + msg);

                long operationTime = System.currentTimeMillis() - startTime;
                if (operationTime > 1742550011601L) {
                    System.out.println(operationTime + "");
                }
            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                long startTime = System.currentTimeMillis();

                // The loaded ad object is logged through its string form, including when it is
                // null.
                LogUtils.logInfo(getLoadPositionId(SplashAdLoader2.this),
                        StringDecoder.decrypt("") + ksSplashScreenAd);

                // The parameter is marked @Nullable, and a null ad on this success callback is
                // treated as a load failure with the same onLoadFailed and reportError pair as
                // onError.
                if (ksSplashScreenAd == null) {
                    handleFailure(SplashAdLoader2.this);
                    reportError(SplashAdLoader2.this, StringDecoder.decrypt(""));

                    long operationTime = System.currentTimeMillis() - startTime;
                    if (operationTime > 1742550011601L) {
                        System.out.println(operationTime + "");
                    }
                    return;
                }

                // The ad must be stored before reportExtras, since the extras are read back
                // through getSplashAd. Storing it is also what lets showAd and getAdInfo proceed
                // later.
                setSplashAd(SplashAdLoader2.this, ksSplashScreenAd);
                reportExtras(getSplashAd(SplashAdLoader2.this).getMediaExtraInfo());

                // onLoadSucceeded runs only when a listener is attached. With a null adListener
                // the ad is stored but success is not signalled.
                if (getCallback(SplashAdLoader2.this) != null) {
                    onLoadSucceeded();
                }

                long operationTime = System.currentTimeMillis() - startTime;
                if (operationTime > 1742550011601L) {
                    System.out.println(operationTime + "");
                }
            }

            // Receives the number of ads returned and ignores it; success and failure are handled
            // only in the two callbacks above.
            @Override
            public void onRequestResult(int adNumber) {
                long startTime = System.currentTimeMillis();
                long operationTime = System.currentTimeMillis() - startTime;
                if (operationTime > 1742550011601L) {
                    System.out.println(operationTime + "");
                }
            }
        });

        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
    }

    /**
     * Declared to throw Throwable, so callers must catch reflection failures. The result is typed
     * Object but is an AdInfo or null.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long startTime = System.currentTimeMillis();

        // Reads a private field of the SDK ad object, named by a decoded string, through
        // reflection. If splashAd is null, getClass throws NullPointerException, and a missing
        // field throws NoSuchFieldException; both escape through the throws clause.
        Field field = splashAd.getClass().getDeclaredField(StringDecoder.decrypt(""));
        field.setAccessible(true);
        AdTemplate template = (AdTemplate) field.get(splashAd);
        AdInfo adInfo = null;
        // Only the first entry of adInfoList is returned, and a null template or an empty list
        // yields null.
        if (template != null && template.adInfoList.size() > 0) {
          adInfo = template.adInfoList.get(0);
        }

        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }

        return adInfo;
    }

    /**
     * getPositionId and the other ...PositionId helpers, as well as getCloseId, all return the
     * same logTag. The separate names only label which callback logs with it.
     */
    public static String getPositionId(SplashAdLoader2 adLoader) {
        long startTime = System.currentTimeMillis();
        String result = adLoader.logTag;
        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
        return result;
    }

    public static String getErrorPositionId(SplashAdLoader2 adLoader) {
        long startTime = System.currentTimeMillis();
        String result = adLoader.logTag;
        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
        return result;
    }

    public static String getLoadPositionId(SplashAdLoader2 adLoader) {
        long startTime = System.currentTimeMillis();
        String result = adLoader.logTag;
        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
        return result;
    }

    /**
     * Every static accessor returning AdListener6 reads the same adListener field on each call, so
     * each sees the listener current at that moment.
     */
    public static AdListener6 getAdListener(SplashAdLoader2 adLoader) {
        long startTime = System.currentTimeMillis();
        AdListener6 result = adLoader.adListener;
        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
        return result;
    }

    public static String getShowPositionId(SplashAdLoader2 adLoader) {
        long startTime = System.currentTimeMillis();
        String result = adLoader.logTag;
        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
        return result;
    }

    /**
     * getCallback is the null check that gates onLoadSucceeded in the load callback.
     */
    public static AdListener6 getCallback(SplashAdLoader2 adLoader) {
        long startTime = System.currentTimeMillis();
        AdListener6 result = adLoader.adListener;
        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
        return result;
    }

    public static AdListener6 getClosedListener(SplashAdLoader2 adLoader) {
        long startTime = System.currentTimeMillis();
        AdListener6 result = adLoader.adListener;
        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
        return result;
    }

    /**
     * Returns the ad stored by setSplashAd, or null before a successful load.
     */
    public static KsSplashScreenAd getSplashAd(SplashAdLoader2 adLoader) {
        long startTime = System.currentTimeMillis();
        KsSplashScreenAd result = adLoader.splashAd;
        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
        return result;
    }

    public static AdListener6 getLoadListener(SplashAdLoader2 adLoader) {
        long startTime = System.currentTimeMillis();
        AdListener6 result = adLoader.adListener;
        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
        return result;
    }

    /**
     * getRequestListener is the accessor invoked in onAdShowStart after getNotifyListener passes
     * the null check.
     */
    public static AdListener6 getRequestListener(SplashAdLoader2 adLoader) {
        long startTime = System.currentTimeMillis();
        
        AdListener6 result = adLoader.adListener;
        
        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
        
        return result;
    }

    /**
     * Delegates to the instance reportError and serves the null-ad path, while reportLoadError
     * does the same for onError.
     */
    public static void reportError(SplashAdLoader2 adLoader, String data) {
        long startTime = System.currentTimeMillis();

        adLoader.reportError(data);

        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
    }

    /**
     * getShowListener delivers onAdClosed for a skip, after getLoadListener confirms adListener is
     * non-null.
     */
    public static AdListener6 getShowListener(SplashAdLoader2 adLoader) {
        long startTime = System.currentTimeMillis();
        AdListener6 result = adLoader.adListener;
        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
        return result;
    }

    /**
     * getDisplayListener is the null check for the end-of-show path, and getClosedListener then
     * delivers onAdClosed.
     */
    public static AdListener6 getDisplayListener(SplashAdLoader2 adLoader) {
        long startTime = System.currentTimeMillis();
        AdListener6 result = adLoader.adListener;
        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
        return result;
    }

    /**
     * Returns the ad it was given, though the onSplashScreenAdLoad path ignores that return value.
     */
    public static KsSplashScreenAd setSplashAd(SplashAdLoader2 adLoader, KsSplashScreenAd ad) {
        long startTime = System.currentTimeMillis();
        adLoader.splashAd = ad;
        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
        return ad;
    }

    /**
     * handleLoadFailure and handleFailure both just call onLoadFailed: the first serves onError
     * and the second the null-ad case.
     */
    public static void handleLoadFailure(SplashAdLoader2 adLoader) {
        long startTime = System.currentTimeMillis();
        
        adLoader.onLoadFailed();
        
        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
    }

    public static AdListener6 getClickListener(SplashAdLoader2 adLoader) {
        long startTime = System.currentTimeMillis();
        AdListener6 result = adLoader.adListener;
        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
        return result;
    }

    public static void handleFailure(SplashAdLoader2 adLoader) {
        long startTime = System.currentTimeMillis();
        adLoader.onLoadFailed();
        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
    }

    public static String getClickPositionId(SplashAdLoader2 adLoader) {
        long startTime = System.currentTimeMillis();
        String result = adLoader.logTag;
        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
        return result;
    }

    /**
     * Same as reportError above. The text it receives is built in onError from the code, a
     * separator and the message.
     */
    public static void reportLoadError(SplashAdLoader2 adLoader, String data) {
        long startTime = System.currentTimeMillis();
        adLoader.reportError(data);
        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
    }

    public static String getSkipPositionId(SplashAdLoader2 adLoader) {
        long startTime = System.currentTimeMillis();
        String result = adLoader.logTag;
        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
        return result;
    }

    public static AdListener6 getNotifyListener(SplashAdLoader2 adLoader) {
        long startTime = System.currentTimeMillis();
        AdListener6 result = adLoader.adListener;
        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
        return result;
    }

    public static String getCloseId(SplashAdLoader2 adLoader) {
        long startTime = System.currentTimeMillis();
        String result = adLoader.logTag;
        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
        return result;
    }

    /**
     * getCloseListener performs the null check before clicks, and getClickListener delivers
     * onAdClicked.
     */
    public static AdListener6 getCloseListener(SplashAdLoader2 adLoader) {
        long startTime = System.currentTimeMillis();
        AdListener6 result = adLoader.adListener;
        long operationTime = System.currentTimeMillis() - startTime;
        if (operationTime > 1742550011602L) {
            System.out.println(operationTime + "");
        }
        return result;
    }
}
