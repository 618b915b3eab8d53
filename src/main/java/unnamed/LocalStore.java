package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Asks the server for the state kept under one key (CoreService.fetchByKey, AppCore.setStatusListener): a signed
 * request like {@link DeviceInfoReporter}'s, the answer or the failure to the listeners.
 */
public class LocalStore extends DeviceInfoReporter {

    public LocalStore(Context context) {
        super(context);
    }

    public void fetch(String key, Callbacks.SuccessListener<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        String url = buildUrl(StringDecoder.decrypt(""));
        try {
            JSONObject body = new JSONObject();
            body.put(StringDecoder.decrypt(""), key);
            JsonApiRequest2 request = (JsonApiRequest2) requestBuilder().setUrl(url)
                    .setJsonBody(body)
                    .setSuccessListener(listener)
                    .setErrorListener(errorListener)
                    .setMethod(1)
                    .build();
            request.deliver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
