/*
 * Posts report payloads as JSON bodies with method code 1 to URLs built by buildUrl from looked-up
 * paths. postData wraps the object under a single key. postFlagged adds a true flag before the
 * object. postDataWithTag adds a tag and, when it can, an encrypted string form of the object plus
 * a true flag. All three share the retry settings (15000, 1, 1.0F), debug-log through DataEncoder
 * under reportKey, and report outcomes only through the listeners passed in.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上报请求
 */
public class ReportUploader extends AdSourceBase {
    /**
     * Looked up once when the class loads and used as the tag for every debug log in this class.
     */
    private static final String reportKey = StringDecoder.decrypt("");

    public ReportUploader(Context context) {
        super(context);
    }

    @Override
    public String getPlacementId() {
        long startTime = System.currentTimeMillis();
        String strReportPlacementId = StringDecoder.decrypt("");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003239L) {
            System.out.println(elapsed + "");
        }
        return strReportPlacementId;
    }

    /**
     * 给api服务上发送事件
     *
     * @param object           上报信息
     * @param successListener  请求成功回调
     * @param errorListener    请求失败回调
     */
    public void postData(JSONObject object, Callbacks.SuccessListener<JSONObject> successListener, Callbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String url = buildUrl(StringDecoder.decrypt(""));
        // 创建要发送的JSON对象
        JSONObject jsonBody = new JSONObject();
        try {
            // If the put fails, the exception is only printed and the request is still sent with
            // whatever the body holds at that point, possibly nothing.
            jsonBody.put(StringDecoder.decrypt(""), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // postData logs the full body on every call, unlike postDataWithTag, which logs only under
        // a condition.
        LogUtils.logDebug(reportKey, DataEncoder.encode(jsonBody.toString()));
        // 创建请求
        RetryPolicy retryPolicy = new RetryPolicy(15000, 1, 1.0F);
        JsonApiRequest2 request = (JsonApiRequest2) requestBuilder()
                .setUrl(url)
                .setJsonBody(jsonBody)
                .setRetryPolicy(retryPolicy)
                .setCallback(successListener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build();
        request.deliver();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003239L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 发送带标签的事件数据
     *
     * @param tag              事件标签
     * @param object           事件数据
     * @param successListener  请求成功回调
     * @param errorListener    请求失败回调
     */
    public void postDataWithTag(String tag, JSONObject object, Callbacks.SuccessListener<JSONObject> successListener, Callbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        // 构建基础URL
        String url = buildUrl(StringDecoder.decrypt(""));

        // 构建请求体
        JSONObject jsonBody = new JSONObject();
        try {
            // 添加事件标签
            jsonBody.put(StringDecoder.decrypt(""), tag);
            
            // When object is null the body carries only the tag, with neither the data field nor
            // the flag field.
            if (object != null) {
                // 加密事件数据
                String encryptedData = CryptoUtil.encrypt(object.toString());
                jsonBody.put(StringDecoder.decrypt(""), encryptedData);
                jsonBody.put(StringDecoder.decrypt(""), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 如果加密失败，使用原始数据
            try {
                // A failure in this fallback is also only printed, so the request goes out with
                // the partial body.
                jsonBody.put(StringDecoder.decrypt(""), object);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        // Logging is conditional: it happens only when AppCore.isConfigEnabled returns true and
        // object is present. The log holds the tag and the plain object, not the encrypted form.
        if (AppCore.isConfigEnabled() && object != null) {
            // 打印debug日志
            try {
                JSONObject logData = new JSONObject();
                logData.put(StringDecoder.decrypt(""), tag);
                logData.put(StringDecoder.decrypt(""), object);
                // Any exception here is swallowed, so a logging failure cannot stop the request
                // from being sent.
                LogUtils.logDebug(reportKey, DataEncoder.encode(logData.toString()));
            } catch (Exception ignored) {
                // 日志异常不影响主流程
            }
        }

        // 创建请求
        RetryPolicy retryPolicy = new RetryPolicy(15000, 1, 1.0F);
        JsonApiRequest2 request = (JsonApiRequest2) requestBuilder()
                .setUrl(url)
                .setJsonBody(jsonBody)
                .setRetryPolicy(retryPolicy)
                .setCallback(successListener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build();

        // 发送请求
        request.deliver();
        // Same elapsed-time check as the other methods, computed here through an explicit end
        // time.
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1742550003239L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Same flow as postData, except that a boolean true is placed in the body before the object.
     */
    public void postFlagged(JSONObject object, Callbacks.SuccessListener<JSONObject> successListener, Callbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String url = buildUrl(StringDecoder.decrypt(""));
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put(StringDecoder.decrypt(""), true);
            jsonBody.put(StringDecoder.decrypt(""), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.logDebug(reportKey, DataEncoder.encode(jsonBody.toString()));
        // 创建请求
        RetryPolicy retryPolicy = new RetryPolicy(15000, 1, 1.0F);
        JsonApiRequest2 request = (JsonApiRequest2) requestBuilder()
                .setUrl(url)
                .setJsonBody(jsonBody)
                .setRetryPolicy(retryPolicy)
                .setCallback(successListener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build();
        request.deliver();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003239L) {
            System.out.println(elapsed + "");
        }
    }
}
