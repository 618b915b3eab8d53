/*
 * Loads and shows a full-screen video ad through the TTAdSdk (openadsdk) SDK, and supplies bidding
 * data for it. buildAdSlot describes the request; reportFailure, despite its name, starts the
 * asynchronous load, and its callback stores the returned ad, builds an interaction listener that
 * forwards show, click, close, complete and skip events to adListener, then reports success
 * through onLoadSucceeded. showAd only has an effect after that callback has stored the ad, and it
 * re-attaches the listeners before showing. The two fields are written only by the load callback,
 * through static accessors that take the instance so the anonymous callbacks can reach inherited
 * state. getPlacementId and getAdInfo serve bidding: a token built from the same slot settings,
 * and a JSON description of the loaded ad.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * 穿山甲全屏视频
 */
public class TtFullScreenVideoAdSource extends CsjBidLoader {

    /**
     * The loaded ad, null until onFullScreenVideoAdLoad stores it; showAd and buildBidJson read
     * it, and each later successful load replaces it.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Built fresh inside each successful load callback and kept so showAd can attach the same
     * event forwarding again just before display.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;


    /**
     * Passes every argument to CsjBidLoader unchanged; this class adds no state of its own beyond
     * the two ad fields.
     */
    public TtFullScreenVideoAdSource(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener6 adCallback, AdContainer statsListener, String codeId) {
        super(context, adWrapper, positionConfigItem, adCallback, statsListener, codeId);
    }

    /**
     * Builds the request for both the load in reportFailure and the token in getPlacementId, so
     * the bid token and the actual load share one set of slot settings: a fixed 500x500 express
     * size, deep-link support and orientation 1.
     */
    public AdSlot buildAdSlot() {
        // Every method here repeats this pattern: it notes the start time, computes its result
        // first, and afterwards prints the elapsed milliseconds to standard output only when that
        // figure exceeds a fixed constant; the result is returned unchanged either way.
        long startTime = System.currentTimeMillis();
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(getCodeId())
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1);
        // With a null or empty bidAdm the slot stays a plain request; otherwise the bid markup is
        // attached so the load fetches the creative that won the bid.
        if (!TextUtils.isEmpty(bidAdm)) {
            adSlotBuilder.withBid(bidAdm);
        }
        // Runs after withBid and before build, so any setting configureSlot changes overrides the
        // defaults chained above and lands in the final slot.
        configureSlot(adSlotBuilder);

