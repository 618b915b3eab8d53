/*
 * Loads ads through the TTAdSdk using server-side bidding. loadAd asks BiddingClient for a bid on
 * the placement from getPlacementId and parses the reply on a background task. A good reply is
 * posted back through TaskExecutor2 to store bidAdm and call setBidInfo, and any other reply goes
 * to scheduleRequest. buildAdSlot creates one AdSlot.Builder, keeps it, and attaches bidAdm with
 * withBid once a bid has arrived. Win, loss and no-bid notices read a JSON array of URLs from
 * extraTag or sourceId and send one request per URL, while parseAdResponse copies fields from the
 * ad info JSON into mPositionConfig.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.protobuf.ProtocolStringList;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract: subclasses supply getPlacementId and may override getCurrentAdObject, which
 * parseAdResponse uses on its error path.
 */
public abstract class CsjBidLoader extends BaseAdLoader {
    /**
     * Created on the first buildAdSlot call and reused afterwards, so later calls only refresh the
     * bid and media extra on the same builder.
     */
    private AdSlot.Builder slotBuilder;
    /**
     * Written twice from a bid response: first on the background task in handleResponse, then
     * again in onBidSuccess on the posted task. When it is non-empty, buildAdSlot passes it to
     * withBid.
     */
    public String bidAdm;
    /**
     * Read only when slotBuilder is first created in buildAdSlot, so it must be set before that
     * first call to take effect.
     */
    public boolean mRenderControlEnable;

    /**
     * A null or empty value makes loadAd fail straight away with code 504 and send no bid request.
     */
    public abstract String getPlacementId();

    public CsjBidLoader(Context context, AdWrapper wrapper, PositionConfigBean.PositionConfigItem item, AdListener4 listener,
                        AdContainer container, String adContentRating) {
        super(context, wrapper, item, listener, container, adContentRating);
    }

