/*
 * Implements the in-app purchase service by forwarding every call to one InnerBuyManager built in
 * initialize, so results and errors reach callers only through the callbacks they pass in.
 * initialize must run before any other method, because the delegate field stays null until then.
 * The first group of methods wraps the forwarded call in a wall-clock measurement and prints the
 * elapsed milliseconds only when they exceed a fixed threshold. The later group forwards without
 * measuring. The proxy keeps no state of its own besides the delegate.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import com.talratra.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONArray;

public final class BillingProxy extends BaseBillingService implements InnerBuyService {

    /**
     * Assigned once in initialize and read by every other method; it is null before that, so any
     * earlier call throws NullPointerException.
     */
    private InnerBuyManager delegate;

    @Override
    public void initialize(Application application) {
        // t0 is taken before both steps, so the measurement covers the base-class setup as well as
        // building the manager.
        long t0 = System.currentTimeMillis();
        // The base initialize runs first and the manager is constructed only after it returns; an
        // exception there leaves delegate null.
        super.initialize(application);
        this.delegate = new InnerBuyManager(application);
        long dt = System.currentTimeMillis() - t0;
        // Prints only when the elapsed milliseconds exceed the fixed threshold; the same check and
        // output format repeat in each timed method below.
        if (dt > 1742550010264L) System.out.println(dt + "ms)");
    }

    @Override
    public void loadVipProducts(ResultCallback<JSONArray> callback, ErrorCallback errorCallback) {
        long t0 = System.currentTimeMillis();
        // Only the call itself is timed; if the manager answers through the callbacks later, that
        // wait is not counted.
        delegate.loadVipProducts(callback, errorCallback);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1742550010264L) System.out.println(dt + "ms)");
    }

    @Override
    public void queryOrderDetail(
            FunctionInnerBuy.Commodity commodity,
            ResultCallback<FunctionInnerBuy.PurchaseResult> callback,
            ErrorCallback errorCallback
    ) {
        long t0 = System.currentTimeMillis();
        delegate.queryOrderDetail(commodity, callback, errorCallback);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1742550010264L) System.out.println(dt + "ms)");
    }

    @Override
    public void loadProductList(ResultCallback<JSONArray> callback, ErrorCallback errorCallback) {
        long t0 = System.currentTimeMillis();
        delegate.loadProductList(callback, errorCallback);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1742550010264L) System.out.println(dt + "ms)");
    }

    @Override
    public void loadPayChannels(ResultCallback<FunctionInnerBuy.PayChannelInfo> callback) {
        long t0 = System.currentTimeMillis();
        // Only a result callback is passed on; this signature offers the caller no error callback.
        delegate.loadPayChannels(callback);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1742550010264L) System.out.println(dt + "ms)");
    }

    @Override
    public String getUserId() {
        long t0 = System.currentTimeMillis();
        // The user id is read synchronously from the manager and returned as is, with the timing
        // taken around the read.
        String r = delegate.getUserId();
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1742550010264L) System.out.println(dt + "ms)");
        return r;
    }

    @Override
    public void purchaseWithActivity(
            Activity activity,
            int channelId,
            FunctionInnerBuy.Commodity commodity,
            ResultCallback<FunctionInnerBuy.PurchaseResult> callback,
            ErrorCallback errorCallback
    ) {
        long t0 = System.currentTimeMillis();
        // Arguments reach the manager unchanged and in the same order; choosing a valid channelId
        // is left to the caller.
        delegate.purchaseWithActivity(activity, channelId, commodity, callback, errorCallback);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1742550010264L) System.out.println(dt + "ms)");
    }

    @Override
    public void fetchPrepayId(String orderId, ResultCallback<String> callback, ErrorCallback errorCallback) {
        long t0 = System.currentTimeMillis();
        delegate.fetchPrepayId(orderId, callback, errorCallback);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1742550010264L) System.out.println(dt + "ms)");
    }

    @Override
    public void queryOrderStatus(
            String orderId,
            ResultCallback<FunctionInnerBuy.OrderStatus> callback,
            ErrorCallback errorCallback
    ) {
        long t0 = System.currentTimeMillis();
        delegate.queryOrderStatus(orderId, callback, errorCallback);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1742550010264L) System.out.println(dt + "ms)");
    }

    @Override
    public void loadCommodities(@FunctionInnerBuy.CommodityType String category, ResultCallback<JSONArray> callback, ErrorCallback errorCallback) {
        long t0 = System.currentTimeMillis();
        // category is passed through without any check here; the CommodityType annotation is the
        // only constraint this method puts on it.
        delegate.loadCommodities(category, callback, errorCallback);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1742550010264L) System.out.println(dt + "ms)");
    }

    @Override
    public void purchaseCommodity(
            FunctionInnerBuy.Commodity commodity,
            ResultCallback<FunctionInnerBuy.PurchaseResult> callback,
            ErrorCallback errorCallback
    ) {
        long t0 = System.currentTimeMillis();
        delegate.purchaseCommodity(commodity, callback, errorCallback);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1742550010264L) System.out.println(dt + "ms)");
    }

    @Override
    public void selectChannel(String channelName) {
        long t0 = System.currentTimeMillis();
        // Nothing is stored in the proxy, so any selected channel lives only in the manager.
        delegate.selectChannel(channelName);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1742550010264L) System.out.println(dt + "ms)");
    }

    // The inner-buy calls, handed to InnerBuyManager like the others.

    @Override
    public void setUserId(String userId) {
        // Forwarded without timing, like every call below. The proxy keeps no copy of the id, so
        // getUserId always answers from the manager.
        delegate.setUserId(userId);
    }

    @Override
    public void loadOrderList(String orderId, ResultCallback<JSONArray> success, ErrorCallback error) {
        delegate.loadOrderList(orderId, success, error);
    }

    @Override
    public void bindInviteCode(String inviteCode, ResultCallback<String> success, ErrorCallback error) {
        delegate.bindInviteCode(inviteCode, success, error);
    }

    @Override
    public void createOrder(FunctionInnerBuy.PayRequest req, ResultCallback<FunctionInnerBuy.PayResult> success, ErrorCallback error) {
        delegate.createOrder(req, success, error);
    }

    @Override
    public void startPay(Activity activity, int payType, FunctionInnerBuy.PayRequest req,
                         ResultCallback<FunctionInnerBuy.PayResult> success, ErrorCallback error) {
        // payType is an int passed straight through, separate from the channelId used by
        // purchaseWithActivity; no mapping between the two happens here.
        delegate.startPay(activity, payType, req, success, error);
    }

    @Override
    public void checkStatus(ResultCallback<InnerBuyStatus> callback) {
        // As with loadPayChannels, only a result callback is handed on.
        delegate.checkStatus(callback);
    }

    @Override
    public void loadRecords(ResultCallback<JSONArray> success, ErrorCallback error) {
        delegate.loadRecords(success, error);
    }

    @Override
    public void loadAllOrders(ResultCallback<JSONArray> success, ErrorCallback error) {
        delegate.loadAllOrders(success, error);
    }

    @Override
    public void purchase(FunctionInnerBuy.PayRequest req, ResultCallback<FunctionInnerBuy.PayResult> success, ErrorCallback error) {
        // Takes the same request and callback types as createOrder and startPay but no activity;
        // the proxy adds nothing between caller and manager.
        delegate.purchase(req, success, error);
    }
}
