package com.talratra.guang.base.services.function;

import android.app.Activity;

import androidx.annotation.Keep;

import org.json.JSONArray;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorCallback;
import unnamed.InnerBuyStatus;
import unnamed.PayError;
import unnamed.ResultCallback;

/**
 * The inner-buy (in-app purchase) module: orders, payment through WeChat Pay (pay type 1) or Alipay
 * (pay type 2), the device's paid-until time, invite codes and the purchase records. InnerBuyManager
 * does the work; BillingProxy is the module AppCore hands out.
 */
public interface FunctionInnerBuy {

    String getUserId();

    void setUserId(String userId);

    void loadOrderList(String orderId, ResultCallback<JSONArray> success, ErrorCallback error);

    void bindInviteCode(String inviteCode, ResultCallback<String> success, ErrorCallback error);

    void createOrder(PayRequest req, ResultCallback<PayResult> success, ErrorCallback error);

    void startPay(Activity activity, int payType, PayRequest req, ResultCallback<PayResult> success, ErrorCallback error);

    void checkStatus(ResultCallback<InnerBuyStatus> callback);

    void loadRecords(ResultCallback<JSONArray> success, ErrorCallback error);

    void loadAllOrders(ResultCallback<JSONArray> success, ErrorCallback error);

    void purchase(PayRequest req, ResultCallback<PayResult> success, ErrorCallback error);

    void queryOrderStatus(String orderId, ResultCallback<OrderStatus> success, ErrorCallback error);

    /** PayManager's name for {@link #purchase} */
    default void buyWithCallback(PayRequest req, ResultCallback<PayResult> success, ErrorCallback error) {
        purchase(req, success, error);
    }

    /** RewardTaskManager's purchase of one goods id: {@link #purchase}, answering the order id. */
    default void buy(String goodsId, ResultCallback<String> success, ErrorCallback error) {
        PayRequest req = new PayRequest();
        req.setProductId(goodsId);
        purchase(req, result -> success.onSuccess(result.getOrderId()), error);
    }

    /** PayManager's name for {@link #startPay} */
    default void payWithType(Activity activity, int payType, PayRequest req, ResultCallback<PayResult> success, ErrorCallback error) {
        startPay(activity, payType, req, success, error);
    }

    // The commodity calls below are those of BillingProxy; the inner-buy module has no commodity store,
    // so they answer that it is not supported.

    default void loadVipProducts(ResultCallback<JSONArray> callback, ErrorCallback errorCallback) {
        errorCallback.onError(new PayError(-1, "commodities are not supported"));
    }

    default void loadProductList(ResultCallback<JSONArray> callback, ErrorCallback errorCallback) {
        errorCallback.onError(new PayError(-1, "commodities are not supported"));
    }

    default void loadCommodities(@CommodityType String category, ResultCallback<JSONArray> callback, ErrorCallback errorCallback) {
        errorCallback.onError(new PayError(-1, "commodities are not supported"));
    }

    default void queryOrderDetail(Commodity commodity, ResultCallback<PurchaseResult> callback, ErrorCallback errorCallback) {
        errorCallback.onError(new PayError(-1, "commodities are not supported"));
    }

    default void purchaseWithActivity(Activity activity, int channelId, Commodity commodity,
                                      ResultCallback<PurchaseResult> callback, ErrorCallback errorCallback) {
        errorCallback.onError(new PayError(-1, "commodities are not supported"));
    }

    default void purchaseCommodity(Commodity commodity, ResultCallback<PurchaseResult> callback, ErrorCallback errorCallback) {
        errorCallback.onError(new PayError(-1, "commodities are not supported"));
    }

    default void fetchPrepayId(String orderId, ResultCallback<String> callback, ErrorCallback errorCallback) {
        errorCallback.onError(new PayError(-1, "commodities are not supported"));
    }

    /** the channels this module pays through: WeChat Pay (1) and Alipay (2) */
    default void loadPayChannels(ResultCallback<PayChannelInfo> callback) {
        PayChannelInfo info = new PayChannelInfo();
        info.channels.add(1);
        info.channels.add(2);
        callback.onSuccess(info);
    }

    default void selectChannel(String channelName) {
    }

    /** What to buy: the goods id (productId), its name and extra data for the server. */
    @Keep
    class PayRequest {
        private String productId = "";
        private String productName = "";
        private String extraInfo = "";
        private int type = 0;

        public String getProductId() { return productId; }
        public void setProductId(String productId) { this.productId = productId; }
        /** PayManager's name for {@link #setProductId} */
        public void setPayGoodsId(String goodsId) { this.productId = goodsId; }
        public String getProductName() { return productName; }
        public void setProductName(String productName) { this.productName = productName; }
        public String getExtraInfo() { return extraInfo; }
        public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
    }

    /** A started or paid order. */
    @Keep
    class PayResult {
        private String orderId = "";

        public String getOrderId() { return orderId; }
        public void setOrderId(String orderId) { this.orderId = orderId; }
    }

    /** The server's state of an order. */
    @Keep
    class OrderStatus {
        private String orderId = "";
        private int status = 0;

        public String getOrderId() { return orderId; }
        public void setOrderId(String orderId) { this.orderId = orderId; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
    }

    /** A commodity of a store. */
    @Keep
    class Commodity {
        public String id = "";
        public String name = "";
    }

    /** The result of buying a commodity. */
    @Keep
    class PurchaseResult {
        public String orderId = "";
    }

    /** The pay channels on offer. */
    @Keep
    class PayChannelInfo {
        public final List<Integer> channels = new ArrayList<>();
    }

    /** A commodity category name. */
    @Retention(RetentionPolicy.SOURCE)
    @interface CommodityType {
    }
}
