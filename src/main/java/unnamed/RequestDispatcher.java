package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * The account sync request of CoreService: sends this device's info (as {@link DeviceInfoReporter} signs and
 * sends its reports) with whether it is a refresh of a session already checked; the server's answer goes to
 * the listeners.
 */
public class RequestDispatcher extends DeviceInfoReporter {

    public RequestDispatcher(Context context) {
        super(context);
    }

    public void reportFast(boolean refresh, Callbacks.SuccessListener<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        String url = buildUrl(StringDecoder.decrypt(""));
        try {
            JSONObject body = DeviceInfoHelper2.buildDeviceJson(context);
            body.put(StringDecoder.decrypt(""), refresh);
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