        AdSlot result = adSlotBuilder.build();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        // A printing branch only; whether it runs or not, the built slot is returned as is.
        if (duration > 1742550001843L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Despite its name, this starts a fresh load: it builds a slot and hands it to a native
     * loader, and all outcomes arrive later through the listener below, so the method itself
     * returns before any result exists.
     */
    @Override
    public void reportFailure() {
        long startTime = System.currentTimeMillis();
        AdSlot mAdSlot = buildAdSlot();

        // The loader comes from the superclass on every call; nothing here caches it between
        // loads.
        TTAdNative mTTAdNative = createAdNative2();
        // The SDK reports exactly one of onError or onFullScreenVideoAdLoad for this request, plus
        // the cache callbacks after a successful load.
        mTTAdNative.loadFullScreenVideoAd(mAdSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message

            ) {
                // On failure the log line combines this listener's identity, positionId, the code
                // ID, the SDK error code and its message, then failure is reported in two steps.
                long startTime = System.currentTimeMillis();
                LogUtils.logExceptionMessage(TtFullScreenVideoAdSource.getAdIdForCache(TtFullScreenVideoAdSource.this), this.toString() +
                        StringDecoder.decrypt("") + TtFullScreenVideoAdSource.getRequestIdForBid(TtFullScreenVideoAdSource.this) + StringDecoder.decrypt("")
                        + TtFullScreenVideoAdSource.getCodeIdForLog(TtFullScreenVideoAdSource.this) + StringDecoder.decrypt("") + code + StringDecoder.decrypt("") + message
                );
                // Marks the load as failed first (releaseAd only calls onLoadFailed), then passes
                // the combined code-and-message text to reportError through setAdId.
                TtFullScreenVideoAdSource.releaseAd(TtFullScreenVideoAdSource.this);
                TtFullScreenVideoAdSource.setAdId(TtFullScreenVideoAdSource.this, code + StringDecoder.decrypt("") + message);
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1742550001841L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad
            ) {
                // Success path; the order of the steps below matters because each later step reads
                // the ad back through getFullScreenVideoAd.
                long startTime = System.currentTimeMillis();
                LogUtils.logDebug(TtFullScreenVideoAdSource.getAdIdForExpose(TtFullScreenVideoAdSource.this), this.toString() +
                        StringDecoder.decrypt("") + TtFullScreenVideoAdSource.getRequestId(TtFullScreenVideoAdSource.this) + StringDecoder.decrypt("")
                        + TtFullScreenVideoAdSource.getCodeIdForReport(TtFullScreenVideoAdSource.this)
                );
                // Must run before the next lines, which fetch the ad from the field rather than
                // using the parameter; reversing the order would read the previous ad or null.
                TtFullScreenVideoAdSource.setFullScreenVideoAd(TtFullScreenVideoAdSource.this, ad);
                // Hands the SDK's media extra info to the superclass, before success is reported,
                // so that data is in place when listeners react to the load.
                applyExtras(TtFullScreenVideoAdSource.getFullScreenVideoAd(TtFullScreenVideoAdSource.this).getMediaExtraInfo());
                // The download listener is attached here and again in showAd, so both the loaded
                // ad and the shown ad report download progress to this source.
                TtFullScreenVideoAdSource.getFullScreenVideoAd(TtFullScreenVideoAdSource.this).setDownloadListener(new AdDownloadListener(TtFullScreenVideoAdSource.this));
                // 设置全屏广告状态监听器
                TtFullScreenVideoAdSource.setInteractionListener(TtFullScreenVideoAdSource.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    // Forwards the show event to adListener when one is set, then logs an event
                    // whose ID is the container ID, or an empty string when adContainer is null.
                    @Override
                    public void onAdShow() {
                        long startTime = System.currentTimeMillis();
                        LogUtils.logDebug(TtFullScreenVideoAdSource.getAdIdOrEmpty(TtFullScreenVideoAdSource.this), StringDecoder.decrypt("")
                                + TtFullScreenVideoAdSource.getRequestIdForLog(TtFullScreenVideoAdSource.this) + StringDecoder.decrypt("")
                                + TtFullScreenVideoAdSource.getCodeId(TtFullScreenVideoAdSource.this)
                        );
                        // Both accessors read the same adListener field, so this null check covers
                        // the call on the next line.
                        if (TtFullScreenVideoAdSource.getAdCallbackForShow(TtFullScreenVideoAdSource.this) != null) {
                            TtFullScreenVideoAdSource.getAdCallbackForComplete(TtFullScreenVideoAdSource.this).onAdShow();
                        }
                        // The event is logged even when adListener is null; only the forwarding
                        // depends on the listener.
                        AdEventTracker.getInstance(TtFullScreenVideoAdSource.getContext(TtFullScreenVideoAdSource.this)).logEvent(TtFullScreenVideoAdSource.getStatsListenerForClick(TtFullScreenVideoAdSource.this) != null ? TtFullScreenVideoAdSource.getStatsListener(TtFullScreenVideoAdSource.this).getContainerId() : "");
                        long endTime = System.currentTimeMillis();
                        long duration = endTime - startTime;
                        if (duration > 1742550001840L) {
                            System.out.println(duration + "");
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        long startTime = System.currentTimeMillis();
                        LogUtils.logDebug(TtFullScreenVideoAdSource.getAdId(TtFullScreenVideoAdSource.this), StringDecoder.decrypt(""));
                        if (TtFullScreenVideoAdSource.getAdCallbackForVideo(TtFullScreenVideoAdSource.this) != null) {
                            TtFullScreenVideoAdSource.getAdCallback(TtFullScreenVideoAdSource.this).onAdClicked();
                        }
                        long endTime = System.currentTimeMillis();
                        long duration = endTime - startTime;
                        if (duration > 1742550001840L) {
                            System.out.println(duration + "");
                        }
                    }

                    @Override
                    public void onAdClose() {
                        // Closing sends two callbacks in a fixed order, onAdFinished and then
                        // onAdClosed, so listeners see completion of the ad before its dismissal.
                        long startTime = System.currentTimeMillis();
                        LogUtils.logDebug(TtFullScreenVideoAdSource.getAdIdForTrack(TtFullScreenVideoAdSource.this), StringDecoder.decrypt(""));
                        if (TtFullScreenVideoAdSource.getAdCallbackForDismiss(TtFullScreenVideoAdSource.this) != null) {
                            TtFullScreenVideoAdSource.getAdCallbackForLoad(TtFullScreenVideoAdSource.this).onAdFinished();
                            TtFullScreenVideoAdSource.getAdCallbackForClose(TtFullScreenVideoAdSource.this).onAdClosed();
                        }
                        long endTime = System.currentTimeMillis();
                        long duration = endTime - startTime;
                        if (duration > 1742550001841L) {
                            System.out.println(duration + "");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        // Completion forwards onVideoEnd when a listener exists, then flushes the
                        // event tracker in every case, including when adListener is null.
                        long startTime = System.currentTimeMillis();
                        LogUtils.logDebug(TtFullScreenVideoAdSource.getAdIdForReport(TtFullScreenVideoAdSource.this), StringDecoder.decrypt(""));
                        if (TtFullScreenVideoAdSource.getAdCallbackForSkipAlt(TtFullScreenVideoAdSource.this) != null) {
                            TtFullScreenVideoAdSource.getAdCallbackForError(TtFullScreenVideoAdSource.this).onVideoEnd();
                        }
                        AdEventTracker.getInstance(TtFullScreenVideoAdSource.getContextForLoad(TtFullScreenVideoAdSource.this)).flush();
                        long endTime = System.currentTimeMillis();
                        long duration = endTime - startTime;
                        if (duration > 1742550001841L) {
                            System.out.println(duration + "");
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        // A skip is forwarded as onSkippedVideo; a skipped video does not trigger
                        // onVideoEnd or the tracker flush that completion does.
                        long startTime = System.currentTimeMillis();
                        LogUtils.logDebug(TtFullScreenVideoAdSource.getAdIdForBid(TtFullScreenVideoAdSource.this), StringDecoder.decrypt(""));
                        if (TtFullScreenVideoAdSource.getAdCallbackForDownload(TtFullScreenVideoAdSource.this) != null) {
                            TtFullScreenVideoAdSource.getAdCallbackForAdLoaded(TtFullScreenVideoAdSource.this).onSkippedVideo();
                        }
                        long endTime = System.currentTimeMillis();
                        long duration = endTime - startTime;
                        if (duration > 1742550001841L) {
                            System.out.println(duration + "");
                        }
                    }
                });

                // Attaches the listener just built to the loaded ad right away, so events raised
                // before showAd runs are still forwarded.
                TtFullScreenVideoAdSource.getFullScreenVideoAd(TtFullScreenVideoAdSource.this).setFullScreenVideoAdInteractionListener(TtFullScreenVideoAdSource.getInteractionListenerForLoad(TtFullScreenVideoAdSource.this));

                // Success is reported only when adListener is non-null; with a null listener the
                // ad is stored and wired but onLoadSucceeded is never called.
                if (TtFullScreenVideoAdSource.getAdCallbackForAward(TtFullScreenVideoAdSource.this) != null) {
                    TtFullScreenVideoAdSource.this.onLoadSucceeded();
                }
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1742550001842L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                // The no-argument cache callback only writes a debug log; it changes no state and
                // reports nothing to adListener.
                long startTime = System.currentTimeMillis();
                LogUtils.logDebug(TtFullScreenVideoAdSource.getAdIdForCallback(TtFullScreenVideoAdSource.this), this.toString() +
                        StringDecoder.decrypt("")
                );
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1742550001842L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                long startTime = System.currentTimeMillis();
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1742550001842L) {
                    System.out.println(duration + "");
                }
            }
        });
        // This measures only the synchronous start of the load, not the time until the
        // asynchronous callbacks arrive.
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001842L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        if (fullScreenVideoAd != null && activity != null) {
            // Attaches a fresh download listener and the stored interaction listener again just
            // before display, so the shown ad reports to this source even if its listeners were
            // replaced after the load.
            fullScreenVideoAd.setDownloadListener(new AdDownloadListener(this));
            // 在获取到广告后展示
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            // Shows with the GAME_GIFT_BONUS scene and a null custom scene name.
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001843L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        AdSourceType result = AdSourceType.FULL_VIDEO;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001843L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public boolean isReady() {
        long startTime = System.currentTimeMillis();
        boolean result = true;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001843L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Builds the bid JSON from whatever ad is stored at call time; before a successful load that
     * argument is null.
     */
    public JSONObject buildBidJson() throws Throwable {
        long startTime = System.currentTimeMillis();
        JSONObject result = parseAdResponse(fullScreenVideoAd);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001843L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public String getPlacementId() {
        long startTime = System.currentTimeMillis();
        String result = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001842L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        long startTime = System.currentTimeMillis();
        Object result = buildBidJson();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001843L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * The static accessors below each take the instance and read or write one field or inherited
     * method, so the anonymous callbacks can reach that state; several names map to one field, and
     * this one returns logTag, not an ad ID.
     */
    public static String getAdId(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        String result = param.logTag;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001844L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns logTag unchanged; despite the name there is no fallback to an empty string here.
     */
    public static String getAdIdOrEmpty(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        String result = param.logTag;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001843L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns logTag, the tag used for the close-event log.
     */
    public static String getAdIdForTrack(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        String result = param.logTag;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001844L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Casts the application context to Application; this assumes getApplicationContext returns an
     * Application, otherwise the cast throws ClassCastException.
     */
    public static Application getContext(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        Application result = (Application) param.context.getApplicationContext();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001844L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns logTag, used as the tag of the load-success log.
     */
    public static String getAdIdForExpose(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        String result = param.logTag;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001843L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns logTag, used as the tag of the load-error log.
     */
    public static String getAdIdForCache(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        String result = param.logTag;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001843L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Despite the name, sets no ID: it passes the text to reportError, which onError calls after
     * onLoadFailed.
     */
    public static void setAdId(TtFullScreenVideoAdSource param, String adId) {
        long startTime = System.currentTimeMillis();
        param.reportError(adId);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001843L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Returns adContainer, which may be null; the show handler checks it through
     * getStatsListenerForClick before reading its container ID.
     */
    public static AdContainer getStatsListener(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        AdContainer result = param.adContainer;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001844L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns adListener, the same field every getAdCallback accessor below returns, whatever its
     * suffix.
     */
    public static AdListener6 getAdCallback(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        AdListener6 result = param.adListener;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001844L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns adContainer, the same field as getStatsListener; the show handler uses it for the
     * null check.
     */
    public static AdContainer getStatsListenerForClick(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        AdContainer result = param.adContainer;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001844L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns adListener, used for the onAdClosed call.
     */
    public static AdListener6 getAdCallbackForClose(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        AdListener6 result = param.adListener;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001844L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns adListener, used for the null check before forwarding a show.
     */
    public static AdListener6 getAdCallbackForShow(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        AdListener6 result = param.adListener;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001844L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns adListener, used to deliver onAdShow.
     */
    public static AdListener6 getAdCallbackForComplete(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        AdListener6 result = param.adListener;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001844L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns interactionListener, null until the first successful load builds one.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListenerForLoad(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener result = param.interactionListener;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001844L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns adListener, used for the onAdFinished call on close.
     */
    public static AdListener6 getAdCallbackForLoad(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        AdListener6 result = param.adListener;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001844L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Stores the ad and returns the same reference, so the assignment can also be used as a value.
     */
    public static TTFullScreenVideoAd setFullScreenVideoAd(TtFullScreenVideoAdSource param, TTFullScreenVideoAd ad) {
        long startTime = System.currentTimeMillis();
        param.fullScreenVideoAd = ad;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001843L) {
            System.out.println(duration + "");
        }
        return ad;
    }

    /**
     * Returns the superclass code ID, logged when the ad is shown.
     */
    public static String getCodeId(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        String result = param.getCodeId();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001843L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Stores the listener and returns it unchanged, mirroring setFullScreenVideoAd.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(TtFullScreenVideoAdSource param, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        long startTime = System.currentTimeMillis();
        param.interactionListener = listener;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001843L) {
            System.out.println(duration + "");
        }
        return listener;
    }

    /**
     * Releases nothing itself; its only effect is onLoadFailed on the instance.
     */
    public static void releaseAd(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        param.onLoadFailed();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001843L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Returns the superclass code ID for the error log.
     */
    public static String getCodeIdForLog(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        String result = param.getCodeId();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001843L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns the superclass code ID for the load-success log.
     */
    public static String getCodeIdForReport(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        String result = param.getCodeId();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001843L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns positionId, not a request ID; the three request-ID accessors below all return that
     * field.
     */
    public static String getRequestId(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        String result = param.positionId;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001843L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns positionId for the show log.
     */
    public static String getRequestIdForLog(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        String result = param.positionId;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001843L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns positionId for the error log.
     */
    public static String getRequestIdForBid(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        String result = param.positionId;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001843L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns logTag for the completion log.
     */
    public static String getAdIdForReport(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        String result = param.logTag;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001844L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns logTag for the skip log.
     */
    public static String getAdIdForBid(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        String result = param.logTag;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001844L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Same cast and assumption as getContext; used to reach the event tracker when flushing on
     * completion.
     */
    public static Application getContextForLoad(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        Application result = (Application) param.context.getApplicationContext();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001844L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns adListener, used for the null check before forwarding a skip.
     */
    public static AdListener6 getAdCallbackForDownload(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        AdListener6 result = param.adListener;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001844L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns adListener, used for the null check before forwarding a click.
     */
    public static AdListener6 getAdCallbackForVideo(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        AdListener6 result = param.adListener;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001844L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns adListener like the other callback accessors.
     */
    public static AdListener6 getAdCallbackForSkip(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        AdListener6 result = param.adListener;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001845L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns the stored ad, null before the first successful load; the load callback calls it
     * only after setFullScreenVideoAd.
     */
    public static TTFullScreenVideoAd getFullScreenVideoAd(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        TTFullScreenVideoAd result = param.fullScreenVideoAd;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001843L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns logTag for the cache log.
     */
    public static String getAdIdForCallback(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        String result = param.logTag;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001845L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns adListener, used to deliver onSkippedVideo.
     */
    public static AdListener6 getAdCallbackForAdLoaded(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        AdListener6 result = param.adListener;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001844L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns adListener, used for the null check before forwarding completion.
     */
    public static AdListener6 getAdCallbackForSkipAlt(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        AdListener6 result = param.adListener;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001844L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns adListener, used to deliver onVideoEnd.
     */
    public static AdListener6 getAdCallbackForError(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        AdListener6 result = param.adListener;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001844L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns adListener; its null check decides whether onLoadSucceeded runs after a load.
     */
    public static AdListener6 getAdCallbackForAward(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        AdListener6 result = param.adListener;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001844L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns adListener, used for the null check before the two close callbacks.
     */
    public static AdListener6 getAdCallbackForDismiss(TtFullScreenVideoAdSource param) {
        long startTime = System.currentTimeMillis();
        AdListener6 result = param.adListener;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1742550001844L) {
            System.out.println(duration + "");
        }
        return result;
    }
}
