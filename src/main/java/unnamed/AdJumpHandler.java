/*
 * Reads one field from the content string parsed as JSON, and when it equals an expected value,
 * starts the configured activity class from the given context and returns true. Any other value,
 * or any exception, returns false.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONObject;

public class AdJumpHandler extends ChainedAdChecker {
    @Override
    public boolean checkLocal(Context context, String content) {
        try {
            String type = (new JSONObject(content)).optString(StringDecoder.decrypt(""));
            if (!TextUtils.isEmpty(type) && type.equals(StringDecoder.decrypt(""))) {
                if (AppCore.getConfig() != null && AppCore.getConfig().getActivityClass() != null) {
                    Intent intent = new Intent(context, AppCore.getConfig().getActivityClass());
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets the start succeed
                    // from a context that is not an activity.
                    intent.addFlags(268435456);
                    context.startActivity(intent);
                }

                // Returns true even when no config or activity class is set, so nothing is
                // launched.
                return true;
            }
        } catch (Exception ignored) {
        }

        return false;
    }
}
