package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Encodes report data (UTF-8 text) as one line of Base64. */
public class DataEncoder {

    public static String encode(String data) {
        if (data == null) {
            return null;
        }
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
