/*
 * Requests a server-to-server bid for one ad position and passes the result to a BidCallback as a
 * protobuf Resp. requestBid picks one of two transports from the SDK version and the ad config.
 * One is a protobuf POST through ProtoRequest2. The other is a gzip JSON POST through HttpClient,
 * whose JSON reply is copied field by field into the same Resp shape. Both paths report through
 * the request listeners, while requestOriginBid calls onFail at once if building its request
 * throws. One shared instance is reached through getInstance.
 */
package unnamed;

import com.android.volley.Request;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class BidProvider extends AdSourceBase {
    public BidProvider() {
        // Binds the base class to AppCore's application context, which is read when the shared
        // instance is first built.
        super(AppCore.getApplication());
    }

    /**
     * Holder idiom: INSTANCE is created when Holder is first initialised. The JVM does that once
     * and thread-safely, on the first getInstance call rather than when BidProvider loads.
     */
    public static class Holder {

        private static final BidProvider INSTANCE = new BidProvider();

        private Holder() {}

        public static BidProvider getInstance() {
            long start = System.currentTimeMillis();
            BidProvider result = INSTANCE;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1742550011605L) {
                System.out.println(cost + "");
            }
            return result;
        }
    }

    public static BidProvider getInstance() {
        long start = System.currentTimeMillis();
        BidProvider result = BidProvider.Holder.getInstance();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550011605L) {
            System.out.println(cost + "");
        }
        return result;
    }


    /**
     * Protobuf path. The sdk token comes from adid, the session id from priceRate, and one
     * impression carries adtype parsed as a long position id. A non-numeric adtype makes
     * Long.parseLong throw NumberFormatException synchronously, and no callback runs, because this
     * method has no try block.
     */
    private void requestBidding(String adid, String adtype, String priceRate, BidCallback<KuaiShouS2SBiddingBean.Resp> callback) {
        long start = System.currentTimeMillis();
        ProtoRequest2.newBuilder(context, KuaiShouS2SBiddingBean.Resp.getDefaultInstance())
                .requestMessage(KuaiShouS2SBiddingBean.Req.newBuilder()
                        .setSdkToken(StringUtils2.nullToEmpty(adid))
                        .setSessionId(StringUtils2.nullToEmpty(priceRate))
                        .addAdImpInfo(KuaiShouS2SBiddingBean.AdImpInfo.newBuilder()
                                .setPosId(Long.parseLong(adtype))
                                .build()).build())
                .setUrl(DeviceInfoHelper2.buildSignature(DeviceInfoHelper2.getSdkChannel(), StringDecoder.decrypt(""), StringDecoder.decrypt("")))
                .setMethod(Request.Method.POST)
                .setSuccessListener(resp -> {
                    long startTime = System.currentTimeMillis();
                    // The response is converted to JSON text only when logging is on, which keeps
                    // that cost off the normal path.
                    if (LogUtils.isEnabled()) {
                        LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + JsonFormat.printToString(resp));
                    }
                    callback.onSuccess(resp);
                    long endTime = System.currentTimeMillis() - startTime;
                    if (endTime > 1742550011605L) {
                        System.out.println(endTime + "");
                    }
                })
                .setErrorListener(error -> {
                    long startTime = System.currentTimeMillis();
                    // The callback gets only the error's message text, which can be null.
                    callback.onFail(error.getMessage());
                    long endTime = System.currentTimeMillis() - startTime;
                    if (endTime > 1742550011605L) {
                        System.out.println(endTime + "");
                    }
                }).build().deliver();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550011605L) {
            System.out.println(cost + "");
        }
    }

    /**
     * JSON path. The body holds priceRate, uuid and adid at the top level, plus a one-element
     * array with an impression object of adtype and the number 1. It is posted with the client's
     * gzip and asciiOnly options, and the reply is rebuilt as a KsOriginResponse inside a Resp.
     */
    private final void requestOriginBid(String adid, String adtype, String priceRate, String uuid, BidCallback<KuaiShouS2SBiddingBean.Resp> callback) {
        long start = System.currentTimeMillis();
        String url = StringDecoder.decrypt("");
        // An exception while filling the JSON or building and sending the request is turned into
        // onFail by the outer catch.
        try {
            JSONObject body = new JSONObject();
            body.put(StringDecoder.decrypt(""), priceRate);
            body.put(StringDecoder.decrypt(""), uuid);
            body.put(StringDecoder.decrypt(""), adid);
            JSONArray impArray = new JSONArray();
            JSONObject imp = new JSONObject();
            imp.put(StringDecoder.decrypt(""), adtype);
            imp.put(StringDecoder.decrypt(""), 1);
            // put(0, …) on the new empty array makes it a one-element array.
            impArray.put(0, imp);
            body.put(StringDecoder.decrypt(""), impArray);
            HttpClient.create(AppCore.getApplication())
                    .gzip()
                    .asciiOnly()
                    .setUrl(url)
                    .setMethod(Request.Method.POST) // 显式设置 Method
                    .setJsonBody(body)
                    .setSuccessListener(response -> {
                        long startTime = System.currentTimeMillis();
                        try {
                            KuaiShouS2SBiddingBean.KsOriginResponse.Builder pbBuilder = KuaiShouS2SBiddingBean.KsOriginResponse.newBuilder();
                            // Missing fields fall back to defaults, -1 for result and llsid and
                            // empty strings for the text fields, so a sparse reply still builds a
                            // message.
                            long result = response.optLong(StringDecoder.decrypt(""), -1);
                            String errorMsg = response.optString(StringDecoder.decrypt(""), "");
                            long llsid = response.optLong(StringDecoder.decrypt(""), -1);
                            String egid = response.optString(StringDecoder.decrypt(""), "");
                            String cookie = response.optString(StringDecoder.decrypt(""), "");
                            String impAdInfo = response.optString(StringDecoder.decrypt(""), "");
                            String extra = response.optString(StringDecoder.decrypt(""), "");
                            pbBuilder.setResult(result)
                                    .setErrorMsg(errorMsg)
                                    .setLlsid(llsid)
                                    .setEgid(egid)
                                    .setCookie(cookie)
                                    .setImpAdInfo(impAdInfo)
                                    .setExtra(extra);
                            JSONArray bidsArray = response.optJSONArray(StringDecoder.decrypt(""));
                            // A missing value, a non-array value or an empty array leaves adBids
                            // empty. Entries that are not JSON objects are skipped. A missing
                            // creative id becomes -1, and missing prices become 0.
                            if (bidsArray != null && bidsArray.length() > 0) {
                                for (int i = 0; i < bidsArray.length(); i++) {
                                    JSONObject bid = bidsArray.optJSONObject(i);
                                    if (bid != null) {
                                        KuaiShouS2SBiddingBean.AdBids pbBid = KuaiShouS2SBiddingBean.AdBids.newBuilder()
                                                .setCreativeId(bid.optLong(StringDecoder.decrypt(""), -1))
                                                .setEcpm(bid.optLong(StringDecoder.decrypt(""), 0))
                                                .setBidEcpm(bid.optLong(StringDecoder.decrypt(""), 0))
                                                .setWinNoticeUrl(bid.optString(StringDecoder.decrypt(""), ""))
                                                .setLossNoticeUrl(bid.optString(StringDecoder.decrypt(""), ""))
                                                .build();
                                        pbBuilder.addAdBids(pbBid);
                                    }
                                }
                            }
                            // requestId is llsid as text, so a reply without llsid gives "-1".
                            // onSuccess runs inside the try, so an exception thrown by the
                            // callback itself is caught and followed by onFail with its message.
                            callback.onSuccess(KuaiShouS2SBiddingBean.Resp.newBuilder().setRequestId("" + llsid).setKsOriginResponse(pbBuilder.build()).build());
                        } catch (Exception e) {
                            callback.onFail(e.getMessage());
                        }
                        long endTime = System.currentTimeMillis() - startTime;
                        if (endTime > 1742550011605L) {
                            System.out.println(endTime + "");
                        }
                    })
                    .setErrorListener(error -> {
                        long startTime = System.currentTimeMillis();
                        // A null error is replaced by a decoded fallback message before onFail.
                        callback.onFail(error != null ? error.getMessage() : StringDecoder.decrypt(""));
                        long endTime = System.currentTimeMillis() - startTime;
                        if (endTime > 1742550011605L) {
                            System.out.println(endTime + "");
                        }
                    })
                    .build()
                    .deliver();
        } catch (Exception e) {
            callback.onFail(e.getMessage());
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550011605L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public String getPlacementId() {
        long start = System.currentTimeMillis();
        // Fixed placement id, decoded again on each call.
        String result = StringDecoder.decrypt("");
        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550011605L) {
            System.out.println(cost + "");
        }
        return result;
    }

    public final void requestBid(String appid, String adtype, String priceRate, String uuid, BidCallback<KuaiShouS2SBiddingBean.Resp> callback) {
        long start = System.currentTimeMillis();
        // From SDK version 30500 up, the check asks whether the named source is allowed. Older
        // versions use the config's general enabled flag. True takes the JSON path and false the
        // protobuf path.
        if (AppCore.getSdkVersion() >= 30500
                ? AdConfigManager2.getSharedInstance().isAllowedSource(StringDecoder.decrypt(""))
                : AdConfigManager2.getSharedInstance().isEnabled()) {
            requestOriginBid(appid, adtype, AdConfigManager2.getSharedInstance().getConfigKey(), priceRate, callback);
        } else {
            requestBidding(appid, adtype, uuid, callback);
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550011605L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public String getSdkName() {
        long start = System.currentTimeMillis();
        // The same channel value is used when signing the protobuf request URL.
        String result = DeviceInfoHelper2.getSdkChannel();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550011605L) {
            System.out.println(cost + "");
        }
        return result;
    }
}
