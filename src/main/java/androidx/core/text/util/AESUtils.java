/*
 * Wraps the native string ciphers in EncodeUtils with guards for empty input, and builds an MD5
 * request signature from the product ID, the device ID, a timestamp and a caller-supplied key.
 */
package androidx.core.text.util;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.pipi.wallpaper.base.DeviceInformation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.AppConfig;
import unnamed.Logger;

@Keep
public class AESUtils {

    public static String encrypt(String content) throws Exception {
        // Null or empty input returns an empty string and never reaches the native code.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        return EncodeUtils.aEn1(content);
    }

    public static String decrypt(String content) throws Exception {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        return EncodeUtils.aDe1(content);
    }

    public static String generateSign(long timestamp, String deviceId) {
        try {
            // The deviceId parameter fills the key field, and the deviceId field comes from
            // DeviceInformation. The whole query string is URL-encoded as UTF-8 before hashing.
            return Md5Utils.MD5Encode(URLEncoder.encode("prdId=" + AppConfig.INSTANCE.getPrdId() + "&deviceId=" + DeviceInformation.INSTANCE.getDeviceId() + "&timestamp=" + timestamp + "&" +
                    "key=" + deviceId, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Logger.INSTANCE.error("generateSign", "generateSign 错误" + e);
        }
        // Reached only when encoding fails.
        return null;
    }

}
