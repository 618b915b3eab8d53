/*
 * Wraps a Baidu express (template) feed ad as a bidding ad loader. loadAd sets the bid app id and
 * asks the SDK for express ads. The SDK answers through a listener: a no-ad, a native failure, an
 * empty list or a render failure stores a message in errorMsg and then calls onLoadFailed. A
 * non-empty list keeps its first response, reports its price, attaches an interaction listener and
 * renders it, and a successful render calls onLoadSucceeded. showAd needs that stored response;
 * before a load it reports an error instead. The static helpers let the anonymous listeners read
 * and write the fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * Baidu express (template) feed ad.
 */
public class ExpressFeedAd extends BiddingAdLoader {

    /**
     * Style type whose view is laid out at three quarters of the screen width.
     */
    private static final int NARROW_STYLE_TYPE = 41;

    /**
     * Created once per instance from the constructor's context and the inherited source id; every
     * loadAd call reuses it.
     */
    private final BaiduNativeManager nativeManager;

    /**
     * Null until onNativeLoad receives a non-empty list, then holds that list's first response.
     * showAd, getAdObject and getAdInfo all read it.
     */
    private ExpressResponse
        expressResponse;

    public ExpressFeedAd(Context context, AdWrapper
        parent, PositionConfigBean.PositionConfigItem config,
                         AdListener6 adListener, AdContainer
                                 adContainer, String slotId) {
        super(context, parent, config, adListener, adContainer, slotId);
        // The native manager is created here rather than in loadAd, so later settings such as the
        // app sid apply to the same manager instance.
        nativeManager = new BaiduNativeManager(context,
                getSourceId());
    }

    /**
     * Adds nothing to the inherited bidding decision; it returns super.isBiddingAd() unchanged.
     */
    @Override
    public boolean isBiddingAd() {
        long startTime = System.currentTimeMillis();
        boolean biddingSupported = super.isBiddingAd();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
        return biddingSupported;
    }

    /**
     * Adds the rendered express view to the container's view, or reports error -100 when there is
     * nothing to show. It does not start a load, so loadAd must have succeeded first.
     */
    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        // Both a null response (loadAd never delivered an ad) and a response the SDK reports as
        // unavailable fall through to the same -100 error.
        if (expressResponse != null && expressResponse.isAdAvailable()) {
            View expressAdView = expressResponse.getExpressAdView();
            // The container view is fetched again when the view is added. Both it and the SDK's
            // express view must be non-null, and either one missing gives the -100 error.
            if (adContainer.getContainerView() != null && expressAdView != null) {
                ViewGroup.LayoutParams layoutParams;
                // The style type sets the width. A NARROW_STYLE_TYPE response on a 1080-pixel-wide
                // screen gets (1080 * 3) / 4 = 810 pixels. Multiplying before the integer division
                // keeps precision: 1081 * 3 / 4 = 810, but 1081 / 4 * 3 = 810 only by luck.
                if (expressResponse.getStyleType() ==
                    NARROW_STYLE_TYPE) {
                    layoutParams = new ViewGroup.LayoutParams((ScreenUtils.getScreenWidth() * 3) / 4,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    // Every other style type fills the parent's width; the height always wraps the
                    // content.
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // The activity is bound before the view enters the hierarchy, so the response has
                // the current activity when the ad is shown.
                expressResponse.bindInteractionActivity(activity);
                adContainer.getContainerView().addView(expressAdView, layoutParams);
            } else {
                notifyError(-100, StringDecoder.decrypt(""));
            }
        } else {
            notifyError(-100, StringDecoder.decrypt(""));
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Reports this loader as a feed ad, whatever the response's style type.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        AdSourceType sourceType = AdSourceType.FEED;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
        return sourceType;
    }

    /**
     * Returns the stored response, or null before a successful load or after an empty result.
     */
    @Override
    public Object getAdObject() {
        long startTime = System.currentTimeMillis();
        ExpressResponse response = expressResponse;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
        return response;
    }

    /**
     * Starts one load. Results arrive only through the ExpressAdListener callbacks below. This
     * method returns nothing and changes no field itself.
     */
    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        RequestParameters requestParameters = buildRequestParameters().build();
        // The app sid is set on the manager before each request, so a changed bid app id in the
        // global config is picked up on the next load.
        nativeManager.setAppSid(AppCore.getConfig().getBidAppId());
        nativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNoAd(int i, String s, ExpressResponse expressResponse) {
                // The message is the SDK error code, a decoded string, then the SDK text. Each
                // failure callback below builds it the same way.
                long startTime = System.currentTimeMillis();
                String message = i + StringDecoder.decrypt("") + s;
                LogUtils.logExceptionMessage(getSlotIdForNoAd(ExpressFeedAd.this),
                        StringDecoder.decrypt("") + message);
                // errorMsg has to be assigned before the next call, because the failure helper
                // passes errorMsg to onLoadFailed.
                relayNoAdMessage(ExpressFeedAd.this, message);
                invokeAdFailedAfterNoAd(ExpressFeedAd.this);
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1742550004450L) {
                    System.out.println((endTime - startTime) + "");
                }
            }

            @Override
            public void onNativeFail(int i, String s, ExpressResponse expressResponse) {
                long startTime = System.currentTimeMillis();
                // Same order as onNoAd: store the message in errorMsg, then fail the load with it.
                String message = i + StringDecoder.decrypt("") + s;
                LogUtils.logExceptionMessage(getSlotIdForNativeFail(ExpressFeedAd.this),
                        StringDecoder.decrypt("") + message);
                relayNativeFailMessage(ExpressFeedAd.this, message);
                invokeAdFailedAfterNativeFail(ExpressFeedAd.this);
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1742550004450L) {
                    System.out.println((endTime - startTime) + "");
                }
            }

