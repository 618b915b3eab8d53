/*
 * Exposes string ciphers and signers from the native library, plus Java helpers. The helpers pick
 * a cipher variant, fill signing inputs from a JSON object, or hash a string to hex MD5. The sign
 * helpers fall back to decrypting signatureD through AESUtils, which calls aDe1 back in this
 * class.
 */
package androidx.core.text.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import org.json.JSONObject;

import unnamed.Logger;

public class EncodeUtils {

    private static final String TAG = "EncodeUtils";

    static {
        // Runs once, on first use of the class. If the library cannot be loaded, the class fails
        // to initialize and no method here is usable.
        System.loadLibrary("wallpaper-native");
    }

    public static native String aEn1(String x);

    public static native String aDe1(String x);

    public static native String aEn2(String x);

    public static native String aDe2(String x);

    public static native String doSign(String x, String y, long z);

    public static native String doOpenSign(String x, String y, long z);

    public static native String aEn3(String x);

    public static native String aDe3(String x);

    public static native String aEn4(String x);

    public static native String aDe4(String x);

    public static native String androidSin(String x);

    public static native String signRequestBody(String x);

    public static String encryptAesBody(String encryptBody) {
        return aEn3(encryptBody);
    }

    public static String decryptAesBody(String decryptBody) {
        return aDe3(decryptBody);
    }

    public static String encryptAesWeb(String encryptBody) {
        return aEn2(encryptBody);
    }

    public static String generateSign(@NonNull JSONObject responseData) {
        try {
            String deviceId = responseData.optString("deviceId");
            // A missing or empty deviceId is replaced by the decrypted signatureD value. optString
            // gives an empty string for a missing key, and optLong gives 0 for a missing
            // timestamp.
            if (TextUtils.isEmpty(deviceId) && responseData.has("signatureD")) {
                deviceId = AESUtils.decrypt(responseData.optString("signatureD"));
            }
            return doSign(responseData.optString("prdId"), deviceId, responseData.optLong("timestamp"));
        } catch (Exception ignore) {
        }
        // Any throw in the try block, including one from decryption or the native signer, ends
        // here.
        return "";
    }

    public static String generateOpenSign(@NonNull JSONObject responseData) {
        try {
            String deviceId = responseData.optString("deviceId");
            // Same input rules as generateSign; only the native signer differs.
            if (TextUtils.isEmpty(deviceId) && responseData.has("signatureD")) {
                deviceId = AESUtils.decrypt(responseData.optString("signatureD"));
            }
            return doOpenSign(responseData.optString("prdId"), deviceId, responseData.optLong("timestamp"));
        } catch (Exception ignore) {
        }
        return "";
    }

    public static String getMD5(String path) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(path.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte byteTemp : digest) {
                // Masking with 0xFF maps a negative byte to 0–255, so -1 becomes ff, not ffffffff.
                // Single digits get a leading zero, giving 32 characters for the 16-byte digest.
                String s = Integer.toHexString(byteTemp & 0xFF);
                if (s.length() == 1) {
                    sb.append("0");
                }
                sb.append(s);
            }
            return sb.toString();
        } catch (GeneralSecurityException | UnsupportedEncodingException exception) {
            Logger.INSTANCE.warn(TAG, "train_service: Get MD 5 exception");
        }
        return "";
    }
}
