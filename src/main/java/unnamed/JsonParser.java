/*
 * Turns server JSON into configuration objects. parseResponse reads three string arrays into
 * ConfigData. parseAdConfig and parseDetail both fill the shared ConfigHolder fields through
 * fillAdConfig, and parseDetail adds the ConfigDetail fields. parseTimeConfig builds the nested
 * ConfigBean stored in helper. Every key comes from StringDecoder.decrypt, and missing or mistyped
 * keys fall back to the opt* defaults instead of failing. When AppCore.isConfigEnabled is true,
 * each public parser logs its result serialised by fastjson.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    /**
     * 将服务器响应内容解析为ConfigData对象
     * @param response 服务器返回的JSON字符串
     * @return ConfigData 三个字符串列表；响应为空时返回null
     */
    public static ConfigData parseResponse(String response) {
        long __st = System.currentTimeMillis();
        // Only null or empty input returns null; malformed JSON still returns a ConfigData object.
        if (TextUtils.isEmpty(response)) {
            long __dt = System.currentTimeMillis() - __st;
            if (__dt > 1742550003109L) { System.out.println(__dt + ""); }
            return null;
        }
        ConfigData data = new ConfigData();
        // If the JSONObject constructor throws, none of the three lists is assigned and the object
        // keeps its initial values, but it is still logged and returned.
        try {
            JSONObject root = new JSONObject(response);
            // optJSONArray gives null for a missing or non-array key, and parseStringList turns
            // that into an empty list, so after a successful parse no list is null.
            data.tags = parseStringList(root.optJSONArray(StringDecoder.decrypt("")));
            data.keywords = parseStringList(root.optJSONArray(StringDecoder.decrypt("")));
            data.blocked = parseStringList(root.optJSONArray(StringDecoder.decrypt("")));
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        if (AppCore.isConfigEnabled()) {
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + JSON.toJSONString(data));
        }
        long __dt = System.currentTimeMillis() - __st;
        if (__dt > 1742550003109L) { System.out.println(__dt + ""); }
        return data;
    }

    /**
     * 将 JSON 解析为 ConfigBean 对象
     * @param json 配置 JSON 对象
     * @return ConfigBean 配置对象；json 为 null 时返回 null
     */
    private static ConfigBean parseTimeConfig(final JSONObject json) {
        long __st = System.currentTimeMillis();
        // The caller passes optJSONObject's result, so a missing or non-object key makes helper
        // null.
        if (json == null) {
            long __dt = System.currentTimeMillis() - __st;
            if (__dt > 1742550003109L) { System.out.println(__dt + ""); }
            return null;
        }

        ConfigBean config = new ConfigBean();
        // An absent flag means disabled and an absent timeout means 0.
        config.enabled = json.optBoolean(StringDecoder.decrypt(""), false);
        config.timeout = json.optLong(StringDecoder.decrypt(""), 0);
        long __dt = System.currentTimeMillis() - __st;
        if (__dt > 1742550003109L) { System.out.println(__dt + ""); }
        return config;
    }

    /**
     * 将 JSON 配置解析为 ConfigHolder 对象
     *
     * @param json 配置 JSON 对象
     * @return ConfigHolder 配置对象
     */
    public static ConfigHolder parseAdConfig(final JSONObject json) {
        long __st = System.currentTimeMillis();
        // Never returns null: with a null json the holder keeps its initial field values.
        ConfigHolder config = new ConfigHolder();
        fillAdConfig(config, json);

        // 格式化输出日志
        if (AppCore.isConfigEnabled()) {
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + JSON.toJSONString(config));
        }

        long __dt = System.currentTimeMillis() - __st;
        if (__dt > 1742550003109L) { System.out.println(__dt + ""); }
        return config;
    }

    /**
     * 通用方法 - 将数组解析为字符串列表
     * @param array 数组对象
     * @return 数组对应的字符串列表
     */
    private static List<String> parseStringList(final JSONArray array) {
        long __st = System.currentTimeMillis();
        List<String> list = new ArrayList<String>();

        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                // Empty strings are skipped, so ["a","","b"] gives ["a","b"]; a null or empty
                // array gives an empty list.
                String item = array.optString(i);
                if (!TextUtils.isEmpty(item)) {
                    list.add(item);
                }
            }
        }
        long __dt = System.currentTimeMillis() - __st;
        if (__dt > 1742550003109L) { System.out.println(__dt + ""); }
        return list;
    }

    /**
     * 将 JSON 解析为 ConfigInfo 详细配置对象
     * @param root 详情 JSON 对象
     * @return ConfigInfo 详细配置对象
     */
    public static ConfigDetail parseDetail(final JSONObject root) {
        long __st = System.currentTimeMillis();
        // A null root yields a ConfigDetail with initial values, and it is still logged and
        // returned, never null.
        ConfigDetail config = new ConfigDetail();
        if (root != null) {
            // Shared fields are filled first, so a ConfigDetail carries the same base data that
            // parseAdConfig would give.
            fillAdConfig(config, root);
            config.hidden = root.optBoolean(StringDecoder.decrypt(""), false);
            config.label = root.optString(StringDecoder.decrypt(""));
            config.iconUrl = root.optString(StringDecoder.decrypt(""));
            config.description = root.optString(StringDecoder.decrypt(""));
            config.name = root.optString(StringDecoder.decrypt(""));
            config.clickable = root.optBoolean(StringDecoder.decrypt(""), false);
            config.autoPlay = root.optBoolean(StringDecoder.decrypt(""), false);
            // Delay is assigned only when the key exists, so its initial value is kept otherwise,
            // while other fields here are reset to opt* defaults.
            if (root.has(StringDecoder.decrypt(""))) {
                config.delay = root.optLong(StringDecoder.decrypt(""), 0);
            }
            config.closable = root.optBoolean(StringDecoder.decrypt(""), false);
            config.actionText = root.optString(StringDecoder.decrypt(""));
            config.actionUrl = root.optString(StringDecoder.decrypt(""));
            config.labels = parseStringList(root.optJSONArray(StringDecoder.decrypt("")));
            config.source = root.optString(StringDecoder.decrypt(""));
            config.type = root.optString(StringDecoder.decrypt(""));
        }

        // 格式化输出日志
        if (AppCore.isConfigEnabled()) {
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + JSON.toJSONString(config));
        }

        long __dt = System.currentTimeMillis() - __st;
        if (__dt > 1742550003109L) { System.out.println(__dt + ""); }
        return config;
    }


    /**
     * 填充通用字段
     *
     * @param config ConfigHolder to fill
     * @param json JSON object containing config data
     */
    private static void fillAdConfig(final ConfigHolder config, final JSONObject json) {
        long __st = System.currentTimeMillis();
        // A null json leaves every field of config untouched.
        if (json == null) {
            long __dt = System.currentTimeMillis() - __st;
            if (__dt > 1742550003109L) { System.out.println(__dt + ""); }
            return;
        }

        // 基本字段
        config.title = json.optString(StringDecoder.decrypt(""));
        // Unlike the other flags and numbers, defaultFlag defaults to true and step to 1 when
        // absent.
        config.defaultFlag = json.optBoolean(StringDecoder.decrypt(""), true);
        config.index = json.optInt(StringDecoder.decrypt(""), 0);
        config.step = json.optInt(StringDecoder.decrypt(""), 1);
        config.helper = parseTimeConfig(json.optJSONObject(StringDecoder.decrypt("")));
        config.visible = json.optBoolean(StringDecoder.decrypt(""), false);
        config.summary = json.optString(StringDecoder.decrypt(""));
        config.enabled = json.optBoolean(StringDecoder.decrypt(""), false);
        // Uses the same empty-string filtering as the other lists, so tags is an empty list rather
        // than null when the key is missing.
        config.tags = parseStringList(json.optJSONArray(StringDecoder.decrypt("")));
        config.timestamp = json.optLong(StringDecoder.decrypt(""), 0);
        long __dt = System.currentTimeMillis() - __st;
        if (__dt > 1742550003109L) { System.out.println(__dt + ""); }
    }

}
