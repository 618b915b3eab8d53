/*
 * Implements FunctionInnerBuy by passing each operation to an ApiRequests client and turning its
 * JSON or Volley replies into the caller's success and error callbacks. The expiry time, the bound
 * invite code, the last sync time and a device key are cached in fields. They are loaded from MMKV
 * in the constructor and written back after a paid purchase, a created order, an invite binding or
 * a remote status check. checkStatus answers from that cache when it can, calls the server only
 * otherwise, and wipes the cache when the current device key differs from the saved one. setUserId
 * must be called before createOrder, startPay, purchase or loadRecords, because they send the
 * userId field, which starts as null.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付管理器 — 处理订单、支付、邀请码验证、到期时间查询、记录查询。
 */
public class InnerBuyManager implements FunctionInnerBuy {

    /**
     * Store name and key constants used by saveExpireTime and clearStore; the constructor,
     * bindInviteCode and checkStatus decode their names inline instead.
     */
    private static final String storeName = StringDecoder.decrypt("");
    private static final String expireTimeKey = StringDecoder.decrypt("");
    private static final String inviteCodeKey = StringDecoder.decrypt("");
    private static final String lastSyncTimeKey = StringDecoder.decrypt("");
    private static final String deviceKeyKey = StringDecoder.decrypt("");

    private Application application;
    private String userId;
    private ApiRequests apiClient;

    /**
     * Cached expiry; 0 means none, which lets checkStatus fall through to the sync-time check or
     * the server.
     */
    private long expireTime;
    private String inviteCode;
    /**
     * Time of the last successful remote status check, in System.currentTimeMillis() units; 0
     * means never synced.
     */
    private long lastSyncTime;
    /**
     * Assigned only in the constructor; later writes of the device key go to the store but leave
     * this field as loaded at startup, so checkStatus compares against that value.
     */
    private String savedDeviceKey;

    /**
     * Creates the API client and restores the cached state before any method runs, so checkStatus
     * can answer without a request.
     */
    public InnerBuyManager(Application application) {
        this.application = application;
        this.apiClient = new ApiRequests(application);

        MMKV store = MmkvProvider.getStore(StringDecoder.decrypt(""));
        // Defaults to 0, so a fresh install reads as having no expiry.
        this.expireTime = store.decodeLong(StringDecoder.decrypt(""), 0);
        this.lastSyncTime = store.decodeLong(StringDecoder.decrypt(""));
        this.inviteCode = store.decodeString(StringDecoder.decrypt(""), "");
        this.savedDeviceKey = store.decodeString(StringDecoder.decrypt(""));
    }

    /**
     * Builds a four-field JSON event and sends it through ConfigService.trackEvent; a
     * JSONException is only printed and the event is still sent with the fields already put.
     * startPay passes the order id as eventName and, on failure, the failure message in the
     * inviteCode slot.
     */
    private void reportEvent(String eventName, int payType, int resultCode, String inviteCode) {
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decrypt(""), eventName);
            data.put(StringDecoder.decrypt(""), payType);
            data.put(StringDecoder.decrypt(""), resultCode);
            data.put(StringDecoder.decrypt(""), inviteCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ModuleRegistry.getModule(ConfigService.class).trackEvent(StringDecoder.decrypt(""), data);
    }

    /**
     * Updates the field and persists it together with the device key built right now, which later
     * launches compare against in checkStatus.
     */
    private void saveExpireTime(long expireTime) {
        this.expireTime = expireTime;
        MMKV store = MmkvProvider.getStore(storeName);
        store.encode(expireTimeKey, expireTime);
        store.encode(deviceKeyKey, buildDeviceKey());
    }

    /**
     * clearAll wipes every key in that store, not just the ones this class writes; the in-memory
     * fields are untouched, so checkStatus resets them itself.
     */
    private void clearStore() {
        MMKV store = MmkvProvider.getStore(storeName);
        store.clearAll();
    }

    /**
     * Plain concatenation of the device identifier, the channel and the config reason, for example
     * "abc" + "ch1" + "r" gives "abcch1r"; optString returns an empty string when the identifier
     * is missing, leaving only channel plus reason.
     */
    private String buildDeviceKey() {
        JSONObject info = DeviceInfoHelper2.buildDeviceJson(application);
        String identifier = info.optString(StringDecoder.decrypt(""));
        return identifier + AppCore.getChannel() + AppCore.getConfig().getReason();
    }

