/*
 * Static helpers that normalise the device manufacturer name, build JSON payloads of app and
 * device details for AnalyticsReporter, and copy or merge keys between JSONObjects.
 * reportDeviceInfo sends its payload through track, while reportAppInfo and sendJson hand theirs
 * to mergeIntoStore. The two int pickers choose between two values depending on whether a code is
 * 0 or 2.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoHelper {

    public static String getBrandName() {
        // A null manufacturer falls back to a decoded default, and any other value is trimmed so
        // that surrounding whitespace cannot break the comparisons below.
        String brand = (null == Build.MANUFACTURER) ? StringDecoder.decrypt("") : Build.MANUFACTURER.trim();

        try {
            if (TextUtils.isEmpty(brand)) {
                return brand;
            } else if (StringDecoder.decrypt("").equalsIgnoreCase(brand)) {
                return StringDecoder.decrypt("");
            } else if (StringDecoder.decrypt("").equalsIgnoreCase(brand)) {
                return StringDecoder.decrypt("");
            } else if (StringDecoder.decrypt("").equalsIgnoreCase(brand)) {
                return StringDecoder.decrypt("");
            } else {
                return brand;
            }
        } catch (Exception e) {
            return brand;
        }
    }


    public static void reportDeviceInfo() {
        try {
            JSONObject totalInfo = new JSONObject();
            // track sits inside the try, so a JSONException on any put skips the report entirely
            // and only prints the trace.
            totalInfo.put(StringDecoder.decrypt(""), AppCore.getChannel());
            totalInfo.put(StringDecoder.decrypt(""), AppCore.getVersionName());
            totalInfo.put(StringDecoder.decrypt(""), PackageHelper.getAppLabel(AppCore.getApplication()));

            AnalyticsReporter.getInstance().track(totalInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * For each source key, at most one destination key equal to it ignoring case is removed, and
     * then the source value is put under the source's own spelling. For example, dest {"Name":1}
     * merged with source {"name":2} becomes {"name":2}. An empty source key skips the removal but
     * is still put. Any exception ends the merge silently and keeps the keys already written.
     */
    public static void mergeJsonIgnoreCase(JSONObject sourceJson, JSONObject destJson) {
        try {
            Iterator<String> sourceIterator = sourceJson.keys();
            while (sourceIterator.hasNext()) {
                String sourceKey = sourceIterator.next();

                // A new iterator is taken for each source key, and the loop breaks right after
                // remove, so an iterator is never advanced after its object has been changed.
                Iterator<String> destIterator = destJson.keys();
                while (destIterator.hasNext()) {
                    String destKey = destIterator.next();
                    if (!TextUtils.isEmpty(sourceKey) && sourceKey.toLowerCase().equals(destKey.toLowerCase())) {
                        destJson.remove(destKey);
                        break;
                    }
                }

                destJson.put(sourceKey, sourceJson.get(sourceKey));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Keys are copied as they are, so a same-named destination key is overwritten while
     * differently cased keys are kept. An exception stops the copy partway.
     */
    public static void copyJson(JSONObject sourceJson, JSONObject destJson) {
        if (sourceJson == null) {
            return;
        }
        try {
            Iterator<String> iterator = sourceJson.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                destJson.put(next, sourceJson.get(next));
            }
        } catch (Exception e) {
        }
    }

    /** The payload a loader records is its chain info as JSON text (AdLoader.prepareLoad); other text has no keys. */
    public static void copyJson(String sourceJson, JSONObject destJson) {
        // Text that fails to parse throws in the constructor and is swallowed, leaving destJson
        // unchanged.
        try {
            copyJson(new JSONObject(sourceJson), destJson);
        } catch (Exception e) {
        }
    }

    public static int pickIfZeroOrTwo(int testVal, int ifZeroOrTwo, int otherwise) {
        // For example, (2, 10, 20) gives 10 and (1, 10, 20) gives 20.
        return (testVal != 0 && testVal != 2) ? otherwise : ifZeroOrTwo;
    }

    public static int pickIfNotZeroOrTwo(int testVal, int ifNotZeroOrTwo, int ifZeroOrTwo) {
        // This is the same test with the result arguments swapped. For example, (3, 10, 20) gives
        // 10 and (0, 10, 20) gives 20.
        return (testVal == 0 || testVal == 2) ? ifZeroOrTwo : ifNotZeroOrTwo;
    }


    public static void sendJson(JSONObject position) {
        AnalyticsReporter.getInstance().mergeIntoStore(position);
    }

    public static void reportAppInfo() {
        JSONObject totalInfo = new JSONObject();
        try {
            // The channel and the version name are each stored under two decoded keys. If a put
            // fails, the merge below still runs with whatever keys were added before the failure.
            totalInfo.put(StringDecoder.decrypt(""), AppCore.getChannel());
            totalInfo.put(StringDecoder.decrypt(""), AppCore.getChannel());
            totalInfo.put(StringDecoder.decrypt(""), AppCore.getVersionName());
            totalInfo.put(StringDecoder.decrypt(""), AppCore.getVersionName());
            totalInfo.put(StringDecoder.decrypt(""), AppUtils.getAppVersionCode());
            totalInfo.put(StringDecoder.decrypt(""), Build.VERSION.SDK_INT);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsReporter.getInstance().mergeIntoStore(totalInfo);
    }
}
