/*
 * Signs outgoing JSON request parameters in place by adding a token field and a signature field.
 * The token is the app key from the config module, encrypted and then cached. The signature is an
 * uppercase hex HMAC, keyed by the device token, over a string built from three values in the
 * request. Both fields are added only when token and signature are non-empty. Caught exceptions
 * are printed and swallowed, so an unsigned request passes on unchanged.
 */
package unnamed;

import android.text.TextUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求签名工具
 */
public class RequestSigner {

    private static final String tokenField = StringDecryptor.decrypt("");
    private static final String signatureField = StringDecryptor.decrypt("");

    /**
     * Holds the encrypted app key once computed; volatile so a value set by one thread is seen by
     * others.
     */
    private static volatile String cachedToken;

    private static final String hmacAlgorithm = StringDecryptor.decrypt("");
    private static final String charsetName = StringDecryptor.decrypt("");

    // 计算 HMAC 并转为大写字符串
    private static String hmacHex(String key, String data) throws Exception {
        // Key and data are both encoded with the same configured charset before the HMAC, so a
        // verifier must use that charset to reproduce the digest.
        long start = System.currentTimeMillis();
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(charsetName), hmacAlgorithm);
        Mac mac = Mac.getInstance(hmacAlgorithm);
        mac.init(keySpec);
        byte[] digest = mac.doFinal(data.getBytes(charsetName));

        StringBuilder builder = new StringBuilder();
        for (byte b : digest) {
            builder.append(Integer.toHexString(b & 0xFF | 0x100));
            builder.substring(1, 3);
        }
        // The hex text is uppercased, so any comparison with it must use the same case.
        String result = builder.toString().toUpperCase();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004185L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    // 拼接待签名的字符串
    private static String buildSignSource(JSONObject paramsJson) {
        long start = System.currentTimeMillis();
        // The first field is preferred; the second is read and decrypted only when the first is
        // empty or absent and the second exists. If decryption throws, the still-encrypted value
        // is used.
        String fieldValue = paramsJson.optString(StringDecryptor.decrypt(""));
        if (TextUtils.isEmpty(fieldValue) && paramsJson.has(StringDecryptor.decrypt(""))) {
            fieldValue = paramsJson.optString(StringDecryptor.decrypt(""));
            try {
                fieldValue = CryptoUtil.decrypt(fieldValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Absent fields still add to the source, because optString gives empty text and optLong
        // gives 0. For example, with none of the fields present the source is only the decrypted
        // literals followed by 0.
        String s = StringDecryptor.decrypt("") + paramsJson.optString(StringDecryptor.decrypt("")) + StringDecryptor.decrypt("")
                + fieldValue + StringDecryptor.decrypt("") + paramsJson.optLong(StringDecryptor.decrypt(""));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004185L) {
            System.out.println(elapsed + "");
        }
        return s;
    }

    private static String readAppKey() {
        long start = System.currentTimeMillis();
        ConfigService configService = ModuleRegistry.getModule(ConfigService.class);
        String appKey = configService.getAppKey();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004185L) {
            System.out.println(elapsed + "");
        }
        return appKey;
    }

    private static String getSigningKey() {
        long start = System.currentTimeMillis();
        // An empty app key leaves the cache null, so the config is read again on the next call
        // until a key is available. If encryption throws, the cache also stays null.
        if (cachedToken == null) {
            synchronized (RequestSigner.class) {
                String temp = readAppKey();
                try {
                    cachedToken = TextUtils.isEmpty(temp) ? null : CryptoUtil.encrypt(temp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        String token = cachedToken;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004185L) {
            System.out.println(elapsed + "");
        }
        return token;
    }

    private static String readDeviceToken() {
        long start = System.currentTimeMillis();
        ConfigService configService =ModuleRegistry.getModule(ConfigService.class);
        String deviceToken = configService.getDeviceToken();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004185L) {
            System.out.println(elapsed + "");
        }
        return deviceToken;
    }

    // 主入口：对 JSON 请求进行签名
    public static void signRequest(JSONObject paramsJson) {
        long start = System.currentTimeMillis();
        String tokenValue = getSigningKey();
        // The signature is computed on every call; only the token is cached.
        String sign = computeSignature(paramsJson);
        // Both values must be non-empty or the JSON is left untouched; put replaces any values
        // already stored under these two field names.
        if (!TextUtils.isEmpty(tokenValue) && !TextUtils.isEmpty(sign)) {
            try {
                paramsJson.put(tokenField, tokenValue);
                paramsJson.put(signatureField, sign);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004185L) {
            System.out.println(elapsed + "");
        }
    }

    private static String computeSignature(JSONObject paramsJson) {
        long start = System.currentTimeMillis();
        String deviceToken = readDeviceToken();
        if (TextUtils.isEmpty(deviceToken)) {
            // 没有设备令牌时不签名
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550004185L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        String signSource = buildSignSource(paramsJson);
        try {
            // The device token is the HMAC key and the built source string is the signed data.
            String signature = hmacHex(deviceToken, signSource);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550004185L) {
                System.out.println(elapsed + "");
            }
            return signature;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004185L) {
            System.out.println(elapsed + "");
        }
        return null;
    }


}
