package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Requests of the channel config ({@link RemoteConfigManager}): the config itself (answered as JSON text, which the
 * manager parses and stores) and the config of the matched channel and the fallback channels.
 */
public class ConfigRequester extends AdSourceBase {

    private static final String SERVICE = "channel-config";
    private static final String PATH_CONFIG = "/config";
    private static final String PATH_CHANNELS = "/channels";

    public ConfigRequester(Context context) {
        super(context);
    }

    @Override
    public String getPlacementId() {
        return SERVICE;
    }

    /** The channel config; the listener hears the answer as JSON text. */
    public void requestChannel(Callbacks.SuccessListener<String> successListener, Callbacks.ErrorListener errorListener) {
        ((JsonApiRequest2) requestBuilder()
                .setUrl(buildUrl(PATH_CONFIG))
                .setJsonBody(new JSONObject())
                .setSuccessListener(response -> successListener.onSuccess(response == null ? null : response.toString()))
                .setErrorListener(errorListener)
                .retryCount(1)
                .build()).deliver();
    }

    /** The config of the matched channel and of the given channels (either may be absent). */
    public void request(String matchedChannel, List<String> channels,
                        Callbacks.SuccessListener<JSONObject> successListener, Callbacks.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            if (matchedChannel != null) {
                body.put("channel", matchedChannel);
            }
            if (channels != null) {
                body.put("channels", new JSONArray(channels));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((JsonApiRequest2) requestBuilder()
                .setUrl(buildUrl(PATH_CHANNELS))
                .setJsonBody(body)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .retryCount(1)
                .build()).deliver();
    }
}
