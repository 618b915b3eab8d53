/*
 * Builds the device and app description that requests carry, and supplies a set of mode-dependent
 * string constants. buildDeviceJson gathers identifiers and settings from the ConfigService and
 * UserService modules, DeviceInfo2 and android.os.Build into a flat JSONObject. attachDeviceInfo
 * nests that object under a key in the caller's object, and wrapInRoot then nests the result once
 * more. Identifiers pass through resolveCached, whose two process-wide maps mean each distinct
 * value is encrypted or encoded once per process. All keys and constant strings come from
 * StringDecoder.decrypt, and each method times itself and prints the elapsed milliseconds only
 * above a fixed threshold.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.convert.Convert;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoHelper2 {
    /**
     * Holds CryptoUtil.encrypt results keyed by the plain value, filled only through resolveCached
     * with execute false. ConcurrentHashMap lets several threads build requests at once. It
     * rejects null keys and values, so resolveCached stores only non-empty keys and results.
     */
    private static final Map<String, String> cache = new ConcurrentHashMap<>();
    /**
     * Holds Convert.encode results keyed by the plain value, filled through resolveCached with
     * execute true. It is kept apart from cache so the same identifier can map to both converted
     * forms at once.
     */
    private static final Map<String, String> encryptedCache = new ConcurrentHashMap<>();

    // Returns the string configured for the current mode.
    public static String getSdkName() {
        // Start time for the self-timing check. The elapsed value is printed only when it exceeds
        // the constant below, so normally nothing is logged.
        long n1 = System.currentTimeMillis();
        ConfigService configService = getConfigService();
        // getMode is read again for each test. Modes 0, 2 and 3 each pick their own decoded
        // string, and any other mode, 1 included, takes the final branch.
        if (configService.getMode() == 0) {
            String s = StringDecoder.decrypt("");
            long n2 = System.currentTimeMillis() - n1;
            if (n2 > 1742550004181L) {
                System.out.println(n2 + "");
            }
            return s;
        } else if (configService.getMode() == 2) {
            String s = StringDecoder.decrypt("");
            long n3 = System.currentTimeMillis() - n1;
            if (n3 > 1742550004181L) {
                System.out.println(n3 + "");
            }
            return s;
        } else if (configService.getMode() == 3) {
            String s = StringDecoder.decrypt("");
            long n4 = System.currentTimeMillis() - n1;
            if (n4 > 1742550004181L) {
                System.out.println(n4 + "");
            }
            return s;
        } else { 
            String s = StringDecoder.decrypt("");
            long n5 = System.currentTimeMillis() - n1;
            if (n5 > 1742550004181L) {
                System.out.println(n5 + "");
            }
            return s;
        }
    }

    // Returns the string configured for the current mode.
    public static String getSdkChannel() {
        // Same four-way mode dispatch and timing as getSdkName; each branch decodes its own
        // string.
        long n1 = System.currentTimeMillis();
        ConfigService configService = getConfigService();
        if (configService.getMode() == 0) {
            String s = StringDecoder.decrypt("");
            long n2 = System.currentTimeMillis() - n1;
            if (n2 > 1742550004181L) {
                System.out.println(n2 + "");
            }
            return s;
        } else if (configService.getMode() == 2) {
            String s = StringDecoder.decrypt("");
            long n3 = System.currentTimeMillis() - n1;
            if (n3 > 1742550004181L) {
                System.out.println(n3 + "");
            }
            return s;
        } else if (configService.getMode() == 3) {
            String s = StringDecoder.decrypt("");
            long n4 = System.currentTimeMillis() - n1;
            if (n4 > 1742550004181L) {
                System.out.println(n4 + "");
            }
            return s;
        } else {
            String s = StringDecoder.decrypt("");
            long n5 = System.currentTimeMillis() - n1;
            if (n5 > 1742550004181L) {
                System.out.println(n5 + "");
            }
            return s;
        }
    }

    // Returns the string configured for the current mode.
    public static String getToken() {
        // Same four-way mode dispatch and timing as getSdkName; the result is a decoded constant,
        // not a value fetched from ConfigService.
        long n1 = System.currentTimeMillis();
        ConfigService configService = getConfigService();
        if (configService.getMode() == 0) {
            String s = StringDecoder.decrypt("");
            long n2 = System.currentTimeMillis() - n1;
            if (n2 > 1742550004181L) {
                System.out.println(n2 + "");
            }
            return s;
        } else if (configService.getMode() == 2) {
            String s = StringDecoder.decrypt("");
            long n3 = System.currentTimeMillis() - n1;
            if (n3 > 1742550004181L) {
                System.out.println(n3 + "");
            }
            return s;
        } else if (configService.getMode() == 3) {
            String s = StringDecoder.decrypt("");
            long n4 = System.currentTimeMillis() - n1;
            if (n4 > 1742550004181L) {
                System.out.println(n4 + "");
            }
            return s;
        } else {
            String s = StringDecoder.decrypt("");
            long n5 = System.currentTimeMillis() - n1;
            if (n5 > 1742550004181L) {
                System.out.println(n5 + "");
            }
            return s;
        }
    }

    // Returns the string configured for the current mode.
    public static String getAppVersion() {
        // Same four-way mode dispatch and timing as getSdkName.
        long n1 = System.currentTimeMillis();
        ConfigService configService = getConfigService();
        if (configService.getMode() == 0) {
            String s = StringDecoder.decrypt("");
            long n2 = System.currentTimeMillis() - n1;
            if (n2 > 1742550004181L) {
                System.out.println(n2 + "");
            }
            return s;
        } else if (configService.getMode() == 2) {
            String s = StringDecoder.decrypt("");
            long n3 = System.currentTimeMillis() - n1;
            if (n3 > 1742550004181L) {
                System.out.println(n3 + "");
            }
            return s;
        } else if (configService.getMode() == 3) {
            String s = StringDecoder.decrypt("");
            long n4 = System.currentTimeMillis() - n1;
            if (n4 > 1742550004181L) {
                System.out.println(n4 + "");
            }
            return s;
        } else {
            String s = StringDecoder.decrypt("");
            long n5 = System.currentTimeMillis() - n1;
            if (n5 > 1742550004181L) {
                System.out.println(n5 + "");
            }
            return s;
        }
    }

    // Returns the string configured for the current mode.
    public static String getModeName() {
        // Same four-way mode dispatch and timing as getSdkName.
        long n1 = System.currentTimeMillis();
        ConfigService configService = getConfigService();
        if (configService.getMode() == 0) {
            String s = StringDecoder.decrypt("");
            long n2 = System.currentTimeMillis() - n1;
            if (n2 > 1742550004181L) {
                System.out.println(n2 + "");
            }
            return s;
        } else if (configService.getMode() == 2) {
            String s = StringDecoder.decrypt("");
            long n3 = System.currentTimeMillis() - n1;
            if (n3 > 1742550004181L) {
                System.out.println(n3 + "");
            }
            return s;
        } else if (configService.getMode() == 3) {
            String s = StringDecoder.decrypt("");
            long n4 = System.currentTimeMillis() - n1;
            if (n4 > 1742550004181L) {
                System.out.println(n4 + "");
            }
            return s;
        } else {
            String s = StringDecoder.decrypt("");
            long n5 = System.currentTimeMillis() - n1;
            if (n5 > 1742550004181L) {
                System.out.println(n5 + "");
            }
            return s;
        }
    }

    // Returns the string configured for the current mode.
    public static String getModeValue() {
        // Same four-way mode dispatch and timing as getSdkName.
        long n1 = System.currentTimeMillis();
        ConfigService configService = getConfigService();
        if (configService.getMode() == 0) {
            String s = StringDecoder.decrypt("");
            long n2 = System.currentTimeMillis() - n1;
            if (n2 > 1742550004181L) {
                System.out.println(n2 + "");
            }
            return s;
        } else if (configService.getMode() == 2) {
            String s = StringDecoder.decrypt("");
            long n3 = System.currentTimeMillis() - n1;
            if (n3 > 1742550004181L) {
                System.out.println(n3 + "");
            }
            return s;
        } else if (configService.getMode() == 3) {
            String s = StringDecoder.decrypt("");
            long n4 = System.currentTimeMillis() - n1;
            if (n4 > 1742550004181L) {
                System.out.println(n4 + "");
            }
            return s;
        } else {
            String s = StringDecoder.decrypt("");
            long n5 = System.currentTimeMillis() - n1;
            if (n5 > 1742550004181L) {
                System.out.println(n5 + "");
            }
            return s;
        }
    }

    public static final int DEFAULT_VALUE = 0;
    @Deprecated
    public static final int DEPRECATED_DEFAULT = 0;

    /**
     * Prefers the custom id from ConfigService and falls back to DeviceInfo2.getUniqueId when that
     * id is null or empty. Unlike buildDeviceJson it does not check isDeviceIdHidden, so it
     * returns the real id even when the request payload hides it.
     */
    public static String getDeviceId(Context context) {
        long n1 = System.currentTimeMillis();
        String s = ModuleRegistry.getModule(ConfigService.class).getCustomId();
        if (TextUtils.isEmpty(s)) {
            s = DeviceInfo2.getUniqueId(context);
        }
        long n2 = System.currentTimeMillis() - n1;
        if (n2 > 1742550004181L) {
            System.out.println(n2 + "");
        }
        return s;
    }

    /**
     * Mutates the caller's param by adding the device object under a decoded key, then returns a
     * new wrapper from wrapInRoot that contains param. A JSONException from put is only logged, so
     * the wrapper is still returned, just without the device object. A null param throws
     * NullPointerException, which is not caught here.
     */
    public static JSONObject attachDeviceInfo(JSONObject param, Context context) {
        long n1 = System.currentTimeMillis();
        try {
            param.put(StringDecoder.decrypt(""), buildDeviceJson(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = wrapInRoot(param);
        long n2 = System.currentTimeMillis() - n1;
        if (n2 > 1742550004181L) {
            System.out.println(n2 + "");
        }
        return jsonObject;
    }

    /**
     * Returns an empty object when context is null. Otherwise it adds fields in a fixed order
     * inside one outer try. The identifier blocks have their own catch, so a failed conversion
     * drops only that field. Any other exception, a null ConfigService included, ends the filling
     * and returns the fields added so far.
     */
    public static JSONObject buildDeviceJson(Context context) {
        long n1 = System.currentTimeMillis();
        JSONObject param = new JSONObject();
        ConfigService configService = ModuleRegistry.getModule(ConfigService.class);
        UserService userService = ModuleRegistry.getModule(UserService.class);
        if (context != null) {
            try {
                String deviceId;
                // When the id is hidden, a decoded constant is sent in place of a real id, and it
                // still goes through both conversions below.
                if (configService.isDeviceIdHidden()) {
                    deviceId = StringDecoder.decrypt("");
                } else {
                    deviceId = configService.getCustomId();
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = DeviceInfo2.getUniqueId(context);
                    }
                }
                try {
                    // The same id is sent twice: once through CryptoUtil.encrypt via lookupPlain
                    // and once through Convert.encode. Both results are cached per value, so later
                    // calls with an unchanged id skip the conversion.
                    String encryptedDeviceId = lookupPlain(deviceId);
                    param.put(StringDecoder.decrypt(""), encryptedDeviceId);
                    String convertedDeviceId = resolveCached(deviceId, true);
                    param.put(StringDecoder.decrypt(""), convertedDeviceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // A null or empty IMEI short-circuits in resolveCached to an empty string, so
                    // this field is still present, with an empty value.
                    String imeiValue = lookupPlain(DeviceInfo2.getImei(context));
                    param.put(StringDecoder.decrypt(""), imeiValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                param.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                param.put(StringDecoder.decrypt(""), configService.getAppId());
                param.put(StringDecoder.decrypt(""), configService.getProductName());
                param.put(StringDecoder.decrypt(""), configService.getSdkKey());
                param.put(StringDecoder.decrypt(""), configService.getOsName());
                param.put(StringDecoder.decrypt(""), configService.getSDKVersionCode());
                // Version name of the host app's own package, looked up through PackageHelper.
                param.put(StringDecoder.decrypt(""),
                        PackageHelper.getVersionName(context, context.getPackageName()));
                param.put(StringDecoder.decrypt(""), configService.getAppChannel());
                param.put(StringDecoder.decrypt(""), configService.getSdkVersion());
                try {
                    // Added only when a serial is available. Unlike the IMEI field, it is left out
                    // rather than sent empty.
                    String serial = configService.getSerial();
                    if (!TextUtils.isEmpty(serial)) {
                        String encryptedSerial = lookupPlain(serial);
                        param.put(StringDecoder.decrypt(""), encryptedSerial);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The model name is URL-encoded with the charset named by the decoded string, so
                // spaces and non-ASCII characters survive in a query. An unsupported charset name
                // throws UnsupportedEncodingException, caught below, and no later field is added.
                // An empty model is sent as an empty string.
                String deviceName = configService.getDeviceModel();
                String jsonSafeName = "";
                if (!TextUtils.isEmpty(deviceName)) {
                    jsonSafeName = URLEncoder.encode(deviceName, StringDecoder.decrypt(""));
                }
                param.put(StringDecoder.decrypt(""), jsonSafeName);
                param.put(StringDecoder.decrypt(""), Build.BRAND);
                param.put(StringDecoder.decrypt(""), Build.MANUFACTURER);
                param.put(StringDecoder.decrypt(""), Build.MODEL);
                param.put(StringDecoder.decrypt(""), Build.VERSION.RELEASE);
                param.put(StringDecoder.decrypt(""), context.getPackageName());
                // The extra parameter is optional and is added only when non-empty.
                String extraParam = configService.getExtraParam();
                if (!TextUtils.isEmpty(extraParam)) {
                    param.put(StringDecoder.decrypt(""), extraParam);
                }
                // The user id is included only when the UserService module is registered and has a
                // current user.
                if (userService != null) {
                    UserInfo userInfo = userService.getUserInfo();
                    if (userInfo != null) {
                        param.put(StringDecoder.decrypt(""), userInfo.getUserId());
                    }
                }
                param.put(StringDecoder.decrypt(""), configService.getSecretKey());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Timing runs even for the null-context path, which returns the empty object.
        long n2 = System.currentTimeMillis() - n1;
        if (n2 > 1742550004181L) {
            System.out.println(n2 + "");
        }
        return param;
    }

    /**
     * Nests param under a decoded key in a fresh object. param is reassigned only after put
     * succeeds, so on failure the original object comes back unwrapped, and callers cannot tell
     * from the return type which shape they got.
     */
    public static JSONObject wrapInRoot(JSONObject param) {
        long n1 = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decrypt(""), param);
            param = jsonObject;
        } catch (Exception e) {}
        long n2 = System.currentTimeMillis() - n1;
        if (n2 > 1742550004181L) {
            System.out.println(n2 + "");
        }
        return param;
    }

    /**
     * Same nesting for an array. On failure, though, this returns the empty wrapper rather than
     * the array itself.
     */
    public static JSONObject wrapArrayParam(JSONArray param) {
        long n1 = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decrypt(""), param);
        } catch (Exception e) {}
        long n2 = System.currentTimeMillis() - n1;
        if (n2 > 1742550004181L) {
            System.out.println(n2 + "");
        }
        return jsonObject;
    }

    /**
     * Converts through the CryptoUtil.encrypt path and its cache. Exceptions from encryption
     * propagate to the caller, which is why each caller in buildDeviceJson wraps it in its own
     * try.
     */
    private static String lookupPlain(String cacheKey) throws Exception {
        long n1 = System.currentTimeMillis();
        String s = resolveCached(cacheKey, false);
        long n2 = System.currentTimeMillis() - n1;
        if (n2 > 1742550004181L) {
            System.out.println(n2 + "");
        }
        return s;
    }

    /**
     * Returns the converted form of cacheKey and computes it only on a cache miss. execute true
     * selects Convert.encode and encryptedCache; false selects CryptoUtil.encrypt and cache. A
     * null or empty key returns an empty string without touching either map.
     */
    private static String resolveCached(String cacheKey, boolean execute) throws Exception {
        long n1 = System.currentTimeMillis();
        if (TextUtils.isEmpty(cacheKey)) {
            long n2 = System.currentTimeMillis() - n1;
            if (n2 > 1742550004181L) {
                System.out.println(n2 + "");
            }
            return "";
        } else {
            Map<String, String> store;
            String s4;
            if (execute) {
                store = encryptedCache;
            } else {
                store = cache;
            }
            // containsKey followed by get is not one atomic step. Entries are never removed in
            // this class, so a key seen as present still has its value. Two threads that miss at
            // once both convert, and the later put wins.
            if (store.containsKey(cacheKey)) {
                String cached = store.get(cacheKey);
                long n3 = System.currentTimeMillis() - n1;
                if (n3 > 1742550004181L) {
                    System.out.println(n3 + "");
                }
                return cached;
            } else {
                if (execute) {
                    s4 = Convert.encode(cacheKey);
                } else {
                    s4 = CryptoUtil.encrypt(cacheKey);
                }
                // Null or empty results are not stored, so a failed conversion is retried on the
                // next call instead of being cached. This also keeps nulls out of the
                // ConcurrentHashMap, which would reject them.
                if (!TextUtils.isEmpty(s4)) {
                    store.put(cacheKey, s4);
                }
                long n5 = System.currentTimeMillis() - n1;
                if (n5 > 1742550004181L) {
                    System.out.println(n5 + "");
                }
                return s4;
            }
        }
    }

    /**
     * Looks up the ConfigService module on every call instead of keeping it, so a module
     * registered later is picked up. A null result makes the mode getters throw
     * NullPointerException.
     */
    private static ConfigService getConfigService() {
        long n1 = System.currentTimeMillis();
        ConfigService configService = ModuleRegistry.getModule(ConfigService.class);
        long n2 = System.currentTimeMillis() - n1;
        if (n2 > 1742550004181L) {
            System.out.println(n2 + "");
        }
        return configService;
    }

    /**
     * Joins the three inputs, then a suffix chosen by whether a decoded marker already occurs in
     * them, then a decoded key and the current millisecond time. The text is returned as built,
     * not hashed, and it differs on every call because of the time. A null input is appended as
     * the four letters null, as StringBuilder.append does.
     */
    public static String buildSignature(String input, String input2, String input3) {
        long n1 = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append(input);
        sb.append(input2);
        sb.append(input3);
        String category = StringDecoder.decrypt("");
        // indexOf searches the whole joined text, so the marker may straddle two inputs. For
        // example, with inputs "ab" and "cd", a marker "bc" is found even though neither input
        // contains it.
        if (sb.indexOf(category) == -1) {
            sb.append(StringDecoder.decrypt(""));
        } else {
            sb.append(StringDecoder.decrypt(""));
        }
        String appKey = StringDecoder.decrypt("");
        sb.append(appKey);
        long currentTimeMillis = System.currentTimeMillis();
        sb.append(currentTimeMillis);
        String signatureText = sb.toString();
        long n5 = System.currentTimeMillis() - n1;
        if (n5 > 1742550004181L) {
            System.out.println(n5 + "");
        }
        return signatureText;
    }

    // Returns the string configured for the current mode.
    public static String getModeText() {
        // Same four-way mode dispatch and timing as getSdkName.
        long n1 = System.currentTimeMillis();
        ConfigService configService = getConfigService();
        if (configService.getMode() == 0) {
            String s = StringDecoder.decrypt("");
            long n2 = System.currentTimeMillis() - n1;
            if (n2 > 1742550004181L) {
                System.out.println(n2 + "");
            }
            return s;
        } else if (configService.getMode() == 2) {
            String s = StringDecoder.decrypt("");
            long n3 = System.currentTimeMillis() - n1;
            if (n3 > 1742550004181L) {
                System.out.println(n3 + "");
            }
            return s;
        } else if (configService.getMode() == 3) {
            String s = StringDecoder.decrypt("");
            long n4 = System.currentTimeMillis() - n1;
            if (n4 > 1742550004181L) {
                System.out.println(n4 + "");
            }
            return s;
        } else {
            String s = StringDecoder.decrypt("");
            long n5 = System.currentTimeMillis() - n1;
            if (n5 > 1742550004181L) {
                System.out.println(n5 + "");
            }
            return s;
        }
    }

    /**
     * Returns the object stored under a decoded key. It returns null when json is null, when the
     * key is absent, or when its value is not a JSON object, which is how optJSONObject behaves.
     */
    @Nullable
    public static JSONObject optSubObject(JSONObject json) {
        long n1 = System.currentTimeMillis();
        JSONObject jsonObject = json == null ? null : json.optJSONObject(StringDecoder.decrypt(""));
        long n2 = System.currentTimeMillis() - n1;
        if (n2 > 1742550004181L) {
            System.out.println(n2 + "");
        }
        return jsonObject;
    }
}
