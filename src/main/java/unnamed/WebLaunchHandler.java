/*
 * Handles a JSON action string by checking its action name and nested object, then starting
 * YGSdkWebActivity with the object's values copied into Intent extras. checkLocal returns true
 * only after startActivity has been called. A mismatched action, a missing object or any exception
 * returns false.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talratra.guang.pack.activity.YGSdkWebActivity;

import org.json.JSONObject;

public class WebLaunchHandler extends ChainedAdChecker {

    @Override
    public boolean checkLocal(Context context, String actionStr) {
        long now = System.currentTimeMillis();
        try {
            // A string that is not valid JSON throws here and is caught below, returning false.
            JSONObject json = new JSONObject(actionStr);
            String action = json.optString(StringDecoder.decrypt(""));
            JSONObject obj = json.optJSONObject(StringDecoder.decrypt(""));

            // optString and optJSONObject return an empty string or null for absent keys, so a
            // missing action or object fails this check rather than throwing.
            if (TextUtils.isEmpty(action) || !action.equals(StringDecoder.decrypt("")) || obj == null) return false;
            // Missing keys fall back to the opt defaults: 0 for optInt, an empty string for
            // optString, and the explicit true or false given to each optBoolean call.
            int t = obj.optInt(StringDecoder.decrypt(""));
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decrypt(""), t);
            intent.putExtra(StringDecoder.decrypt(""), obj.optString(StringDecoder.decrypt("")));
            // logId is read once and written under three extras: two set directly and one through
            // LaunchHelper.putExtras below.
            String logId = obj.optString(StringDecoder.decrypt(""));
            intent.putExtra(StringDecoder.decrypt(""), logId);
            intent.putExtra(StringDecoder.decrypt(""), obj.optBoolean(StringDecoder.decrypt(""), true));
            intent.putExtra(StringDecoder.decrypt(""), obj.optBoolean(StringDecoder.decrypt(""), false));
            intent.putExtra(StringDecoder.decrypt(""), obj.optBoolean(StringDecoder.decrypt(""), false));
            intent.putExtra(StringDecoder.decrypt(""), obj.optString(StringDecoder.decrypt("")));
            intent.putExtra(StringDecoder.decrypt(""), obj.optBoolean(StringDecoder.decrypt(""), false));
            intent.putExtra(StringDecoder.decrypt(""), obj.optBoolean(StringDecoder.decrypt(""), false));
            intent.putExtra(StringDecoder.decrypt(""), obj.optBoolean(StringDecoder.decrypt(""), false));
            intent.putExtra(StringDecoder.decrypt(""), obj.optBoolean(StringDecoder.decrypt(""), true));
            intent.putExtra(StringDecoder.decrypt(""), obj.optString(StringDecoder.decrypt("")));
            intent.putExtra(StringDecoder.decrypt(""), obj.optBoolean(StringDecoder.decrypt(""), false));
            intent.putExtra(StringDecoder.decrypt(""), obj.optString(StringDecoder.decrypt("")));
            intent.putExtra(StringDecoder.decrypt(""), obj.optString(StringDecoder.decrypt("")));
            intent.putExtra(StringDecoder.decrypt(""), obj.optString(StringDecoder.decrypt("")));
            intent.putExtra(StringDecoder.decrypt(""), obj.optString(StringDecoder.decrypt("")));
            intent.putExtra(StringDecoder.decrypt(""), obj.optString(StringDecoder.decrypt("")));
            intent.putExtra(StringDecoder.decrypt(""), obj.optString(StringDecoder.decrypt("")));
            intent.putExtra(StringDecoder.decrypt(""), obj.optBoolean(StringDecoder.decrypt(""), true));
            intent.putExtra(StringDecoder.decrypt(""), obj.optBoolean(StringDecoder.decrypt(""), true));
            String oName = obj.optString(StringDecoder.decrypt(""));
            String oData = obj.optString(StringDecoder.decrypt(""));
            intent.putExtra(StringDecoder.decrypt(""), oName);
            intent.putExtra(StringDecoder.decrypt(""), oData);
            intent.putExtra(StringDecoder.decrypt(""), logId);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such
            // as an application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This optBoolean has no explicit default, so an absent key gives false.
            intent.putExtra(StringDecoder.decrypt(""), obj.optBoolean(StringDecoder.decrypt("")));
            // LaunchHelper.putPayloadExtra receives the whole nested object to add its own extras.
            LaunchHelper.putPayloadExtra(intent, obj);
            LaunchHelper.putExtras(intent, StringDecoder.decrypt(""), logId);
            intent.setClass(context, YGSdkWebActivity.class);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The finally block runs on both return paths and on the exception path.
            long elapsed = System.currentTimeMillis() - now;
            if (elapsed > 1742550003065L) {
                System.out.println(elapsed + "");
            }
        }
    }


}
