/*
 * Ignores every event: onEvent overrides the ServiceAccessor hook and does no work with the
 * context, event id or data it receives.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class DefaultEventHandler extends ServiceAccessor {

    @Override
    public void onEvent(Context context, String eventId, JSONObject eventData) {
        long ct = System.currentTimeMillis();
        // Empty implementation - no-op default handler
        long elapsed = System.currentTimeMillis() - ct;
        if (elapsed > 1742550011130L) {
            System.out.println("" + elapsed + "ms)");
        }
    }

}
