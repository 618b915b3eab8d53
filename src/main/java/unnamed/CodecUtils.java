/*
 * Converts text to and from a Base64 form wrapped around ByteTransformer. encodeString turns a
 * string into bytes using a charset name from StringDecoder, passes them through encodeBytes and
 * Base64-encodes the result. decodeString runs the same steps backwards through decodeBytes. A
 * round trip returns the original text only when both directions use the same charset name.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class CodecUtils {

    public static String encodeString(String input) {
        // The elapsed time is printed only when it exceeds the fixed threshold constant, and the
        // other methods here time themselves the same way.
        final long c_time = System.currentTimeMillis();
        try {
            // An unsupported charset name throws UnsupportedEncodingException, which the catch
            // below turns into a null result.
            byte[] input2 = input.getBytes(StringDecoder.decrypt(""));
            byte[] encoded = encodeBytes(input2);
            // Base64.DEFAULT breaks long output into lines, and decodeString decodes with the same
            // flag, which accepts those breaks.
            return Base64.encodeToString(encoded, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            final long time = System.currentTimeMillis() - c_time;
            if (time > 1742550010268L) {
                System.out.println(time + "");
            }
        }
        // Reached only after the catch, so callers must handle null.
        return null;
    }

    public static byte[] decodeBytes(byte[] bytesToDecode) {
        final long c_time = System.currentTimeMillis();
        byte[] result = ByteTransformer.decode(bytesToDecode);
        final long time = System.currentTimeMillis() - c_time;
        if (time > 1742550010268L) {
            System.out.println(time + "");
        }
        return result;
    }

    public static String decodeString(String input) {
        final long c_time = System.currentTimeMillis();
        try {
            byte[] input2 = Base64.decode(input, Base64.DEFAULT);
            byte[] decoded = decodeBytes(input2);
            return new String(decoded, StringDecoder.decrypt(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            final long time = System.currentTimeMillis() - c_time;
            if (time > 1742550010268L) {
                System.out.println(time + "");
            }
        }
        return null;
    }

    public static byte[] encodeBytes(byte[] bytesToEncode) {
        final long c_time = System.currentTimeMillis();
        // The 1 is passed to ByteTransformer unchanged, while decodeBytes passes no such argument.
        byte[] result = ByteTransformer.encode(bytesToEncode, 1);
        final long time = System.currentTimeMillis() - c_time;
        if (time > 1742550010268L) {
            System.out.println(time + "");
        }
        return result;
    }

    public static void main(String[] args) {
        final long c_time = System.currentTimeMillis();
        // Decodes a string taken from StringDecoder and prints it, printing null if the charset is
        // rejected.
        String originStr = StringDecoder.decrypt("");
        System.out.println(decodeString(originStr));
        final long time = System.currentTimeMillis() - c_time;
        if (time > 1742550010268L) {
            System.out.println(time + "");
        }
    }


}
