/*
 * Runs server-to-server bidding for a Kuaishou ad slot on top of the base loader. loadAd gets a
 * bid token from the Kuaishou SDK for the scene that buildScene makes, sends it through
 * BidProvider, and on a winning answer stores the adjusted protobuf response as JSON in
 * bidResponse and passes the price and notice URLs to setBidInfo. Bid failures go through
 * postFailure, which hands sendBidRequest to TaskExecutor2 to mark the load failed, report the
 * error and call sendWinNotice. bidResponse is shared state: the bid callback writes it and
 * buildScene later reads it. Win and loss notices fill placeholders in inherited URL templates,
 * send them, and only log the outcome.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快手竞价广告处理适配器
 */
public abstract class KuaiShouBidAdapter extends BaseAdLoader {

    // 竞价时返回的广告响应数据
    public String bidResponse;

    /**
     * Passes every argument unchanged to the base loader and sets nothing else, so bidResponse
     * stays null until a bid succeeds.
     */
    public KuaiShouBidAdapter(
            Context context,
            AdWrapper request,
            PositionConfigBean.PositionConfigItem positionConfigItem,
            AdListener6 adListener,
            AdContainer adContainer,
            String requestId
    ) {
        super(context, request, positionConfigItem, adListener, adContainer, requestId);
    }

    /**
     * Static wrapper used by the bid callback with KuaiShouBidAdapter.this; it calls setBidInfo
     * inside the same timing check used throughout, which prints the elapsed milliseconds only
     * when they exceed the fixed constant.
     */
    public static void setBidInfoTimed(
            KuaiShouBidAdapter kuaiShouBidAdapter,
            String bidResponse,
            Double bidPriceYuan,
            String winNoticeUrl,
            String lossNoticeUrl
    ) {
        long start = System.currentTimeMillis();
        kuaiShouBidAdapter.

                setBidInfo(bidResponse, bidPriceYuan, winNoticeUrl, lossNoticeUrl);
        long durationMs = System.currentTimeMillis() - start;
        if (durationMs > 1742550011591L)
        {
            System.out.println(durationMs + "");
        }

    }

