/*
 * Base for reward video loaders on the GDT SDK, built on BaseAdLoader, whose subclasses supply
 * onAdReady and onAdError. The constructor reads the bidding type once and caches an Activity.
 * load() then takes one of two paths. With server bidding and type 1, it fetches a buyer id,
 * requests a server-to-server bid and stores the first returned price through setBidInfo, or fails
 * the load. Otherwise it clears the previous bid values and calls loadAd. Win, loss and result
 * notices substitute price, source and rank macros into URLs held in sourceId and extraTag and
 * send them as requests. createRewardAd builds the SDK ad object with sound, scene and server-side
 * verification options.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 广点通激励视频适配器。
 */
public abstract class BaseRewardVideoAdapter extends BaseAdLoader {
    
    /**
     * Read once from AdConfigManager2 in the constructor and never changed. The value 1 selects
     * the server-to-server path in load, reportPrice, sendLossNotice and reportResultUrl, and
     * makes isLoadable return true.
     */
    public final int biddingType;

    /**
     * These four macros are placeholder tokens replaced inside notice URLs. priceMacro and
     * indexMacro are filled in sourceId by sendLossNotice. priceMacro, sourceMacro and rankMacro
     * are filled in extraTag by reportResultUrl.
     */
    private static final String priceMacro= StringDecoder.decrypt("");
    private static final String indexMacro= StringDecoder.decrypt("");
    private static final String sourceMacro= StringDecoder.decrypt("");
    private static final String rankMacro= StringDecoder.decrypt("");

    /**
     * Held weakly so the adapter does not keep the Activity alive; getActivity refills it whenever
     * the referent is gone.
     */
    public WeakReference<Activity> activityRef;
    

    public BaseRewardVideoAdapter(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener6 listener,
                                  AdContainer cacheContainer, String sdkSource) {
        super(context, adWrapper, positionConfigItem, listener,cacheContainer, sdkSource);
        biddingType = AdConfigManager2.getSharedInstance().getBidType();
        // Resolves the Activity eagerly, so activityRef is set from the moment of construction.
        getActivity();
    }

    /**
     * Error listener of the loss notice request in sendLossNotice; it only logs a fixed message,
     * and the error itself is not read.
     */
    private void reportLoadError(VolleyError error) {
        long methodStartTime = System.currentTimeMillis();
        AdLog.logDebug(debugTag, StringDecoder.decrypt(""));
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        // This elapsed-time block, repeated in every method, prints the duration to standard
        // output only when it exceeds the fixed threshold; it does not change the result.
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
    }

