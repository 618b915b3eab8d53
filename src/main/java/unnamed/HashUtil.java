package unnamed;

import androidx.core.text.util.Md5Utils;

/** Hash of a text (MD5, lower-case hex), used for generated ids. */
public class HashUtil {

    public static String hash(String text) {
        return Md5Utils.MD5Encode(text);
    }
}