    /**
     * Success listener for the loss-notice request; it writes a fixed debug entry and does not use
     * the response body.
     */
    private void logPayload(String response) {
        long start = System.currentTimeMillis();
        LogUtils.logDebug(debugTag + StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        long durationMs = System.currentTimeMillis() - start;
        if (durationMs > 1742550011591L)
        {
            System.out.println(durationMs + "");
        }

    }

    /**
     * Compares the source type against three decoded constants in order, and the first match
     * decides the returned code; any other value gets the default at the end.
     */
    private String pickCode(String response) {
        long start = System.currentTimeMillis();

        if (StringDecoder.decrypt("").equals(response)) {
            String ret = StringDecoder.decrypt("");
            long durationMs = System.currentTimeMillis() - start;
            if (durationMs > 1742550011591L)
            {
                System.out.println(durationMs + "");
            }

            return ret;
        }

        if (StringDecoder.decrypt("").equals(response)) {
            String ret = StringDecoder.decrypt("");
            long durationMs = System.currentTimeMillis() - start;
            if (durationMs > 1742550011591L)
            {
                System.out.println(durationMs + "");
            }

            return ret;
        }

        if (StringDecoder.decrypt("").equals(response)) {
            String ret = StringDecoder.decrypt("");
            long durationMs = System.currentTimeMillis() - start;
            if (durationMs > 1742550011591L)
            {
                System.out.println(durationMs + "");
            }

            return ret;
        }

        // Default fallback
        String ret = StringDecoder.decrypt("");
        long durationMs = System.currentTimeMillis() - start;
        if (durationMs > 1742550011591L)
        {
            System.out.println(durationMs + "");
        }

        return ret;
    }

    /**
     * Error listener for the win-notice request; the VolleyError is not inspected, only a fixed
     * debug line is written.
     */
    private void logError(VolleyError error) {
        long start = System.currentTimeMillis();
        LogUtils.logDebug(debugTag + StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        long durationMs = System.currentTimeMillis() - start;
        if (durationMs > 1742550011591L)
        {
            System.out.println(durationMs + "");
        }

    }

    /**
     * Success listener for the win-notice request; the response text is ignored.
     */
    private void logResponse(String response) {
        long start = System.currentTimeMillis();
        LogUtils.logDebug(debugTag + StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        long durationMs = System.currentTimeMillis() - start;
        if (durationMs > 1742550011591L)
        {
            System.out.println(durationMs + "");
        }

    }

    /**
     * Static wrapper around postFailure; reason is a numeric status as a string, for example "510"
     * when BidProvider reports a failed request.
     */
    public static void reportFailureTimed(
            KuaiShouBidAdapter kuaiShouBidAdapter,
            String reason,
            String message
    ) {
        long start = System.currentTimeMillis();
        kuaiShouBidAdapter.

                postFailure(reason, message);
        long durationMs = System.currentTimeMillis() - start;
        if (durationMs > 1742550011591L)
        {
            System.out.println(durationMs + "");
        }

    }

    private void postFailure(String reason, String message) {
        long start = System.currentTimeMillis();
        // The time measured here covers only handing sendBidRequest to TaskExecutor2, not the
        // failure handling itself.
        TaskExecutor2.execute(() -> sendBidRequest(reason, message));
        long durationMs = System.currentTimeMillis() - start;
        if (durationMs > 1742550011591L) {
            System.out.println(durationMs + "");
        }
    }

    /**
     * Error listener for the loss-notice request; like the others it only logs a fixed message.
     */
    private void logFailure(VolleyError error) {
        long start = System.currentTimeMillis();
        LogUtils.logDebug(debugTag + StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        long durationMs = System.currentTimeMillis() - start;
        if (durationMs > 1742550011591L) {
            System.out.println(durationMs + "");
        }
    }

    /**
     * Returns null when the SDK has no load manager, which loadAd treats like an empty token and
     * reports as 504; otherwise the token comes from the scene built by buildScene.
     */
    private String buildBidToken() {
        long start = System.currentTimeMillis();
        String token;
        if (KsAdSDK.getLoadManager() == null) {
            token = null;
            long durationMs = System.currentTimeMillis() - start;
            if (durationMs > 1742550011591L) {
                System.out.println(durationMs + "");
            }

            return token;
        }
        // buildScene parses the slot id as a long, so a non-numeric slot id throws here before any
        // token is requested.
        token = KsAdSDK.getLoadManager().getBidRequestToken(buildScene().build());
        long durationMs = System.currentTimeMillis() - start;
        if (durationMs > 1742550011591L) {
            System.out.println(durationMs + "");
        }

        return token;
    }

    /**
     * Returns at once when loadFinished is already set, so a failure arriving after the load has
     * finished changes nothing. Otherwise it marks the load failed, reports the code and message
     * joined by a decoded separator, and then runs sendWinNotice.
     */
    private void sendBidRequest(String code, String message) {
        long start = System.currentTimeMillis();
        if (loadFinished) {
            long durationMs = System.currentTimeMillis() - start;
            if (durationMs > 1742550011591L) {
                System.out.println(durationMs + "");
            }

            return;
        }
        onLoadFailed();
        reportError(code + StringDecoder.decrypt("") + message);
        sendWinNotice();
        long durationMs = System.currentTimeMillis() - start;
        if (durationMs > 1742550011591L) {
            System.out.println(durationMs + "");
        }

    }

    /**
     * Returns 1 when the competitor's source type equals one decoded constant and 2 for anything
     * else; sendWinNotice only looks up a further code through pickCode in the 2 case.
     */
    private int resolveStatusCode(String errorMessage) {
        long start = System.currentTimeMillis();

        if (StringDecoder.decrypt("").equals(errorMessage)) {
            long durationMs = System.currentTimeMillis() - start;
            if (durationMs > 1742550011591L) {
                System.out.println(durationMs + "");
            }

            return 1;
        }

        long durationMs = System.currentTimeMillis() - start;
        if (durationMs > 1742550011591L) {
            System.out.println(durationMs + "");
        }

        return 2;
    }

    /**
     * Caching follows isAvailable from the base loader with no extra condition.
     */
    @Override
    public boolean isCacheable() {
        long start = System.currentTimeMillis();
        boolean avail = isAvailable();
        long durationMs = System.currentTimeMillis() - start;
        if (durationMs > 1742550011591L) {
            System.out.println(durationMs + "");
        }

        return avail;
    }

    /**
     * Looks up one entry under a decoded key and passes its string form to
     * AdTrackUtils.setExtraInfo; a null map or a missing entry leaves tracking untouched.
     */
    public void reportExtras(Map<String, Object> reportData) {
        long start = System.currentTimeMillis();
        if (reportData != null) {
            Object pvUrl = reportData.get(StringDecoder.decrypt(""));
            if (pvUrl != null) {
                AdTrackUtils.setExtraInfo(pvUrl.toString());
            }
        }
        long durationMs = System.currentTimeMillis() - start;
        if (durationMs > 1742550011591L) {
            System.out.println(durationMs + "");
        }
    }

    @Override
    public void loadAd() {
        long start = System.currentTimeMillis();

        // Only slots set for server bidding run the bid flow; other slots go straight to
        // reportFailure in the else branch.
        if (isServerBidding()) {
            String bidToken = buildBidToken();
            // A null or empty token ends the attempt with status 504 before BidProvider is called.
            if (TextUtils.isEmpty(bidToken)) {
                postFailure(String.valueOf(504), StringDecoder.decrypt(""));
                long durationMs = System.currentTimeMillis() - start;
                if (durationMs > 1742550011591L) {
                    System.out.println(durationMs + "");
                }
                return;
            }

            // The request carries the token, slot id, SDK app id and session id; its result
            // arrives through the callback, where onFail reports status 510 with the provider's
            // message.
            BidProvider.getInstance().requestBid(bidToken, getSlotId(), KsAdSDK.getAppId(), getSessionId(), new BidCallback() {
                @Override
                public void onFail(String msg) {
                    long callbackFailEnd = System.currentTimeMillis();
                    reportFailureTimed(KuaiShouBidAdapter.this,
                            String.valueOf(510),
                            msg);
                    long callbackFailDuration = System.currentTimeMillis() - callbackFailEnd;
                    if (callbackFailDuration > 1742550011591L) {
                        System.out.println(callbackFailDuration + "");
                    }
                }

                @Override
                public void onSuccess(Object responseObj) {
                    long callbackSuccessEnd = System.currentTimeMillis();
                    // The result is cast to KuaiShouS2SBiddingBean.Resp, so any other object type
                    // throws ClassCastException here.
                    handleResponse((KuaiShouS2SBiddingBean.Resp) responseObj);
                    long callbackSuccessDuration = System.currentTimeMillis() - callbackSuccessEnd;
                    if (callbackSuccessDuration > 1742550011591L) {
                        System.out.println(callbackSuccessDuration + "");
                    }
                }

                // Success needs result code 1 and at least one bid. Only the first bid is used;
                // anything else falls through to the failure path at the bottom with the
                // response's own result code and message.
                public void handleResponse(KuaiShouS2SBiddingBean.Resp resp) {
                    long handleStart = System.currentTimeMillis();

                    // Extract response data
                    KuaiShouS2SBiddingBean.KsOriginResponse ksResp = resp.getKsOriginResponse();
                    String result = String.valueOf(ksResp.getResult());
                    String errorMsg = ksResp.getErrorMsg();

                    List<KuaiShouS2SBiddingBean.AdBids> adBidsList = ksResp.getAdBidsList();
                    boolean isSuccess = ksResp.getResult() == 1L
                            && !adBidsList.isEmpty()
                            && !TextUtils.isEmpty(String.valueOf(adBidsList.get(0).getBidEcpm()));

                    if (isSuccess) {
                        KuaiShouS2SBiddingBean.AdBids firstBid = adBidsList.get(0);
                        String winUrl = firstBid.getWinNoticeUrl();
                        // The value comes from getEcpm, not getBidEcpm, and is written into the
                        // bid's bidEcpm below, so the stored response carries the ecpm value.
                        long bidEcpm = firstBid.getEcpm();
                        if (!TextUtils.isEmpty(winUrl)) {
                            // Replaces a decoded placeholder in the win URL with the ecpm, for
                            // example 250; an empty URL is left as it is.
                            winUrl = winUrl.replace(
                                    StringDecoder.decrypt(""),
                                    String.valueOf(bidEcpm)
                            );
                        }

                        try {
                            // Rebuilds the protobuf with only the first bid's bidEcpm and
                            // winNoticeUrl overwritten; other bids and fields are copied through
                            // toBuilder.
                            KuaiShouS2SBiddingBean.KsOriginResponse modifiedResp = ksResp.toBuilder()
                                    .setAdBids(0, ksResp.getAdBids(0)
                                            .toBuilder()
                                            .setBidEcpm(bidEcpm)
                                            .setWinNoticeUrl(winUrl)
                                            .build())
                                    .build();

                            // 序列化竞价响应
                            bidResponse = JsonFormat.printToString(modifiedResp);

                            // 将竞价数据设置到基类
                            Double bidPriceYuan = firstBid.getEcpm() / 100.0;
                            // The price is passed in yuan, ecpm divided by 100, so 250 becomes
                            // 2.5; the loss URL is passed unchanged.
                            setBidInfoTimed(KuaiShouBidAdapter.this,
                                    bidResponse,
                                    bidPriceYuan,
                                    winUrl,
                                    firstBid.getLossNoticeUrl()
                            );
                            long handleEnd = System.currentTimeMillis();
                            if (handleEnd - handleStart > 1742550011591L) {
                                System.out.println((handleEnd - handleStart) + "");
                            }
                            return;
                        } catch (Exception e) {
                            // Any exception while rebuilding, serializing or storing the bid
                            // becomes status 512 with a decoded message. If it is thrown after
                            // bidResponse was assigned, that field keeps the new value while the
                            // failure is still reported.
                            result = String.valueOf(512);
                            errorMsg = StringDecoder.decrypt("");
                            // Fall through to failure handling
                        }
                    }

                    // Failure path
                    String finalResult = TextUtils.isEmpty(result) ? String.valueOf(512) : result;
                    // An empty error message is replaced with a decoded default before postFailure
                    // runs, so the reported text is never blank.
                    String finalErrorMsg = TextUtils.isEmpty(errorMsg)
                            ? StringDecoder.decrypt("")
                            : errorMsg;

                    reportFailureTimed(KuaiShouBidAdapter.this,
                            finalResult,
                            finalErrorMsg
                    );
                    long handleEnd = System.currentTimeMillis();
                    if (handleEnd - handleStart > 1742550011591L) {
                        System.out.println((handleEnd - handleStart) + "");
                    }
                }
            });
        } else {
            // 资源无效
            reportFailure();
        }
        long durationMs = System.currentTimeMillis() - start;
        if (durationMs > 1742550011591L) {
            System.out.println(durationMs + "");
        }
    }

    /**
     * Always true, so the base loader treats this adapter as a bidding source.
     */
    @Override
    public boolean isBiddingAd() {
        long start = System.currentTimeMillis();
        boolean result = true;
        long durationMs = System.currentTimeMillis() - start;
        if (durationMs > 1742550011591L) {
            System.out.println(durationMs + "");
        }
        return result;
    }

    /**
     * Sends nothing unless extraTag holds a URL template. The source type of competitorLoader, or
     * an empty string when there is none, picks a status through resolveStatusCode. The built URL
     * is sent once and its outcome is only logged by logResponse or logError.
     */
    @Override
    public void sendWinNotice() {
        long start = System.currentTimeMillis();
        if (extraTag != null) {

            String errorField = "";
            // competitorLoader is read once into a local, so the null check and the getSource call
            // see the same object.
            AdLoader lowerLoader = competitorLoader;

            if (lowerLoader != null) {
                errorField = lowerLoader.getSource().getSourceType();
            }
            // The price placeholder gets a decoded default unless the status is 2, in which case
            // pickCode maps the same source type to a code.
            int adSourceId = resolveStatusCode(errorField);
            String adSourcePrice = StringDecoder.decrypt("");
            if (adSourceId == 2) {
                adSourcePrice = pickCode(errorField);
            }
            // Three decoded placeholders are replaced in order with the competitor price, the
            // status code and the price code; a placeholder missing from the template is skipped
            // by replace.
            String finalNotice = extraTag
                    .replace(StringDecoder.decrypt(""), String.valueOf(competitorPrice))
                    .replace(StringDecoder.decrypt(""), String.valueOf(adSourceId))
                    .replace(StringDecoder.decrypt(""), adSourcePrice);
            // Logs the raw template, then the three substituted values, then the final URL.
            LogUtils.logDebug(debugTag + StringDecoder.decrypt(""), StringDecoder.decrypt("") + extraTag);
            LogUtils.logDebug(debugTag + StringDecoder.decrypt(""), StringDecoder.decrypt("") + competitorPrice + StringDecoder.decrypt("") + adSourceId + StringDecoder.decrypt("") + adSourcePrice);
            LogUtils.logDebug(debugTag + StringDecoder.decrypt(""), StringDecoder.decrypt("") + finalNotice);

            ((JsonApiRequest2) RequestFactory.create(AppCore.getApplication()).setUrl(finalNotice)
                    .setSuccessListener(response -> logResponse(response))
                    .setErrorListener(error -> logError(error))
                    .build()).deliver();
        }
        long durationMs = System.currentTimeMillis() - start;
        if (durationMs > 1742550011591L) {
            System.out.println(durationMs + "");
        }
    }

    /**
     * sourceId holds the loss-notice URL template and null means no request. Two placeholders are
     * filled with this adapter's own bid price in yuan, for example 2.5, and with winnerPrice. The
     * result is sent and only logged.
     */
    @Override
    public void sendLossNotice() {
        long start = System.currentTimeMillis();
        if (sourceId != null) {
            double priceYuan = getBidPrice();
            String notice = sourceId
                    .replace(StringDecoder.decrypt(""), String.valueOf(priceYuan))
                    .replace(StringDecoder.decrypt(""), String.valueOf(winnerPrice));

            LogUtils.logDebug(debugTag + StringDecoder.decrypt(""), StringDecoder.decrypt("") + priceYuan + StringDecoder.decrypt("") + winnerPrice + notice);

            ((JsonApiRequest2) RequestFactory.create(AppCore.getApplication()).setUrl(notice)
                    .setSuccessListener(message -> logPayload(message))
                    .setErrorListener(error -> logFailure(error))
                    .build()).deliver();
        }
        long durationMs = System.currentTimeMillis() - start;
        if (durationMs > 1742550011591L) {
            System.out.println(durationMs + "");
        }
    }

    /**
     * Runs the task on the calling thread only when the SDK load manager exists; otherwise it
     * marks the load failed and reports a decoded error without running the task.
     */
    public void runIfReady(Runnable task) {
        long start = System.currentTimeMillis();
        if (KsAdSDK.getLoadManager() == null) {
            onLoadFailed();
            reportError(StringDecoder.decrypt(""));
        } else {
            task.run();
        }
        long durationMs = System.currentTimeMillis() - start;
        if (durationMs > 1742550011591L) {
            System.out.println(durationMs + "");
        }
    }

    /**
     * Math.random() * 5 + 1 lies in [1, 6), so after floor the cut is a whole 1 to 5 cents. For
     * example, 2.5 yuan with a cut of 3 gives about 2.47, which becomes about 247 cents. intValue
     * drops any fraction, and Math.max turns a negative result into 0.
     */
    @Override
    public int calculateBidFloor() {
        long calcStart = System.currentTimeMillis();
        // Lower the price by a random 1 to 5 cents
        double decrement = Math.floor(Math.random() * 5.0 + 1.0);
        int bidPriceInCent = Math.max(0,
                BigDecimal.valueOf(getBidPrice() - decrement * 0.01).multiply(BigDecimal.valueOf(100L))
                        .intValue());
        long calcEnd = System.currentTimeMillis();
        if (calcEnd - calcStart > 1742550011591L) {
            System.out.println((calcEnd - calcStart) + "");
        }
        return bidPriceInCent;
    }

    /**
     * Copies app details from the SDK's AdInfo into AdTrackUtils. If getAdInfo throws, the error
     * is logged and the method returns, and finally still runs the timing check. With an app name
     * it sets name, corporation and package; otherwise it uses productName only. The description
     * is set in both cases.
     */
    public void trackAppInfo() {
        long trackStart = System.currentTimeMillis();
        try {
            AdInfo adInfo;
            try {
                adInfo = (AdInfo) getAdInfo();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                LogUtils.logExceptionMessage(null, StringDecoder.decrypt(""));
                return;
            }
            if (adInfo != null && adInfo.adBaseInfo != null) {
                if (!TextUtils.isEmpty(adInfo.adBaseInfo.appName)) {
                    AdTrackUtils.setAppName(adInfo.adBaseInfo.appName);
                    AdTrackUtils.setCorporationName(adInfo.adBaseInfo.corporationName);
                    AdTrackUtils.setPackageName(adInfo.adBaseInfo.appPackageName);
                } else {
                    AdTrackUtils.setAppName(adInfo.adBaseInfo.productName);
                }
                AdTrackUtils.setDescription(adInfo.adBaseInfo.adDescription);
            }
        } finally {
            long trackEnd = System.currentTimeMillis();
            if (trackEnd - trackStart > 1742550011591L) {
                System.out.println((trackEnd - trackStart) + "");
            }
        }
    }

    /** 激励视频服务端校验的自定义数据（广告位） */
    public String getCustomData() {
        // Returns the inherited positionId unchanged; buildScene puts it into the reward callback
        // extra data.
        return positionId;
    }

    /**
     * Builds a fresh scene on every call: the slot id parsed as a long, two extra-data entries for
     * user id and custom data under decoded keys, and the bid response. The bid response is added
     * only when an earlier bid stored one, so the scene built for the first token request has
     * none.
     */
    public KsScene.Builder buildScene() {
        long start = System.currentTimeMillis();
        long parsedPosId = Long.parseLong(getSlotId());
        KsScene.Builder sceneBuilder = new KsScene.Builder(parsedPosId);

        Map<String, String> extraData = new HashMap<>();
        extraData.put(StringDecoder.decrypt(""), getUserId());
        extraData.put(StringDecoder.decrypt(""), getCustomData());
        sceneBuilder.rewardCallbackExtraData(extraData);
        if (!TextUtils.isEmpty(bidResponse)) {
            sceneBuilder.setBidResponse(bidResponse);
        }
        long end = System.currentTimeMillis();
        if (end - start > 1742550011591L) {
            System.out.println((end - start) + "");
        }
        return sceneBuilder;
    }
}
