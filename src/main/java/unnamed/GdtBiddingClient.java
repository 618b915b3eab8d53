/*
 * Builds a server-to-server bid request for one placement from app, device, screen and network
 * details, sends it as JSON or as protobuf, and hands a GDTS2SBiddingBean.Resp to a BidCallback.
 * requestBid picks the format from the SDK version and a config flag, then calls requestBidJson or
 * requestBidProto. Both paths fill the same fields with getNetworkType, getAppLabel, isWxInstalled
 * and getSdkVersion. The JSON path rebuilds its JSON reply as the same protobuf Resp, so callers
 * get one result type either way. One shared instance is reached through getInstance, and
 * requestBid is annotated to run off the main thread.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.googlecode.protobuf.format.JsonFormat;
import com.qq.e.comm.managers.GDTAdSdk;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GDT S2S 竞价请求客户端
 */
public final class GdtBiddingClient extends AdSourceBase {
    /**
     * These three are decoded once, when the class loads. targetPackageName is the package that
     * isWxInstalled checks, and the other two name the class and the static field that
     * getSdkVersion reads by reflection.
     */
    private static final String targetPackageName = StringDecoder.decrypt("");
    private static final String reflectFieldName = StringDecoder.decrypt("");
    private static final String reflectClassName = StringDecoder.decrypt("");

    @Override
    public String getPlacementId() {
        return null;
    }

    /**
     * The constructor is private, so InstanceHolder creates the only instance. It passes the
     * application from AppCore to the base class, so AppCore must already hold the application
     * before the first getInstance call.
     */
    private GdtBiddingClient() {
        super(AppCore.getApplication());
    }

    /**
     * 发起竞价请求
     */
    @WorkerThread
    public void requestBid(String appId,
                           String posId,
                           String buyerId,
                           String sessionId1,
                           String sessionId2,
                           BidCallback<GDTS2SBiddingBean.Resp> callback) {
        // 30500 及以上版本按指定配置项决定使用 JSON 还是 pb 请求
        if (AppCore.getSdkVersion() >= 30500) {
            // From SDK version 30500 on, the format depends on whether the config allows the
            // source under a decoded key. Below that version, it depends on the config's general
            // enabled flag.
            boolean jsonBidding = AdConfigManager2.getSharedInstance().isAllowedSource(
                    StringDecoder.decrypt("")
            );
            if (jsonBidding) {
                // Each branch passes on only one session id: the JSON request carries sessionId1
                // and the protobuf request carries sessionId2, so the other id goes unused.
                requestBidJson(appId, posId, buyerId, sessionId1, callback);
            } else {
                requestBidProto(appId, posId, buyerId, sessionId2, callback);
            }
        } else {
            // This is the same JSON-or-protobuf choice as above, driven only by isEnabled for
            // older SDK versions.
            boolean jsonBidding = AdConfigManager2.getSharedInstance().isEnabled();
            if (jsonBidding) {
                requestBidJson(appId, posId, buyerId, sessionId1, callback);
            } else {
                requestBidProto(appId, posId, buyerId, sessionId2, callback);
            }
        }
    }

