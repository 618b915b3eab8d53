/*
 * Builds and sends two kinds of HTTP request through the request builder inherited from
 * AdSourceBase. The first is a config fetch whose nested response object goes to a success
 * listener; the second is a fire-and-forget event report. Both URLs pass through buildUrl, which
 * signs them with the SDK name and the placement id from getPlacementId. One shared instance is
 * created by the holder class on its first use, built from the application that AppCore returns at
 * that moment.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigApiClient extends AdSourceBase {

    public ConfigApiClient() {
        super(AppCore.getApplication());
    }

    /**
     * Delegates to the holder, so the instance is built on first use; the JVM's
     * class-initialization rules make that creation happen once, even across threads.
     */
    public static ConfigApiClient getInstance() {
        final long startTime = System.currentTimeMillis();
        final ConfigApiClient ret = InstanceHolder.getInstance();
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003234L)) {
            System.out.println(span + "");
        }
        return ret;
    }

    @Override
    public String getPlacementId() {
        final long startTime = System.currentTimeMillis();
        // The placement id is a decoded constant, so buildUrl signs every request with the same
        // id.
        final String ret = StringDecoder.decrypt("");
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003234L)) {
            System.out.println(span + "");
        }
        return ret;
    }

    /**
     * The key falls back to the app version name when AppCore has no app key. extendData is
     * appended after its own decoded separator only when it is non-empty; a null or empty value
     * leaves the URL unchanged.
     */
    public void fetchConfig(String extendData, Callbacks.SuccessListener<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        final long startTime = System.currentTimeMillis();
        String appKey = TextUtils.isEmpty(AppCore.getAppKey()) ?
                AppCore.getVersionName() : AppCore.getAppKey();
        String urlPrefix = StringDecoder.decrypt("");
        String url = urlPrefix + AppCore.getConfig().getAppId() + StringDecoder.decrypt("") + appKey;
        if (!TextUtils.isEmpty(extendData)) {
            url += StringDecoder.decrypt("") + extendData;
        }
        // listener receives only the nested object found under a decoded key. A response that
        // lacks that object, or that does not parse as JSON, is turned into a VolleyError with a
        // decoded message and sent to errorListener instead.
        JsonApiRequest2 request = (JsonApiRequest2) requestBuilder()
                .url(buildUrl(url))
                .setSuccessListener(response -> {
                    final long startTime46 = System.currentTimeMillis();
                    try {
                        // The response is parsed again from its string form, so it only has to
                        // print as valid JSON.
                        JSONObject jsonObject = new JSONObject(response.toString());
                        JSONObject data = jsonObject.optJSONObject(StringDecoder.decrypt(""));
                        if (data != null) {
                            listener.onResponse(data);
                        } else {
                            errorListener.onErrorResponse(new VolleyError(StringDecoder.decrypt("")));
                        }
                    } catch (JSONException ignored) {
                        errorListener.onErrorResponse(new VolleyError(StringDecoder.decrypt("")));
                    }
                    final long endTime46 = System.currentTimeMillis();
                    final long span46 = endTime46 - startTime46;
                    if ((span46 > 1742550003234L)) {
                        System.out.println(span46 + "");
                    }
                })
                .setErrorListener(error -> {
                    final long startTime47 = System.currentTimeMillis();
                    errorListener.onErrorResponse(error);
                    final long endTime47 = System.currentTimeMillis();
                    final long span47 = endTime47 - startTime47;
                    if ((span47 > 1742550003234L)) {
                        System.out.println(span47 + "");
                    }
                })
                .build();
        request.execute();
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003234L)) {
            System.out.println(span + "");
        }
    }

    /**
     * Returns whatever buildSignature makes of the suffix. fetchConfig passes its whole assembled
     * URL through here, while reportEvent passes only a decoded path.
     */
    @Override
    public String buildUrl(String urlSuffix) {
        final long startTime = System.currentTimeMillis();
        final String ret = DeviceInfoHelper2.buildSignature(DeviceInfoHelper2.getSdkName(), getPlacementId(), urlSuffix);
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003234L)) {
            System.out.println(span + "");
        }
        return ret;
    }

    /**
     * Returns at once, sending nothing, when the config disallows it. eventCode is added only when
     * non-empty, but errorReason is always put, so a null reason leaves that key out, because
     * JSONObject.put removes a key whose value is null.
     */
    public void reportEvent(String eventName, String eventCode, String errorReason) {
        final long startTime = System.currentTimeMillis();
        if (!AppCore.getConfig().isAllowed()) {
            final long endTime = System.currentTimeMillis();
            final long span = endTime - startTime;
            if ((span > 1742550003234L)) {
                System.out.println(span + "");
            }
            return;
        }
        String url = buildUrl(StringDecoder.decrypt(""));
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decrypt(""), eventName);
            if (!TextUtils.isEmpty(eventCode)) {
                jsonObject.put(StringDecoder.decrypt(""), eventCode);
            }
            jsonObject.put(StringDecoder.decrypt(""), errorReason);

            ((JsonApiRequest2) requestBuilder()
                    .url(url)
                    .setJsonBody(jsonObject)
                    .setSuccessListener(response -> {
                        final long startTime49 = System.currentTimeMillis();
                        LogHelper.logDebug(StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""));
                        final long endTime49 = System.currentTimeMillis();
                        final long span49 = endTime49 - startTime49;
                        if ((span49 > 1742550003234L)) {
                            System.out.println(span49 + "");
                        }
                    }).setErrorListener(error -> {
                        final long startTime50 = System.currentTimeMillis();
                        LogHelper.logDebug(StringDecoder.decrypt(""),
                                StringDecoder.decrypt("") +
                                        error.getMessage());
                        final long endTime50 = System.currentTimeMillis();
                        final long span50 = endTime50 - startTime50;
                        if ((span50 > 1742550003234L)) {
                            System.out.println(span50 + "");
                        }
                    }).retryCount(1).build())
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550003234L)) {
            System.out.println(span + "");
        }
    }

    /**
     * Holder idiom: INSTANCE is created when this class is first initialized, which happens on the
     * first getInstance call.
     */
    public static class InstanceHolder {
        private static final ConfigApiClient INSTANCE = new ConfigApiClient();

        private InstanceHolder() {
        }

        public static ConfigApiClient getInstance() {
            final long startTime = System.currentTimeMillis();
            final ConfigApiClient ret = INSTANCE;
            final long endTime = System.currentTimeMillis();
            final long span = endTime - startTime;
            if ((span > 1742550003234L)) {
                System.out.println(span + "");
            }
            return ret;
        }
    }
}