    /**
     * Error listener of the result request sent by reportResultUrl; it only logs, and the error is
     * not read.
     */
    private void reportShowError(VolleyError error) {
        long methodStartTime = System.currentTimeMillis();
        AdLog.logDebug(debugTag + StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
    }

    /**
     * handleBidResponse passes the bid token as price, the price in units as winBid, the win URL
     * as cdPriceMacro and the loss URL as ecpm, all forwarded unchanged to setBidInfo.
     */
    public static void reportWinPrice(BaseRewardVideoAdapter baseRewardVideoAdapter, String price, Double winBid, String cdPriceMacro, String ecpm) {
        long methodStartTime = System.currentTimeMillis();
        baseRewardVideoAdapter.setBidInfo(price, winBid,cdPriceMacro, ecpm);
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
    }

    /**
     * Used by reportBidWin so that a failed or empty bid ends this load as a failure.
     */
    public static void finishLoad(BaseRewardVideoAdapter baseRewardVideoAdapter) {
        long methodStartTime = System.currentTimeMillis();
        baseRewardVideoAdapter.onLoadFailed();
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
    }

    /**
     * Success listener of the result request in reportResultUrl; it logs a fixed message and
     * ignores the response text.
     */
    private void reportShowFailure(String event) {
        long methodStartTime = System.currentTimeMillis();
        AdLog.logDebug(debugTag + StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
    }

    /**
     * Success listener of the loss notice request in sendLossNotice; it logs a fixed message and
     * ignores the response text.
     */
    private void reportLoadFailure(String event) {
        long methodStartTime = System.currentTimeMillis();
        AdLog.logDebug(debugTag, StringDecoder.decrypt(""));
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
    }

    /**
     * Forwards the text to reportError; reportBidWin passes the code and the message joined by a
     * fixed separator.
     */
    public static void reportLossUrl(BaseRewardVideoAdapter baseRewardVideoAdapter, String str) {
        long methodStartTime = System.currentTimeMillis();
        baseRewardVideoAdapter.reportError(str);
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
    }

    /**
     * Runs on TaskExecutor, started from load. Without a buyer id no bid request is made, and the
     * load is failed through onBuyerIdEmpty on TaskExecutor2.
     */
    private void requestBidding() {
        long methodStartTime = System.currentTimeMillis();
        String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap());
        if (TextUtils.isEmpty(buyerId)) {
            TaskExecutor2.execute(() -> onBuyerIdEmpty());
            long methodDuration = System.currentTimeMillis() - methodStartTime;
            if (methodDuration > 1742550009142L) {
                System.out.println(methodDuration + "");
            }
            return;
        }
        // The session id fills two argument slots. Success and failure of the request are both
        // handed off to TaskExecutor2 before any further work is done.
        GdtBiddingClient.getInstance().requestBid(getPlacementId(), getSlotId(), buyerId, getSessionId(), getSessionId(), new BidCallback() {
            @Override
            public void onSuccess(Object obj) {
                long methodStartTime = System.currentTimeMillis();
                onBidResponse((GDTS2SBiddingBean.Resp) obj);
                long methodDuration = System.currentTimeMillis() - methodStartTime;
                if (methodDuration > 1742550009141L) {
                    System.out.println(methodDuration + "");
                }
            }

            @Override
            public void onFail(String str) {
                long methodStartTime = System.currentTimeMillis();
                // A failed bid request is reported under code 510 together with the client's
                // failure text.
                sendResult(String.valueOf(510), str);
                long methodDuration = System.currentTimeMillis() - methodStartTime;
                if (methodDuration > 1742550009141L) {
                    System.out.println(methodDuration + "");
                }
            }

            // Despite its name, the reportBidWin it schedules fails the load; every non-price
            // outcome of the bid goes through here.
            private void sendResult(final String code, String str) {
                long methodStartTime = System.currentTimeMillis();
                TaskExecutor2.execute(() -> reportBidWin(code, str));
                long methodDuration = System.currentTimeMillis() - methodStartTime;
                if (methodDuration > 1742550009141L) {
                    System.out.println(methodDuration + "");
                }
            }

            public void onBidResponse(GDTS2SBiddingBean.Resp resp) {
                long methodStartTime = System.currentTimeMillis();
                TaskExecutor2.execute(() -> handleBidResponse(resp));
                long methodDuration = System.currentTimeMillis() - methodStartTime;
                if (methodDuration > 1742550009141L) {
                    System.out.println(methodDuration + "");
                }
            }

            // Only the first seat and its first bid are read. The price arrives in cents and is
            // divided by 100.0, so 1250 becomes 12.5. If reportWinPrice throws, the response is
            // treated like a no-bid. An empty seat or bid list also leads to the no-bid path.
            private void handleBidResponse(GDTS2SBiddingBean.Resp resp) {
                long methodStartTime = System.currentTimeMillis();
                String token = resp.getToken();
                List<GDTS2SBiddingBean.SeatBid> seatbidList = resp.getSeatbidList();
                if (!seatbidList.isEmpty()) {
                    List<GDTS2SBiddingBean.Bid> bidList = seatbidList.get(0).getBidList();
                    if (!bidList.isEmpty()) {
                        GDTS2SBiddingBean.Bid bid = bidList.get(0);
                        if (String.valueOf(bid.getPrice()) != null) {
                            boolean reported = false;
                            try {
                                Double d = bid.getPrice() / 100.0;
                                reportWinPrice(BaseRewardVideoAdapter.this, token, d, bid.getNurl(), bid.getLurl());
                                reported = true;
                            } catch (Exception e) {
                                // a failed price report falls through to the no-bid result below
                            }
                            if (reported) {
                                long methodDuration = System.currentTimeMillis() - methodStartTime;
                                if (methodDuration > 1742550009141L) {
                                    System.out.println(methodDuration + "");
                                }
                                return;
                            }
                        }
                    }
                }
                // The no-bid result defaults to code 512 with a base message. A non-empty nbr from
                // the response replaces the code, and a fixed text is appended when it matches one
                // of the known values. An unmatched nbr keeps only the base message.
                String code = String.valueOf(512);
                String message = StringDecoder.decrypt("");
                if (!TextUtils.isEmpty(resp.getNbr())) {
                    code = resp.getNbr();
                    if (StringDecoder.decrypt("").equals(code)) {
                        message = message + StringDecoder.decrypt("");
                    } else if (StringDecoder.decrypt("").equals(code)) {
                        message = message + StringDecoder.decrypt("");
                    } else if (StringDecoder.decrypt("").equals(code)) {
                        message = message + StringDecoder.decrypt("");
                    } else if (StringDecoder.decrypt("").equals(code)) {
                        message = message + StringDecoder.decrypt("");
                    } else if (StringDecoder.decrypt("").equals(code)) {
                        message = message + StringDecoder.decrypt("");
                    } else if (StringDecoder.decrypt("").equals(code)) {
                        message = message + StringDecoder.decrypt("");
                    } else if (StringDecoder.decrypt("").equals(code)) {
                        message = message + StringDecoder.decrypt("");
                    } else if (StringDecoder.decrypt("").equals(code)) {
                        message = message + StringDecoder.decrypt("");
                    } else if (StringDecoder.decrypt("").equals(code)) {
                        message = message + StringDecoder.decrypt("");
                    } else if (StringDecoder.decrypt("").equals(code)) {
                        message = message + StringDecoder.decrypt("");
                    } else if (StringDecoder.decrypt("").equals(code)) {
                        message = message + StringDecoder.decrypt("");
                    }
                }
                sendResult(code, message);
                long methodDuration = System.currentTimeMillis() - methodStartTime;
                if (methodDuration > 1742550009141L) {
                    System.out.println(methodDuration + "");
                }
            }

            // Fails the load and reports the code and message. It then sends the result URL with
            // price 0, which becomes an empty price macro, an empty source and rank 4.
            private void reportBidWin(String str, String str2) {
                long methodStartTime = System.currentTimeMillis();
                finishLoad(BaseRewardVideoAdapter.this);
                reportLossUrl(BaseRewardVideoAdapter.this, str + StringDecoder.decrypt("") + str2);
                BaseRewardVideoAdapter.this.reportResultUrl("", 0, 4);
                long methodDuration = System.currentTimeMillis() - methodStartTime;
                if (methodDuration > 1742550009141L) {
                    System.out.println(methodDuration + "");
                }
            }
        });
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
    }

    /**
     * Reports a fixed error and then fails the load; this is the only outcome when the SDK gives
     * no buyer id.
     */
    private void onBuyerIdEmpty() {
        long methodStartTime = System.currentTimeMillis();
        reportError(StringDecoder.decrypt(""));
        onLoadFailed();
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
    }

    /**
     * True only for bidding type 1. onBidWin and onBidLoss call the subclass hooks only when this
     * is false.
     */
    @Override
    public boolean isLoadable() {
        long methodStartTime = System.currentTimeMillis();
        boolean isLoadable;
        if (biddingType == 1) {
            isLoadable = true;
        } else {
            isLoadable = false;
        }
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
        return isLoadable;
    }

    /**
     * Listeners implementing AdEventListener2 receive the code and message as an AdError2. Other
     * listeners get only onAdShowFailed, and nothing happens when the listener is null.
     */
    public void notifyError(int i, String errorMessage) {
        long methodStartTime = System.currentTimeMillis();
        if (adListener != null) {
            if (adListener instanceof AdEventListener2) {
                ((AdEventListener2) adListener).onShowError(new AdError2(i, errorMessage));
            } else {
                adListener.onAdShowFailed();
            }
        }
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
    }

    /**
     * May re-resolve and replace activityRef as a side effect of getActivity.
     */
    public boolean hasActivity() {
        long methodStartTime = System.currentTimeMillis();
        boolean hasActivity = getActivity() != null;
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
        return hasActivity;
    }

    /**
     * The bidding request runs only when both server bidding and type 1 hold. Both other branches
     * clear logTag and bidPrice before loadAd, so this load starts without a bid price left from
     * an earlier round.
     */
    @Override
    public void load() {
        long methodStartTime = System.currentTimeMillis();
        if (isServerBidding()) {
            if (biddingType == 1) {
                TaskExecutor.execute(() -> requestBidding());
            } else {
                logTag = null;
                bidPrice = null;
                loadAd();
            }
        } else {
            logTag = null;
            bidPrice = null;
            loadAd();
        }
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
    }

    /**
     * Always returns true; readiness is not checked here.
     */
    @Override
    public boolean canShow() {
        long methodStartTime = System.currentTimeMillis();
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
        return true;
    }

    /**
     * Rank 1 marks this loader as the winner. The competitor's ad id is mapped to a source name,
     * or is empty when there is no competitor, and sent with competitorPrice.
     */
    @Override
    public void sendWinNotice() {
        long methodStartTime = System.currentTimeMillis();
        reportResultUrl(competitorLoader == null ? "" : SourceNameMapper.toSourceName(competitorLoader.getSourceInfo().getAdId()), competitorPrice, 1);
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
    }

    /**
     * Acts only on the server-to-server path with a loss URL in sourceId. The eCPM is scaled by
     * 100 with BigDecimal, so 12.5 becomes "1250.0", and a winnerPrice of 0 becomes an empty
     * string. sourceId is overwritten with the filled URL, so a later call finds no macros left to
     * replace.
     */
    @Override
    public void sendLossNotice() {
        long methodStartTime = System.currentTimeMillis();
        if (sourceId != null && isServerBidding() && biddingType == 1) {
            sourceId = sourceId.replace(priceMacro, BigDecimal.valueOf(getEcpm()).multiply(BigDecimal.valueOf(100L)).toString()).replace(indexMacro, winnerPrice == 0 ? "" : String.valueOf(winnerPrice));
            AdLog.logDebug(debugTag, StringDecoder.decrypt("") + winnerPrice + StringDecoder.decrypt("") + sourceId);
            ((JsonApiRequest2) RequestFactory.from(AppCore.getApplication())
                    .url(sourceId).successListener(s -> reportLoadFailure(s))
                    .errorListener(error -> reportLoadError(error)).build()).deliver();
        }
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
    }

    /**
     * Returns a new ViewDelegate around the provider on every call.
     */
    public TextViewProvider wrapRequest(TextViewProvider provider) {
        long methodStartTime = System.currentTimeMillis();
        ViewDelegate wrapped = new ViewDelegate(provider);
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
        return wrapped;
    }

    /**
     * Returns a new NativeBannerWrapper around the view on every call.
     */
    public AdView wrapResponse(AdView adView) {
        long methodStartTime = System.currentTimeMillis();
        NativeBannerWrapper wrapped = new NativeBannerWrapper(adView);
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
        return wrapped;
    }

    /**
     * On type 1, the eCPM comes from bidPrice stored by the bid, and nothing happens if no bid
     * price exists. With other server bidding types, dstPrice is in cents and -1 means absent, so
     * 800 gives a bid price of 8.0. Without server bidding, the ecpm string is parsed, and an
     * unparseable or null value is ignored.
     */
    public void reportPrice(int dstPrice, String ecpm) {
        long methodStartTime = System.currentTimeMillis();
        if (isServerBidding()) {
            if (biddingType == 1) {
                if (bidPrice != null) {
                    updateEcpm(bidPrice);
                }
            } else if (dstPrice != -1) {
                setBidPrice(dstPrice / 100.0);
            }
        } else {
            try {
                updateEcpm(Double.valueOf(ecpm));
            } catch (Exception e) {
            }
        }
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
    }


    /**
     * Builds a five-field summary from getAdInfo, one of which is read from a nested JSON string.
     * A top-level value left empty falls back to a field of a nested object. Any failure leaves
     * jSONObject null or partly filled and is logged. Whatever was built is then pushed to
     * AdTrackUtils, followed by the plugin version.
     */
    public void reportJsonResult() {
        long methodStartTime = System.currentTimeMillis();
        JSONObject jSONObject = null;
        Throwable failure = null;
        try {
            JSONObject jSONObject2 = (JSONObject) getAdInfo();
            if (jSONObject2 != null) {
                String string = jSONObject2.optString(StringDecoder.decrypt(""), null);
                jSONObject = new JSONObject();
                jSONObject.put(StringDecoder.decrypt(""), jSONObject2.optString(StringDecoder.decrypt(""), null));
                jSONObject.put(StringDecoder.decrypt(""), jSONObject2.optString(StringDecoder.decrypt(""), null));
                // A missing nested string falls back to a fixed default before parsing; a value
                // that is not valid JSON throws into the catch below.
                JSONObject jSONObject3 = new JSONObject(jSONObject2.optString(StringDecoder.decrypt(""), StringDecoder.decrypt("")));
                jSONObject.put(StringDecoder.decrypt(""), jSONObject3.optString(StringDecoder.decrypt(""), null));
                jSONObject.put(StringDecoder.decrypt(""), jSONObject3.optString(StringDecoder.decrypt(""), null));
                if (TextUtils.isEmpty(string)) {
                    JSONObject optJSONObject = jSONObject3.optJSONObject(StringDecoder.decrypt(""));
                    if (optJSONObject != null) {
                        string = optJSONObject.optString(StringDecoder.decrypt(""));
                    }
                }
                jSONObject.put(StringDecoder.decrypt(""), string);
            }
            if (AppCore.isConfigEnabled()) {
                String str = debugTag;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(StringDecoder.decrypt(""));
                stringBuilder.append(jSONObject != null ? jSONObject.toString() : StringDecoder.decrypt(""));
                AdLog.logInfo(str, stringBuilder.toString());
            }
        } catch (Throwable e) {
            failure = e;
        }
        // If logging the failure itself throws, the fields are still pushed to AdTrackUtils before
        // that second throwable is rethrown to the caller.
        if (failure != null) {
            try {
                failure.printStackTrace();
                AdLog.logExceptionMessage(null, StringDecoder.decrypt(""));
            } catch (Throwable e) {
                if (jSONObject != null) {
                    AdTrackUtils.setAdInfo(jSONObject.optString(StringDecoder.decrypt(""), null));
                    AdTrackUtils.setAdDetail(jSONObject.optString(StringDecoder.decrypt(""), null));
                    AdTrackUtils.setAdExtra(jSONObject.optString(StringDecoder.decrypt(""), null));
                    AdTrackUtils.setAdMeta(jSONObject.optString(StringDecoder.decrypt(""), null));
                    AdTrackUtils.setAdLabel(jSONObject.optString(StringDecoder.decrypt(""), null));
                }
                long methodDuration = System.currentTimeMillis() - methodStartTime;
                if (methodDuration > 1742550009142L) {
                    System.out.println(methodDuration + "");
                }
                throw e;
            }
        }
        if (jSONObject != null) {
            AdTrackUtils.setAdInfo(jSONObject.optString(StringDecoder.decrypt(""), null));
            AdTrackUtils.setAdDetail(jSONObject.optString(StringDecoder.decrypt(""), null));
            AdTrackUtils.setAdExtra(jSONObject.optString(StringDecoder.decrypt(""), null));
            AdTrackUtils.setAdMeta(jSONObject.optString(StringDecoder.decrypt(""), null));
            AdTrackUtils.setAdLabel(jSONObject.optString(StringDecoder.decrypt(""), null));
        }
        try {
            // Errors from reading the plugin version are ignored so the tracked fields above are
            // kept.
            AdTrackUtils.setPluginVersion(String.valueOf(SDKStatus.getPluginVersion()));
        } catch (Throwable e5) {
        }
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long methodStartTime = System.currentTimeMillis();
        // The source type is looked up in AdSourceRegistry for this instance rather than fixed in
        // this class.
        AdSourceType sourceType = AdSourceRegistry.getSourceType(this);
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
        return sourceType;
    }

    /**
     * Acts only on the server-to-server path with a URL in extraTag. A price of 0 becomes an empty
     * string; for example, ("", 0, 4) empties the price and source macros and sets the rank to
     * "4". extraTag is overwritten, so only the first call finds the macros.
     */
    public void reportResultUrl(String str, int i, int i2) {
        long methodStartTime = System.currentTimeMillis();
        if (extraTag != null && isServerBidding() && biddingType == 1) {
            String str2;
            if (i == 0) {
                str2 = "";
            } else {
                str2 = String.valueOf(i);
            }
            AdLog.logDebug(debugTag + StringDecoder.decrypt(""), StringDecoder.decrypt("") + extraTag + StringDecoder.decrypt("") + priceMacro + StringDecoder.decrypt("") + str2 + StringDecoder.decrypt("") + sourceMacro + StringDecoder.decrypt("") + str + StringDecoder.decrypt("") + rankMacro + StringDecoder.decrypt("") + i2);
            extraTag = extraTag.replace(priceMacro, str2).replace(sourceMacro, str).replace(rankMacro, String.valueOf(i2));
            AdLog.logDebug(debugTag + StringDecoder.decrypt(""), StringDecoder.decrypt("") + i + StringDecoder.decrypt("") + extraTag);
            ((JsonApiRequest2) RequestFactory.from(AppCore.getApplication())
                    .url(extraTag).successListener(s13 -> reportShowFailure(s13))
                    .errorListener(e -> reportShowError(e)).build()).deliver();
        }
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
    }

    /** 激励视频服务端校验的自定义数据（广告位） */
    public String getCustomData() {
        // createRewardAd sends this position id as the custom data of server-side verification.
        return positionId;
    }

    /**
     * Reuses the cached Activity while it is still alive. Otherwise it takes the Activity behind
     * context, or the top Activity when context has none. The new reference may hold null, in
     * which case this returns null and the next call tries again.
     */
    public Activity getActivity() {
        long methodStartTime = System.currentTimeMillis();
        if (activityRef == null || activityRef.get() == null) {
            Activity activity = ActivityUtils.getActivityByContext(context);
            Activity topActivity = activity == null ? ActivityUtils.getTopActivity() : activity;
            activityRef = new WeakReference(topActivity);
            Activity activity2 = activityRef.get();
            long methodDuration = System.currentTimeMillis() - methodStartTime;
            if (methodDuration > 1742550009142L) {
                System.out.println(methodDuration + "");
            }
            return activity2;
        }
        Activity activity3 = activityRef.get();
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
        return activity3;
    }

    /**
     * Only a String value under one fixed key is forwarded; a null map, a missing key or any other
     * value type is ignored.
     */
    public void setReportParams(Map<String, Object> map) {
        long methodStartTime = System.currentTimeMillis();
        if (map != null) {
            Object obj = map.get(StringDecoder.decrypt(""));
            if (obj instanceof String) {
                AdTrackUtils.setReportParam((String) obj);
            }
        }
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
    }

    /**
     * Called from onBidWin when the ad is ready and the server-to-server path is not in use.
     */
    public abstract void onAdReady();

    /**
     * A soundMode of 0 omits the sound argument, 1 passes false and any other value passes true.
     * When a scene name is given without a sound setting, true is passed. Every ad gets
     * server-side verification with getUserId and getCustomData.
     */
    public RewardVideoAD createRewardAd(Context context, String appId, RewardVideoADListener rewardVideoADListener, String sceneName) {
        long methodStartTime = System.currentTimeMillis();
        RewardVideoAD rewardVideoAD;
        Boolean soundParam = null;
        int i = soundMode;
        if (i != 0) {
            soundParam = !(i == 1);
        }
        if (TextUtils.isEmpty(sceneName)) {
            if (soundParam == null) {
                rewardVideoAD = new RewardVideoAD(context, appId, rewardVideoADListener);
            } else {
                rewardVideoAD = new RewardVideoAD(context, appId, rewardVideoADListener, soundParam);
            }
        } else if (soundParam != null) {
            rewardVideoAD = new RewardVideoAD(context, appId, rewardVideoADListener, soundParam, sceneName);
        } else {
            rewardVideoAD = new RewardVideoAD(context, appId, rewardVideoADListener, true, sceneName);
        }
        rewardVideoAD.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder().setUserId(getUserId()).setCustomData(getCustomData()).build());
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
        return rewardVideoAD;
    }