    @Override
    public String getUserId() { return userId; }

    /**
     * 加载订单列表
     */
    @Override
    public void loadOrderList(String orderId, ResultCallback<JSONArray> success, ErrorCallback error) {
        // loadAllOrders reaches here with a null orderId.
        apiClient.requestByType(orderId, response -> {
            JSONArray orders = response.optJSONArray(StringDecoder.decrypt(""));
            if (orders != null) {
                success.onSuccess(orders);
            } else {
                // A reply without the expected array is reported as error code -1 rather than as
                // an empty list.
                error.onError(new PayError(-1, StringDecoder.decrypt("")));
            }
        }, err -> error.onError(PayError.from(err)));
    }

    /**
     * 验证邀请码
     */
    @Override
    public void bindInviteCode(String inviteCode, ResultCallback<String> success, ErrorCallback error) {
        // A null or empty code is rejected before any request; only this branch checks that error
        // is non-null.
        if (TextUtils.isEmpty(inviteCode)) {
            if (error != null) error.onError(new PayError(-1, StringDecoder.decrypt("")));
            return;
        }

        // Once a code is bound locally no request is made: the same code succeeds again, and a
        // different one fails with code 2, the same code the server's status 2 maps to.
        if (!TextUtils.isEmpty(this.inviteCode)) {
            if (this.inviteCode.equals(inviteCode)) {
                success.onSuccess(StringDecoder.decrypt(""));
            } else {
                error.onError(new PayError(2, StringDecoder.decrypt("")));
            }
            return;
        }

        apiClient.requestWithParam(inviteCode, new Callbacks.Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resp) {
                // optInt yields 0 when the field is missing, which falls to the default branch and
                // PayError code 0.
                int status = resp.optInt(StringDecoder.decrypt(""));
                switch (status) {
                    case 1:
                        // Only status 1 binds the code, both in memory and in MMKV; statuses 2 and
                        // 3 pass through as error codes of the same value.
                        InnerBuyManager.this.inviteCode = inviteCode;
                        MmkvProvider.getStore(StringDecoder.decrypt(""))
                            .encode(StringDecoder.decrypt(""), inviteCode);
                        success.onSuccess(StringDecoder.decrypt(""));
                        break;
                    case 2:
                        error.onError(new PayError(2, StringDecoder.decrypt("")));
                        break;
                    case 3:
                        error.onError(new PayError(3, StringDecoder.decrypt("")));
                        break;
                    default:
                        error.onError(new PayError(0, StringDecoder.decrypt("")));
                        break;
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onError(VolleyError err) {
                // Any network failure is reported as code 500 carrying the Volley message.
                error.onError(new PayError(500, err.getMessage()));
            }
        });
    }

