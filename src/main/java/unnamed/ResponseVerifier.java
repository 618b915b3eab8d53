/*
 * Checks a response string locally by parsing it as JSON and comparing one string field with a
 * decoded expected value, returning true only on an exact match.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class ResponseVerifier extends ChainedAdChecker {
    @Override
    public boolean checkLocal(Context context, String response) {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003065L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        boolean isSuccess = false;
        try {
            JSONObject json = new JSONObject(response);
            String code = json.optString(StringDecoder.decode(""));
            // optString yields an empty string when the field is absent, so a missing field and an
            // empty one both take this early false return, which still runs the timing print.
            if (TextUtils.isEmpty(code)) {
                consume = System.currentTimeMillis() - startTime;
                if (consume > limitTime) {
                    System.out.println(consume + "");
                }

                return false;
            }

            isSuccess = code.equals(StringDecoder.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "");
            }
        }

        return isSuccess;
    }
}