    /**
     * Called from onBidLoss with a fixed reason text and competitorPrice.
     */
    public abstract void onAdError(String str, int i);

    /**
     * Assumes getSource returns a GdtSdkInitializer; any other source makes this cast throw.
     */
    public String getPlacementId() {
        long methodStartTime = System.currentTimeMillis();
        String describeAppId = ((GdtSdkInitializer) getSource()).describeAppId();
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
        return describeAppId;
    }

    /**
     * The base class handles the win first; the subclass is then told the ad is ready only outside
     * the server-to-server path.
     */
    @Override
    public void onBidWin(AdLoader adLoader) {
        long methodStartTime = System.currentTimeMillis();
        super.onBidWin(adLoader);
        if (isReady() && !isLoadable()) {
            onAdReady();
        }
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
    }

    /**
     * Outside the server-to-server path, a ready ad that lost gets one of two fixed reasons. The
     * choice depends on whether the winner's ad id equals a fixed value.
     */
    @Override
    public void onBidLoss(AdLoader adLoader) {
        long methodStartTime = System.currentTimeMillis();
        super.onBidLoss(adLoader);
        if (isReady() && !isLoadable()) {
            if (adLoader.getSourceInfo().getAdId().equals(StringDecoder.decrypt(""))) {
                onAdError(StringDecoder.decrypt(""), competitorPrice);
            } else {
                onAdError(StringDecoder.decrypt(""), competitorPrice);
            }
        }
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
    }