    /**
     * 创建订单
     */
    @Override
    public void createOrder(PayRequest req,
                            ResultCallback<PayResult> success,
                            ErrorCallback error) {
        // The order is refused with code -1, without a request, unless the checked package is
        // installed.
        if (!PackageHelper.isPackageInstalled(application, StringDecoder.decrypt(""))) {
            error.onError(new PayError(-1, StringDecoder.decrypt("")));
            return;
        }
        // The literal 2 is passed as the count argument; userId must already be set.
        apiClient.requestWithCount(userId, req.getProductId(), 2, new Callbacks.Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resp) {
                if (resp == null) {
                    error.onError(new PayError(-1, StringDecoder.decrypt("")));
                    return;
                }
                // The expiry is saved before the token is decrypted, so it stays persisted even
                // when decryption fails and the error path runs; a missing expiry field saves 0.
                String token = resp.optString(StringDecoder.decrypt(""));
                String payInfo = resp.optString(StringDecoder.decrypt(""));
                long expiry = resp.optLong(StringDecoder.decrypt(""));
                saveExpireTime(expiry);
                try {
                    // The decrypted token is handed to AuthProvider.storeToken, and the result's
                    // order id is the payInfo string, not a separate order id.
                    String jwt = CryptoUtil.decrypt(token);
                    ModuleRegistry.getModule(AuthProvider.class).storeToken(AppCore.getApplication(), jwt);
                    PayResult result = new PayResult();
                    result.setOrderId(payInfo);
                    success.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    error.onError(new PayError(-1, StringDecoder.decrypt("")));
                }
            }
        }, err -> error.onError(PayError.from(err)));
    }

    /**
     * 发起支付
     */
    @Override
    public void startPay(Activity activity, int payType, PayRequest req,
                         ResultCallback<PayResult> success,
                         ErrorCallback error) {
        // Accepts payType 0, 1 or 2; 0 is then treated as 1, so 0 and 1 both take the WeChat
        // branch, 2 takes the AuthProvider branch, and for example 3 fails with code -1 without a
        // request.
        if (payType != 0 && payType != 1 && payType != 2) {
            error.onError(new PayError(-1, StringDecoder.decrypt("")));
            return;
        }
        if (payType == 0) payType = 1;
        // A final copy is needed because payType is reassigned above and the anonymous callbacks
        // below capture it.
        final int fwtype = payType;
        // The server receives the remapped type, so a caller's 0 is sent as 1.
        apiClient.submitDetails(userId, req.getProductId(), req.getProductName(),
                payType, req.getExtraInfo(), new Callbacks.Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resp) {
                if (resp == null) {
                    error.onError(new PayError(-1, StringDecoder.decrypt("")));
                    return;
                }
                String orderId = resp.optString(StringDecoder.decrypt(""));
                String encryptedPayInfo = resp.optString(StringDecoder.decrypt(""));
                // The expiry is read now but saved only in onPaySuccess, so a failed or cancelled
                // payment leaves the cached expiry unchanged.
                long expiry = resp.optLong(StringDecoder.decrypt(""));
                try {
                    // A decryption failure, or an exception thrown while starting either payment
                    // module, lands in the catch below and is reported as code -1.
                    String payInfo = CryptoUtil.decrypt(encryptedPayInfo);
                    // No default branch is needed because fwtype is always 1 or 2 after the checks
                    // above.
                    switch (fwtype) {
                        case 1:
                            ModuleRegistry.getModule(WechatAuthPayApi.class)
                                    .startWechatPay(application, payInfo, new WechatPayCallback() {
                                        @Override
                                        public void onPaySuccess() {
                                            // On success the steps run as: persist expiry, log,
                                            // notify the caller, then report the event with result
                                            // code 200.
                                            saveExpireTime(expiry);
                                            EventReporter4.logMessage(orderId);
                                            PayResult r = new PayResult();
                                            r.setOrderId(orderId);
                                            success.onSuccess(r);
                                            reportEvent(orderId, fwtype, 200, "");
                                        }

                                        @Override
                                        public void onPayFailed(int code, String message) {
                                            // The SDK's own code and message are logged, passed to
                                            // the caller, and reported.
                                            EventReporter4.logResultCode(code, message);
                                            error.onError(new PayError(code, message));
                                            reportEvent(orderId, fwtype, code, message);
                                        }
                                    });
                            break;
                        case 2:
                            // Unlike the WeChat branch, this one uses the passed Activity rather
                            // than the Application.
                            ModuleRegistry.getModule(AuthProvider.class)
                                    .startAuthPay(activity, payInfo, orderId, new AuthPayCallback() {
                                        @Override
                                        public void onPaySuccess() {
                                            saveExpireTime(expiry);
                                            EventReporter4.logMessage(orderId);
                                            PayResult r = new PayResult();
                                            r.setOrderId(orderId);
                                            success.onSuccess(r);
                                            reportEvent(orderId, fwtype, 200, "");
                                        }

                                        @Override
                                        public void onPayFailed(int code, String message) {
                                            EventReporter4.logResultCode(code, message);
                                            error.onError(new PayError(code, message));
                                            reportEvent(orderId, fwtype, code, message);
                                        }
                                    });
                            break;
                    }
                } catch (Exception e) {
                    EventReporter4.logResultCode(-1, StringDecoder.decrypt(""));
                    error.onError(new PayError(-1, StringDecoder.decrypt("")));
                }
            }
        }, err -> {
            // Network errors are converted once, logged with a prefix before the message, and
            // passed to the caller unchanged.
            PayError payErr = PayError.from(err);
            EventReporter4.logResultCode(payErr.getCode(), StringDecoder.decrypt("") + payErr.getMessage());
            error.onError(payErr);
        });
    }

    /**
     * 查询设备支付状态
     */
    @Override
    public void checkStatus(ResultCallback<InnerBuyStatus> callback) {
        // 设备指纹变化检测
        if (!TextUtils.isEmpty(savedDeviceKey) && !buildDeviceKey().equals(savedDeviceKey)) {
            // Runs only when a key was saved earlier; a mismatch wipes the store and resets the
            // three cached values, so the checks below fall through to the server.
            clearStore();
            expireTime = 0;
            inviteCode = "";
            lastSyncTime = 0;
        }
        // 已有到期时间，直接返回
        if (expireTime > 0) {
            InnerBuyStatus resp = new InnerBuyStatus();
            resp.setExpireTime(expireTime);
            resp.setInviteCode(inviteCode);
            callback.onSuccess(resp);
            return;
        }
        // With no expiry but an earlier sync, ConfigStore.isExpired(now, lastSyncTime) decides:
        // true returns the cached status, whose expiry is 0 here; false falls through to the
        // remote query.
        if (lastSyncTime > 0) {
            long now = System.currentTimeMillis();
            if (ConfigStore.isExpired(now, lastSyncTime)) {
                InnerBuyStatus resp = new InnerBuyStatus();
                resp.setExpireTime(expireTime);
                resp.setInviteCode(inviteCode);
                callback.onSuccess(resp);
                return;
            }
        }
        // 远程查询
        apiClient.requestDefault(new Callbacks.Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resp) {
                String code = resp.optString(StringDecoder.decrypt(""));
                long time = resp.optLong(StringDecoder.decrypt(""));
                // A code equal to the decoded constant is stored and returned as an empty invite
                // code; any other value, including an empty one, is kept as is.
                String ic = StringDecoder.decrypt("").equals(code) ? "" : code;
                InnerBuyStatus info = new InnerBuyStatus();
                info.setExpireTime(time);
                info.setInviteCode(ic);
                expireTime = time;
                inviteCode = ic;
                // The sync time is taken after the reply arrives and persisted with the expiry,
                // the invite code and a freshly built device key.
                lastSyncTime = System.currentTimeMillis();
                MMKV s = MmkvProvider.getStore(StringDecoder.decrypt(""));
                s.encode(StringDecoder.decrypt(""), time);
                s.encode(StringDecoder.decrypt(""), ic);
                s.encode(StringDecoder.decrypt(""), lastSyncTime);
                s.encode(StringDecoder.decrypt(""), buildDeviceKey());
                callback.onSuccess(info);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onError(VolleyError err) {
                // A network error still reports success, with expiry 0 and an empty invite code;
                // the cached fields are left as they were, so a later call may query again.
                InnerBuyStatus info = new InnerBuyStatus();
                info.setExpireTime(0);
                info.setInviteCode("");
                callback.onSuccess(info);
            }
        });
    }

    /**
     * 查询充值记录
     */
    @Override
    public void loadRecords(ResultCallback<JSONArray> success, ErrorCallback error) {
        // Needs userId set; a reply without the expected array is reported as code -1.
        apiClient.requestOptional(userId, response -> {
            JSONArray records = response.optJSONArray(StringDecoder.decrypt(""));
            if (records != null) {
                success.onSuccess(records);
            } else {
                error.onError(new PayError(-1, StringDecoder.decrypt("")));
            }
        }, err -> error.onError(PayError.from(err)));
    }

    /**
     * 查询所有订单
     */
    @Override
    public void loadAllOrders(ResultCallback<JSONArray> success, ErrorCallback error) {
        // A null order id is how this asks loadOrderList for every order.
        loadOrderList(null, success, error);
    }

    /**
     * 在栈顶页面以支付方式 1 发起支付
     */
    @Override
    public void purchase(PayRequest req,
                         ResultCallback<PayResult> success,
                         ErrorCallback error) {
        // Always uses type 1, the WeChat branch of startPay, which does not use the activity it is
        // given.
        Activity topActivity = ActivityUtils.getTopActivity();
        startPay(topActivity, 1, req, success, error);
    }

    /**
     * 查询订单状态
     */
    @Override
    public void queryOrderStatus(String orderId,
                                 ResultCallback<OrderStatus> success,
                                 ErrorCallback error) {
        // The whole reply is mapped onto OrderStatus with fastjson; a null result is reported as
        // code -1.
        apiClient.requestConditional(orderId, new Callbacks.Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resp) {
                OrderStatus status = JSON.parseObject(resp.toString(), OrderStatus.class);
                if (status != null) {
                    success.onSuccess(status);
                } else {
                    error.onError(new PayError(-1, StringDecoder.decrypt("")));
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onError(VolleyError err) {
                error.onError(PayError.from(err));
            }
        });
    }

    /**
     * Stored without validation and read by later requests, so it must be set before the
     * user-scoped calls run.
     */
    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