    /**
     * Fills a BidRequestBody with one impression plus app, device and SDK extension data. It then
     * serializes the body with fastjson, re-parses it into an org.json JSONObject for HttpClient,
     * and POSTs it. The callback hears back through the listeners below, or through the outer
     * catch when building or sending throws.
     */
    private void requestBidJson(String appId, String posId, String buyerId, String sessionId,
                                BidCallback<GDTS2SBiddingBean.Resp> callback) {
        BidRequestBody body = new BidRequestBody();
        // The request id and the impression id come from two separate getSessionId calls.
        body.id = ReportHelper2.getSessionId();

        BidRequestBody.ImpItem imp = new BidRequestBody.ImpItem();
        imp.id = ReportHelper2.getSessionId();
        imp.bidFloorCur = StringDecoder.decrypt("");
        BidRequestBody.ImpItem.VideoSpec video = new BidRequestBody.ImpItem.VideoSpec();
        // The video size uses the app screen area. The device block below uses the full screen
        // height but the app screen width.
        video.height = ScreenUtils.getAppScreenHeight();
        video.width = ScreenUtils.getAppScreenWidth();
        imp.video = video;
        imp.placementId = posId;
        List<BidRequestBody.ImpItem> impList = new ArrayList<>();
        impList.add(imp);
        body.imps = impList;

        BidRequestBody.AppInfo app = new BidRequestBody.AppInfo();
        app.id = appId;
        app.bundle = AppUtils.getAppPackageName();
        app.name = getAppLabel(AppCore.getApplication());
        body.app = app;

        BidRequestBody.DeviceInfo device = new BidRequestBody.DeviceInfo();
        // Unlike the protobuf path, these values do not go through nullToEmpty, so a null stays
        // null in the request body.
        device.userAgent = DeviceInfo2.getUserAgent();
        device.height = ScreenUtils.getScreenHeight();
        device.width = ScreenUtils.getAppScreenWidth();
        device.connectionType = getNetworkType();
        device.imei = DeviceInfo2.getImei(AppCore.getApplication());
        // Here ifa is a hash of the IMEI, whereas the protobuf path sends the IMEI itself as ifa.
        device.ifa = HashUtils.hashString(device.imei);
        device.sessionId = sessionId;
        device.make = Build.MANUFACTURER;
        device.model = Build.MODEL;
        device.os = StringDecoder.decrypt("");
        device.osv = Build.VERSION.RELEASE;
        device.devicetype = StringDecoder.decrypt("");
        device.language = StringDecoder.decrypt("");
        BidRequestBody.DeviceInfo.Geo geo = new BidRequestBody.DeviceInfo.Geo();
        geo.country = StringDecoder.decrypt("");
        device.geo = geo;
        BidRequestBody.DeviceInfo.DeviceExt deviceExt = new BidRequestBody.DeviceInfo.DeviceExt();
        deviceExt.oaid = AppCore.getKeyValueStore().getOaid();
        deviceExt.androidId = DeviceInfoHelper2.getDeviceId(AppCore.getApplication());
        device.ext = deviceExt;
        body.device = device;

        BidRequestBody.SdkExt ext = new BidRequestBody.SdkExt();
        ext.buyerId = buyerId;
        // These are the same extension values the protobuf path sends: whether the checked package
        // is installed, the reflected SDK version string ("" when it cannot be read), and the SDK
        // info for this placement.
        ext.wxInstalled = isWxInstalled();
        ext.opensdkVer = getSdkVersion();
        ext.sdkInfo = GDTAdSdk.getGDTAdManger().getSDKInfo(posId);
        body.ext = ext;

        String docUrl = StringDecoder.decrypt("");

        try {
            // The body makes a round trip through a string because the HTTP builder takes an
            // org.json JSONObject, not the bean. A failure here or while sending goes to the outer
            // catch and then onFail.
            JSONObject jsonRequest = new JSONObject(JSON.toJSONString(body));
            HttpClient.newRequest(AppCore.getApplication()).jsonBody().rawJson().asciiOnly()
                    .setUrl(docUrl)
                    .setMethod(Request.Method.POST).setBody(jsonRequest)
                    .setSuccessListener((response) -> {
                        try {
                            // Rebuilds the JSON reply as a protobuf Resp so both paths hand the
                            // callback the same type. Any missing top-level string field becomes
                            // empty.
                            GDTS2SBiddingBean.Resp.Builder builder = GDTS2SBiddingBean.Resp.newBuilder()
                                    .setId(response.optString(StringDecoder.decrypt(""), ""))
                                    .setBidid(response.optString(StringDecoder.decrypt(""), ""))
                                    .setCur(response.optString(StringDecoder.decrypt(""), ""))
                                    .setToken(response.optString(StringDecoder.decrypt(""), ""))
                                    .setNbr(response.optString(StringDecoder.decrypt(""), ""));
                            // Reply keys are decoded strings, and optJSONArray returns null for an
                            // absent or non-array value, which the following guard handles.
                            JSONArray seatBidArr = response.optJSONArray(StringDecoder.decrypt(""));
                            // Entries that are not objects are skipped, for seat bids and for the
                            // bids inside them. A reply with no seat bid array still succeeds,
                            // with a Resp that holds no seat bids.
                            if (seatBidArr != null && seatBidArr.length() > 0) {
                                for (int i = 0; i < seatBidArr.length(); i++) {
                                    JSONObject seatBidJson = seatBidArr.optJSONObject(i);
                                    if (seatBidJson == null) {
                                        continue;
                                    }
                                    GDTS2SBiddingBean.SeatBid.Builder seatBidBuilder = GDTS2SBiddingBean.SeatBid
                                            .newBuilder()
                                            .setSeat(seatBidJson.optString(StringDecoder.decrypt(""), ""));

                                    JSONArray bidArr = seatBidJson.optJSONArray(StringDecoder.decrypt(""));
                                    if (bidArr != null && bidArr.length() > 0) {
                                        for (int j = 0; j < bidArr.length(); j++) {
                                            JSONObject bidJson = bidArr.optJSONObject(j);
                                            if (bidJson == null) {
                                                continue;
                                            }
                                            // The price is read as a string and parsed. A value
                                            // that is not a number throws NumberFormatException,
                                            // which sends the whole response to onFail instead of
                                            // skipping just that bid. Missing h and w fall back to
                                            // the device height and width sent in this request.
                                            GDTS2SBiddingBean.Bid bid = GDTS2SBiddingBean.Bid.newBuilder()
                                                    .setPrice(Double.parseDouble(
                                                            bidJson.optString(StringDecoder.decrypt(""),
                                                                    StringDecoder.decrypt("")
                                                            )
                                                    ))
                                                    .setLurl(bidJson.optString(StringDecoder.decrypt(""), ""))
                                                    .setNurl(bidJson.optString(StringDecoder.decrypt(""), ""))
                                                    .setId(bidJson.optString(StringDecoder.decrypt(""), ""))
                                                    .setImpid(bidJson.optString(StringDecoder.decrypt(""), ""))
                                                    .setCid(bidJson.optString(StringDecoder.decrypt(""), ""))
                                                    .setCrid(bidJson.optString(StringDecoder.decrypt(""), ""))
                                                    .setBundle(bidJson.optString(StringDecoder.decrypt(""), ""))
                                                    .setH(bidJson.optInt(StringDecoder.decrypt(""), body.device.height))
                                                    .setW(bidJson.optInt(StringDecoder.decrypt(""), body.device.width))
                                                    .build();
                                            seatBidBuilder.addBid(bid);
                                        }
                                    }
                                    GDTS2SBiddingBean.SeatBid seatBid = seatBidBuilder.build();
                                    builder.addSeatbid(seatBid);
                                }
                            }
                            GDTS2SBiddingBean.Resp tempResp = builder.build();
                            // onSuccess runs inside the try, so if the callback itself throws, the
                            // catch below also calls onFail after onSuccess.
                            callback.onSuccess(tempResp);
                        } catch (Exception e) {
                            // This catch handles both parse failures and exceptions from the
                            // callback, and passes on the exception message, which may be null.
                            callback.onFail(e.getMessage());
                        }
                    })
                    .setErrorListener((error) -> {
                        // Starts from a decoded default message and switches to the error's own
                        // message when an error object is given. That message may itself be null.
                        String errorMsg = StringDecoder.decrypt("");
                        if (error != null) {
                            errorMsg = error.getMessage();
                        }
                        callback.onFail(errorMsg);
                    })
                    .build().deliver();
        } catch (Exception e) {
            // Reached when serialization, request building or deliver throws.
            callback.onFail(e.getMessage());
        }
    }

