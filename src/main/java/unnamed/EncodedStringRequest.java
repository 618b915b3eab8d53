/*
 * Decodes a network response's raw bytes into a String using a charset name obtained from
 * StringDecoder, and returns it with the response's cache entry as a success result.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * 自定义编码的String请求实现 (实现一个能从服务器响应中解析出一个字符串的请求)
 */
public class EncodedStringRequest extends AbstractStringRequest {
    public EncodedStringRequest(int method, String url,
            Callbacks.SuccessListener<String> listener,
            Callbacks.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public EncodedStringRequest(String url, Callbacks.SuccessListener<String> listener, Callbacks.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    @Override
    public Callbacks<String> decodeValue(NetworkData value) {
        String parsed;
        try {
            // If the JVM rejects the charset name from StringDecoder.decrypt, the catch falls back
            // to the platform default charset, so decoding still yields a string instead of an
            // error.
            parsed = new String(value.bytes, StringDecoder.decrypt(""));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(value.bytes);
        }
        return Callbacks.success(parsed, PayloadHelper.getCacheEntry(value));
    }
}