    @Override
    public boolean isCacheable() {
        // Every method here uses this timing block: it measures the body and prints the elapsed
        // milliseconds only above a fixed threshold. The finally clause has no return, so the
        // value returned from the try block passes through unchanged.
        long startTime = System.currentTimeMillis();
        try {
            return true;
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001799L) {
                System.out.println(elapsed + "");
            }
        }
    }

    @Override
    public boolean isLoadable() {
        long startTime = System.currentTimeMillis();
        try {
            return true;
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001802L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Does nothing unless extraTag is set and isServerBidding() is true. It turns the competing
     * loader's ad source ID into a name, fills the placeholders in each notice URL and sends every
     * URL.
     */
    @Override
    public void sendWinNotice() {
        long startTime = System.currentTimeMillis();
        try {
            if (extraTag == null || !isServerBidding()) {
                return;
            }
            AdLoader competitorLoader = this.competitorLoader;
            String competitorName = "";
            if (competitorLoader != null) {
                String sourceName = competitorLoader.getAdSource().getAdId();
                // 65535 (the char maximum) stands for "no match". If the competitor's ID matches
                // none of the five cases, competitorName stays the empty string set above.
                char c = 65535;
                // Matching by hashCode and then equals is the usual shape of a string switch. A
                // hash match alone never picks a case; the equals check must also pass.
                switch (sourceName.hashCode()) {
                    case -1818601297:
                        if (sourceName.equals(StringDecoder.decrypt(""))) {
                            c = 4;
                        }
                        break;
                    case -660666483:
                        if (sourceName.equals(StringDecoder.decrypt(""))) {
                            c = 3;
                        }
                        break;
                    case 70423:
                        if (sourceName.equals(StringDecoder.decrypt(""))) {
                            c = 0;
                        }
                        break;
                    case 93498907:
                        if (sourceName.equals(StringDecoder.decrypt(""))) {
                            c = 1;
                        }
                        break;
                    case 1202078029:
                        if (sourceName.equals(StringDecoder.decrypt(""))) {
                            c = 2;
                        }
                        break;
                }

                if (c == 0) {
                    competitorName = StringDecoder.decrypt("");
                } else if (c == 1) {
                    competitorName = StringDecoder.decrypt("");
                } else if (c == 2) {
                    competitorName = StringDecoder.decrypt("");
                } else if (c == 3) {
                    competitorName = StringDecoder.decrypt("");
                } else if (c == 4) {
                    competitorName = StringDecoder.decrypt("");
                }
            }

            // extraTag is read as a JSON array of URL strings. A null result skips the loop, and
            // control still reaches the finally block.
            List<String> urlList = JSON.parseArray(extraTag, String.class);
            if (urlList != null) {
                for (String url : urlList) {
                    // Three placeholder swaps are chained: a fixed text swap, then the
                    // competitor's price as decimal text, then the competitor name. For example, a
                    // competitorPrice of 150 puts "150" into the URL wherever its placeholder
                    // appears.
                    String tempUrl = url.replace(StringDecoder.decrypt(""),
                                    StringDecoder.decrypt(""))
                            .replace(StringDecoder.decrypt(""), competitorPrice+"")
                            .replace(StringDecoder.decrypt(""), competitorName);
                    LogUtils.logDebug(logTag + StringDecoder.decrypt(""),
                            StringDecoder.decrypt("") + competitorPrice + StringDecoder.decrypt("") + competitorName
                            + StringDecoder.decrypt("") + tempUrl);
                    // Each URL is sent as its own request; both callbacks only write a debug log,
                    // so a failed notice is not retried.
                    JsonApiRequest2 request = (JsonApiRequest2) RequestFactory.newRequest(AppCore.getApplication()).url(tempUrl)
                            .onSuccess(response -> onUrlFetched(response))
                            .onError(error -> onLoadError(error)).build();
                    request.deliver();
                }

                // Returning here still runs the finally block, so the timing check also covers the
                // notice path.
                return;
            }
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001800L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Sends the loss notices. It reads sourceId, not extraTag, as a JSON array of URLs and sends
     * each one unchanged, with no placeholder swaps.
     */
    @Override
    public void sendLossNotice() {
        long startTime = System.currentTimeMillis();
        try {
            if (sourceId == null || !isServerBidding()) {
                return;
            }
            List<String> urlList = JSON.parseArray(sourceId, String.class);
            if (urlList != null) {
                for (String url : urlList) {
                    LogUtils.logDebug(logTag, StringDecoder.decrypt("") + url);
                    JsonApiRequest2 request = (JsonApiRequest2) RequestFactory.newRequest(AppCore.getApplication()).url(url)
                            .onSuccess(response -> onUrlLog(response))
                            .onError(error -> reportErrorLog(error)).build();
                    request.deliver();
                }
            }
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001799L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Only the server-bidding path sends a bid request; every other loader goes straight to
     * reportFailure.
     */
    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        try {
            if (isServerBidding()) {
                //竞价上游ID
                String bidSourceId = getPlacementId();
                if (TextUtils.isEmpty(bidSourceId)) {
                    scheduleRequest(String.valueOf(504),StringDecoder.decrypt(""));
                    return;
                }

                // The floor price is sent as the configured price times 100, cut down to an int.
                // For example, 1.235 becomes 123.5 and then 123. A missing, zero or negative price
                // leaves it at 0.
                long basePrice = 0;
                Double newPrice = getSourceConfig() != null ? getSourceConfig().getPrice() : null;
                if (newPrice != null && newPrice > 0) {
                    basePrice = BigDecimal.valueOf(newPrice).multiply(BigDecimal.valueOf(100)).intValue();
                }

                // The callback below may run on any thread, so it hands its work to TaskExecutor
                // and TaskExecutor2 rather than touching loader state directly.
                BiddingClient.getInstance().requestBid(bidSourceId, positionId, getCodeId(),
                        sceneId, getSessionId(), basePrice, new BidCallback<CSJS2SBiddingBean.Resp>() {

                            @Override
                            public void onSuccess(CSJS2SBiddingBean.Resp resp) {
                                long startTime = System.currentTimeMillis();
                                try {
                                    dispatchResponse(resp);
                                } finally {
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    if (elapsed > 1742550001797L) {
                                        System.out.println(elapsed + "");
                                    }
                                }
                            }

                            // Moves response parsing off the callback thread by running
                            // handleResponse through TaskExecutor.runAsync.
                            public void dispatchResponse(CSJS2SBiddingBean.Resp resp) {
                                long startTime = System.currentTimeMillis();
                                try {
                                    TaskExecutor.runAsync(() -> handleResponse(resp));
                                } finally {
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    if (elapsed > 1742550001797L) {
                                        System.out.println(elapsed + "");
                                    }
                                }
                            }

                            // Runs on the task posted by handleResponse; it records the adm and
                            // hands the price and both notice URL lists to setBidInfo.
                            private void onBidSuccess(CSJS2SBiddingBean.Resp resp, Double newPrice, String winBidInfo, String lossBidInfo) {
                                long startTime = System.currentTimeMillis();
                                try {
                                    bidAdm = resp.getAdm();
                                    setBidInfo(bidAdm, newPrice, winBidInfo, lossBidInfo);
                                } finally {
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    if (elapsed > 1742550001797L) {
                                        System.out.println(elapsed + "");
                                    }
                                }
                            }

                            private void handleResponse(CSJS2SBiddingBean.Resp resp) {
                                long startTime = System.currentTimeMillis();
                                try {
                                    // 状态信息
                                    String statusCode = String.valueOf(resp.getStatusCode());
                                    if (TextUtils.isEmpty(statusCode)) {
                                        statusCode = String.valueOf(512);
                                    }
                                    bidAdm = resp.getAdm();
                                    // A response counts as a success only when the status code
                                    // equals the expected decoded value and the adm is non-empty.
                                    // Anything else falls through to dispatchFailure with the
                                    // response's own code.
                                    boolean isAdResponseDataError = !statusCode.equals(StringDecoder.decrypt("")) || TextUtils.isEmpty(bidAdm);
                                    if (!isAdResponseDataError) {
                                        // 价格或通知地址解析失败时按错误码512处理
                                        try {
                                            // The price goes through String.valueOf before
                                            // parsing. Any exception from here to the post, such
                                            // as a bad price or a failure while serialising the
                                            // notice URLs, turns the result into code 512.
                                            Double newPrice = Double.parseDouble(String.valueOf(resp.getPrice()));
                                            ProtocolStringList winUrlList = resp.getWinNoticeUrlList();
                                            ProtocolStringList lostUrlList = resp.getLossNoticeUrlList();
                                            String winBidInfo = JSON.toJSONString(winUrlList);
                                            String lossBidInfo = JSON.toJSONString(lostUrlList);
                                            TaskExecutor2.post(() -> {
                                                onBidSuccess(resp, newPrice, winBidInfo, lossBidInfo);
                                            });
                                            // Returning here keeps a successful bid from also
                                            // reaching the failure dispatch below.
                                            return;
                                        } catch (Exception e) {
                                            statusCode = String.valueOf(512);
                                        }
                                    }
                                    String desc = resp.getDesc();
                                    // statusCode is reassigned above, so it is not effectively
                                    // final; the lambda needs this unchanged copy.
                                    String errorCode = statusCode;
                                    TaskExecutor2.post(() -> {
                                        dispatchFailure(errorCode, desc);
                                    });
                                } finally {
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    if (elapsed > 1742550001797L) {
                                        System.out.println(elapsed + "");
                                    }
                                }
                            }

                            @Override
                            public void onFail(String error) {
                                long startTime = System.currentTimeMillis();
                                try {
                                    if (TextUtils.isEmpty(error)) {
                                        error = StringDecoder.decrypt("");
                                    }
                                    scheduleRequest(String.valueOf(510), error);
                                } finally {
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    if (elapsed > 1742550001797L) {
                                        System.out.println(elapsed + "");
                                    }
                                }
                            }

                            // Puts a default description in place of an empty one, then reports
                            // through scheduleRequest with the code it was given.
                            private void dispatchFailure(String code, String error) {
                                long startTime = System.currentTimeMillis();
                                try {
                                    String requestSource = StringDecoder.decrypt("");
                                    if (TextUtils.isEmpty(error)) {
                                        error = requestSource;
                                    }
                                    scheduleRequest(code, error);
                                } finally {
                                    long elapsed = System.currentTimeMillis() - startTime;
                                    if (elapsed > 1742550001797L) {
                                        System.out.println(elapsed + "");
                                    }
                                }
                            }
                        });
            } else {
                reportFailure();
            }
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001800L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Tries three sources for the suffix in a fixed order, and the first non-empty value wins and
     * returns. A JSONException in either nested lookup is swallowed and moves on to the next
     * source. If all three are empty, mPositionConfig is left unchanged.
     */
    private void parseConfig(JSONObject jsonObject) {
        long startTime = System.currentTimeMillis();
        try {
            if (jsonObject.has(StringDecoder.decrypt(""))) {
                try {
                    String charSet = jsonObject.optString(StringDecoder.decrypt(""));
                    // The field holds JSON as a string, so it is parsed a second time before the
                    // inner key is read.
                    String value = new JSONObject(charSet).optString(StringDecoder.decrypt(""));
                    if (!TextUtils.isEmpty(value)) {
                        mPositionConfig.setSuffix(value);
                        return;
                    }
                } catch (JSONException ignored) {

                }
            }
            if (jsonObject.has(StringDecoder.decrypt(""))) {
                try {
                    JSONObject receivedJson = jsonObject.optJSONObject(StringDecoder.decrypt(""));
                    if (receivedJson != null) {
                        String content = receivedJson.optString(StringDecoder.decrypt(""));
                        // Path followed: outer object, then a string field parsed as JSON, then an
                        // object inside it, then a string.
                        JSONObject responseJson = new JSONObject(content).optJSONObject(StringDecoder.decrypt(""));
                        if (responseJson != null) {
                            String receivedStr = responseJson.optString(StringDecoder.decrypt(""));
                            if (!TextUtils.isEmpty(receivedStr)) {
                                mPositionConfig.setSuffix(receivedStr);
                                return;
                            }
                        }
                    }
                } catch (JSONException ignored) {
                }
            }
            try {
                String dataValue = jsonObject.optString(StringDecoder.decrypt(""));
                if (!TextUtils.isEmpty(dataValue)) {
                    mPositionConfig.setSuffix(dataValue);
                    return;
                }
            } catch (Exception i) {
            }
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001802L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * The parent's no-bid handling runs first. Each URL in extraTag then gets one placeholder
     * swapped and is sent, and both callbacks only log.
     */
    @Override
    public void notifyNoBid() {
        long startTime = System.currentTimeMillis();
        try {
            super.notifyNoBid();
            List<String> urlList = JSON.parseArray(extraTag, String.class);
            if (urlList != null) {
                for (String url : urlList) {
                    String tempUrl = url.replace(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                    LogUtils.logDebug(logTag + StringDecoder.decrypt(""), StringDecoder.decrypt("") + tempUrl);
                    JsonApiRequest2 request = (JsonApiRequest2) RequestFactory.newRequest(AppCore.getApplication()).url(tempUrl)
                            .onSuccess(response -> onTrackFailure(response))
                            .onError(error -> onNetworkError(error)).build();
                    request.deliver();
                }
            }
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001800L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Writes a debug line with the source name and position ID, then leaves the loss handling
     * itself to the parent.
     */
    @Override
    public void reportLoss() {
        long startTime = System.currentTimeMillis();
        try {
            LogUtils.logDebug(logTag, StringDecoder.decrypt("") + getSourceName()
                    + StringDecoder.decrypt("") + getPositionId() + StringDecoder.decrypt(""));
            super.reportLoss();
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001798L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Reads getAdInfo() as a JSONObject, parses the JSON string it holds, adds two fields copied
     * from the outer object, and then copies five fields into mPositionConfig. A
     * ClassCastException or JSONException lands in the Throwable handler rather than escaping.
     */
    @Override
    public void parseAdResponse() {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject sdkConfig = null;
            JSONObject configObject = null;
            try {
                configObject = (JSONObject) getAdInfo();
                if (configObject != null && configObject.has(StringDecoder.decrypt(""))) {
                    // The decoded default is used when the key has no value, so new JSONObject
                    // still gets a string to parse.
                    String json = configObject.optString(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                    sdkConfig = new JSONObject(json);
                    sdkConfig.put(StringDecoder.decrypt(""), configObject.optString(StringDecoder.decrypt(""), null));
                    sdkConfig.put(StringDecoder.decrypt(""), configObject.optString(StringDecoder.decrypt(""), null));
                }

            } catch (Throwable e) {
                // getCurrentAdObject returns null in this class, so the notes text is set only
                // when a subclass returns an object.
                LogUtils.logExceptionMessage(null, StringDecoder.decrypt(""));
                if (getCurrentAdObject() != null) {
                    mPositionConfig.setNotesText(getCurrentAdObject().getClass().getName());
                }
            } finally {
                // Runs even after an exception. sdkConfig is non-null only if the nested JSON
                // parsed, and it may lack the two extra fields if the failure came while adding
                // them.
                if (sdkConfig != null) {
                    mPositionConfig.setHeadText(sdkConfig.optString(StringDecoder.decrypt(""), null));
                    mPositionConfig.setSuffix(sdkConfig.optString(StringDecoder.decrypt(""), null));
                    mPositionConfig.setBodyText(sdkConfig.optString(StringDecoder.decrypt(""), null));
                    mPositionConfig.setLinkText(sdkConfig.optString(StringDecoder.decrypt(""), null));
                    mPositionConfig.setSourceText(sdkConfig.optString(StringDecoder.decrypt(""), null));
                }
                // If no suffix came from the config, the fallback is applied, but only when ad
                // info was present at all.
                if (configObject != null && TextUtils.isEmpty(mPositionConfig.getSuffix())) {
                    mPositionConfig.setSuffix(mPositionConfig.getFallbackSuffix());
                }
            }
            //汇报sdk版本
            try {
                // Records the SDK plugin version as the author field; any Throwable leaves the
                // field as it was.
                String sdkVersion = TTAdSdk.getAdManager().getPluginVersion();
                mPositionConfig.setAuthor(sdkVersion);
            } catch (Throwable b) {
            }
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001801L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Called once from buildAdSlot on a new builder. When caching is enabled it sets the prime rit
     * to positionId and the load sequence to getOrder(); otherwise it only logs.
     */
    public void configureSlot(AdSlot.Builder builder) {
        long startTime = System.currentTimeMillis();
        try {
            if (AdConfigManager2.getSharedInstance().isCacheEnabled()) {
                LogUtils.logInfo(logTag, StringDecoder.decrypt("") + getCodeId() + StringDecoder.decrypt("") + positionId
                        + StringDecoder.decrypt("") + getOrder());
                builder.setPrimeRit(positionId)
                        .setAdloadSeq(getOrder());
            } else {
                LogUtils.logInfo(logTag, StringDecoder.decrypt("") + getCodeId() + StringDecoder.decrypt(""));

            }
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001799L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Hands the raw response to SdkDispatcher under a fixed key and casts the result to
     * JSONObject. A result of any other type throws ClassCastException out of the method, and the
     * dispatch time is logged in milliseconds.
     */
    public JSONObject parseAdResponse(Object response) throws Throwable {
        long startTime = System.currentTimeMillis();
        try {
            long sdkParseFunStartTime = System.currentTimeMillis();
            Object result = SdkDispatcher.dispatch(StringDecoder.decrypt(""), response);
            long sdkParseFunEndTime = System.currentTimeMillis();
            JSONObject jsonResult = result != null ? (JSONObject) result : null;
            LogUtils.logDebug(logTag, new StringBuilder().append(StringDecoder.decrypt("")).append(result != null ? StringDecoder.decrypt("") : StringDecoder.decrypt("")).append(StringDecoder.decrypt("")).append(sdkParseFunEndTime - sdkParseFunStartTime)
                            .append(StringDecoder.decrypt("")).toString());
            return jsonResult;
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001800L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * The loss-notice error callback; it logs a fixed message and drops the VolleyError.
     */
    private void reportErrorLog(VolleyError error) {
        long startTime = System.currentTimeMillis();
        try {
            LogUtils.logDebug(logTag, StringDecoder.decrypt(""));
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001802L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * The error callback for no-bid notices; it only logs.
     */
    private void onNetworkError(VolleyError error) {
        long startTime = System.currentTimeMillis();
        try {
            LogUtils.logDebug(logTag + StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001802L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * The error callback for win notices; it only logs.
     */
    private void onLoadError(VolleyError error) {
        long startTime = System.currentTimeMillis();
        try {
            LogUtils.logDebug(logTag + StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001802L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * The success callback for win notices; the response body is ignored.
     */
    private void onUrlFetched(String jsonResult) {
        long startTime = System.currentTimeMillis();
        try {
            LogUtils.logDebug(logTag + StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001802L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * The success callback for loss notices; the response body is ignored.
     */
    private void onUrlLog(String jsonResult) {
        long startTime = System.currentTimeMillis();
        try {
            LogUtils.logDebug(logTag, StringDecoder.decrypt(""));
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001803L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * The success callback for no-bid notices, despite its name; it only logs.
     */
    private void onTrackFailure(String jsonResult) {
        long startTime = System.currentTimeMillis();
        try {
            LogUtils.logDebug(logTag + StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001802L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Every load failure passes through here, so trackEvent always runs as a task handed to
     * TaskExecutor2.execute, not on the caller's thread. This method has no try/finally, so the
     * timing print happens only if execute returns normally.
     */
    private void scheduleRequest(String req_status, String message) {
        long startTime = System.currentTimeMillis();
        TaskExecutor2.execute(() -> trackEvent(req_status, message), false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550001801L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Bid callbacks can arrive after the loader is released. The isReleased check stops a released
     * loader from reporting a failure or sending notices.
     */
    private void trackEvent(String req_status, String message) {
        long startTime = System.currentTimeMillis();
        if(isReleased()){
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001802L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Order of steps: mark the load as failed, report the error as code, separator and message
        // joined together, then send the win notices with whatever competitor data is set.
        onLoadFailed();
        reportError(req_status + StringDecoder.decrypt("") + message);
        sendWinNotice();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550001802L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reads two keys from the extras map. Values that are not Strings are still logged but never
     * stored, and a null map does nothing.
     */
    public void applyExtras(Map<String, Object> mapExtra) {
        long startTime = System.currentTimeMillis();
        try {
            if (mapExtra != null) {
                Object adChannelName = mapExtra.get(StringDecoder.decrypt(""));
                Object adChannelValue = mapExtra.get(StringDecoder.decrypt(""));
                LogUtils.logDebug(logTag + StringDecoder.decrypt(""), StringDecoder.decrypt("") + adChannelName);
                LogUtils.logDebug(logTag + StringDecoder.decrypt(""), StringDecoder.decrypt("") + adChannelValue);
                if (adChannelName instanceof String) {
                    mPositionConfig.setAliasText((String) adChannelName);
                }

                if (adChannelValue instanceof String) {
                    mPositionConfig.setLegacyKey((String) adChannelValue);
                }
            }
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001801L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * The first call builds the slot. The image size is set in pixels and the express size in dp
     * from px2dp, with one ad, deep links supported and orientation 1. Later calls reuse the
     * builder and only reapply the bid.
     */
    public AdSlot buildAdSlot() {
        long startTime = System.currentTimeMillis();
        if (slotBuilder == null) {
            int screenWidth = ScreenUtils.getAppScreenWidth();
            int screenHeight = ScreenUtils.getAppScreenHeight();
            slotBuilder = new AdSlot.Builder().setCodeId(getCodeId())
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setImageAcceptedSize((int) screenWidth, (int) screenHeight)
                    .setExpressViewAcceptedSize(SizeUtils.px2dp(screenWidth), SizeUtils.px2dp(screenHeight))
                    .setUserID(getUserId())
                    .setMediaExtra(getMediaExtra())
                    .setOrientation(1);

            configureSlot(slotBuilder);
            if (mRenderControlEnable) {
                slotBuilder.supportRenderControl();
            }
            // Splash ads take their size from the container. For example, a 1080x1920 px container
            // at density 3 gives an express size of 360x640 dp. A container that has not been laid
            // out yet reports 0, so the screen size is used again.
            if (getAdSourceType() == AdSourceType.SPLASH) {
                AdContainer adContainer = this.adContainer;
                if (adContainer != null) {
                    ViewGroup container = adContainer.getViewGroup();
                    if (container != null) {
                        int width = container.getWidth();
                        int height = container.getHeight();
                        if (width <= 0 || height <= 0) {
                            slotBuilder.setImageAcceptedSize((int) screenWidth, (int) screenHeight);
                            slotBuilder.setExpressViewAcceptedSize(SizeUtils.px2dp(screenWidth),
                                    SizeUtils.px2dp(screenHeight));
                        } else {
                            slotBuilder.setImageAcceptedSize(width, height);
                            slotBuilder.setExpressViewAcceptedSize(SizeUtils.px2dp(width), SizeUtils.px2dp(height));

                        }
                    }
                }
            }
        }
        // This is checked on every call, so a bid that arrives after the builder was created is
        // still attached. The media extra is set again alongside it.
        if (!TextUtils.isEmpty(bidAdm)) {
            slotBuilder.withBid(bidAdm);
            slotBuilder.setMediaExtra(getMediaExtra());
        }

        AdSlot build = slotBuilder.build();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550001799L) {
            System.out.println(elapsed + "");
        }
        return build;
    }

    /** 激励视频服务端校验的自定义数据（广告位） */
    public String getMediaExtra() {
        // The position ID is used as the media extra, both when the builder is created and when a
        // bid is attached.
        return positionId;
    }

    /**
     * Creates a new TTAdNative from the loader's stored context on each call, with nothing cached.
     */
    public TTAdNative createAdNative2() {
        long startTime = System.currentTimeMillis();
        try {
            return TTAdSdk.getAdManager().createAdNative(context);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001799L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Returns null in this class. Subclasses that hold a loaded ad object can override it so
     * parseAdResponse can record that object's class name.
     */
    public Object getCurrentAdObject() {
        long startTime = System.currentTimeMillis();
        try {
            return null;
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001802L) {
                System.out.println(elapsed + "");
            }
        }
    }
}
