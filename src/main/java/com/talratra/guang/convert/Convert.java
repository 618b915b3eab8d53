package com.talratra.guang.convert;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The SDK's transport encoding: bodies go out as Base64 of their UTF-8 text (URL-safe when asked) and answers
 * come back the same way; a signature is the MD5 hex of the signed text.
 */
public final class Convert {
    private Convert() {
    }

    public static String encode(String text) {
        if (text == null) return "";
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String encodeSafe(String text) {
        if (text == null) return "";
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
    }

    /** The text behind an encoded answer; an answer that is not Base64 is handed back as it is. */
    public static String decode(String encoded) {
        if (encoded == null) return "";
        String trimmed = encoded.trim();
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) return trimmed;
        try {
            return new String(Base64.decode(trimmed, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return encoded;
        }
    }

    public static String sign(JSONObject json) {
        return signRequestBody(json == null ? "" : json.toString());
    }

    public static String signRequestBody(String data) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
