// Stands in for shuzilm's device-id SDK (cn.shuzilm, not served; native on devices): no id service here,
// so each query answers at once with an empty id, as the SDK does when it can't reach its service.
package cn.shuzilm.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Main {
    private static final Map<String, String> config = new HashMap<>();

    public static void init(Context context, String stationId) {
        config.put("stationId", stationId);
    }

    public static void setConfig(String key, String value) {
        config.put(key, value);
    }

    public static void getQueryID(Context context, String channel, String message, int mode, Listener listener) {
        if (listener != null) listener.handler("");
    }

    public static void getDeviceLabel(int mode, Listener listener) {
        if (listener != null) listener.handler("");
    }

    public static void getOpenAnmsID(Context context, Listener listener) {
        if (listener != null) listener.handler("");
    }

    public static void getHMSOpenAnmsID(Context context, Listener listener) {
        if (listener != null) listener.handler("");
    }
}