            // A non-null, non-empty list is the only path that can reach onLoadSucceeded, and only
            // later, through onAdRenderSuccess.
            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                long startTime = System.currentTimeMillis();
                LogUtils.logInfo(getSlotIdForNativeLoad(ExpressFeedAd.this), StringDecoder.decrypt(""));
                // A null list and a zero-size list are handled the same way. The early return
                // keeps list.get(0) from running on an empty list.
                if (list == null || list.size() == 0) {
                    relayEmptyLoadMessage(ExpressFeedAd.this, StringDecoder.decrypt(""));
                    invokeAdFailedAfterEmpty(ExpressFeedAd.this);
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 1742550004450L) {
                        System.out.println((endTime - startTime) + "");
                    }
                    return;
                }
                // Only the first response is used; any further responses in the list are ignored.
                ExpressResponse
                    firstResponse = list.get(0);
                // The response is stored before the following calls because each of them reads it
                // back through getExpressResponse.
                setExpressResponse(ExpressFeedAd.this, firstResponse);
                // The price is reported as soon as the ad arrives, before rendering, so a later
                // render failure does not withdraw it.
                reportPrice(getExpressResponse(ExpressFeedAd.this).getPECPM(),
                        getExpressResponse(ExpressFeedAd.this).getECPMLevel());
                // The interaction listener is attached before render() so that the render success
                // or failure callback is not missed.
                getExpressResponse(ExpressFeedAd.this).setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                    @Override
                    public void onAdClick() {
                        long startTime = System.currentTimeMillis();
                        LogUtils.logExceptionMessage(getSlotIdForAdClick(ExpressFeedAd.this),
                                StringDecoder.decrypt(""));
                        // getAdListenerForExposure and getAdListenerForClick both return the same
                        // adListener field, so this null check covers the call below it.
                        if (getAdListenerForExposure(ExpressFeedAd.this) != null) {
                            getAdListenerForClick(ExpressFeedAd.this).onAdClicked();
                        }
                        long endTime = System.currentTimeMillis();
                        if (endTime - startTime > 1742550004450L) {
                            System.out.println((endTime - startTime) + "");
                        }
                    }

                    @Override
                    public void onAdExposed() {
                        long startTime = System.currentTimeMillis();
                        LogUtils.logExceptionMessage(getSlotIdForExposure(ExpressFeedAd.this),
                                StringDecoder.decrypt(""));
                        // Same pattern: the check and the callback read the same adListener field.
                        if (getAdListenerForExposureCheck(ExpressFeedAd.this) != null) {
                            getAdListenerForExposureCallback(ExpressFeedAd.this).onAdExposed();
                        }
                        long endTime = System.currentTimeMillis();
                        if (endTime - startTime > 1742550004450L) {
                            System.out.println((endTime - startTime) + "");
                        }
                    }

                    // A render failure takes the same route as a load failure. The message is
                    // stored in errorMsg and onLoadFailed is called, even though the ad itself has
                    // already loaded.
                    @Override
                    public void onAdRenderFail(View view, String s, int i) {
                        long startTime = System.currentTimeMillis();
                        String message = i + StringDecoder.decrypt("") + s;
                        LogUtils.logExceptionMessage(getSlotIdForRenderFail(ExpressFeedAd.this),
                                StringDecoder.decrypt("") + message);
                        relayRenderFailMessage(ExpressFeedAd.this, message);
                        invokeAdFailedAfterRenderFail(ExpressFeedAd.this);
                        long endTime = System.currentTimeMillis();
                        if (endTime - startTime > 1742550004450L) {
                            System.out.println((endTime - startTime) + "");
                        }
                    }

                    @Override
                    public void onAdRenderSuccess(View view, float w, float h) {
                        long startTime = System.currentTimeMillis();
                        // Logs the rendered width and height the SDK passes in, each preceded by a
                        // decoded string.
                        LogUtils.logExceptionMessage(getSlotIdForRenderSuccess(ExpressFeedAd.this),
                                StringDecoder.decrypt("") + w + StringDecoder.decrypt("") + h);
                        // When adListener is null, onLoadSucceeded is never called, and the load
                        // reports neither success nor failure.
                        if (getAdListenerForRenderSuccess(ExpressFeedAd.this) != null) {
                            ExpressFeedAd.this.onLoadSucceeded();
                        }
                        long endTime = System.currentTimeMillis();
                        if (endTime - startTime > 1742550004450L) {
                            System.out.println((endTime - startTime) + "");
                        }
                    }

                    // A union click is only logged and is not passed to the ad listener, unlike
                    // onAdClick.
                    @Override
                    public void onAdUnionClick() {
                        long startTime = System.currentTimeMillis();
                        LogUtils.logExceptionMessage(getSlotIdForUnionClick(ExpressFeedAd.this),
                                StringDecoder.decrypt(""));
                        long endTime = System.currentTimeMillis();
                        if (endTime - startTime > 1742550004450L) {
                            System.out.println((endTime - startTime) + "");
                        }
                    }
                });
                // Rendering starts only after the listener is attached. Its outcome decides
                // whether this load ends in onLoadSucceeded or onLoadFailed.
                getExpressResponse(ExpressFeedAd.this).render();
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1742550004450L) {
                    System.out.println((endTime - startTime) + "");
                }
            }

            // Landing-page close and the two video download callbacks only log, with no effect on
            // the load state or the listener.
            @Override
            public void onLpClosed() {
                long startTime = System.currentTimeMillis();
                LogUtils.logInfo(getSlotIdForLpClosed(ExpressFeedAd.this), StringDecoder.decrypt(""));
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1742550004450L) {
                    System.out.println((endTime - startTime) + "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                long startTime = System.currentTimeMillis();
                LogUtils.logInfo(getSlotIdForVideoSuccess(ExpressFeedAd.this),
                        StringDecoder.decrypt(""));
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1742550004450L) {
                    System.out.println((endTime - startTime) + "");
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                long startTime = System.currentTimeMillis();
                LogUtils.logInfo(getSlotIdForVideoFail(ExpressFeedAd.this), StringDecoder.decrypt(""));
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1742550004450L) {
                    System.out.println((endTime - startTime) + "");
                }
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Reads a field, chosen by a decoded name, from the stored response by reflection and returns
     * its value. Any reflection failure propagates to the caller as a Throwable.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long startTime = System.currentTimeMillis();
        Object rawResponse = ReflectUtils.reflect(expressResponse)
                .field(StringDecoder.decrypt("")).get();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
        return rawResponse;
    }

    /**
     * Reads the inherited debugTag for the load-success log line. The other getSlotIdFor methods
     * below read the same field.
     */
    public static String getSlotIdForNativeLoad(ExpressFeedAd expressFeedAd) {
        long startTime = System.currentTimeMillis();
        String slotId = expressFeedAd.debugTag;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
        return slotId;
    }

    /**
     * Returns debugTag for the video-download-success log.
     */
    public static String getSlotIdForVideoSuccess(ExpressFeedAd expressFeedAd) {
        long startTime = System.currentTimeMillis();
        String slotId = expressFeedAd.debugTag;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
        return slotId;
    }

    /**
     * Returns debugTag for the landing-page-closed log.
     */
    public static String getSlotIdForLpClosed(ExpressFeedAd expressFeedAd) {
        long startTime = System.currentTimeMillis();
        String slotId = expressFeedAd.debugTag;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
        return slotId;
    }

    /**
     * Returns debugTag for the render-success log.
     */
    public static String getSlotIdForRenderSuccess(ExpressFeedAd expressFeedAd) {
        long startTime = System.currentTimeMillis();
        String slotId = expressFeedAd.debugTag;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
        return slotId;
    }

    /**
     * Returns the inherited adListener for the click callback; it may be null.
     */
    public static AdListener6 getAdListenerForClick(ExpressFeedAd expressFeedAd) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = expressFeedAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
        return listener;
    }

    /**
     * Returns the current expressResponse field. It is read fresh on each call, so it reflects the
     * latest setExpressResponse.
     */
    public static ExpressResponse getExpressResponse(ExpressFeedAd expressFeedAd) {
        long startTime = System.currentTimeMillis();
        ExpressResponse response = expressFeedAd.expressResponse;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
        return response;
    }

    /**
     * Fails the load with whatever errorMsg holds, so relayEmptyLoadMessage must run first.
     */
    public static void invokeAdFailedAfterEmpty(ExpressFeedAd expressFeedAd) {
        long startTime = System.currentTimeMillis();
        expressFeedAd.onLoadFailed(expressFeedAd.errorMsg);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Returns adListener for the exposure callback; the caller null-checks it through
     * getAdListenerForExposureCheck.
     */
    public static AdListener6 getAdListenerForExposureCallback(ExpressFeedAd expressFeedAd) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = expressFeedAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
        return listener;
    }

    /**
     * Overwrites errorMsg with the empty-list message; nothing else changes.
     */
    public static void relayEmptyLoadMessage(ExpressFeedAd expressFeedAd, String message) {
        long startTime = System.currentTimeMillis();
        expressFeedAd.errorMsg = message;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Returns debugTag for the native-failure log.
     */
    public static String getSlotIdForNativeFail(ExpressFeedAd expressFeedAd) {
        long startTime = System.currentTimeMillis();
        String slotId = expressFeedAd.debugTag;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
        return slotId;
    }

    /**
     * Returns debugTag for the click log.
     */
    public static String getSlotIdForAdClick(ExpressFeedAd expressFeedAd) {
        long startTime = System.currentTimeMillis();
        String slotId = expressFeedAd.debugTag;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
        return slotId;
    }

    /**
     * Fails the load with the errorMsg stored just before by relayNativeFailMessage.
     */
    public static void invokeAdFailedAfterNativeFail(ExpressFeedAd expressFeedAd) {
        long startTime = System.currentTimeMillis();
        expressFeedAd.onLoadFailed(expressFeedAd.errorMsg);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Overwrites errorMsg with the render-failure message.
     */
    public static void relayRenderFailMessage(ExpressFeedAd expressFeedAd, String message) {
        long startTime = System.currentTimeMillis();
        expressFeedAd.errorMsg = message;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Returns debugTag for the union-click log.
     */
    public static String getSlotIdForUnionClick(ExpressFeedAd expressFeedAd) {
        long startTime = System.currentTimeMillis();
        String slotId = expressFeedAd.debugTag;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
        return slotId;
    }

    /**
     * Fails the load with the errorMsg stored just before by relayRenderFailMessage.
     */
    public static void invokeAdFailedAfterRenderFail(ExpressFeedAd expressFeedAd) {
        long startTime = System.currentTimeMillis();
        expressFeedAd.onLoadFailed(expressFeedAd.errorMsg);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Returns debugTag for the render-failure log.
     */
    public static String getSlotIdForRenderFail(ExpressFeedAd expressFeedAd) {
        long startTime = System.currentTimeMillis();
        String slotId = expressFeedAd.debugTag;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
        return slotId;
    }

    /**
     * Returns adListener so the exposure callback can null-check it before use.
     */
    public static AdListener6 getAdListenerForExposureCheck(ExpressFeedAd expressFeedAd) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = expressFeedAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
        return listener;
    }

    /**
     * Returns debugTag for the video-download-failure log.
     */
    public static String getSlotIdForVideoFail(ExpressFeedAd expressFeedAd) {
        long startTime = System.currentTimeMillis();
        String slotId = expressFeedAd.debugTag;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
        return slotId;
    }

    /**
     * Returns the inherited adListener as it is.
     */
    public static AdListener6 getAdListenerForLoaded(ExpressFeedAd expressFeedAd) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = expressFeedAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
        return listener;
    }

    /**
     * Returns adListener; the click callback uses it only for the null check.
     */
    public static AdListener6 getAdListenerForExposure(ExpressFeedAd expressFeedAd) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = expressFeedAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
        return listener;
    }

    /**
     * Overwrites errorMsg with the no-ad message; a later failure helper passes it to
     * onLoadFailed.
     */
    public static void relayNoAdMessage(ExpressFeedAd expressFeedAd, String message) {
        long startTime = System.currentTimeMillis();
        expressFeedAd.errorMsg = message;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Returns debugTag for the exposure log.
     */
    public static String getSlotIdForExposure(ExpressFeedAd expressFeedAd) {
        long startTime = System.currentTimeMillis();
        String slotId = expressFeedAd.debugTag;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
        return slotId;
    }

    /**
     * Overwrites errorMsg with the native-failure message.
     */
    public static void relayNativeFailMessage(ExpressFeedAd expressFeedAd, String message) {
        long startTime = System.currentTimeMillis();
        expressFeedAd.errorMsg = message;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Replaces the stored response and returns the same value. The old response is not released
     * here.
     */
    public static ExpressResponse setExpressResponse(ExpressFeedAd expressFeedAd, ExpressResponse response) {
        long startTime = System.currentTimeMillis();
        expressFeedAd.expressResponse = response;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
        return response;
    }

    /**
     * Returns debugTag for the no-ad log.
     */
    public static String getSlotIdForNoAd(ExpressFeedAd expressFeedAd) {
        long startTime = System.currentTimeMillis();
        String slotId = expressFeedAd.debugTag;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
        return slotId;
    }

    /**
     * Fails the load with the errorMsg stored just before by relayNoAdMessage.
     */
    public static void invokeAdFailedAfterNoAd(ExpressFeedAd expressFeedAd) {
        long startTime = System.currentTimeMillis();
        expressFeedAd.onLoadFailed(expressFeedAd.errorMsg);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Returns adListener. Render success signals the load as succeeded only when this is non-null.
     */
    public static AdListener6 getAdListenerForRenderSuccess(ExpressFeedAd expressFeedAd) {
        long startTime = System.currentTimeMillis();
        AdListener6 listener = expressFeedAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550004451L) {
            System.out.println((endTime - startTime) + "");
        }
        return listener;
    }
}
