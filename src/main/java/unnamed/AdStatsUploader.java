/*
 * Builds one flat JSON payload for an ad event and hands it to ReportHelper2 for sending. The
 * payload holds fixed fields from AppCore, an optional config value from AdLoaderManager2 and the
 * caller's status and timestamps. It also copies fields out of adData, extraData and up to three
 * objects nested in extraData, with a default for each missing value. All keys and the event name
 * come from StringDecoder. The steps run in order: build, optionally log, send, then pass the
 * elapsed time to logElapsed.
 */
package unnamed;

import org.json.JSONObject;

public class AdStatsUploader {
    public static void report(JSONObject adData, JSONObject extraData,
                                     int status, String tag, long startTime,
                                     long endTime, long clickTime, String eventType) {
        long c = System.currentTimeMillis();
        String reportEvent = StringDecoder.decode("");
        JSONObject result = new JSONObject();
        // All puts share one try, so the first exception stops filling but keeps the fields
        // already written. Examples are a JSONException from org.json on a non-finite double or a
        // null key. The partial payload is still logged and sent below.
        try {
            AdConfigItem loader =
                    unnamed.AdLoaderManager2.getConfig(StringDecoder.decode(""));
            // The config key is written only when getConfig finds an entry, so receivers must
            // treat it as optional.
            if (loader != null) {
                result.put(StringDecoder.decode(""), loader.configValue);
            }
            result.put(StringDecoder.decode(""), AppCore.getSdkVersion());
            result.put(StringDecoder.decode(""), AppCore.getDefaultValue());
            result.put(StringDecoder.decode(""), AppCore.getChannel());
            // The caller's status, click, end and start times and event type are copied unchanged;
            // no ordering between the times is checked.
            result.put(StringDecoder.decode(""), status);
            result.put(StringDecoder.decode(""), clickTime);
            result.put(StringDecoder.decode(""), endTime);
            result.put(StringDecoder.decode(""), startTime);
            result.put(StringDecoder.decode(""), eventType);
            // With a null adData none of these keys appear. Otherwise each key is always written,
            // using "" for a missing string and -1 for a missing int or double.
            if (adData != null) {
                result.put(StringDecoder.decode(""), adData
                        .optString(StringDecoder.decode(""), ""));
                result.put(StringDecoder.decode(""), adData
                        .optString(StringDecoder.decode(""), ""));
                result.put(StringDecoder.decode(""),
                        adData.optString(StringDecoder.decode(""), ""));
                result.put(StringDecoder.decode(""),
                        adData.optString(StringDecoder.decode(""), ""));
                result.put(StringDecoder.decode(""),
                        adData.optInt(StringDecoder.decode(""), -1));
                result.put(StringDecoder.decode(""),
                        adData.optString(StringDecoder.decode(""), ""));
                result.put(StringDecoder.decode(""),
                        adData.optString(StringDecoder.decode(""), ""));
                result.put(StringDecoder.decode(""),
                        adData.optString(StringDecoder.decode(""), ""));
                result.put(StringDecoder.decode(""),
                        adData.optString(StringDecoder.decode(""), ""));
                result.put(StringDecoder.decode(""),
                        adData.optString(StringDecoder.decode(""), ""));
                result.put(StringDecoder.decode(""),
                        adData.optString(StringDecoder.decode(""), ""));
                result.put(StringDecoder.decode(""),
                        adData.optDouble(StringDecoder.decode(""), -1));
            }
            // Defaults differ per field here: some ints and doubles fall back to -1, others to 0,
            // and strings to "". Receivers cannot tell a missing value from a real 0 or -1.
            if (extraData != null) {
                result.put(StringDecoder.decode(""), extraData.optInt(StringDecoder.decode(""), -1));
                result.put(StringDecoder.decode(""), extraData.optString(StringDecoder.decode(""), ""));
                result.put(StringDecoder.decode(""), extraData.optString(StringDecoder.decode(""), ""));
                result.put(StringDecoder.decode(""), extraData.optString(StringDecoder.decode(""), ""));
                result.put(StringDecoder.decode(""), extraData.optString(StringDecoder.decode(""), ""));
                result.put(StringDecoder.decode(""), extraData.optString(StringDecoder.decode(""), ""));
                result.put(StringDecoder.decode(""), extraData.optString(StringDecoder.decode(""), ""));
                result.put(StringDecoder.decode(""), extraData.optString(StringDecoder.decode(""), ""));
                // The int is stored as text, so a missing value arrives as the string "0" rather
                // than a number.
                result.put(StringDecoder.decode(""), extraData.optInt(StringDecoder.decode(""), 0)+"");

                result.put(StringDecoder.decode(""), extraData.optString(StringDecoder.decode(""), ""));
                result.put(StringDecoder.decode(""), extraData.optString(StringDecoder.decode(""), ""));
                result.put(StringDecoder.decode(""), extraData.optString(StringDecoder.decode(""), ""));

                result.put(StringDecoder.decode(""), extraData.optInt(StringDecoder.decode(""), 0));
                result.put(StringDecoder.decode(""), extraData.optInt(StringDecoder.decode(""), 0));
                result.put(StringDecoder.decode(""), extraData.optInt(StringDecoder.decode(""), 0));

                result.put(StringDecoder.decode(""), extraData.optDouble(StringDecoder.decode(""), 0));
                result.put(StringDecoder.decode(""), extraData.optDouble(StringDecoder.decode(""), -1));
                result.put(StringDecoder.decode(""), extraData.optDouble(StringDecoder.decode(""), -1));
                result.put(StringDecoder.decode(""), extraData.optLong(StringDecoder.decode(""), 0));
                result.put(StringDecoder.decode(""), extraData.optLong(StringDecoder.decode(""), 0));

                // Stored as a boolean that is true only for a positive int; a missing value, 0 or
                // a negative number all give false.
                result.put(StringDecoder.decode(""), extraData.optInt(StringDecoder.decode(""), 0) > 0);
                result.put(StringDecoder.decode(""), extraData.optInt(StringDecoder.decode(""), 0) > 0);
                result.put(StringDecoder.decode(""), extraData.optInt(StringDecoder.decode(""), 0));
                result.put(StringDecoder.decode(""), extraData.optInt(StringDecoder.decode(""), 0));
                result.put(StringDecoder.decode(""), extraData.optInt(StringDecoder.decode(""), 0));
                result.put(StringDecoder.decode(""), extraData.optInt(StringDecoder.decode(""), 0));
                result.put(StringDecoder.decode(""), extraData.optString(StringDecoder.decode(""), ""));

                // optJSONObject returns null both when the key is absent and when its value is not
                // an object, and then this group of keys is skipped.
                JSONObject firstChild = extraData.optJSONObject(StringDecoder.decode(""));
                if (firstChild != null) {
                    result.put(StringDecoder.decode(""), firstChild.optString(StringDecoder.decode(""), ""));
                    result.put(StringDecoder.decode(""), firstChild.optString(StringDecoder.decode(""), ""));
                    // Stores one of two decoded constants, chosen by whether the child's field
                    // equals a third decoded constant. A missing field is compared as "".
                    result.put(StringDecoder.decode(""), StringDecoder.decode(StringDecoder.decode("")
                            .equals(firstChild.optString(StringDecoder.decode(""), "")) ? "" : ""));
                    result.put(StringDecoder.decode(""), firstChild.optString(StringDecoder.decode(""), ""));
                    result.put(StringDecoder.decode(""), firstChild.optInt(StringDecoder.decode(""), 0));
                }
                JSONObject secondChild = extraData.optJSONObject(StringDecoder.decode(""));
                if (secondChild != null) {
                    result.put(StringDecoder.decode(""), secondChild.optString(StringDecoder.decode(""), ""));
                    result.put(StringDecoder.decode(""), secondChild.optString(StringDecoder.decode(""), ""));
                }
                JSONObject thirdChild = extraData.optJSONObject(StringDecoder.decode(""));
                if (thirdChild != null) {
                    result.put(StringDecoder.decode(""), thirdChild.optString(StringDecoder.decode(""), ""));
                    result.put(StringDecoder.decode(""), thirdChild.optString(StringDecoder.decode(""), ""));
                }

            }
        } catch (Exception ignored) {
        }
        // Logging happens after the try, so it shows whatever payload was built, including a
        // partial one.
        if (AppCore.isConfigEnabled()) {
            LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode("")
                    + reportEvent + " " + result.toString());
        }
        // Sent even if building failed part way, because the send sits outside the try.
        ReportHelper2.getInstance().sendEvent
                (reportEvent, result);
        c = System.currentTimeMillis() - c;
        logElapsed(c);

    }

    /**
     * Receives an already computed duration and prints it only when it exceeds the constant.
     */
    private static void logElapsed(long c) {
        if (c > 1742550002882L) {
            System.out.println(c + "");
        }
    }
}
