/*
 * Sends ad configuration requests to a server and hands the responses to caller-supplied
 * listeners. requestAdConfigAsync passes work to TaskExecutor, which runs
 * buildAndSendConfigRequest. That method builds a protobuf AdConfigRequest from an AdConfig3,
 * cached strategy state and process-wide sets, posts it, and converts the protobuf reply with
 * AdConfigConverter before calling the success listener. The other public methods post JSON bodies
 * with a fixed RetryPolicy. Every request URL comes from buildUrl, which signs a path with the SDK
 * channel and getPlacementId.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.pb.AdConfigProto;

import org.json.JSONObject;

/**
 * Adds no instance fields of its own; requests read static state from AppCore, PersistentAdState,
 * AdConfigCache, AdConfigManager and SyncSetUtils, so results depend on what those hold at call
 * time.
 */
public class AdConfigFetcher extends AdSourceBase {

    private static final String requestUrl = StringDecoder.decrypt("");

    /**
     * The requests below use AppCore.getApplication() as their context, not the context passed
     * here.
     */
    public AdConfigFetcher(Context context) {
        super(context);
    }

    /**
     * Fills position from getAppKey, session id from getAppName and real-time bid type from
     * getRetryCount, so check these AdConfig3 getters before renaming either side.
     */
    private void buildAndSendConfigRequest(AdConfig3 config, Callbacks.SuccessListener callback, Callbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String params;
        if (AppCore.getConfig().isDebug()) {
            params = buildUrl(StringDecoder.decrypt(""));
        } else {
            params = buildUrl(StringDecoder.decrypt(""));
        }

        // Strings go through nullToEmpty because protobuf builder setters reject null strings with
        // a NullPointerException.
        AdConfigProto.AdConfigRequest.Builder builder = AdConfigProto.AdConfigRequest
                .newBuilder()
                .setPosition(StringUtils2.nullToEmpty(config.getAppKey()))
                .setSessionId(StringUtils2.nullToEmpty(config.getAppName()))
                .setRealtimeBid(true)
                .setNetworkType(StringUtils2.nullToEmpty(NetworkTypeHelper.getNetworkTypeName(AppCore.getApplication())))
                .setOperationCount((int) PersistentAdState.getInstance().getRequestCount())
                .setRealTimeBidType(config.getRetryCount());

        // A previous strategy id is attached only for positions AdConfigCache reports as blocked;
        // for any other position only a debug line is logged and preStgId stays unset.
        if (AdConfigCache.isPositionBlocked(config.getAppKey())) {
            builder.setPreStgId(StringUtils2.nullToEmpty(AdConfigCache.getStgIdByPosition(config.getAppKey())));
        } else {
            LogUtils.logDebug(StringDecoder.decrypt("") + config.getAppKey(), StringDecoder.decrypt("") + config.getAppKey() + StringDecoder.decrypt(""));
        }
        // Bid support is enabled only when the loaded version code is at least 220
        VersionRegistry.VersionInfo versionInfo = VersionRegistry.loadVersionInfo(StringDecoder.decrypt(""));
        if (versionInfo != null && versionInfo.targetCode >= 220) {
            builder.setBidSupport(true);
        }
        // Optional fields: priority is sent only when positive, ratio and weights only when
        // non-null, so otherwise they keep their protobuf defaults.
        if (config.getPriority() > 0) {
            builder.setStgType(config.getPriority());
        }
        if (config.getRatio() != null) {
            builder.setCachePrice(config.getRatio());
        }
        if (config.getWeights() != null) {
            builder.putAllMaxBidEcpmMap(config.getWeights());
        }
        if (AdController2.AdControllerHelper.isAvailable()) {
            builder.putAllCustomTagMap(AdController2.AdControllerHelper.getAdInfoMap());
        }
        // A positive timeout value doubles as a key in SyncSetUtils' integer set, checked before
        // it is added: the first request with timeout 3000 sends firstAdPositionType 1, and every
        // later one with 3000 sends 0.
        if (config.getTimeout() > 0) {
            builder.setFirstAdPositionType(SyncSetUtils.containsInteger(config.getTimeout()) ? 0 : 1);
            SyncSetUtils.addInteger(config.getTimeout());
        }
        builder.setFirstSessionId(StringUtils2.nullToEmpty(AdConfigCache.getSessionId()));
        // 1 the first time this position is requested, 0 afterwards
        boolean firstAdPos = !SyncSetUtils.containsString(config.getAppKey());
        if (firstAdPos) {
            SyncSetUtils.addString(config.getAppKey());
        }
        builder.setFirstAdPosId(firstAdPos ? 1 : 0);
        VolleyRetryPolicy retryPolicy;
        // Only positions AdConfigManager marks enabled get an explicit policy built from the
        // timeout, 0 and 1.0f; for all others null is passed to setRetryPolicy.
        if (AdConfigManager.getInstance().isEnabled(config.getAppKey())) {
            // Use the strategy's fetch timeout when it is set, otherwise 5000 ms
            AdConfig adConfig = AdConfigCache.loadAdStrategyConfig();
            int timeout = 5000;
            if (adConfig != null) {
                int adFetchTimeout = adConfig.adFetchTimeout;
                if (adFetchTimeout > 0) {
                    timeout = adFetchTimeout;
                }
            }
            retryPolicy = new VolleyRetryPolicy(
                    timeout,
                    0,
                    1.0f
            );
        } else {
            retryPolicy = null;
        }

        ((ProtoRequest2) ProtoRequest2.newBuilder(
                        AppCore.getApplication(),
                        AdConfigProto.AdConfigResp.getDefaultInstance()
                ).requestMessage(builder.build())
                .setUrl(params)
                .setMethod(1)
                .setRetryPolicy(retryPolicy)
                .setSuccessListener(adConfigResp -> {
                    long callbackStart = System.currentTimeMillis();
                    // The response is converted to a PositionConfigBean only when a listener
                    // exists; with a null callback it is dropped unconverted.
                    if (callback != null) {
                        callback.onResponse(AdConfigConverter.convert(adConfigResp));
                    }
                    long callbackDuration = System.currentTimeMillis() - callbackStart;
                    if (callbackDuration > 1742550002686L) {
                        System.out.println(callbackDuration + "");
                    }
                })
                .setErrorListener(errorListener)
                .build())
                .send();

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1742550002686L) {
            System.out.println(duration + "");
        }
    }

    /**
     * AdControllerHelper writes into the JSON body first, then the request count is added, so a
     * key written by both ends up with the count.
     */
    public void postWithCustomTags(Callbacks.Callback2<JSONObject> callback, Callbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String params;

        if (AppCore.getConfig().isDebug()) {
            params = buildUrl(StringDecoder.decrypt(""));
        } else {
            params = buildUrl(StringDecoder.decrypt(""));
        }

        JSONObject paramsJson = new JSONObject();

        if (AdController2.AdControllerHelper.isAvailable()) {
            AdController2.AdControllerHelper.applyConfig(paramsJson);
        }

        // JSONObject.put declares JSONException, so building and sending sit in this try, and any
        // exception reaches errorListener wrapped in a VolleyError instead of escaping to the
        // caller.
        try {

            paramsJson.put(StringDecoder.decrypt(""), PersistentAdState.getInstance().getRequestCount());

            // Every JSON post in this class uses RetryPolicy(15000, 3, 1.0f); unlike the protobuf
            // request, this does not depend on AdConfigManager.
            JsonApiRequest2 request = (JsonApiRequest2) HttpClient.builder(AppCore.getApplication())
                    .setUrl(params)
                    .setJsonBody(paramsJson)
                    .setSuccessListener(callback)
                    .setErrorListener(errorListener)
                    .setMethod(1)
                    .setRetryPolicy(new RetryPolicy(15000, 3, 1.0f))
                    .build();
            request.send();

        } catch (Exception e) {
            errorListener.onErrorResponse(new VolleyError(e));
        }

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1742550002686L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Decodes its constant again on every call, including each time buildUrl runs.
     */
    @Override
    public String getPlacementId() {
        long startTime = System.currentTimeMillis();
        String result = StringDecoder.decrypt("");
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1742550002686L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Posts an empty JSON object; with no try block, an exception thrown while building or sending
     * propagates to the caller instead of reaching errorListener.
     */
    public void postEmptyJson(Callbacks.Callback2<JSONObject> callback, Callbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String params;
        if (AppCore.getConfig().isDebug()) {
            params = buildUrl(StringDecoder.decrypt(""));
        } else {
            params = buildUrl(StringDecoder.decrypt(""));
        }

        JSONObject paramsJson = new JSONObject();

        JsonApiRequest2 request = (JsonApiRequest2) HttpClient.builder(AppCore.getApplication())
                .setUrl(params)
                .setJsonBody(paramsJson)
                .setSuccessListener(callback)
                .setErrorListener(errorListener)
                .setMethod(1)
                .setRetryPolicy(new RetryPolicy(15000, 3, 1.0f))
                .build();

        request.send();

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1742550002686L) {
            System.out.println(duration + "");
        }
    }

    /**
     * A subclass that overrides getPlacementId changes the signature of every URL this class
     * builds.
     */
    @Override
    public String buildUrl(String params) {
        long startTime = System.currentTimeMillis();
        String encoded = DeviceInfoHelper2.buildSignature(DeviceInfoHelper2.getSdkChannel(), getPlacementId(), params);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1742550002686L) {
            System.out.println(duration + "");
        }
        return encoded;
    }

    /**
     * Sends the JSON counterpart of the protobuf request's position, scene, network and count
     * fields; exceptions go to errorListener as in postWithCustomTags.
     */
    public void postWithParams(String appKey, String scene, Callbacks.Callback2<JSONObject> callback, Callbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String params;
        if (AppCore.getConfig().isDebug()) {
            params = buildUrl(StringDecoder.decrypt(""));
        } else {
            params = buildUrl(StringDecoder.decrypt(""));
        }

        try {
            JSONObject paramsJson = new JSONObject();
            paramsJson.put(StringDecoder.decrypt(""), appKey);
            paramsJson.put(StringDecoder.decrypt(""), scene);
            // Unlike the protobuf path, values are not passed through nullToEmpty; JSONObject.put
            // with a null value removes the key, so a null appKey, scene or network name leaves
            // that field out of the body.
            paramsJson.put(StringDecoder.decrypt(""), NetworkTypeHelper.getNetworkTypeName(AppCore.getApplication()));
            paramsJson.put(StringDecoder.decrypt(""), PersistentAdState.getInstance().getRequestCount());

            // Same blocked-position rule as buildAndSendConfigRequest, but a null strategy id here
            // drops the key instead of sending an empty string.
            if (AdConfigCache.isPositionBlocked(appKey)) {
                paramsJson.put(StringDecoder.decrypt(""), AdConfigCache.getStgIdByPosition(appKey));
            } else {
                LogUtils.logDebug(StringDecoder.decrypt("") + appKey, StringDecoder.decrypt("") + appKey + StringDecoder.decrypt(""));
            }

            VersionRegistry.VersionInfo versionInfo = VersionRegistry.loadVersionInfo(StringDecoder.decrypt(""));
            // Uses the same version gate of 220 as the protobuf request's bid support flag.
            if (versionInfo != null && versionInfo.targetCode >= 220) {
                paramsJson.put(StringDecoder.decrypt(""), true);
            }

            JsonApiRequest2 request = (JsonApiRequest2) HttpClient.builder(AppCore.getApplication())
                    .setUrl(params)
                    .setJsonBody(paramsJson)
                    .setSuccessListener(callback)
                    .setErrorListener(errorListener)
                    .setMethod(1)
                    .setRetryPolicy(new RetryPolicy(15000, 3, 1.0f))
                    .build();

            request.send();
        } catch (Exception e) {
            errorListener.onErrorResponse(new VolleyError(e));
        }

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1742550002686L) {
            System.out.println(duration + "");
        }
    }
    /**
     * Same body as postEmptyJson: an empty JSON object, the shared retry policy and no exception
     * handling.
     */
    public void postBareJson(Callbacks.Callback2<JSONObject> callback, Callbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String params;
        if (AppCore.getConfig().isDebug()) {
            params = buildUrl(StringDecoder.decrypt(""));
        } else {
            params = buildUrl(StringDecoder.decrypt(""));
        }

        JSONObject paramsJson = new JSONObject();

        JsonApiRequest2 request = (JsonApiRequest2) HttpClient.builder(AppCore.getApplication())
                .setUrl(params)
                .setJsonBody(paramsJson)
                .setSuccessListener(callback)
                .setErrorListener(errorListener)
                .setMethod(1)
                .setRetryPolicy(new RetryPolicy(15000, 3, 1.0f))
                .build();

        request.send();

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1742550002686L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Hands the whole build-and-send to TaskExecutor.runInBackground, so the SyncSetUtils updates,
     * the network call and both listeners run inside that task, not in this method's own body.
     */
    public void requestAdConfigAsync(AdConfig3 config, Callbacks.SuccessListener<PositionConfigBean> callback, Callbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        TaskExecutor.runInBackground(() -> buildAndSendConfigRequest(config, callback, errorListener));
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1742550002686L) {
            System.out.println(duration + "");
        }
    }


}
