/*
 * Loads, holds and shows one full-screen video ad from the TTAdSdk library, and reports its
 * lifecycle to an AdListener6. reportFailure starts an asynchronous load; on success the load
 * callback stores the ad in fullScreenAd, builds an interaction listener and stores it in
 * interactionListener, and signals success, while on error it signals failure and reports the code
 * and message. showAd reads both stored fields, so it only has an effect after a successful load
 * callback. The many static helpers take the adapter as a parameter and read or write its fields,
 * so the nested callbacks can reach inherited state. getPlacementId and getAdInfo supply a bidding
 * token and a JSON description of the loaded ad.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

@Deprecated
public class TtFullScreenVideoAdapter extends CsjBidLoader {
    /**
     * Null until onFullScreenVideoAdLoad stores the loaded ad through setFullScreenAd. showAd
     * checks it for null, and getAdInfoJson passes it on as it is, so a call before loading hands
     * parseAdResponse a null ad.
     */
    private TTFullScreenVideoAd fullScreenAd;
    /**
     * Built once per successful load and attached to the ad at load time. showAd attaches it again
     * before each show, so events from a shown ad always reach the listener built for that load.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * All arguments go to CsjBidLoader, which owns context, adListener, adContainer and
     * positionId. This subclass adds only the two ad fields above, both empty until a load
     * succeeds.
     */
    public TtFullScreenVideoAdapter(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener6 adListener, AdContainer adContainer, String source) {
        super(context, adWrapper, positionConfigItem, adListener, adContainer, source);
    }

    @Override
    public void showAd(Activity activity) {
        long T = System.currentTimeMillis();
        // Does nothing, and reports nothing, when no ad has loaded yet or no activity is given. A
        // caller cannot tell this silent skip from a real show except through the listener's
        // onAdShowed.
        if (this.fullScreenAd != null && activity != null) {
            this.fullScreenAd.setFullScreenVideoAdInteractionListener(this.interactionListener);
            this.fullScreenAd.showFullScreenVideoAd(activity);
        }
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001863L) {
            System.out.println(l + "");
        }
    }

    /**
     * Passes whatever ad was stored by the most recent successful load to the inherited
     * parseAdResponse. Any Throwable from parsing propagates to the caller unchanged.
     */
    public JSONObject getAdInfoJson() throws Throwable {
        long T = System.currentTimeMillis();
        JSONObject
                adObject = this.parseAdResponse(this.fullScreenAd);
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001863L) {
            System.out.println(l + "");
        }
        return adObject;
    }

    @Override
    public void reportFailure() {
        // Despite its name, this method requests a new full-screen video ad, using the native
        // loader from createAdNative2 and a slot from buildAdSlot. It returns at once, and the
        // outcome arrives later through exactly one of the callbacks below.
        long T = System.currentTimeMillis();
        this.createAdNative2().loadFullScreenVideoAd(this.buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                long T = System.currentTimeMillis();
                // Inside this anonymous class, toString() is the listener's own toString, not the
                // adapter's. The log line joins that text, the position id, the source name, the
                // error code and the message with decoded separator strings.
                LogUtils.logExceptionMessage(getCodeIdForCallback(TtFullScreenVideoAdapter.this), toString() + StringDecoder.decrypt("") + getAdUnitIdForError(TtFullScreenVideoAdapter.this) + StringDecoder.decrypt("") + TtFullScreenVideoAdapter.getAdSourceNameForLog(TtFullScreenVideoAdapter.this) + StringDecoder.decrypt("") + code + StringDecoder.decrypt("") + message);
                // onLoadFailed runs before the error text is reported, so the base class sees the
                // failure before it receives the reason. Both steps run even when adListener is
                // null.
                TtFullScreenVideoAdapter.releaseResources(TtFullScreenVideoAdapter.this);
                // The reported text is the numeric code followed by a decoded separator and the
                // message, so the code stays at the front where it can be read out.
                TtFullScreenVideoAdapter.reportError(TtFullScreenVideoAdapter.this, code + StringDecoder.decrypt("") + message);
                long l = System.currentTimeMillis() - T;
                if (l > 1742550001862L) {
                    System.out.println(l + "");
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                long T = System.currentTimeMillis();
                LogUtils.logInfo(getCodeIdForLoad(TtFullScreenVideoAdapter.this), toString() + StringDecoder.decrypt("") + getAdUnitId(TtFullScreenVideoAdapter.this) + StringDecoder.decrypt("") + getAdSourceNameForTag(TtFullScreenVideoAdapter.this));
                // The ad must be stored first, because every following line reads it back through
                // getFullScreenAd rather than using the parameter.
                TtFullScreenVideoAdapter.setFullScreenAd(TtFullScreenVideoAdapter.this, ad);
                // Hands the ad's media extra info map to the inherited applyExtras before any
                // listener is attached.
                TtFullScreenVideoAdapter.this.applyExtras(TtFullScreenVideoAdapter.getFullScreenAd(TtFullScreenVideoAdapter.this).getMediaExtraInfo());
                // A new AdDownloadListener bound to this adapter is attached for each loaded ad.
                TtFullScreenVideoAdapter.getFullScreenAd(TtFullScreenVideoAdapter.this).setDownloadListener(new AdDownloadListener(TtFullScreenVideoAdapter.this));
                // The listener is kept in a field so that showAd can attach it again later. Each
                // callback forwards to adListener only when that field is not null.
                TtFullScreenVideoAdapter.setInteractionListener(TtFullScreenVideoAdapter.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClose() {
                        long T = System.currentTimeMillis();
                        LogUtils.logInfo(getCodeIdForClose(TtFullScreenVideoAdapter.this), StringDecoder.decrypt(""));
                        if (getAdListenerForCloseCheck(TtFullScreenVideoAdapter.this) != null) {
                            // On close, onAdFinished is called before onAdClosed. Neither is
                            // called when adListener is null, but the log line is always written.
                            getAdListenerForCloseStart(TtFullScreenVideoAdapter.this).onAdFinished();
                            getAdListenerForClose(TtFullScreenVideoAdapter.this).onAdClosed();
                        }
                        long l = System.currentTimeMillis() - T;
                        if (l > 1742550001861L) {
                            System.out.println(l + "");
                        }
                    }

                    @Override
                    public void onAdShow() {
                        long T = System.currentTimeMillis();
                        LogUtils.logInfo(getCodeIdForShow(TtFullScreenVideoAdapter.this), StringDecoder.decrypt("") + getAdUnitIdForShow(TtFullScreenVideoAdapter.this) + StringDecoder.decrypt("") + getAdSourceNameForShow(TtFullScreenVideoAdapter.this));
                        if (getAdListenerForShow(TtFullScreenVideoAdapter.this) != null) {
                            getAdListenerForShowAlt(TtFullScreenVideoAdapter.this).onAdShowed();
                        }
                        // Logs an event keyed by the container id, or by an empty string when no
                        // container was given. This runs whether or not adListener is null.
                        AdEventTracker.getInstance(getApplicationForShow(TtFullScreenVideoAdapter.this)).logEvent(getAdContainerForShow(TtFullScreenVideoAdapter.this) != null ? getAdContainer(TtFullScreenVideoAdapter.this).getId() : "");
                        long l = System.currentTimeMillis() - T;
                        if (l > 1742550001861L) {
                            System.out.println(l + "");
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        long T = System.currentTimeMillis();
                        LogUtils.logInfo(getCodeIdForClick(TtFullScreenVideoAdapter.this), StringDecoder.decrypt(""));
                        if (getAdListenerForClickAlt(TtFullScreenVideoAdapter.this) != null) {
                            // Clicks on the video bar are the only click events forwarded, and
                            // they are forwarded as onAdClicked.
                            getAdListenerForClick(TtFullScreenVideoAdapter.this).onAdClicked();
                        }
                        long l = System.currentTimeMillis() - T;
                        if (l > 1742550001861L) {
                            System.out.println(l + "");
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        long T = System.currentTimeMillis();
                        LogUtils.logInfo(getCodeIdForSkipped(TtFullScreenVideoAdapter.this), StringDecoder.decrypt(""));
                        if (getAdListenerForSkipped(TtFullScreenVideoAdapter.this) != null) {
                            // Forwards the skip under the same name, onSkippedVideo.
                            getAdListenerForSkippedAlt(TtFullScreenVideoAdapter.this).onSkippedVideo();
                        }
                        long l = System.currentTimeMillis() - T;
                        if (l > 1742550001861L) {
                            System.out.println(l + "");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        long T = System.currentTimeMillis();
                        LogUtils.logInfo(getCodeIdForComplete(TtFullScreenVideoAdapter.this), StringDecoder.decrypt(""));
                        if (getAdListenerForComplete(TtFullScreenVideoAdapter.this) != null) {
                            // Completion is forwarded as onVideoFinish.
                            getAdListenerForCompleteAlt(TtFullScreenVideoAdapter.this).onVideoFinish();
                        }
                        // The tracker is flushed after every completed video, even when no
                        // adListener is set. Events logged by onAdShow are therefore flushed once
                        // the video completes.
                        AdEventTracker.getInstance(getApplicationForComplete(TtFullScreenVideoAdapter.this)).flush();
                        long l = System.currentTimeMillis() - T;
                        if (l > 1742550001861L) {
                            System.out.println(l + "");
                        }
                    }
                });
                // The listener is also attached here, so events raised before the first showAd
                // still reach it.
                TtFullScreenVideoAdapter.getFullScreenAd(TtFullScreenVideoAdapter.this).setFullScreenVideoAdInteractionListener(TtFullScreenVideoAdapter.getInteractionListener(TtFullScreenVideoAdapter.this));
                // Success is signalled only when adListener is set. The error path above calls
                // onLoadFailed without such a check.
                if (TtFullScreenVideoAdapter.getAdListenerForLoaded(TtFullScreenVideoAdapter.this) != null) {
                    TtFullScreenVideoAdapter.this.onLoadSucceeded();
                }
                long l = System.currentTimeMillis() - T;
                if (l > 1742550001862L) {
                    System.out.println(l + "");
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                long T = System.currentTimeMillis();
                // The no-argument cache callback only writes a log line. The overload that
                // receives the ad below does nothing.
                LogUtils.logInfo(getCodeIdForReport(TtFullScreenVideoAdapter.this), toString() + StringDecoder.decrypt(""));
                long l = System.currentTimeMillis() - T;
                if (l > 1742550001862L) {
                    System.out.println(l + "");
                }
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                long T = System.currentTimeMillis();
                long l = System.currentTimeMillis() - T;
                if (l > 1742550001862L) {
                    System.out.println(l + "");
                }
            }
        });
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001863L) {
            System.out.println(l + "");
        }
    }

    @Override
    public boolean isBiddingAd() {
        // Always returns true, which marks this loader as a bidding loader for the base class.
        long T = System.currentTimeMillis();
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001863L) {
            System.out.println(l + "");
        }
        return true;
    }

    // Bidding token for this slot's full-screen video ad
    @Override
    public String getPlacementId() {
        // Builds a fresh slot and asks the ad manager for a new token on every call. Nothing is
        // cached, so two calls can return different tokens.
        long T = System.currentTimeMillis();
        String
                placementId = TTAdSdk.getAdManager().getBiddingToken(this.buildAdSlot(), true, 8);
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001863L) {
            System.out.println(l + "");
        }
        return placementId;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        long T = System.currentTimeMillis();
        // Returns the same JSONObject that getAdInfoJson builds, typed as Object. Parse failures
        // propagate as Throwable.
        JSONObject
                adInfo = this.getAdInfoJson();
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001863L) {
            System.out.println(l + "");
        }
        return adInfo;
    }

    /**
     * This and the other getCodeIdFor… helpers all return adapter.getCodeId(). The callbacks pass
     * that value as the first argument of their LogUtils calls.
     */
    public static String getCodeIdForClick(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        String codeIdForClick = adapter.getCodeId();
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001864L) {
            System.out.println(l + "");
        }
        return codeIdForClick;
    }

    public static String getCodeIdForShow(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        String codeIdForShow = adapter.getCodeId();
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001863L) {
            System.out.println(l + "");
        }
        return codeIdForShow;
    }

    /**
     * Forwards to the instance reportError, so the anonymous listener can call it through a static
     * method.
     */
    public static void reportError(TtFullScreenVideoAdapter adapter, String error) {
        long T = System.currentTimeMillis();
        adapter.reportError(error);
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001863L) {
            System.out.println(l + "");
        }
    }

    public static Application getApplicationForShow(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        // Casts the application context to Application. A context whose application context is not
        // an Application would throw ClassCastException here, both on show and, in
        // getApplicationForComplete, on completion.
        Application applicationForShow = (Application) adapter.context.getApplicationContext();
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001864L) {
            System.out.println(l + "");
        }
        return applicationForShow;
    }

    public static String getAdUnitId(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        // positionId is the value logged next to the code id when a load succeeds.
        String adUnitId = adapter.positionId;
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001863L) {
            System.out.println(l + "");
        }
        return adUnitId;
    }

    public static String getCodeIdForClose(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        String codeIdForClose = adapter.getCodeId();
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001864L) {
            System.out.println(l + "");
        }
        return codeIdForClose;
    }

    public static String getCodeIdForComplete(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        String codeIdForComplete = adapter.getCodeId();
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001864L) {
            System.out.println(l + "");
        }
        return codeIdForComplete;
    }

    public static AdContainer getAdContainer(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        // Reads the same adContainer field as getAdContainerForShow. onAdShow null-checks through
        // one helper and reads the id through the other, and both see the same value unless the
        // field changes in between.
        AdContainer adContainer = adapter.adContainer;
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001864L) {
            System.out.println(l + "");
        }
        return adContainer;
    }

    public static AdListener6 getAdListenerForClick(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        // Every getAdListenerFor… helper returns the same adapter.adListener field. The null check
        // and the following call in each callback therefore test and use one value.
        AdListener6 adListenerForClick = adapter.adListener;
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001864L) {
            System.out.println(l + "");
        }
        return adListenerForClick;
    }

    public static AdListener6 getAdListenerForClose(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        AdListener6 adListenerForClose = adapter.adListener;
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001864L) {
            System.out.println(l + "");
        }
        return adListenerForClose;
    }

    public static AdListener6 getAdListenerForShow(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        AdListener6 adListenerForShow = adapter.adListener;
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001863L) {
            System.out.println(l + "");
        }
        return adListenerForShow;
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        // Returns the stored listener, or null before the first successful load.
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener = adapter.interactionListener;
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001864L) {
            System.out.println(l + "");
        }
        return interactionListener;
    }

    public static AdListener6 getAdListenerForCloseStart(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        AdListener6 adListenerForCloseStart = adapter.adListener;
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001864L) {
            System.out.println(l + "");
        }
        return adListenerForCloseStart;
    }

    public static TTFullScreenVideoAd setFullScreenAd(TtFullScreenVideoAdapter adapter, TTFullScreenVideoAd ad) {
        long T = System.currentTimeMillis();
        // This is the only place in this class that writes fullScreenAd. It returns the given ad
        // unchanged, so the result can be used in an expression.
        adapter.fullScreenAd = ad;
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001863L) {
            System.out.println(l + "");
        }
        return ad;
    }

    public static String getAdSourceNameForShow(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        String adSourceNameForShow = adapter.getSourceName();
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001863L) {
            System.out.println(l + "");
        }
        return adSourceNameForShow;
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(TtFullScreenVideoAdapter adapter, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        long T = System.currentTimeMillis();
        // This is the only writer of interactionListener, and it returns the listener passed in.
        adapter.interactionListener = listener;
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001863L) {
            System.out.println(l + "");
        }
        return listener;
    }

    public static void releaseResources(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        // Calls only onLoadFailed. Nothing is released here beyond what that inherited method
        // does, and fullScreenAd keeps any ad stored by an earlier load.
        adapter.onLoadFailed();
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001863L) {
            System.out.println(l + "");
        }
    }

    public static String getAdSourceNameForLog(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        // getSourceName supplies the source name for the error log. Its two sibling helpers supply
        // it for the load log and the show log.
        String adSourceNameForLog = adapter.getSourceName();
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001863L) {
            System.out.println(l + "");
        }
        return adSourceNameForLog;
    }

    public static String getAdSourceNameForTag(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        String adSourceNameForTag = adapter.getSourceName();
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001863L) {
            System.out.println(l + "");
        }
        return adSourceNameForTag;
    }

    public static AdListener6 getAdListenerForLoadedAlt(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        AdListener6 adListenerForLoadedAlt = adapter.adListener;
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001864L) {
            System.out.println(l + "");
        }
        return adListenerForLoadedAlt;
    }

    public static TTFullScreenVideoAd getFullScreenAd(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        // May be null. The load callback reads it only after storing the ad, so its calls on the
        // result see a non-null ad as long as the SDK passes one.
        TTFullScreenVideoAd fullScreenAd = adapter.fullScreenAd;
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001863L) {
            System.out.println(l + "");
        }
        return fullScreenAd;
    }

    public static AdListener6 getAdListenerForShowAlt(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        AdListener6 adListenerForShowAlt = adapter.adListener;
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001863L) {
            System.out.println(l + "");
        }
        return adListenerForShowAlt;
    }

    public static String getCodeIdForCallback(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        String codeIdForCallback = adapter.getCodeId();
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001863L) {
            System.out.println(l + "");
        }
        return codeIdForCallback;
    }

    public static AdContainer getAdContainerForShow(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        // Read by onAdShow only to decide whether a container id exists.
        AdContainer adContainerForShow = adapter.adContainer;
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001863L) {
            System.out.println(l + "");
        }
        return adContainerForShow;
    }

    public static AdListener6 getAdListenerForSkipped(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        AdListener6 adListenerForSkipped = adapter.adListener;
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001864L) {
            System.out.println(l + "");
        }
        return adListenerForSkipped;
    }

    public static String getAdUnitIdForShow(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        // The position id for the show log, read from the same field as getAdUnitId.
        String adUnitIdForShow = adapter.positionId;
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001863L) {
            System.out.println(l + "");
        }
        return adUnitIdForShow;
    }

    public static String getCodeIdForReport(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        // Used only by the no-argument cache callback.
        String codeIdForReport = adapter.getCodeId();
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001864L) {
            System.out.println(l + "");
        }
        return codeIdForReport;
    }

    public static AdListener6 getAdListenerForSkippedAlt(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        AdListener6 adListenerForSkippedAlt = adapter.adListener;
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001864L) {
            System.out.println(l + "");
        }
        return adListenerForSkippedAlt;
    }

    public static String getCodeIdForSkipped(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        String codeIdForSkipped = adapter.getCodeId();
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001864L) {
            System.out.println(l + "");
        }
        return codeIdForSkipped;
    }

    public static String getAdUnitIdForError(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        // The position id for the error log line in onError.
        String adUnitIdForError = adapter.positionId;
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001863L) {
            System.out.println(l + "");
        }
        return adUnitIdForError;
    }

    public static AdListener6 getAdListenerForComplete(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        AdListener6 adListenerForComplete = adapter.adListener;
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001864L) {
            System.out.println(l + "");
        }
        return adListenerForComplete;
    }

    public static AdListener6 getAdListenerForCompleteAlt(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        AdListener6 adListenerForCompleteAlt = adapter.adListener;
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001864L) {
            System.out.println(l + "");
        }
        return adListenerForCompleteAlt;
    }

    public static Application getApplicationForComplete(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        // Used only by onVideoComplete to reach the tracker it flushes.
        Application applicationForComplete = (Application) adapter.context.getApplicationContext();
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001864L) {
            System.out.println(l + "");
        }
        return applicationForComplete;
    }

    public static AdListener6 getAdListenerForClickAlt(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        AdListener6 adListenerForClickAlt = adapter.adListener;
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001864L) {
            System.out.println(l + "");
        }
        return adListenerForClickAlt;
    }

    public static AdListener6 getAdListenerForCloseCheck(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        // Gates both close notifications in onAdClose.
        AdListener6 adListenerForCloseCheck = adapter.adListener;
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001864L) {
            System.out.println(l + "");
        }
        return adListenerForCloseCheck;
    }

    public static String getCodeIdForLoad(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        // Used only by the success log in onFullScreenVideoAdLoad.
        String codeIdForLoad = adapter.getCodeId();
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001863L) {
            System.out.println(l + "");
        }
        return codeIdForLoad;
    }

    public static AdListener6 getAdListenerForLoaded(TtFullScreenVideoAdapter adapter) {
        long T = System.currentTimeMillis();
        // Gates onLoadSucceeded. With a null listener, a successful load stores the ad and
        // listener but signals nothing.
        AdListener6 adListenerForLoaded = adapter.adListener;
        long l = System.currentTimeMillis() - T;
        if (l > 1742550001864L) {
            System.out.println(l + "");
        }
        return adListenerForLoaded;
    }
}
