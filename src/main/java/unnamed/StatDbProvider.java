package unnamed;

import org.json.JSONObject;

/** Takes the stat cache's packed events ({@link StatsUploader2}) and sends them. */
public interface StatDbProvider {
    void sendPayload(JSONObject payload);
}