    /**
     * 以 protobuf 格式发起竞价请求
     *
     * @param appId     应用 ID
     * @param posId     广告位 ID
     * @param buyerId   buyerId
     * @param sessionId 会话 ID
     * @param callback  结果回调
     */
    private void requestBidProto(String appId, String posId, String buyerId, String sessionId,
                                 BidCallback<GDTS2SBiddingBean.Resp> callback) {
        // Sends the same data as the JSON path, built straight into protobuf messages. Strings go
        // through nullToEmpty because generated protobuf setters reject null with a
        // NullPointerException.
        int networkType = getNetworkType();
        GDTS2SBiddingBean.Ext ext = GDTS2SBiddingBean.Ext.newBuilder()
                .setBuyerId(TextHelper.nullToEmpty(buyerId))
                .setWxInstalled(isWxInstalled())
                .setOpensdkVer(getSdkVersion())
                .setSdkInfo(GDTAdSdk.getGDTAdManger().getSDKInfo(posId))
                .build();
        GDTS2SBiddingBean.App app = GDTS2SBiddingBean.App.newBuilder()
                .setId(TextHelper.nullToEmpty(appId))
                .setBundle(TextHelper.nullToEmpty(AppUtils.getAppPackageName()))
                .setName(TextHelper.nullToEmpty(getAppLabel(AppCore.getApplication())))
                .build();
        GDTS2SBiddingBean.Imp imp = GDTS2SBiddingBean.Imp.newBuilder()
                .setBidfloorcur(StringDecoder.decrypt(""))
                .setTagid(TextHelper.nullToEmpty(posId))
                .setVideo(GDTS2SBiddingBean.Video.newBuilder().setH(ScreenUtils.getAppScreenHeight()).setW(ScreenUtils.getAppScreenWidth()).build())
                .build();
        GDTS2SBiddingBean.Device device = GDTS2SBiddingBean.Device.newBuilder()
                .setUa(TextHelper.nullToEmpty(DeviceInfo2.getUserAgent()))
                .setH(ScreenUtils.getScreenHeight())
                .setW(ScreenUtils.getAppScreenWidth())
                .setConnectiontype(networkType)
                .setIfa(TextHelper.nullToEmpty(DeviceInfo2.getImei(AppCore.getApplication())))
                .setMake(TextHelper.nullToEmpty(Build.MANUFACTURER))
                .setModel(TextHelper.nullToEmpty(Build.MODEL))
                .setOsv(TextHelper.nullToEmpty(Build.VERSION.RELEASE))
                .setOs(StringDecoder.decrypt(""))
                .setDevicetype(StringDecoder.decrypt(""))
                .setLanguage(StringDecoder.decrypt(""))
                .setGeo(GDTS2SBiddingBean.Geo.newBuilder().setCountry(StringDecoder.decrypt("")).build())
                .setExt(GDTS2SBiddingBean.DeviceExt.newBuilder()
                        .setOaid(TextHelper.nullToEmpty(AppCore.getKeyValueStore().getOaid()))
                        .setAndroidId(TextHelper.nullToEmpty(DeviceInfoHelper2.getDeviceId(AppCore.getApplication())))
                        .build())
                .build();
        // Here the session id sits on the request itself, not inside the device block as in the
        // JSON body.
        GDTS2SBiddingBean.Req request = GDTS2SBiddingBean.Req.newBuilder()
                .setExt(ext)
                .setApp(app)
                .addImp(imp)
                .setSessionId(TextHelper.nullToEmpty(sessionId))
                .setDevice(device)
                .build();

        // Built with the Resp default instance so the reply is parsed as a Resp. The URL comes
        // from buildSignature using the SDK channel and two decoded values, and context is
        // inherited from AdSourceBase.
        ProtoRequest2 protoRequest = (ProtoRequest2) ProtoRequest2.newBuilder(context, GDTS2SBiddingBean.Resp.getDefaultInstance())
                .requestMessage(request)
                .setUrl(DeviceInfoHelper2.buildSignature(
                        DeviceInfoHelper2.getSdkChannel(),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt("")
                ))
                .setMethod(Request.Method.POST).setSuccessListener(resp -> {
                    // The full response is formatted as text only when logging is enabled.
                    if (LogUtils.isEnabled()) {
                        LogUtils.logInfo(StringDecoder.decrypt(""),
                                StringDecoder.decrypt("") + JsonFormat.printToString(resp));
                    }
                    callback.onSuccess(resp);

                })
                .setErrorListener(e -> callback.onFail(e.getMessage()))
                .build();
        // deliver sends the request, and the result comes back through the listeners set above.
        protoRequest.deliver();
    }

