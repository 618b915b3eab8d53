/*
 * Adds query parameters to a URL string, or sets new values for ones it already carries. For each
 * key, a parameter with a non-empty current value is rewritten in place by replaceParam. Absent
 * keys, and keys with empty values, are appended through Uri.Builder.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 动态为URL添加请求参数
 * <p>
 * 若URL中已含有该参数，则替换修改掉该参数的值
 */
public class UrlParamUtils {

    /**
     * 向URL地址追加或重置参数
     *
     * @param urlString URL地址
     * @param params    请求参数
     * @return 追加了参数的URL地址
     */
    public static String appendParams(String urlString, Map<String, String> params) {
        long currentTimeMillis = System.currentTimeMillis();
        Uri parse = Uri.parse(urlString);
        Map hashMap = new HashMap();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            // Checks the URL as first parsed. Replacements change only values, so the answer for
            // later keys stays valid.
            if (TextUtils.isEmpty(parse.getQueryParameter(key))) {
                hashMap.put(key, (String) entry.getValue());
            } else {
                urlString = replaceParam(urlString, key, entry.getValue());
            }
        }
        if (hashMap.size() > 0) {
            // The string is parsed again so that earlier replacements are kept.
            // appendQueryParameter encodes both key and value.
            Uri.Builder buildUpon = Uri.parse(urlString).buildUpon();
            for (Map.Entry entry2 : (Set<Map.Entry>) hashMap.entrySet()) {
                buildUpon.appendQueryParameter((String) entry2.getKey(), (String) entry2.getValue());
            }
            urlString = buildUpon.toString();
        }
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1742550003098L) {
            System.out.println(j + "");
        }
        return urlString;
    }

    /**
     * 替换URL中已存在参数的值
     */
    private static String replaceParam(String urlString, String key, String val) {
        long currentTimeMillis = System.currentTimeMillis();
        // An empty URL or key returns the input unchanged.
        if (!TextUtils.isEmpty(urlString) && !TextUtils.isEmpty(key)) {
            // key goes into a regex unescaped, and val into a replacement string, so regex
            // metacharacters in key and $ or \ in val take their regex meanings.
            urlString = urlString.replaceAll(StringDecoder.decrypt("")
                    + key + StringDecoder.decrypt(""), key + StringDecoder.decrypt("") + val);
        }
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1742550003098L) {
            System.out.println(j + "");
        }
        return urlString;
    }

}
