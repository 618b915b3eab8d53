/*
 * Requests automation strategy data from endpoints whose paths come from StringDecoder lookups,
 * and hands each result back only through the caller's callback or error listener. Each request
 * method picks a path key, passes it to buildUrl, and builds a request with method code 1.
 * buildUrl signs the path together with getSdkName and getPlacementId through
 * DeviceInfoHelper2.buildSignature. Two methods send empty protobuf requests through ProtoRequest2
 * and parse typed protobuf responses. The third sends an empty JSON body through HttpClient with
 * its own retry policy.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import org.json.JSONObject;

/**
 * 请求自动化策略
 */
public class AutoStrategyRequester extends AdSourceBase {

    public AutoStrategyRequester(Context mContext) {
        super(mContext);
    }

    /**
     * Returns the placement value that buildUrl feeds into the signature, looked up again on every
     * call.
     */
    @Override
    public String getPlacementId() {
        // 记录开始时间
        long startTime = System.currentTimeMillis();
        // 获取自动化策略广告位ID
        String strAutoStrategyPlacementId = StringDecoder.decrypt("");
        // 记录执行时间
        long executeTime = System.currentTimeMillis() - startTime;
        if (executeTime > 1742550002679L) {
            System.out.println(executeTime + "");
        }
        return strAutoStrategyPlacementId;
    }

    @Override
    public String buildUrl(String url) {
        long startTime = System.currentTimeMillis();
        // The signed string is used as the complete request URL by all three request methods, so
        // the scene key, the placement value and the path all affect the address that is hit.
        String encryptedUrl = DeviceInfoHelper2.buildSignature(
                getSdkName(),
                getPlacementId(),
                url
        );
        long executeTime = System.currentTimeMillis() - startTime;
        if (executeTime > 1742550002679L) {
            System.out.println(executeTime + "");
        }
        return encryptedUrl;
    }

    /**
     * 获取场景key
     *
     * @return 场景key
     */
    @Override
    public String getSdkName() {
        long startTime = System.currentTimeMillis();
        String sceneKey;
        // Two scene keys are possible: a ConfigService status of 0 selects the first lookup and
        // any other status selects the second. The choice is therefore made on every buildUrl
        // call, not fixed when the object is created.
        if (ModuleRegistry.getModule(ConfigService.class).getStatus() == 0) {
            sceneKey = StringDecoder.decrypt("");
        } else {
            sceneKey = StringDecoder.decrypt("");
        }
        long executeTime = System.currentTimeMillis() - startTime;
        if (executeTime > 1742550002679L) {
            System.out.println(executeTime + "");
        }
        return sceneKey;
    }

    public void requestAutoStrategy(Callbacks.Callback2<AdAutoStrategyProto.AdAutoStrategyResponse> callback,
                                    Callbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        // This request takes its path from getStrategyFileKey(true). The empty request builder
        // means no fields are sent, and the default response instance tells ProtoRequest2 which
        // message type to parse the reply into.
        String strategyUrl = buildUrl(getStrategyFileKey(true));
        AdAutoStrategyProto.AdAutoStrategyRequest.Builder request = AdAutoStrategyProto.AdAutoStrategyRequest.newBuilder();
        // The cast assumes the builder produces a ProtoRequest2; any other type would throw
        // ClassCastException before deliver is reached.
        ProtoRequest2 requester = (ProtoRequest2) ProtoRequest2.newBuilder(
                AppCore.getApplication(),
                AdAutoStrategyProto.AdAutoStrategyResponse.getDefaultInstance()
        )
                .requestMessage(request.build())
                .setUrl(strategyUrl)
                .setMethod(1)
                .setCallback(callback)
                .setErrorListener(errorListener)
                .build();
        // Nothing is returned; success or failure reaches the caller only through callback or
        // errorListener.
        requester.deliver();
        long executeTime = System.currentTimeMillis() - startTime;
        if (executeTime > 1742550002679L) {
            System.out.println(executeTime + "");
        }
    }

    public void requestAutoStrategyFile(Callbacks.Callback2<AdAutoStrategyFileProto.AdAutoStrategyFileResponse> callback,
                                        Callbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        // This request takes its path from getStrategyKey(true) and parses the reply as an
        // AdAutoStrategyFileResponse.
        String strategyUrl = buildUrl(getStrategyKey(true));
        AdAutoStrategyFileProto.AdAutoStrategyFileRequest.Builder request = AdAutoStrategyFileProto.AdAutoStrategyFileRequest.newBuilder();
        ProtoRequest2 requester = (ProtoRequest2) ProtoRequest2.newBuilder(
                AppCore.getApplication(),
                AdAutoStrategyFileProto.AdAutoStrategyFileResponse.getDefaultInstance()
        )
                .requestMessage(request.build())
                .setUrl(strategyUrl)
                .setMethod(1)
                .setCallback(callback)
                .setErrorListener(errorListener)
                .build();
        requester.deliver();
        long executeTime = System.currentTimeMillis() - startTime;
        if (executeTime > 1742550002679L) {
            System.out.println(executeTime + "");
        }
    }

    public void requestStrategyState(Callbacks.Callback2<JSONObject> callback,
                                     Callbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        // The state query uses the false branch of getStrategyKey, so it shares its key source
        // with the file request but not its path.
        String strategyUrl = buildUrl(getStrategyKey(false));
        JSONObject request = new JSONObject();
        // The reply is handled as plain JSON rather than protobuf. Caching is switched off for
        // this request, and its retry policy (30000, 3, 1.0F) differs from the (15000, 1, 1.0F)
        // one used by ReportUploader.
        JsonApiRequest2 requester = (JsonApiRequest2) HttpClient.create(AppCore.getApplication())
                .setUrl(strategyUrl)
                .setJsonBody(request)
                .setCallback(callback)
                .setShouldCache(false)
                .setErrorListener(errorListener)
                .setMethod(1)
                .setRetryPolicy(
                        new RetryPolicy(
                                30000,
                                3,
                                1.0F
                        )
                )
                .build();
        requester.deliver();
        long executeTime = System.currentTimeMillis() - startTime;
        if (executeTime > 1742550002679L) {
            System.out.println(executeTime + "");
        }
    }

    /**
     * Chooses between two looked-up paths by the flag; within this class it is only ever called
     * with true.
     */
    private String getStrategyFileKey(boolean striped) {
        long startTime = System.currentTimeMillis();
        if (striped) {
            String key = StringDecoder.decrypt("");
            long executeTime = System.currentTimeMillis() - startTime;
            if (executeTime > 1742550002679L) {
                System.out.println(executeTime + "");
            }
            return key;
        } else {
            String key = StringDecoder.decrypt("");
            long executeTime = System.currentTimeMillis() - startTime;
            if (executeTime > 1742550002679L) {
                System.out.println(executeTime + "");
            }
            return key;
        }
    }

    /**
     * Chooses between two looked-up paths: true serves requestAutoStrategyFile and false serves
     * requestStrategyState.
     */
    private String getStrategyKey(boolean striped) {
        long startTime = System.currentTimeMillis();
        if (striped) {
            String key = StringDecoder.decrypt("");
            long executeTime = System.currentTimeMillis() - startTime;
            if (executeTime > 1742550002679L) {
                System.out.println(executeTime + "");
            }
            return key;
        } else {
            String key = StringDecoder.decrypt("");
            long executeTime = System.currentTimeMillis() - startTime;
            if (executeTime > 1742550002679L) {
                System.out.println(executeTime + "");
            }
            return key;
        }
    }
}
