/*
 * Builds a JSONObject from the caller's data and hands it, with a decoded name, to
 * ReportHelper2.sendReport. The three static methods are independent and keep no state.
 * reportEvent stores title, time and content under three keys, and reportEmptyEvent sends an empty
 * object. reportBooleansAndStrings copies both maps in, putting a decoded prefix before every key.
 * A JSONException while filling is printed, and the partly filled object is still sent.
 */
package unnamed;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsEvents {
    /**
     * 上报事件。
     */
    public static void reportEvent(String title, String content, long time) {
        long startTime = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject(); 
        try { 
            // If a put throws, the later fields are skipped, but the object is still reported
            // below.
            jsonObject.put(StringDecoder.decrypt(""), title); 
            jsonObject.put(StringDecoder.decrypt(""), time);
            jsonObject.put(StringDecoder.decrypt(""), content);
        } catch (JSONException e) { 
            e.printStackTrace(); 
        } 
        ReportHelper2.sendReport(StringDecoder.decrypt(""), jsonObject);
        if (System.currentTimeMillis() - startTime > 1742550003237L) System.out.println((System.currentTimeMillis() - startTime) + "");
    }

    /**
     * 上报空数据
     */
    public static void reportEmptyEvent() {
        long startTime = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        ReportHelper2.sendReport(StringDecoder.decrypt(""), jsonObject);
        if (System.currentTimeMillis() - startTime > 1742550003237L) System.out.println((System.currentTimeMillis() - startTime) + "");
    }

    /**
     * 上报数据
     */
    public static void reportBooleansAndStrings(Map<String, Boolean> data, Map<String, String> words){
        long startTime = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String,Boolean> entry : data.entrySet()) {
                String key = entry.getKey();
                // A null Boolean value fails on unboxing with NullPointerException, which leaves
                // the method because only JSONException is caught.
                boolean value = entry.getValue();
                json.put(StringDecoder.decrypt("") +key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The string map is copied in its own try block, so a failure in the boolean loop does
            // not stop these entries from being added.
            for (Map.Entry<String,String> entry : words.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                json.put(StringDecoder.decrypt("") +key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ReportHelper2.sendReport(StringDecoder.decrypt(""), json);
        if (System.currentTimeMillis() - startTime > 1742550003237L) System.out.println((System.currentTimeMillis() - startTime) + "");
    }

}
