/*
 * Builds small JSON payloads from integer arguments, and in one case the configured locale, then
 * sends each through ReportHelper2.sendReport under an event name obtained from StringDecoder. The
 * nested interfaces only group constant keys and codes, and none of the three methods reads them.
 * A JSONException while filling a payload is printed, and the report is still sent with whatever
 * fields were added before it. Each method times itself and prints only above a fixed threshold.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter3 {

    public interface EventKeys {

        /**
         * These key strings are decoded once, when the interface is first initialized.
         */
        String KEY_ONE = StringDecoder.decrypt("");

        String KEY_TWO = StringDecoder.decrypt("");

        String KEY_THREE = StringDecoder.decrypt("");

        String KEY_FOUR = StringDecoder.decrypt("");

    }

    public interface TypeCodes {

        int CODE_ONE = 1;

        int CODE_TWO = 2;
    }

    public interface StatusKeys {

        String KEY_ONE = StringDecoder.decrypt("");

        String KEY_TWO = StringDecoder.decrypt("");
    }

    public interface LevelCodes {

        int CODE_ONE = 1;

        int CODE_TWO = 2;

        int CODE_THREE = 3;

        int CODE_FOUR = 4;
    }

    public interface ResultCodes {

        int CODE_ONE = 1;

        int CODE_TWO = 2;

        int CODE_THREE = 3;

        int CODE_FOUR = 4;

        int CODE_FIVE = 5;

        int CODE_SIX = 6;
    }

    public static void reportIntPair(int eventId, int propId) {
        long t0 = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            // propId is put before eventId; if this put throws, the second one is skipped and the
            // payload goes out empty.
            jsonObject.put(StringDecoder.decrypt(""), propId);
            jsonObject.put(StringDecoder.decrypt(""), eventId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ReportHelper2.sendReport(StringDecoder.decrypt(""), jsonObject);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1742550003232L) System.out.println(dt + "");
    }

    public static void reportUserId(int sessionKey) {
        long t0 = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decrypt(""), sessionKey);
            // TextUtils.isEmpty treats null and "" alike, so the locale field is added only when
            // the locale has text. Otherwise the payload carries just the session key.
            if (!TextUtils.isEmpty(AppCore.getConfig().getLocale())) {
                jsonObject.put(StringDecoder.decrypt(""), AppCore.getConfig().getLocale());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ReportHelper2.sendReport(StringDecoder.decrypt(""), jsonObject);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1742550003232L) System.out.println(dt + "");
    }

    /**
     * Builds a payload with the same fields, in the same order, as reportIntPair and sends it the
     * same way.
     */
    public static void reportIntPairAlt(int eventId, int propId) {
        long t0 = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decrypt(""), propId);
            jsonObject.put(StringDecoder.decrypt(""), eventId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ReportHelper2.sendReport(StringDecoder.decrypt(""), jsonObject);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1742550003232L) System.out.println(dt + "");
    }

}
