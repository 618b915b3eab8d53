/*
 * Keeps the latest ad material values in one static map that the whole process shares, with each
 * setter writing under its own fixed key. Each setter overwrites the previous value for its key,
 * so only the last ad's values remain. get returns null for a key that was never set.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 最近一次展示的广告的素材信息（应用名、开发者、包名、描述、SDK 版本、竞价回传的请求号等），
 * 由各广告源在拿到 SDK 的广告对象后记下，供上报时取用。
 */
public final class AdTrackUtils {

    /**
     * HashMap is not thread-safe on its own, so every access goes through the synchronized put and
     * get. Both lock on the class.
     */
    private static final Map<String, String> values = new HashMap<>();

    private AdTrackUtils() {
    }

    /**
     * A null value is stored as it is, and get then returns null just as it does for a missing
     * key.
     */
    private static synchronized void put(String key, String value) {
        values.put(key, value);
    }

    /** 记下的值；没有时为 null */
    public static synchronized String get(String key) {
        // A caller can't use the null it gets back to tell a missing key from a stored null.
        return values.get(key);
    }

    public static void setAdInfo(String value) { put("adInfo", value); }

    public static void setAdDetail(String value) { put("adDetail", value); }

    public static void setAdExtra(String value) { put("adExtra", value); }

    public static void setAdMeta(String value) { put("adMeta", value); }

    public static void setAdLabel(String value) { put("adLabel", value); }

    public static void setPluginVersion(String value) { put("pluginVersion", value); }

    public static void setReportParam(String value) { put("reportParam", value); }

    public static void setExtraInfo(String value) { put("extraInfo", value); }

    public static void setAppName(String value) { put("appName", value); }

    public static void setCorporationName(String value) { put("corporationName", value); }

    public static void setPackageName(String value) { put("packageName", value); }

    public static void setDescription(String value) { put("description", value); }

    public static void saveReportMap(String value) { put("reportMap", value); }

    public static void setAdUnit(String value) { put("adUnit", value); }

    public static void setLastAdUnit(String value) { put("lastAdUnit", value); }

    public static void setAppId(String value) { put("appId", value); }

    public static void setToken(String value) { put("token", value); }

    public static void setRequestId(String value) { put("requestId", value); }
}
