/*
 * Fetches configuration from the server in two forms: a protobuf request whose response is
 * converted to an AdConfig, and a JSON request whose JSONObject response goes straight to the
 * caller. Both paths get their URL from buildUrl, which signs the base address returned by
 * getPlacementId together with the SDK channel and the path passed in. Each request body carries
 * the persisted request count and the config flag. Extra ad-controller data is added when
 * AdControllerHelper reports it is available. requestGlobalConfigAsync is the public entry for the
 * protobuf path and schedules the private method through TaskExecutor.runAsync instead of calling
 * it directly.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.pb.GlobalConfigBeanPb;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Request service class that handles global configuration requests.
 *
 * This class encapsulates the network request logic for obtaining global configuration data from the server,
 * using Protocol Buffers for data serialization.
 */
public class GlobalConfigService extends AdSourceBase {
    private static final String TAG = StringDecoder.decrypt("");

    /**
     * Constructor
     * @param context Application context
     */
    public GlobalConfigService(Context context) {
        super(context);
    }

    /**
     * Request global configuration (private method)
     * @param successCallback Success callback
     * @param errorListener Error listener
     */
    private void requestGlobalConfig(final Callbacks.Callback2<AdConfig> successCallback,
                                   Callbacks.ErrorListener errorListener) {
        // The timing lines here and in the other methods only print the elapsed milliseconds when
        // they pass the constant threshold; no result depends on them.
        long startTime = System.currentTimeMillis();
        
        String signedUrl = buildUrl(StringDecoder.decrypt(""));
        // The cast narrows the persisted request count to the int that the request message field
        // takes.
        GlobalConfigBeanPb.Req.Builder requestBuilder = GlobalConfigBeanPb.Req.newBuilder()
                .setOperationCount((int) PersistentAdState.getInstance().getRequestCount())
                .setSupportGroupPackages(AppCore.getConfig().isFlagged());
        
        // Custom tags are added only when the helper is available; otherwise the message's map
        // field stays empty.
        if (AdController2.AdControllerHelper.isAvailable()) {
            Map<String, String> adInfoMap = AdController2.AdControllerHelper.getAdInfoMap();
            requestBuilder.putAllCustomTagMap(adInfoMap);
        }
        
        // The default Resp instance is handed to the request builder as the response message type.
        GlobalConfigBeanPb.Resp defaultResponse = GlobalConfigBeanPb.Resp.getDefaultInstance();
        GlobalConfigBeanPb.Req request = requestBuilder.build();
        
        ProtoRequest2 protoRequest =
                (ProtoRequest2) ProtoRequest2.newBuilder(AppCore.getApplication(), defaultResponse)
                        .requestMessage(request)
                        .url(signedUrl)
                        .method(1)
                        .successListener(response -> {
                            long processStartTime = System.currentTimeMillis();
                            if (successCallback != null) {
                                AdConfig adConfig = AdConfigConverter.convert(response);
                                successCallback.onResponse(adConfig);
                            }
                            long processElapsedTime = System.currentTimeMillis() - processStartTime;
                            if (processElapsedTime > 1742550002683L) {
                                System.out.println(processElapsedTime+"");
                            }
                        })
                        .errorListener(errorListener)
                        .retryPolicy(new RetryPolicy(10000, 1, 1.0f))
                        .build();
        // send() runs on whatever thread calls this method, which is the TaskExecutor thread when
        // reached through requestGlobalConfigAsync.
        protoRequest.send();
        
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1742550002683L) {
            System.out.println(elapsedTime+"");
        }
    }

    /**
     * Get base URL
     * @return Base URL
     */
    @Override
    public String getPlacementId() {
        long startTime = System.currentTimeMillis();
        // Despite its name, this override supplies the base address that buildUrl signs.
        String url = StringDecoder.decrypt("");
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1742550002683L) {
            System.out.println(elapsedTime+"");
        }
        return url;
    }

    /**
     * Send request with extra parameters
     * @param callback Callback
     * @param errorListener Error listener
     */
    public void requestWithExtras(final Callbacks.Callback2<JSONObject> callback, Callbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String url = buildUrl(StringDecoder.decrypt(""));

        // If a put throws, the catch swallows the JSONException and the partly filled object is
        // still sent as the body.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();

            jsonObject.put(StringDecoder.decrypt(""), AppCore.getConfig().isFlagged());
            jsonObject.put(StringDecoder.decrypt(""), PersistentAdState.getInstance().getRequestCount());

            boolean adAvailable = AdController2.AdControllerHelper.isAvailable();
            if (adAvailable) {
                // When available, the helper writes its own fields into the same JSON object
                // before it is sent.
                AdController2.AdControllerHelper.applyConfig(jsonObject);
            }
        } catch (JSONException e) {}

        JsonApiRequest2 request = (JsonApiRequest2) HttpClient.newRequest(AppCore.getApplication())
                        .url(url)
                        .jsonBody(jsonObject)
                        .successListener(callback)
                        .errorListener(errorListener)
                        .method(1)
                        .retryPolicy(new RetryPolicy(10000, 1, 1.0f))
                        .build();
        request.send();
        
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1742550002683L) {
            System.out.println(elapsedTime+"");
        }
    }

    /**
     * Sign parameters
     * @param params Parameters
     * @return Signed URL
     */
    @Override
    public String buildUrl(String params) {
        long startTime = System.currentTimeMillis();
        String channel = DeviceInfoHelper2.getSdkChannel();
        // The base address comes from the overridden getPlacementId, so changing that method
        // changes every signed URL.
        String baseUrl = getPlacementId();
        String signedUrl = DeviceInfoHelper2.buildSignature(channel, baseUrl, params);
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1742550002683L) {
            System.out.println(elapsedTime+"");
        }
        return signedUrl;
    }
    
    /**
     * Request global configuration (async)
     * @param successCallback Success callback
     * @param errorListener Error listener
     */
    public void requestGlobalConfigAsync(final Callbacks.Callback2<AdConfig> successCallback,
                                         Callbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        TaskExecutor.runAsync(() -> requestGlobalConfig(successCallback, errorListener));
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1742550002683L) {
            System.out.println(elapsedTime+"");
        }
    }
}
