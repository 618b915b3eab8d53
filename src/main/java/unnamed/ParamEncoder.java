/*
 * Declares a contract for turning a string-to-string parameter map into one string, plus five
 * nested key constants, each obtained through StringDecoder.decode.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Map;

public interface ParamEncoder {

    interface ParamKeys {
        String KEY_FIRST = StringDecoder.decode("");
        String KEY_SECOND = StringDecoder.decode("");
        String KEY_THIRD = StringDecoder.decode("");
        String KEY_FOURTH = StringDecoder.decode("");
        String KEY_FIFTH = StringDecoder.decode("");
    }

    /**
     * 将 Map 参数转换成 String
     */
    String encodeParams(@NonNull Map<String, String> params);
}