    /**
     * Dispatches the object through SdkDispatcher and times only that call for the debug log. A
     * non-null result is cast to JSONObject, and null is returned as is.
     */
    public JSONObject parseBidResponse(Object obj) throws Throwable {
        JSONObject jSONObject;
        long methodStartTime = System.currentTimeMillis();
        AdLog.logDebug(debugTag, StringDecoder.decrypt(""));
        long currentTimeMillis = System.currentTimeMillis();
        Object result = SdkDispatcher.dispatch(StringDecoder.decrypt(""), obj);
        long currentTimeMillis2 = System.currentTimeMillis();
        if (result != null) {
            jSONObject = (JSONObject) result;
        } else {
            jSONObject = null;
        }
        AdLog.logDebug(debugTag, StringDecoder.decrypt("") + StringDecoder.decrypt(result != null ? "" : "") + StringDecoder.decrypt("") + (currentTimeMillis2 - currentTimeMillis) + StringDecoder.decrypt(""));
        long methodDuration = System.currentTimeMillis() - methodStartTime;
        if (methodDuration > 1742550009142L) {
            System.out.println(methodDuration + "");
        }
        return jSONObject;
    }

    /**
     * State codes, not in numeric order: -1 failed, 1 init, 2 ready, 3 loading, 4 shown, 5 loaded.
     */
    public interface BidStatus {
        public static final int STATE_SHOWN = 4;

        public static final int STATE_INIT = 1;

        public static final int STATE_LOADING = 3;

        public static final int STATE_READY = 2;

        public static final int STATE_FAILED = -1;

        public static final int STATE_LOADED = 5;
    }
}
