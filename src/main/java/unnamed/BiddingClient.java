/*
 * Sends a server-to-server bid request for one ad slot and hands the result to a BidCallback.
 * requestBid reads a config switch and picks one of two paths. requestCsjBidding posts a
 * CSJS2SBiddingBean.Req and passes its Resp through. The custom path, dispatchCustomBidding then
 * requestCustomBidding, posts a raw CSJS2SBiddingCustomBean.BidRequest and converts the
 * BidResponse into that same Resp type. Both paths build the slot ID from decoded pieces, the app
 * channel, mvcId and srcOwnerId, retry once, and report errors to onFail with the message; the
 * single instance comes from SingletonHolder.
 */
package unnamed;

import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;
import com.talratra.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingCustomBean;

/**
 * csj 竞价
 */
public final class BiddingClient extends AdSourceBase {

    /**
     * 请求穿山甲的 S2S 竞价接口
     *
     * @param moduleTag   token
     * @param mvcId       广告位 ID 的组成部分
     * @param srcOwnerId  广告位 ID 的组成部分
     * @param srcId       会话 ID
     * @param callback    回调
     */
    private void requestCsjBidding(String moduleTag, String mvcId, String srcOwnerId, String srcId, BidCallback<CSJS2SBiddingBean.Resp> callback) {
        ((ProtoRequest2) ProtoRequest2.newBuilder(context, CSJS2SBiddingBean.Resp.getDefaultInstance())
                .requestMessage(CSJS2SBiddingBean.Req.newBuilder()
                        .setToken(StringUtils2.nullToEmpty(moduleTag))
                        .setSessionId(StringUtils2.nullToEmpty(srcId))
                        .addAdsLots(StringDecoder.decode("") + AppCore.getChannel() + StringDecoder.decode("") + mvcId + StringDecoder.decode("") + srcOwnerId)
                        .build())
                .setUrl(DeviceInfoHelper2.buildSignature(DeviceInfoHelper2.getSdkChannel(), StringDecoder.decode(""), StringDecoder.decode("")))
                .retryCount(1)
                .setSuccessListener(response -> {
                    // The response is formatted as JSON only when logging is enabled, so the
                    // formatting cost is skipped otherwise.
                    if (LogUtils.isEnabled()) {
                        LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + JsonFormat.printToString(response));
                    }
                    // The response reaches the caller unchanged and directly from the listener,
                    // without the TaskExecutor2.post step used on the custom path.
                    callback.onSuccess(response);
                })
                .setErrorListener(error -> {
                    // Only the error's message string is forwarded, so the caller gets no other
                    // detail about the failure.
                    callback.onFail(error.getMessage());
                }).build())
                .deliver();
    }

    /**
     * 分发自定义的竞价接口
     *
     * @param moduleTag  token
     * @param mvcId      广告位 ID 的组成部分
     * @param srcOwnerId 广告位 ID 的组成部分
     * @param ip         IP 地址
     * @param price      广告价格
     * @param callback   回调
     */
    private void dispatchCustomBidding(String moduleTag, final String mvcId, final String srcOwnerId,
                                       final String ip, final long price, final BidCallback callback) {
        // 请求竞价接口
        requestCustomBidding(moduleTag, mvcId, srcOwnerId, ip, price, callback);
    }

    /**
     * 执行自定义的竞价接口
     */
    private void requestCustomBidding(String moduleTag, String mvcId, String srcOwnerId, String ip, long price, BidCallback<CSJS2SBiddingBean.Resp> callback) {
        ((ProtoRequest2) ProtoRequest2.newBuilder(context, CSJS2SBiddingCustomBean.BidResponse.getDefaultInstance())
                .raw()
                .requestMessage(CSJS2SBiddingCustomBean.BidRequest.newBuilder()
                        .setRequestId(StringUtils2.nullToEmpty(ReportHelper2.getSessionId()))
                        .setAdxName(StringDecoder.decode(""))
                        .setIp(StringUtils2.nullToEmpty(ip))
                        .addAdslots(price > 0
                                ? CSJS2SBiddingCustomBean.BidRequest.AdSlot.newBuilder()
                                .setId(StringDecoder.decode("") + AppCore.getChannel() + StringDecoder.decode("") + mvcId + StringDecoder.decode("") + srcOwnerId)
                                .setMinimumCpm(price)
                                .build()
                                : CSJS2SBiddingCustomBean.BidRequest.AdSlot.newBuilder()
                                .setId(StringDecoder.decode("") + AppCore.getChannel() + StringDecoder.decode("") + mvcId + StringDecoder.decode("") + srcOwnerId)
                                .build())
                        .setSdkToken(StringUtils2.nullToEmpty(moduleTag))
                        .build())
                .setUrl(StringDecoder.decode(""))
                .retryCount(1)
                .setSuccessListener(response -> {
                    // Logging and conversion run in a TaskExecutor task, and the finished result
                    // is then posted through TaskExecutor2 below.
                    TaskExecutor.execute(() -> {
                        if (LogUtils.isEnabled()) {
                            LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + JsonFormat.printToString(response));
                        }
                        // Status code, reason and description are copied for every response, so
                        // the caller gets a Resp even when no ad was returned.
                        final CSJS2SBiddingBean.Resp.Builder builder = CSJS2SBiddingBean.Resp.newBuilder()
                                .setStatusCode(response.getStatusCode())
                                .setReason(response.getReason())
                                .setDesc(response.getDesc());
                        // Only the first ad is read, and with zero ads the Resp has no price, adm
                        // or notice URLs; a returned price of 250 becomes 2.5.
                        if (response.getAdsCount() > 0) {
                            // 分转换成元
                            builder.setPrice(response.getAds(0).getPrice() / 100D);

                            CSJS2SBiddingCustomBean.BidResponse.Ad.MaterialMeta creative = response.getAds(0).getCreative();
                            // The adm and notice URLs are copied only when at least one win or
                            // loss notice URL exists, so a creative with adm but no notice URLs
                            // leaves adm unset.
                            if (creative.getWinNoticeUrlCount() > 0 || creative.getLossNoticeUrlCount() > 0) {
                                // 填充 adm
                                builder.setAdm(creative.getAdm());
                                // 填充上报地址
                                for (String winNoticeUrl : creative.getWinNoticeUrlList()) {
                                    builder.addWinNoticeUrl(winNoticeUrl);
                                }
                                // The loss list is copied separately from the win list, so either
                                // list may be empty as long as the other is not.
                                for (String lossNoticeUrl : creative.getLossNoticeUrlList()) {
                                    builder.addLossNoticeUrl(lossNoticeUrl);
                                }
                            }
                        }

                        // 回调给上层
                        TaskExecutor2.post(() -> {
                            // build() runs inside the posted task, after every field has been set
                            // in the TaskExecutor task.
                            callback.onSuccess(builder.build());
                        });
                    });
                })
                .setErrorListener(error -> {
                    // Failures skip both executors and call onFail straight from the error
                    // listener.
                    callback.onFail(error.getMessage());
                }).build())
                .deliver();
    }

    /**
     * 请求竞价接口
     *
     * @param moduleTag         token
     * @param mvcId             广告位 ID 的组成部分
     * @param srcOwnerId        广告位 ID 的组成部分
     * @param ip                IP 地址
     * @param srcId             会话 ID
     * @param price             广告价格
     * @param callback          回调
     */
    public void requestBid(String moduleTag, String mvcId, String srcOwnerId, String ip,
                           String srcId, long price, final BidCallback<CSJS2SBiddingBean.Resp> callback) {
        // This starting value is always replaced by one of the two branches below.
        boolean customBiddingApiEnable = false;
        // 获取竞价开关
        if (AppCore.getSdkVersion() >= 30500) {
            // From SDK version 30500 upward, the switch comes from isAllowedSource with a decoded
            // key; older versions use the config's general isEnabled flag.
            customBiddingApiEnable = AdConfigManager2.getSharedInstance().isAllowedSource(StringDecoder.decode(""));
        } else {
            customBiddingApiEnable = AdConfigManager2.getSharedInstance().isEnabled();
        }

        if (customBiddingApiEnable) {
            // The custom path starts its request from a TaskExecutor task instead of from the
            // calling thread.
            TaskExecutor.execute(() -> {
                // The price becomes the slot's minimum CPM only when it is above zero; zero or a
                // negative price sends the slot with no floor.
                dispatchCustomBidding(moduleTag, mvcId, srcOwnerId, ip, price, callback);
            });
        } else {
            // srcId is used only on this path, as the session ID, and ip and price are dropped
            // here; the custom path takes its request ID from ReportHelper2 instead.
            requestCsjBidding(moduleTag, mvcId, srcOwnerId, srcId, callback);
        }
    }

    public static BiddingClient getInstance() {
        // The holder's static field is created when SingletonHolder is first initialised,
        // following Java's class-initialisation rules.
        return BiddingClient.SingletonHolder.getInstance();
    }

    /**
     * The constructor is private, so the holder's instance is the only one; the base class
     * receives the application from AppCore.
     */
    private BiddingClient() {
        super(AppCore.getApplication());
    }

    public static class SingletonHolder {
        private static final BiddingClient instance = new BiddingClient();

        private SingletonHolder() {
        }

        public static BiddingClient getInstance() {
            return instance;
        }
    }

    @Override
    public String getPlacementId() {
        // The client holds no placement ID; slot IDs are built on each call from mvcId and
        // srcOwnerId.
        return null;
    }
}