    /**
     * Tries AppUtils first and falls back to the ApplicationInfo label only when that gave an
     * empty or null value. Each step swallows its own exception, so a failure leaves whatever
     * label was set last.
     */
    private String getAppLabel(Context context) {
        String label = "";
        try {
            label = AppUtils.getAppName();
        } catch (Exception e) {
            // NO OP
        }
        try {
            if (TextUtils.isEmpty(label)) {
                PackageManager pm = context.getPackageManager();
                label = context.getApplicationInfo().loadLabel(pm).toString();
            }
        } catch (Exception e) {
            // NO OP
        }
        return label;
    }

    /**
     * Maps the utilcode network type to a number: ethernet 1, Wi-Fi 2, 2G 4, 3G 5, 4G 6. Any other
     * type, or an exception from the lookup, leaves 0. For example, a Wi-Fi connection yields 2.
     */
    private int getNetworkType() {
        int type = 0;
        try {
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
            if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
                type = 1;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
                type = 2;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
                type = 4;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
                type = 5;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
                type = 6;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * 判断指定包名的应用是否已安装
     */
    public static boolean isPackageInstalled(String packageName) {
        // Null or empty names return false before the package manager is asked.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo packageInfo;
        try {
            // Any throwable, including the not-found exception for a missing package, counts as
            // not installed.
            packageInfo = AppCore.getApplication().getPackageManager().getPackageInfo(packageName, 256);
        } catch (Throwable e) {
            return false;
        }
        return packageInfo != null;
    }

    /**
     * 判断微信是否已安装
     */
    public static boolean isWxInstalled() {
        return isPackageInstalled(targetPackageName);
    }


    /**
     * The JVM initializes InstanceHolder on its first access, so the single instance is created on
     * the first getInstance call and reused after that.
     */
    public static GdtBiddingClient getInstance() {
        return InstanceHolder.getInstance();
    }

    private static class InstanceHolder {
        private final static GdtBiddingClient instance = new GdtBiddingClient();

        private InstanceHolder() {
        }

        public static GdtBiddingClient getInstance() {
            return instance;
        }
    }

    /**
     * 获取 GDT Sdk 的版本
     */

    public static String getSdkVersion() {
        // Loads the class and reads the field named by the decoded strings. For a static field,
        // field.get ignores its argument. A missing class or field, a non-String value, a null
        // value or any other throwable all yield "".
        try {
            Class<?> clz = Class.forName(reflectClassName);
            Field field = clz.getDeclaredField(reflectFieldName);
            field.setAccessible(true);
            Object value = field.get(clz);
            if (value != null) {
                return (String) value;
            }
        } catch (Throwable e) {
            // NO OP
        }
        return "";
    }

}
