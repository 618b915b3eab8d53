package unnamed;

import android.util.Base64;

/** Base64 of bytes ({@link android.util.Base64}); encode takes its flags, decode reads any padding. */
public class ByteTransformer {

    public static byte[] encode(byte[] input, int flags) {
        return Base64.encode(input, flags);
    }

    public static byte[] decode(byte[] input) {
        return Base64.decode(input, Base64.DEFAULT);
    }
}
