package unnamed;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

/**
 * Reads the account/config sync answers of CoreService into an {@link AdResponse}: the user id, the switches,
 * the version, the day setting and the types allowed to report. A missing or unreadable body gives an empty
 * result (its status is set by the caller).
 */
public class ConfigParser {

    private ConfigParser() {
    }

    /** The answer of the quick report (RequestDispatcher.reportFast). */
    public static AdResponse parseDetail(JSONObject json) {
        return parse(json);
    }

    /** The answer of the device-info request (DeviceInfoReporter.fetchInfo). */
    public static AdResponse parseAdConfig(JSONObject json) {
        return parse(json);
    }

    private static AdResponse parse(JSONObject json) {
        AdResponse result = null;
        if (json != null) {
            try {
                result = JSON.parseObject(json.toString(), AdResponse.class);
            } catch (Exception e) {
                LogUtils.logException(null, e);
            }
        }
        return result != null ? result : new AdResponse();
    }
}
