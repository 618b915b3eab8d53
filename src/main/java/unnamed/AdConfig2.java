/*
 * Holds one ad-and-app configuration record. The nested CacheOptions builder collects values
 * through chained setters. Its build() fills each unset optional value from the static getDefault…
 * methods and hands everything to the single constructor, and toBuilder() copies a record back
 * into a fresh CacheOptions. Most id and key getters route their field through resolveConfigValue,
 * which prefers a non-empty app id, key or secret registered for an ad source in
 * AdSourceConfigManager and otherwise returns the stored value. The record also implements
 * AppParams and SdkConfig by adapting loginCallback, excluded and channelId. A few setters and
 * getCountNormalized change fields after construction, so a built instance is not fixed.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;
import com.talratra.guang.base.log.LogConfigE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告配置信息
 */
public class AdConfig2 implements AppParams, SdkConfig {

    /**
     * Field selector for resolveConfigValue: 1 picks the ad source's appKey, matching case 1 of
     * its switch; every …AppKey getter and getAppKeyForSource pass this value.
     */
    public static final int KEY_TYPE_APP_KEY = 1;

    /**
     * Selector 2 picks the ad source's appSecret; for this selector resolveConfigValue writes the
     * literal *** into its debug log instead of the value.
     */
    public static final int KEY_TYPE_APP_SECRET = 2;

    /**
     * Equal to what defaultType() returns, so a builder that never calls setType produces a record
     * whose getType() is 1.
     */
    public static final int DEFAULT_TYPE = 1;

    /**
     * Selector 0 picks the ad source's appId; each resolving …AppId getter and getUrlResolved pass
     * 0.
     */
    public static final int KEY_TYPE_APP_ID = 0;

    /**
     * Taken from the builder's type, or from defaultType() (1) when setType was never called; read
     * back unchanged by getType.
     */
    private int type;

    /**
     * Has no builder default, so a record built without setDebug holds false.
     */
    private boolean debug;

    private boolean enabled;

    /**
     * Unlike the other app ids, getAppId returns this field as stored and never consults the
     * ad-source registry.
     */
    private String appId;

    /**
     * Read through resolveConfigValue with selector 0, so a non-empty appId registered under its
     * source key replaces this value at read time.
     */
    private String mainAppId;

    private String mediaAppId;

    private String unionAppId;

    private String contentAppId;

    /**
     * Read through resolveConfigValue with selector 1; a non-empty registered appKey wins over
     * this stored value.
     */
    private String mainAppKey;

    private String deviceId;

    private String subtitle;

    private String format;

    /**
     * One of the few fields that setLocale can change after the record is built.
     */
    private String locale;

    /**
     * Can be replaced after construction through setNote.
     */
    private String note;

    private String host;

    private String query;

    private String region;

    /**
     * Also returned by getRequiredFlag; CacheOptions has no flag or default for it, so a record
     * built without setChannelId holds 0.
     */
    private int channelId;

    /**
     * Kept separate from maxRetry; it has no builder default and stays 0 unless setRetryCount is
     * called.
     */
    private int retryCount;

    private String url;

    private String iconUrl;

    /**
     * getRevokeHandler wraps this callback, and returns null when it is null.
     */
    private AppCore.ResultCallback loginCallback;

    private String videoAppId;

    private String mediaAppKey;

    private String gameAppId;

    private String newsAppId;

    private String unionAppKey;

    private String description;

    private String shopAppId;

    private String contentAppKey;

    private String searchAppId;

    private String pushAppId;

    private String videoAppKey;

    private String detail;

    /**
     * One of the two defaults that are true: a builder that never calls setAutoRefresh produces
     * true, not false.
     */
    private boolean autoRefresh;

    /**
     * When setFallback was never called, build() stores the string produced by defaultFallback().
     */
    private String fallback;

    /**
     * Returned by getChannel; getDescriptionRaw does not read this field.
     */
    private String channel;

    private List<String> tags;

    private boolean silent;

    private boolean vip;

    private String transactionId;

    private String requestId;

    private String liveAppId;

    private String mallAppId;

    private String sdkVersion;

    private String bidAppId;

    private String openAppId;

    private String feedAppId;

    private String nativeAppId;

    /**
     * Read through resolveConfigValue with selector 2, whose debug log masks the value.
     */
    private String mainAppSecret;

    private boolean verified;

    private boolean flagged;

    /**
     * Defaults to false through defaultLegacy() when the builder's setLegacy was not called.
     */
    @Deprecated
    private boolean legacy;

    /**
     * getReason substitutes a default string when this is null or empty.
     */
    private String reason;

    private String label;

    private String versionName;

    private String drawAppId;

    private String gameAppKey;

    private boolean ready;

    private boolean started;

    /**
     * Defaults to -1, not 0, when setTimeoutSeconds was never called.
     */
    private int timeoutSeconds;

    private boolean closed;

    private boolean cancelled;

    private String pattern;

    private boolean online;

    private Class<? extends ServiceProvider> providerClass;

    private Class<? extends AdReceiver> receiverClass;

    private ResultListener resultListener;

    private AdEventHandler eventHandler;

    private Class<? extends Activity> activityClass;

    private BoolCallback boolCallback;

    private String title;

    private String storeName;

    private boolean tracking;

    private boolean sticky;

    /**
     * Defaults to null, not an empty array, so readers of getLogConfigs must handle null.
     */
    private LogConfigE[] logConfigs;

    private boolean paused;

    private int maxRetry;

    /**
     * Has no default; it is null unless setExcluded was called, and getExcludedChannels returns it
     * as is.
     */
    private List<String> excluded;

    /**
     * Defaults to 0 through defaultSampleRate() when the builder did not set it.
     */
    private int sampleRate;

    private ParamEncoder encoder;

    private boolean compressed;

    /**
     * When the builder never calls setDelegates, this is a new empty ArrayList created for this
     * record alone.
     */
    private List<AdDelegate> delegates;

    /**
     * Can be flipped after construction through setAllowed; the builder default is false.
     */
    private boolean allowed;

    private boolean locked;

    private SettingsSource settingsSource;

    /**
     * getCountNormalized rewrites this field in place, so its value can change on a read.
     */
    private int count;

    /**
     * Replaceable after construction via setAliases; the array is held by reference.
     */
    private String[] aliases;

    /**
     * A fresh empty HashMap when the builder never called setHeaders; getHeaderValues dereferences
     * it directly.
     */
    private Map<String, List<String>> headers;

    /**
     * Stores each argument as given, with no checks and no copies, so lists, arrays and maps stay
     * shared with the caller and null is accepted for every reference. The argument order must
     * match the call in CacheOptions.build(). Long runs of neighbouring parameters share a type
     * (String, boolean, int), so swapping two of them still compiles and silently files values
     * under the wrong field.
     */
    public AdConfig2(int type, boolean debug, boolean enabled, String appId, String mainAppId, String mediaAppId,
            String unionAppId, String contentAppId, String mainAppKey, String deviceId, String subtitle, String format,
            String locale, String note, String host, String query, String region, int channelId, int retryCount,
            String url, String iconUrl, AppCore.ResultCallback loginCallback, String videoAppId, String mediaAppKey,
            String gameAppId, String newsAppId, String unionAppKey, String description, String shopAppId,
            String contentAppKey, String searchAppId, String pushAppId, String videoAppKey, String detail,
            boolean autoRefresh, String fallback, String channel, List<String> tags, boolean silent, boolean vip,
            String transactionId, String requestId, String liveAppId, String mallAppId, String sdkVersion,
            String bidAppId, String openAppId, String feedAppId, String nativeAppId, String mainAppSecret,
            boolean verified, boolean flagged, boolean legacy, String reason, String label, String versionName,
            String drawAppId, String gameAppKey, boolean ready, boolean started, int timeoutSeconds, boolean closed,
            boolean cancelled, String pattern, boolean online, Class<? extends ServiceProvider> providerClass,
            Class<? extends AdReceiver> receiverClass, ResultListener resultListener, AdEventHandler eventHandler,
            Class<? extends Activity> activityClass, BoolCallback boolCallback, String title, String storeName,
            boolean tracking, boolean sticky, LogConfigE[] logConfigs, boolean paused, int maxRetry,
            List<String> excluded, int sampleRate, ParamEncoder encoder, boolean compressed, List<AdDelegate> delegates,
            boolean allowed, boolean locked, SettingsSource settingsSource, int count, String[] aliases,
            Map<String, List<String>> headers) {
        this.type = type;
        this.debug = debug;
        this.enabled = enabled;
        this.appId = appId;
        this.mainAppId = mainAppId;
        this.mediaAppId = mediaAppId;
        this.unionAppId = unionAppId;
        this.contentAppId = contentAppId;
        this.mainAppKey = mainAppKey;
        this.deviceId = deviceId;
        this.subtitle = subtitle;
        this.format = format;
        this.locale = locale;
        this.note = note;
        this.host = host;
        this.query = query;
        this.region = region;
        this.channelId = channelId;
        this.retryCount = retryCount;
        this.url = url;
        this.iconUrl = iconUrl;
        this.loginCallback = loginCallback;
        this.videoAppId = videoAppId;
        this.mediaAppKey = mediaAppKey;
        this.gameAppId = gameAppId;
        this.newsAppId = newsAppId;
        this.unionAppKey = unionAppKey;
        this.description = description;
        this.shopAppId = shopAppId;
        this.contentAppKey = contentAppKey;
        this.searchAppId = searchAppId;
        this.pushAppId = pushAppId;
        this.videoAppKey = videoAppKey;
        this.detail = detail;
        this.autoRefresh = autoRefresh;
        this.fallback = fallback;
        this.channel = channel;
        this.tags = tags;
        this.silent = silent;
        this.vip = vip;
        this.transactionId = transactionId;
        this.requestId = requestId;
        this.liveAppId = liveAppId;
        this.mallAppId = mallAppId;
        this.sdkVersion = sdkVersion;
        this.bidAppId = bidAppId;
        this.openAppId = openAppId;
        this.feedAppId = feedAppId;
        this.nativeAppId = nativeAppId;
        this.mainAppSecret = mainAppSecret;
        this.verified = verified;
        this.flagged = flagged;
        this.legacy = legacy;
        this.reason = reason;
        this.label = label;
        this.versionName = versionName;
        this.drawAppId = drawAppId;
        this.gameAppKey = gameAppKey;
        this.ready = ready;
        this.started = started;
        this.timeoutSeconds = timeoutSeconds;
        this.closed = closed;
        this.cancelled = cancelled;
        this.pattern = pattern;
        this.online = online;
        this.providerClass = providerClass;
        this.receiverClass = receiverClass;
        this.resultListener = resultListener;
        this.eventHandler = eventHandler;
        this.activityClass = activityClass;
        this.boolCallback = boolCallback;
        this.title = title;
        this.storeName = storeName;
        this.tracking = tracking;
        this.sticky = sticky;
        this.logConfigs = logConfigs;
        this.paused = paused;
        this.maxRetry = maxRetry;
        this.excluded = excluded;
        this.sampleRate = sampleRate;
        this.encoder = encoder;
        this.compressed = compressed;
        this.delegates = delegates;
        this.allowed = allowed;
        this.locked = locked;
        this.settingsSource = settingsSource;
        this.count = count;
        this.aliases = aliases;
        this.headers = headers;
    }

    /**
     * Default for channel when setChannel was never called; the string comes from StringDecoder
     * and is produced anew on each call.
     */
    private static String defaultChannel() {
        long t0 = System.currentTimeMillis();
        String result = StringDecoder.decrypt("");
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * Default for count; 0 is also the value getCountNormalized maps every non-positive count to.
     */
    private static int defaultCount() {
        long t0 = System.currentTimeMillis();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return 0;
    }

    /**
     * Public wrapper that build() calls when sampleRateSet is false; it returns
     * defaultSampleRate(), which is 0.
     */
    public static int getDefaultSampleRate() {
        long t0 = System.currentTimeMillis();
        int result = defaultSampleRate();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    // Returns the app id (0), app key (1) or app secret (2) configured for the ad source, else the given value
    private String resolveConfigValue(String originalValue, String configKey, int fieldType) {
        long t0 = System.currentTimeMillis();
        // Selector -1 skips the registry lookup and returns originalValue unchanged, even when it
        // is null; no getter in this class passes -1.
        if (fieldType == -1) {
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003049L) {
                System.out.println(t1 - t0 + "");
            }
            return originalValue;
        }

        // The map is fetched from the manager on each call rather than kept in this record, so the
        // answer follows whatever the manager holds at the time of the read.
        Map<String, AdSourceIDConfig> configMap = AdSourceConfigManager.getInstance().getAllConfigs();
        // Keys are matched upper-cased with the default locale, so "abc" and "ABC" find the same
        // entry as long as the registry keys are stored upper-case; a null configKey throws
        // NullPointerException here.
        String key = configKey.toUpperCase();
        // A key that is present but mapped to null takes the same fallback path as a missing key.
        if (configMap.containsKey(key)) {
            AdSourceIDConfig config = configMap.get(key);
            if (config != null) {
                String sessionId = null;
                // A selector other than 0, 1 or 2 matches no case and leaves sessionId null, which
                // the emptiness test below turns into the fallback; with selector 1 and an entry
                // whose appKey is "k1", the result is "k1".
                switch(fieldType) {
                case 0:
                    sessionId = config.appId;
                    break;
                case 1:
                    sessionId = config.appKey;
                    break;
                case 2:
                    sessionId = config.appSecret;
                    break;
                }
                // TextUtils.isEmpty treats null and "" alike, so a blank registry field never
                // overrides: an appId of "" with an originalValue of "x" yields "x".
                if (!TextUtils.isEmpty(sessionId)) {
                    // The log line carries the chosen value except for selector 2, where the
                    // literal *** is printed instead.
                    LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + configKey + StringDecoder.decrypt("") + (fieldType == 2 ? "***" : sessionId));
                    long t1 = System.currentTimeMillis();
                    if (t1 - t0 > 1742550003049L) {
                        System.out.println(t1 - t0 + "");
                    }
                    return sessionId;
                }
            }
        }
        // Fallback path, reached for a missing key, a null entry, an unknown selector or a blank
        // field; the log again masks selector 2, and originalValue is returned even if it is null
        // or empty.
        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + configKey + StringDecoder.decrypt("") + (fieldType == 2 ? "***" : originalValue));
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return originalValue;
    }

    /**
     * Called by build() when logConfigsSet is false; it returns null, so such records expose null
     * from getLogConfigs.
     */
    public static LogConfigE[] getDefaultLogConfigs() {
        long t0 = System.currentTimeMillis();
        LogConfigE[] result = defaultLogConfigs();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * Starts an empty CacheOptions with every Set flag false, so build() with no setters uses the
     * defaults for all twenty-one flagged fields and Java zero values (null, false, 0) for the
     * rest.
     */
    public static CacheOptions builder() {
        long t0 = System.currentTimeMillis();
        CacheOptions result = new CacheOptions();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * Called by build() when compressedSet is false; it yields true, so compression stays on
     * unless setCompressed(false) is called explicitly.
     */
    public static boolean getDefaultCompressed() {
        long t0 = System.currentTimeMillis();
        boolean result = defaultCompressed();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * Returns a raw Map wrapping a new HashMap on each call, so records built with default headers
     * never share one map.
     */
    public static Map getDefaultHeaders() {
        long t0 = System.currentTimeMillis();
        Map<String, List<String>> result = defaultHeaders();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * Default for cancelled; build() uses it only when setCancelled was not called.
     */
    private static boolean defaultCancelled() {
        long t0 = System.currentTimeMillis();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return false;
    }

    /**
     * Called by build() when trackingSet is false; it yields false.
     */
    public static boolean getDefaultTracking() {
        long t0 = System.currentTimeMillis();
        boolean result = defaultTracking();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * Called by build() when onlineSet is false; it yields false.
     */
    public static boolean getDefaultOnline() {
        long t0 = System.currentTimeMillis();
        boolean result = defaultOnline();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * Default for online, read only through getDefaultOnline.
     */
    private static boolean defaultOnline() {
        long t0 = System.currentTimeMillis();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return false;
    }

    /**
     * Default for flagged, consulted by build() through getDefaultFlagged when setFlagged was
     * never called.
     */
    private static boolean defaultFlagged() {
        long t0 = System.currentTimeMillis();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return false;
    }

    /**
     * Returns 1, the same value as DEFAULT_TYPE; build() reaches it through getDefaultType.
     */
    private static int defaultType() {
        long t0 = System.currentTimeMillis();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return 1;
    }

    /**
     * Default for locked; false unless setLocked was called on the builder.
     */
    private static boolean defaultLocked() {
        long t0 = System.currentTimeMillis();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return false;
    }

    /**
     * Creates a new HashMap on every call, so one record's header changes cannot leak into another
     * record's default.
     */
    private static Map<String, List<String>> defaultHeaders() {
        long t0 = System.currentTimeMillis();
        HashMap<String, List<String>> result = new HashMap<>();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * The default is true, so the builder needs autoRefreshSet to tell an explicit false from
     * "never set".
     */
    private static boolean defaultAutoRefresh() {
        long t0 = System.currentTimeMillis();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return true;
    }

    /**
     * Public wrapper that build() calls when countSet is false; it yields 0.
     */
    public static int getDefaultCount() {
        long t0 = System.currentTimeMillis();
        int result = defaultCount();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * Creates a new ArrayList on every call, so records built with default delegates each own a
     * separate empty list.
     */
    private static List<AdDelegate> defaultDelegates() {
        long t0 = System.currentTimeMillis();
        ArrayList<AdDelegate> result = new ArrayList<>();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * Called by build() when lockedSet is false; it yields false.
     */
    public static boolean getDefaultLocked() {
        long t0 = System.currentTimeMillis();
        boolean result = defaultLocked();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * Called by build() when startedSet is false; it yields false.
     */
    public static boolean getDefaultStarted() {
        long t0 = System.currentTimeMillis();
        boolean result = defaultStarted();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * Called by build() when channelSet is false; it returns the string from defaultChannel().
     */
    public static String getDefaultChannel() {
        long t0 = System.currentTimeMillis();
        String result = defaultChannel();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * Default for closed; build() uses it through getDefaultClosed only when setClosed was not
     * called.
     */
    private static boolean defaultClosed() {
        long t0 = System.currentTimeMillis();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return false;
    }

    /**
     * Default for fallback, produced by StringDecoder on each call.
     */
    private static String defaultFallback() {
        long t0 = System.currentTimeMillis();
        String result = StringDecoder.decrypt("");
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * Returns null, not an empty array, so a record built without setLogConfigs holds null.
     */
    private static LogConfigE[] defaultLogConfigs() {
        long t0 = System.currentTimeMillis();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return null;
    }

    /**
     * Called by build() when typeSet is false; it yields 1.
     */
    public static int getDefaultType() {
        long t0 = System.currentTimeMillis();
        int result = defaultType();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * The default is true, so setCompressed(false) must be called to turn compression off.
     */
    private static boolean defaultCompressed() {
        long t0 = System.currentTimeMillis();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return true;
    }

    /**
     * Called by build() when maxRetrySet is false; it yields 0.
     */
    public static int getDefaultMaxRetry() {
        long t0 = System.currentTimeMillis();
        int result = defaultMaxRetry();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * Called by build() when flaggedSet is false; it yields false.
     */
    public static boolean getDefaultFlagged() {
        long t0 = System.currentTimeMillis();
        boolean result = defaultFlagged();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * Default for started; false unless setStarted was called on the builder.
     */
    private static boolean defaultStarted() {
        long t0 = System.currentTimeMillis();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return false;
    }

    /**
     * Called by build() when allowedSet is false; it yields false.
     */
    public static boolean getDefaultAllowed() {
        long t0 = System.currentTimeMillis();
        boolean result = defaultAllowed();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * Called by build() when autoRefreshSet is false; it yields true.
     */
    public static boolean getDefaultAutoRefresh() {
        long t0 = System.currentTimeMillis();
        boolean result = defaultAutoRefresh();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * Default for tracking, reached through getDefaultTracking.
     */
    private static boolean defaultTracking() {
        long t0 = System.currentTimeMillis();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return false;
    }

    /**
     * Called by build() when fallbackSet is false; it returns the string from defaultFallback().
     */
    public static String getDefaultFallback() {
        long t0 = System.currentTimeMillis();
        String result = defaultFallback();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * Returns a raw List, which build() passes on unchecked; each call yields a new empty list.
     */
    public static List getDefaultDelegates() {
        long t0 = System.currentTimeMillis();
        List<AdDelegate> result = defaultDelegates();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * Default for maxRetry; 0 when the builder did not set it.
     */
    private static int defaultMaxRetry() {
        long t0 = System.currentTimeMillis();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return 0;
    }

    /**
     * Called by build() when timeoutSecondsSet is false; it yields -1.
     */
    public static int getDefaultTimeout() {
        long t0 = System.currentTimeMillis();
        int result = defaultTimeout();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * Default for sampleRate; 0 when the builder did not set it.
     */
    private static int defaultSampleRate() {
        long t0 = System.currentTimeMillis();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return 0;
    }

    /**
     * Default for allowed; the built record can still change it later through setAllowed.
     */
    private static boolean defaultAllowed() {
        long t0 = System.currentTimeMillis();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return false;
    }

    /**
     * Called by build() when legacySet is false; it yields false.
     */
    public static boolean getDefaultLegacy() {
        long t0 = System.currentTimeMillis();
        boolean result = defaultLegacy();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * Default for the deprecated legacy flag.
     */
    private static boolean defaultLegacy() {
        long t0 = System.currentTimeMillis();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return false;
    }

    /**
     * Called by build() when cancelledSet is false; it yields false.
     */
    public static boolean getDefaultCancelled() {
        long t0 = System.currentTimeMillis();
        boolean result = defaultCancelled();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * Called by build() when closedSet is false; it yields false.
     */
    public static boolean getDefaultClosed() {
        long t0 = System.currentTimeMillis();
        boolean result = defaultClosed();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * The only negative default in the class; a record built without setTimeoutSeconds reports -1
     * from getTimeoutSeconds, not 0.
     */
    private static int defaultTimeout() {
        long t0 = System.currentTimeMillis();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return -1;
    }

    /**
     * Filled by the builder's setSettings; there is no default, so this is null when that setter
     * was not called.
     */
    public SettingsSource getSettingsSource() {
        long t0 = System.currentTimeMillis();
        SettingsSource result = settingsSource;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * False unless the builder called setCancelled(true).
     */
    public boolean isCancelled() {
        long t0 = System.currentTimeMillis();
        boolean result = cancelled;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * 0 by default; it is independent of getRetryCount, which reads a separate field.
     */
    public int getMaxRetry() {
        long t0 = System.currentTimeMillis();
        int result = maxRetry;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * False unless the builder called setClosed(true).
     */
    public boolean isClosed() {
        long t0 = System.currentTimeMillis();
        boolean result = closed;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * Returned as stored; device ids are not looked up in the ad-source registry.
     */
    public String getDeviceId() {
        long t0 = System.currentTimeMillis();
        String result = deviceId;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getMediaAppId() {
        long t0 = System.currentTimeMillis();
        // Resolved with selector 0 under a source key from StringDecoder; when no non-empty appId
        // is registered there, mediaAppId is returned as stored, possibly null.
        String result = resolveConfigValue(mediaAppId, StringDecoder.decrypt(""), 0);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getNativeAppId() {
        long t0 = System.currentTimeMillis();
        // Same lookup as getMediaAppId with its own source key; a blank or missing registry entry
        // returns nativeAppId unchanged.
        String result = resolveConfigValue(nativeAppId, StringDecoder.decrypt(""), 0);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    // Positive values are clamped to 30..120, anything else becomes 0
    public int getCountNormalized() {
        long t0 = System.currentTimeMillis();
        // Examples: 10 becomes 30, 200 becomes 120, 75 stays 75, and 0 or -5 become 0.
        int current = count;
        if (current > 0) {
            if (current < 30) {
                // The clamped value is written back to the field, so a repeat call, toBuilder()
                // and any later read see the normalized number; calling twice gives the same
                // result.
                count = 30;
            } else if (current > 120) {
                count = 120;
            }
        } else {
            count = 0;
        }
        int result = count;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * Writes only this record; a CacheOptions made earlier by toBuilder keeps its own copy of the
     * old reference.
     */
    public void setLocale(String locale) {
        long t0 = System.currentTimeMillis();
        this.locale = locale;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
    }

    // AppParams: the privacy step runs the login callback when the user withdraws consent
    @Override
    public AppParams.RevokeHandler getRevokeHandler() {
        // The callback is read once here; with no loginCallback the method returns null rather
        // than a handler that does nothing, so callers must check for null. Each call on the
        // returned handler forwards straight to ResultCallback.onResult.
        final AppCore.ResultCallback callback = loginCallback;
        return callback == null ? null : callback::onResult;
    }

    @Override
    public List<String> getExcludedChannels() {
        // Returns the same list instance as getExcluded, or null when the builder never set one.
        return getExcluded();
    }

    // 0 = the privacy dialog is required
    @Override
    public int getRequiredFlag() {
        // Reads channelId, the same field getChannelId returns; a record built without
        // setChannelId reports 0.
        return channelId;
    }

    public List<String> getExcluded() {
        long t0 = System.currentTimeMillis();
        // The stored list itself is returned, shared with the builder that set it.
        List<String> result = excluded;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getVersionName() {
        long t0 = System.currentTimeMillis();
        // Returned as stored, with no default.
        String result = versionName;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getRequestId() {
        long t0 = System.currentTimeMillis();
        // Returned as stored; the builder gives it no default.
        String result = requestId;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getShopAppId() {
        long t0 = System.currentTimeMillis();
        // Resolved with selector 0; a registered non-empty appId for its source key takes
        // precedence over shopAppId.
        String result = resolveConfigValue(shopAppId, StringDecoder.decrypt(""), 0);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public int getChannelId() {
        long t0 = System.currentTimeMillis();
        // Same value that getRequiredFlag exposes to AppParams.
        int result = channelId;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public List<AdDelegate> getDelegates() {
        long t0 = System.currentTimeMillis();
        // A new empty list when built without setDelegates, otherwise the list passed to the
        // builder, shared by reference.
        List<AdDelegate> result = delegates;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getVideoAppKey() {
        long t0 = System.currentTimeMillis();
        // Resolved with selector 1, so a non-empty registered appKey replaces videoAppKey.
        String result = resolveConfigValue(videoAppKey, StringDecoder.decrypt(""), 1);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public BoolCallback getBoolCallback() {
        long t0 = System.currentTimeMillis();
        // Returned as stored; null unless the builder set it.
        BoolCallback result = boolCallback;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getFeedAppId() {
        long t0 = System.currentTimeMillis();
        // Resolved with selector 0 against its own source key; falls back to feedAppId.
        String result = resolveConfigValue(feedAppId, StringDecoder.decrypt(""), 0);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getVideoAppId() {
        long t0 = System.currentTimeMillis();
        // Resolved with selector 0; a blank registry appId leaves videoAppId as the result.
        String result = resolveConfigValue(videoAppId, StringDecoder.decrypt(""), 0);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public void setNote(String note) {
        long t0 = System.currentTimeMillis();
        // Overwrites note on this record only.
        this.note = note;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
    }

    public String getTransactionId() {
        long t0 = System.currentTimeMillis();
        // Returned as stored, with no lookup and no default.
        String result = transactionId;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getMainAppSecret() {
        long t0 = System.currentTimeMillis();
        // Resolved with selector 2, so the registry's appSecret wins when non-empty and the debug
        // log shows *** either way.
        String result = resolveConfigValue(mainAppSecret, StringDecoder.decrypt(""), 2);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public boolean isFlagged() {
        long t0 = System.currentTimeMillis();
        // False unless the builder called setFlagged(true).
        boolean result = flagged;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public void setResultListener(ResultListener resultListener) {
        long t0 = System.currentTimeMillis();
        // Replaces the listener on this record after it is built; getResultListener returns the
        // new value from then on.
        this.resultListener = resultListener;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
    }

    public String getLiveAppId() {
        long t0 = System.currentTimeMillis();
        // Resolved with selector 0; falls back to liveAppId.
        String result = resolveConfigValue(liveAppId, StringDecoder.decrypt(""), 0);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public boolean isAllowed() {
        long t0 = System.currentTimeMillis();
        // Reflects any later setAllowed call, not only the value given at build time.
        boolean result = allowed;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getQuery() {
        long t0 = System.currentTimeMillis();
        // Returned as stored.
        String result = query;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public boolean isTracking() {
        long t0 = System.currentTimeMillis();
        // False unless the builder called setTracking(true).
        boolean result = tracking;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getDescription() {
        long t0 = System.currentTimeMillis();
        // Reads the description field; getDescriptionRaw does not.
        String result = description;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getAppSecretForSource(String sourceKey) {
        long t0 = System.currentTimeMillis();
        // Passes "" as the stored value, so a source key with no non-empty appSecret yields ""
        // rather than null; the debug log masks the secret.
        String result = resolveConfigValue("", sourceKey, 2);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getMallAppId() {
        long t0 = System.currentTimeMillis();
        // Resolved with selector 0; falls back to mallAppId.
        String result = resolveConfigValue(mallAppId, StringDecoder.decrypt(""), 0);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getGameAppKey() {
        long t0 = System.currentTimeMillis();
        // Resolved with selector 1; falls back to gameAppKey.
        String result = resolveConfigValue(gameAppKey, StringDecoder.decrypt(""), 1);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getPattern() {
        long t0 = System.currentTimeMillis();
        // Returned as stored, with no default.
        String result = pattern;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public Class<? extends Activity> getActivityClass() {
        long t0 = System.currentTimeMillis();
        // Returned as stored; null unless setActivityClass was called.
        Class<? extends Activity> result = activityClass;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getOpenAppId() {
        long t0 = System.currentTimeMillis();
        // Resolved with selector 0; falls back to openAppId.
        String result = resolveConfigValue(openAppId, StringDecoder.decrypt(""), 0);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getNewsAppId() {
        long t0 = System.currentTimeMillis();
        // Resolved with selector 0; falls back to newsAppId.
        String result = resolveConfigValue(newsAppId, StringDecoder.decrypt(""), 0);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getGameAppId() {
        long t0 = System.currentTimeMillis();
        // Resolved with selector 0; the registry appKey is not consulted even though a separate
        // getGameAppKey exists.
        String result = resolveConfigValue(gameAppId, StringDecoder.decrypt(""), 0);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public boolean isVip() {
        long t0 = System.currentTimeMillis();
        // Returned as stored; false by default.
        boolean result = vip;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String[] getAliases() {
        long t0 = System.currentTimeMillis();
        // Returns the stored array itself, so changes to its elements are visible through this
        // record.
        String[] result = aliases;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public boolean isVerified() {
        long t0 = System.currentTimeMillis();
        // Returned as stored; false by default.
        boolean result = verified;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getHost() {
        long t0 = System.currentTimeMillis();
        // Returned as stored.
        String result = host;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public ResultListener getResultListener() {
        long t0 = System.currentTimeMillis();
        // Reflects any setResultListener call made after construction.
        ResultListener result = resultListener;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public boolean isEnabled() {
        long t0 = System.currentTimeMillis();
        // Returned as stored; false by default.
        boolean result = enabled;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public boolean isAutoRefresh() {
        long t0 = System.currentTimeMillis();
        // True when built without setAutoRefresh.
        boolean result = autoRefresh;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getLabel() {
        long t0 = System.currentTimeMillis();
        // Returned as stored.
        String result = label;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getContentAppId() {
        long t0 = System.currentTimeMillis();
        // Resolved with selector 0; falls back to contentAppId.
        String result = resolveConfigValue(contentAppId, StringDecoder.decrypt(""), 0);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public AdEventHandler getEventHandler() {
        long t0 = System.currentTimeMillis();
        // Reflects any setEventHandler call made after construction.
        AdEventHandler result = eventHandler;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getDescriptionRaw() {
        long t0 = System.currentTimeMillis();
        // Ignores the description and channel fields; the value comes from AppCore.getChannel() at
        // call time.
        String result = AppCore.getChannel();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public boolean isStarted() {
        long t0 = System.currentTimeMillis();
        // False unless the builder called setStarted(true).
        boolean result = started;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public AppCore.ResultCallback getLoginCallback() {
        long t0 = System.currentTimeMillis();
        // The same callback that getRevokeHandler wraps.
        AppCore.ResultCallback result = loginCallback;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getMediaAppKey() {
        long t0 = System.currentTimeMillis();
        // Resolved with selector 1; falls back to mediaAppKey.
        String result = resolveConfigValue(mediaAppKey, StringDecoder.decrypt(""), 1);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getMainAppKey() {
        long t0 = System.currentTimeMillis();
        // Resolved with selector 1; a non-empty registered appKey replaces mainAppKey.
        String result = resolveConfigValue(mainAppKey, StringDecoder.decrypt(""), 1);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public Map<String, List<String>> getHeaders() {
        long t0 = System.currentTimeMillis();
        // Returns the live map, shared with the builder that set it; a default-built record gets
        // an empty map of its own.
        Map<String, List<String>> result = headers;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getSearchAppId() {
        long t0 = System.currentTimeMillis();
        // Resolved with selector 0; falls back to searchAppId.
        String result = resolveConfigValue(searchAppId, StringDecoder.decrypt(""), 0);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public void setCount(int count) {
        long t0 = System.currentTimeMillis();
        // Stores the value without clamping; getCountNormalized applies the 30..120 range on its
        // next call.
        this.count = count;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
    }

    public void setAliases(String[] aliases) {
        long t0 = System.currentTimeMillis();
        // Replaces the array reference; the old array is not copied or cleared.
        this.aliases = aliases;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
    }

    public String getAppId() {
        long t0 = System.currentTimeMillis();
        // Returns appId as stored, bypassing the ad-source lookup that the other …AppId getters
        // use.
        String result = appId;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public Class<? extends AdReceiver> getReceiverClass() {
        long t0 = System.currentTimeMillis();
        // Returned as stored; null unless setReceiverClass was called.
        Class<? extends AdReceiver> result = receiverClass;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public List<String> getHeaderValues(String key) {
        long t0 = System.currentTimeMillis();
        // Exact-key lookup that returns null for an absent key, which with the default empty map
        // is every key; when headers itself is null, as after setHeaders(null), this throws
        // NullPointerException.
        List<String> result = headers.get(key);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getUrl() {
        long t0 = System.currentTimeMillis();
        // Returns the url field; getUrlResolved does not read it.
        String result = url;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getDetail() {
        long t0 = System.currentTimeMillis();
        // Returned as stored.
        String result = detail;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public CacheOptions toBuilder() {
        long t0 = System.currentTimeMillis();
        // Copies raw fields, not resolved ones, so registry overrides are not baked into the copy.
        // Every flagged setter is called, so build() on the result keeps these values instead of
        // defaults: a timeoutSeconds of -1 stays -1 and a null logConfigs stays null. Lists,
        // arrays, maps and callbacks are handed over by reference, so the copy and this record
        // share them.
        CacheOptions result = new CacheOptions()
                .setType(type)
                .setDebug(debug)
                .setEnabled(enabled)
                .setAppId(appId)
                .setMainAppId(mainAppId)
                .setMediaAppId(mediaAppId)
                .setUnionAppId(unionAppId)
                .setContentAppId(contentAppId)
                .setMainAppKey(mainAppKey)
                .setDeviceId(deviceId)
                .setSubtitle(subtitle)
                .setFormat(format)
                .setLocale(locale)
                .setNote(note)
                .setHost(host)
                .setQuery(query)
                .setRegion(region)
                .setChannelId(channelId)
                .setRetryCount(retryCount)
                .setUrl(url)
                .setIconUrl(iconUrl)
                .setLoginCallback(loginCallback)
                .setVideoAppId(videoAppId)
                .setMediaAppKey(mediaAppKey)
                .setGameAppId(gameAppId)
                .setNewsAppId(newsAppId)
                .setUnionAppKey(unionAppKey)
                .setDescription(description)
                .setShopAppId(shopAppId)
                .setContentAppKey(contentAppKey)
                .setSearchAppId(searchAppId)
                .setPushAppId(pushAppId)
                .setVideoAppKey(videoAppKey)
                .setDetail(detail)
                .setAutoRefresh(autoRefresh)
                .setFallback(fallback)
                .setChannel(channel)
                .setTags(tags)
                .setSilent(silent)
                .setVip(vip)
                .setTransactionId(transactionId)
                .setRequestId(requestId)
                .setLiveAppId(liveAppId)
                .setMallAppId(mallAppId)
                .setSdkVersion(sdkVersion)
                .setBidAppId(bidAppId)
                .setOpenAppId(openAppId)
                .setFeedAppId(feedAppId)
                .setNativeAppId(nativeAppId)
                .setMainAppSecret(mainAppSecret)
                .setVerified(verified)
                .setFlagged(flagged)
                .setLegacy(legacy)
                .setReason(reason)
                .setLabel(label)
                .setVersionName(versionName)
                .setDrawAppId(drawAppId)
                .setGameAppKey(gameAppKey)
                .setReady(ready)
                .setStarted(started)
                .setTimeoutSeconds(timeoutSeconds)
                .setClosed(closed)
                .setCancelled(cancelled)
                .setPattern(pattern)
                .setOnline(online)
                .setProviderClass(providerClass)
                .setReceiverClass(receiverClass)
                .setResultListener(resultListener)
                .setEventHandler(eventHandler)
                .setActivityClass(activityClass)
                .setBoolCallback(boolCallback)
                .setTitle(title)
                .setStoreName(storeName)
                .setTracking(tracking)
                .setSticky(sticky)
                .setLogConfigs(logConfigs)
                .setPaused(paused)
                .setMaxRetry(maxRetry)
                .setExcluded(excluded)
                .setSampleRate(sampleRate)
                .setEncoder(encoder)
                .setCompressed(compressed)
                .setDelegates(delegates)
                .setAllowed(allowed)
                .setLocked(locked)
                .setSettings(settingsSource)
                .setCount(count)
                .setAliases(aliases)
                .setHeaders(headers);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public List<String> getTags() {
        long t0 = System.currentTimeMillis();
        // The stored list, shared by reference; null unless setTags was called.
        List<String> result = tags;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getStoreName() {
        long t0 = System.currentTimeMillis();
        // Returned as stored.
        String result = storeName;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public void setAllowed(boolean allowed) {
        long t0 = System.currentTimeMillis();
        // Changes this record after build; CacheOptions copies made earlier keep the old value.
        this.allowed = allowed;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
    }

    public String getChannel() {
        long t0 = System.currentTimeMillis();
        // The stored channel, which is the StringDecoder default when the builder never called
        // setChannel.
        String result = channel;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getLocale() {
        long t0 = System.currentTimeMillis();
        // Reflects any later setLocale call.
        String result = locale;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getMainAppId() {
        long t0 = System.currentTimeMillis();
        // Resolved with selector 0 under its source key; a blank or missing registry entry returns
        // mainAppId.
        String result = resolveConfigValue(mainAppId, StringDecoder.decrypt(""), 0);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public LogConfigE[] getLogConfigs() {
        long t0 = System.currentTimeMillis();
        // Null when built without setLogConfigs; otherwise the array given to the builder, shared
        // by reference.
        LogConfigE[] result = logConfigs;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getRegion() {
        long t0 = System.currentTimeMillis();
        // Returned as stored.
        String result = region;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public boolean isSticky() {
        long t0 = System.currentTimeMillis();
        // Returned as stored; false by default.
        boolean result = sticky;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public boolean isReady() {
        long t0 = System.currentTimeMillis();
        // Returned as stored; false by default.
        boolean result = ready;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getUnionAppId() {
        long t0 = System.currentTimeMillis();
        // Resolved with selector 0; falls back to unionAppId.
        String result = resolveConfigValue(unionAppId, StringDecoder.decrypt(""), 0);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public boolean isDebug() {
        long t0 = System.currentTimeMillis();
        // Returned as stored; false by default.
        boolean result = debug;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public int getRetryCount() {
        long t0 = System.currentTimeMillis();
        // 0 unless setRetryCount was called; no default method covers it.
        int result = retryCount;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getSubtitle() {
        long t0 = System.currentTimeMillis();
        // Returned as stored.
        String result = subtitle;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getNote() {
        long t0 = System.currentTimeMillis();
        // Reflects any later setNote call.
        String result = note;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getPushAppId() {
        long t0 = System.currentTimeMillis();
        // Resolved with selector 0; falls back to pushAppId.
        String result = resolveConfigValue(pushAppId, StringDecoder.decrypt(""), 0);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    @Deprecated
    public boolean isLegacy() {
        long t0 = System.currentTimeMillis();
        // False unless the builder called setLegacy(true).
        boolean result = legacy;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public boolean isCompressed() {
        long t0 = System.currentTimeMillis();
        // True when built without setCompressed.
        boolean result = compressed;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getAppKeyForSource(String sourceKey) {
        long t0 = System.currentTimeMillis();
        // Passes "" as the stored value, so a source with no non-empty appKey yields "" rather
        // than null.
        String result = resolveConfigValue("", sourceKey, 1);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getBidAppId() {
        long t0 = System.currentTimeMillis();
        // Resolved with selector 0; falls back to bidAppId.
        String result = resolveConfigValue(bidAppId, StringDecoder.decrypt(""), 0);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getTitle() {
        long t0 = System.currentTimeMillis();
        // Returned as stored.
        String result = title;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getUnionAppKey() {
        long t0 = System.currentTimeMillis();
        // Resolved with selector 1; falls back to unionAppKey.
        String result = resolveConfigValue(unionAppKey, StringDecoder.decrypt(""), 1);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getSdkVersion() {
        long t0 = System.currentTimeMillis();
        // Returned as stored, with no default.
        String result = sdkVersion;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getReason() {
        long t0 = System.currentTimeMillis();
        // An empty or null reason is replaced by a string from StringDecoder, so this getter does
        // not return null or "" for a missing reason.
        String result = TextUtils.isEmpty(reason)
                ? StringDecoder.decrypt("")
                : reason;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public int getTimeoutSeconds() {
        long t0 = System.currentTimeMillis();
        // -1 when built without setTimeoutSeconds, otherwise exactly the value given, including 0.
        int result = timeoutSeconds;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public boolean isPaused() {
        long t0 = System.currentTimeMillis();
        // Returned as stored; false by default.
        boolean result = paused;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public int getType() {
        long t0 = System.currentTimeMillis();
        // 1 when built without setType; any other int passed to setType is returned unchanged.
        int result = type;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getUrlResolved(String urlKey) {
        long t0 = System.currentTimeMillis();
        // Uses selector 0, so it returns the ad source's appId registered under urlKey, or "" when
        // there is none; the url field is not consulted.
        String result = resolveConfigValue("", urlKey, 0);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public Class<? extends ServiceProvider> getProviderClass() {
        long t0 = System.currentTimeMillis();
        // Returned as stored; null unless setProviderClass was called.
        Class<? extends ServiceProvider> result = providerClass;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public boolean isSilent() {
        long t0 = System.currentTimeMillis();
        // Returned as stored; false by default.
        boolean result = silent;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public boolean isLocked() {
        long t0 = System.currentTimeMillis();
        // False unless the builder called setLocked(true).
        boolean result = locked;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getFormat() {
        long t0 = System.currentTimeMillis();
        // Returned as stored.
        String result = format;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public ParamEncoder getEncoder() {
        long t0 = System.currentTimeMillis();
        // Returned as stored; null unless setEncoder was called.
        ParamEncoder result = encoder;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public void setEventHandler(AdEventHandler eventHandler) {
        long t0 = System.currentTimeMillis();
        // Replaces the handler on this record after build; getEventHandler returns the new one
        // from then on.
        this.eventHandler = eventHandler;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
    }

    public boolean isOnline() {
        long t0 = System.currentTimeMillis();
        // False unless the builder called setOnline(true).
        boolean result = online;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getFallback() {
        long t0 = System.currentTimeMillis();
        // The stored fallback, which is the StringDecoder default when the builder never called
        // setFallback.
        String result = fallback;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public int getSampleRate() {
        long t0 = System.currentTimeMillis();
        // 0 unless the builder set it.
        int result = sampleRate;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getDrawAppId() {
        long t0 = System.currentTimeMillis();
        // Resolved with selector 0; falls back to drawAppId.
        String result = resolveConfigValue(drawAppId, StringDecoder.decrypt(""), 0);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getContentAppKey() {
        long t0 = System.currentTimeMillis();
        // Resolved with selector 1; falls back to contentAppKey.
        String result = resolveConfigValue(contentAppKey, StringDecoder.decrypt(""), 1);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    public String getIconUrl() {
        long t0 = System.currentTimeMillis();
        // Returned as stored.
        String result = iconUrl;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1742550003049L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * Mutable builder for AdConfig2. Each setter stores its value and returns this for chaining,
     * and the 21 setters for fields with defaults also raise a matching Set flag that build()
     * checks. Calling build() twice yields separate records that share the list, array and map
     * references held here, while default delegates and headers are created fresh for each build.
     */
    public static class CacheOptions {

        /**
         * Stays 0 until setType runs; build() ignores this 0 while typeSet is false and uses 1.
         */
        private int type;

        // Set flags record which optional values were given; build() uses defaults for the rest
        private boolean typeSet;

        private boolean debug;

        private boolean enabled;

        private String appId;

        private String mainAppId;

        private String mediaAppId;

        private String unionAppId;

        private String contentAppId;

        private String mainAppKey;

        private String deviceId;

        private String subtitle;

        private String format;

        private String locale;

        private String note;

        private String host;

        private String query;

        private String region;

        private int channelId;

        private int retryCount;

        private String url;

        private String iconUrl;

        private AppCore.ResultCallback loginCallback;

        private String videoAppId;

        private String mediaAppKey;

        private String gameAppId;

        private String newsAppId;

        private String unionAppKey;

        private String description;

        private String shopAppId;

        private String contentAppKey;

        private String searchAppId;

        private String pushAppId;

        private String videoAppKey;

        private String detail;

        private boolean autoRefresh;

        /**
         * Needed because the default is true: without the flag an explicit false could not be told
         * apart from "never set".
         */
        private boolean autoRefreshSet;

        private String fallback;

        /**
         * Set even by setFallback(null), in which case build() keeps null instead of the
         * StringDecoder default.
         */
        private boolean fallbackSet;

        private String channel;

        /**
         * Set even by setChannel(null), which then wins over the StringDecoder default.
         */
        private boolean channelSet;

        private List<String> tags;

        private boolean silent;

        private boolean vip;

        private String transactionId;

        private String requestId;

        private String liveAppId;

        private String mallAppId;

        private String sdkVersion;

        private String bidAppId;

        private String openAppId;

        private String feedAppId;

        private String nativeAppId;

        private String mainAppSecret;

        private boolean verified;

        private boolean flagged;

        private boolean flaggedSet;

        private boolean legacy;

        private boolean legacySet;

        private String reason;

        private String label;

        private String versionName;

        private String drawAppId;

        private String gameAppKey;

        private boolean ready;

        private boolean started;

        private boolean startedSet;

        private int timeoutSeconds;

        /**
         * Distinguishes an explicit 0 from "never set", since the default is -1.
         */
        private boolean timeoutSecondsSet;

        private boolean closed;

        private boolean closedSet;

        private boolean cancelled;

        private boolean cancelledSet;

        private String pattern;

        private boolean online;

        private boolean onlineSet;

        private Class<? extends ServiceProvider> providerClass;

        private Class<? extends AdReceiver> receiverClass;

        private ResultListener resultListener;

        private AdEventHandler eventHandler;

        private Class<? extends Activity> activityClass;

        private BoolCallback boolCallback;

        private String title;

        private String storeName;

        private boolean tracking;

        private boolean trackingSet;

        private boolean sticky;

        private LogConfigE[] logConfigs;

        /**
         * Raised by setLogConfigs, though both paths give null when the array passed is null.
         */
        private boolean logConfigsSet;

        private boolean paused;

        private int maxRetry;

        private boolean maxRetrySet;

        private List<String> excluded;

        private int sampleRate;

        private boolean sampleRateSet;

        private ParamEncoder encoder;

        private boolean compressed;

        private boolean compressedSet;

        private List<AdDelegate> delegates;

        /**
         * Raised by setDelegates(null) as well, giving the record null instead of a new empty
         * list.
         */
        private boolean delegatesSet;

        private boolean allowed;

        private boolean allowedSet;

        private boolean locked;

        private boolean lockedSet;

        private SettingsSource settingsSource;

        private int count;

        /**
         * Lets an explicit setCount(0) stand; since the default is also 0, the flag changes
         * nothing for that value.
         */
        private boolean countSet;

        private String[] aliases;

        private Map<String, List<String>> headers;

        /**
         * Raised by setHeaders(null) as well, leaving the record with null headers rather than a
         * new map.
         */
        private boolean headersSet;

        @Override
        public String toString() {
            long t0 = System.currentTimeMillis();
            // Joins every builder field in declaration order, with separators from StringDecoder.
            // Arrays go through Arrays.deepToString so their elements print instead of an array
            // identity; other references use their own toString or "null". Set flags are not
            // printed, so a field still waiting for its default shows its zero value: autoRefresh
            // prints false even though build() would produce true. mainAppSecret appears as
            // stored, without the *** mask used in resolveConfigValue's log.
            String result = StringDecoder.decrypt("")
                    + type + StringDecoder.decrypt("")
                    + debug
                    + StringDecoder.decrypt("") + enabled
                    + StringDecoder.decrypt("") + appId
                    + StringDecoder.decrypt("") + mainAppId
                    + StringDecoder.decrypt("") + mediaAppId
                    + StringDecoder.decrypt("") + unionAppId
                    + StringDecoder.decrypt("") + contentAppId
                    + StringDecoder.decrypt("") + mainAppKey
                    + StringDecoder.decrypt("") + deviceId
                    + StringDecoder.decrypt("") + subtitle
                    + StringDecoder.decrypt("") + format
                    + StringDecoder.decrypt("") + locale
                    + StringDecoder.decrypt("") + note
                    + StringDecoder.decrypt("") + host
                    + StringDecoder.decrypt("") + query
                    + StringDecoder.decrypt("") + region
                    + StringDecoder.decrypt("") + channelId
                    + StringDecoder.decrypt("") + retryCount
                    + StringDecoder.decrypt("") + url
                    + StringDecoder.decrypt("") + iconUrl
                    + StringDecoder.decrypt("") + loginCallback
                    + StringDecoder.decrypt("") + videoAppId
                    + StringDecoder.decrypt("") + mediaAppKey
                    + StringDecoder.decrypt("") + gameAppId
                    + StringDecoder.decrypt("") + newsAppId
                    + StringDecoder.decrypt("") + unionAppKey
                    + StringDecoder.decrypt("")
                    + description + StringDecoder.decrypt("")
                    + shopAppId + StringDecoder.decrypt("")
                    + contentAppKey + StringDecoder.decrypt("") + searchAppId
                    + StringDecoder.decrypt("") + pushAppId
                    + StringDecoder.decrypt("") + videoAppKey
                    + StringDecoder.decrypt("") + detail
                    + StringDecoder.decrypt("") + autoRefresh
                    + StringDecoder.decrypt("")
                    + fallback
                    + StringDecoder.decrypt("") + channel
                    + StringDecoder.decrypt("")
                    + tags + StringDecoder.decrypt("")
                    + silent + StringDecoder.decrypt("")
                    + vip + StringDecoder.decrypt("")
                    + transactionId + StringDecoder.decrypt("")
                    + requestId + StringDecoder.decrypt("")
                    + liveAppId + StringDecoder.decrypt("") + mallAppId
                    + StringDecoder.decrypt("") + sdkVersion
                    + StringDecoder.decrypt("") + bidAppId
                    + StringDecoder.decrypt("") + openAppId
                    + StringDecoder.decrypt("") + feedAppId
                    + StringDecoder.decrypt("") + nativeAppId
                    + StringDecoder.decrypt("") + mainAppSecret
                    + StringDecoder.decrypt("")
                    + verified + StringDecoder.decrypt("")
                    + flagged + StringDecoder.decrypt("")
                    + legacy + StringDecoder.decrypt("") + reason
                    + StringDecoder.decrypt("") + label
                    + StringDecoder.decrypt("")
                    + versionName + StringDecoder.decrypt("")
                    + drawAppId + StringDecoder.decrypt("") + gameAppKey
                    + StringDecoder.decrypt("") + ready
                    + StringDecoder.decrypt("")
                    + started
                    + StringDecoder.decrypt("")
                    + timeoutSeconds
                    + StringDecoder.decrypt("")
                    + closed
                    + StringDecoder.decrypt("") + cancelled
                    + StringDecoder.decrypt("")
                    + pattern
                    + StringDecoder.decrypt("")
                    + online
                    + StringDecoder.decrypt("")
                    + providerClass + StringDecoder.decrypt("")
                    + receiverClass + StringDecoder.decrypt("")
                    + resultListener
                    + StringDecoder.decrypt("") + eventHandler
                    + StringDecoder.decrypt("") + activityClass
                    + StringDecoder.decrypt("")
                    + boolCallback + StringDecoder.decrypt("")
                    + title + StringDecoder.decrypt("")
                    + storeName + StringDecoder.decrypt("")
                    + tracking
                    + StringDecoder.decrypt("") + sticky
                    + StringDecoder.decrypt("")
                    + Arrays.deepToString(logConfigs)
                    + StringDecoder.decrypt("")
                    + paused + StringDecoder.decrypt("")
                    + maxRetry + StringDecoder.decrypt("")
                    + excluded + StringDecoder.decrypt("")
                    + sampleRate + StringDecoder.decrypt("")
                    + encoder
                    + StringDecoder.decrypt("") + compressed
                    + StringDecoder.decrypt("")
                    + delegates + StringDecoder.decrypt("")
                    + allowed
                    + StringDecoder.decrypt("") + locked
                    + StringDecoder.decrypt("")
                    + settingsSource
                    + StringDecoder.decrypt("") + count
                    + StringDecoder.decrypt("")
                    + Arrays.deepToString(aliases)
                    + StringDecoder.decrypt("") + headers
                    + StringDecoder.decrypt("");
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return result;
        }

        public CacheOptions setEventHandler(AdEventHandler eventHandler) {
            long t0 = System.currentTimeMillis();
            // Plain assignment with no Set flag; null is kept as null by build().
            this.eventHandler = eventHandler;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setLabel(String label) {
            long t0 = System.currentTimeMillis();
            this.label = label;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setSdkVersion(String sdkVersion) {
            long t0 = System.currentTimeMillis();
            this.sdkVersion = sdkVersion;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setEnabled(boolean enabled) {
            long t0 = System.currentTimeMillis();
            this.enabled = enabled;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003046L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setUnionAppKey(String unionAppKey) {
            long t0 = System.currentTimeMillis();
            this.unionAppKey = unionAppKey;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setPaused(boolean paused) {
            long t0 = System.currentTimeMillis();
            this.paused = paused;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setNewsAppId(String newsAppId) {
            long t0 = System.currentTimeMillis();
            this.newsAppId = newsAppId;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setDetail(String detail) {
            long t0 = System.currentTimeMillis();
            this.detail = detail;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setVip(boolean vip) {
            long t0 = System.currentTimeMillis();
            this.vip = vip;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setEncoder(ParamEncoder encoder) {
            long t0 = System.currentTimeMillis();
            this.encoder = encoder;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setTracking(boolean tracking) {
            long t0 = System.currentTimeMillis();
            // Raising trackingSet makes build() keep this value, even false, instead of calling
            // getDefaultTracking.
            this.tracking = tracking;
            this.trackingSet = true;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setRetryCount(int retryCount) {
            long t0 = System.currentTimeMillis();
            // No flag and no default: an unset retryCount builds as 0.
            this.retryCount = retryCount;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setMediaAppKey(String mediaAppKey) {
            long t0 = System.currentTimeMillis();
            this.mediaAppKey = mediaAppKey;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setSettings(SettingsSource settings) {
            long t0 = System.currentTimeMillis();
            // The method name differs from the field: this fills settingsSource, and toBuilder
            // copies the field through here.
            this.settingsSource = settings;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setBoolCallback(BoolCallback boolCallback) {
            long t0 = System.currentTimeMillis();
            this.boolCallback = boolCallback;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setSubtitle(String subtitle) {
            long t0 = System.currentTimeMillis();
            this.subtitle = subtitle;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003046L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setFallback(String fallback) {
            long t0 = System.currentTimeMillis();
            // Marks fallback as given, so build() keeps this value, including null, over the
            // default.
            this.fallback = fallback;
            this.fallbackSet = true;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setTimeoutSeconds(int timeoutSeconds) {
            long t0 = System.currentTimeMillis();
            this.timeoutSeconds = timeoutSeconds;
            // An explicit value sticks; setTimeoutSeconds(0) builds as 0, while leaving it unset
            // builds as -1.
            this.timeoutSecondsSet = true;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setExcluded(List<String> excluded) {
            long t0 = System.currentTimeMillis();
            // No flag or default; an unset excluded list builds as null.
            this.excluded = excluded;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setMaxRetry(int maxRetry) {
            long t0 = System.currentTimeMillis();
            this.maxRetry = maxRetry;
            // Marks maxRetry as given; build() then skips getDefaultMaxRetry.
            this.maxRetrySet = true;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setHost(String host) {
            long t0 = System.currentTimeMillis();
            this.host = host;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003046L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setMallAppId(String mallAppId) {
            long t0 = System.currentTimeMillis();
            this.mallAppId = mallAppId;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setUrl(String url) {
            long t0 = System.currentTimeMillis();
            this.url = url;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setChannel(String channel) {
            long t0 = System.currentTimeMillis();
            // Marks channel as given, so build() keeps this value, including null, over
            // defaultChannel().
            this.channel = channel;
            this.channelSet = true;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setReason(String reason) {
            long t0 = System.currentTimeMillis();
            // Stored as given; the built record's getReason still swaps in a default when this is
            // null or empty.
            this.reason = reason;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setHeaders(Map<String, List<String>> headers) {
            long t0 = System.currentTimeMillis();
            this.headers = headers;
            // The map is kept by reference, so later changes to it show in every record built from
            // this builder.
            this.headersSet = true;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setChannelId(int channelId) {
            long t0 = System.currentTimeMillis();
            // No flag and no default: an unset channelId builds as 0, which getRequiredFlag then
            // reports.
            this.channelId = channelId;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setSampleRate(int sampleRate) {
            long t0 = System.currentTimeMillis();
            this.sampleRate = sampleRate;
            // Marks sampleRate as given; build() then skips getDefaultSampleRate.
            this.sampleRateSet = true;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setBidAppId(String bidAppId) {
            long t0 = System.currentTimeMillis();
            this.bidAppId = bidAppId;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setGameAppKey(String gameAppKey) {
            long t0 = System.currentTimeMillis();
            this.gameAppKey = gameAppKey;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setVideoAppKey(String videoAppKey) {
            long t0 = System.currentTimeMillis();
            this.videoAppKey = videoAppKey;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setStarted(boolean started) {
            long t0 = System.currentTimeMillis();
            this.started = started;
            // Marks started as given; build() then skips getDefaultStarted.
            this.startedSet = true;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setDrawAppId(String drawAppId) {
            long t0 = System.currentTimeMillis();
            this.drawAppId = drawAppId;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setAutoRefresh(boolean autoRefresh) {
            long t0 = System.currentTimeMillis();
            this.autoRefresh = autoRefresh;
            // Marks autoRefresh as given, so setAutoRefresh(false) really builds false instead of
            // the default true.
            this.autoRefreshSet = true;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setReady(boolean ready) {
            long t0 = System.currentTimeMillis();
            this.ready = ready;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setMainAppKey(String mainAppKey) {
            long t0 = System.currentTimeMillis();
            this.mainAppKey = mainAppKey;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003046L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setReceiverClass(Class<? extends AdReceiver> receiverClass) {
            long t0 = System.currentTimeMillis();
            this.receiverClass = receiverClass;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setLogConfigs(LogConfigE[] logConfigs) {
            long t0 = System.currentTimeMillis();
            this.logConfigs = logConfigs;
            // Marks logConfigs as given; the array is held by reference, not copied.
            this.logConfigsSet = true;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setCancelled(boolean cancelled) {
            long t0 = System.currentTimeMillis();
            this.cancelled = cancelled;
            // Marks cancelled as given; build() then skips getDefaultCancelled.
            this.cancelledSet = true;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setLiveAppId(String liveAppId) {
            long t0 = System.currentTimeMillis();
            this.liveAppId = liveAppId;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setFeedAppId(String feedAppId) {
            long t0 = System.currentTimeMillis();
            this.feedAppId = feedAppId;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setFormat(String format) {
            long t0 = System.currentTimeMillis();
            this.format = format;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003046L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setAppId(String appId) {
            long t0 = System.currentTimeMillis();
            this.appId = appId;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003046L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setSticky(boolean sticky) {
            long t0 = System.currentTimeMillis();
            this.sticky = sticky;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setShopAppId(String shopAppId) {
            long t0 = System.currentTimeMillis();
            this.shopAppId = shopAppId;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setIconUrl(String iconUrl) {
            long t0 = System.currentTimeMillis();
            this.iconUrl = iconUrl;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setVideoAppId(String videoAppId) {
            long t0 = System.currentTimeMillis();
            this.videoAppId = videoAppId;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setPushAppId(String pushAppId) {
            long t0 = System.currentTimeMillis();
            this.pushAppId = pushAppId;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setContentAppKey(String contentAppKey) {
            long t0 = System.currentTimeMillis();
            this.contentAppKey = contentAppKey;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setMainAppId(String mainAppId) {
            long t0 = System.currentTimeMillis();
            this.mainAppId = mainAppId;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003046L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setNativeAppId(String nativeAppId) {
            long t0 = System.currentTimeMillis();
            this.nativeAppId = nativeAppId;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setTransactionId(String transactionId) {
            long t0 = System.currentTimeMillis();
            this.transactionId = transactionId;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setClosed(boolean closed) {
            long t0 = System.currentTimeMillis();
            this.closed = closed;
            // Marks closed as given; build() then skips getDefaultClosed.
            this.closedSet = true;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setSilent(boolean silent) {
            long t0 = System.currentTimeMillis();
            this.silent = silent;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setTitle(String title) {
            long t0 = System.currentTimeMillis();
            this.title = title;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setResultListener(ResultListener resultListener) {
            long t0 = System.currentTimeMillis();
            this.resultListener = resultListener;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setProviderClass(Class<? extends ServiceProvider> providerClass) {
            long t0 = System.currentTimeMillis();
            this.providerClass = providerClass;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setAliases(String[] aliases) {
            long t0 = System.currentTimeMillis();
            // Kept by reference with no flag; an unset aliases builds as null.
            this.aliases = aliases;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setVersionName(String versionName) {
            long t0 = System.currentTimeMillis();
            this.versionName = versionName;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setDeviceId(String deviceId) {
            long t0 = System.currentTimeMillis();
            this.deviceId = deviceId;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003046L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setContentAppId(String contentAppId) {
            long t0 = System.currentTimeMillis();
            this.contentAppId = contentAppId;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003046L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setUnionAppId(String unionAppId) {
            long t0 = System.currentTimeMillis();
            this.unionAppId = unionAppId;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003046L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setActivityClass(Class<? extends Activity> activityClass) {
            long t0 = System.currentTimeMillis();
            this.activityClass = activityClass;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setDescription(String description) {
            long t0 = System.currentTimeMillis();
            this.description = description;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setRegion(String region) {
            long t0 = System.currentTimeMillis();
            this.region = region;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003046L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setOnline(boolean online) {
            long t0 = System.currentTimeMillis();
            this.online = online;
            // Marks online as given; build() then skips getDefaultOnline.
            this.onlineSet = true;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setMainAppSecret(String mainAppSecret) {
            long t0 = System.currentTimeMillis();
            // Stored as given; the built record's getMainAppSecret may still return a registry
            // appSecret instead.
            this.mainAppSecret = mainAppSecret;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setTags(List<String> tags) {
            long t0 = System.currentTimeMillis();
            // Kept by reference with no flag; an unset tags builds as null.
            this.tags = tags;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setNote(String note) {
            long t0 = System.currentTimeMillis();
            this.note = note;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003046L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setRequestId(String requestId) {
            long t0 = System.currentTimeMillis();
            this.requestId = requestId;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setType(int type) {
            long t0 = System.currentTimeMillis();
            this.type = type;
            // Any int is stored and nothing checks its range; the flag makes build() keep it over
            // the default 1.
            this.typeSet = true;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003046L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setAllowed(boolean allowed) {
            long t0 = System.currentTimeMillis();
            this.allowed = allowed;
            // Marks allowed as given; the built record can still change it later through
            // setAllowed.
            this.allowedSet = true;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setDelegates(List<AdDelegate> delegates) {
            long t0 = System.currentTimeMillis();
            this.delegates = delegates;
            // Marks delegates as given, so the list passed, or null, replaces the fresh empty
            // default.
            this.delegatesSet = true;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setLocale(String locale) {
            long t0 = System.currentTimeMillis();
            this.locale = locale;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003046L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        @Deprecated
        public CacheOptions setLegacy(boolean legacy) {
            long t0 = System.currentTimeMillis();
            // Marks the deprecated legacy flag as given; build() then skips getDefaultLegacy.
            this.legacy = legacy;
            this.legacySet = true;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setCompressed(boolean compressed) {
            long t0 = System.currentTimeMillis();
            this.compressed = compressed;
            // Marks compressed as given, so setCompressed(false) builds false instead of the
            // default true.
            this.compressedSet = true;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setOpenAppId(String openAppId) {
            long t0 = System.currentTimeMillis();
            this.openAppId = openAppId;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setStoreName(String storeName) {
            long t0 = System.currentTimeMillis();
            this.storeName = storeName;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setVerified(boolean verified) {
            long t0 = System.currentTimeMillis();
            this.verified = verified;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setPattern(String pattern) {
            long t0 = System.currentTimeMillis();
            this.pattern = pattern;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public AdConfig2 build() {
            long t0 = System.currentTimeMillis();
            // Each flagged field takes the builder value only if its setter ran; otherwise its
            // AdConfig2 default is fetched now. For example, with only setTimeoutSeconds(30)
            // called, the record gets timeout 30, type 1, autoRefresh true, compressed true,
            // logConfigs null and a new empty delegates list.
            int resolvedType = !typeSet ? AdConfig2.getDefaultType() : type;
            boolean resolvedAutoRefresh = !autoRefreshSet ? AdConfig2.getDefaultAutoRefresh() : autoRefresh;
            String resolvedFallback = !fallbackSet ? AdConfig2.getDefaultFallback() : fallback;
            String resolvedChannel = !channelSet ? AdConfig2.getDefaultChannel() : channel;
            boolean resolvedFlagged = !flaggedSet ? AdConfig2.getDefaultFlagged() : flagged;
            boolean resolvedLegacy = !legacySet ? AdConfig2.getDefaultLegacy() : legacy;
            boolean resolvedStarted = !startedSet ? AdConfig2.getDefaultStarted() : started;
            int resolvedTimeout = !timeoutSecondsSet ? AdConfig2.getDefaultTimeout() : timeoutSeconds;
            boolean resolvedClosed = !closedSet ? AdConfig2.getDefaultClosed() : closed;
            boolean resolvedCancelled = !cancelledSet ? AdConfig2.getDefaultCancelled() : cancelled;
            boolean resolvedOnline = !onlineSet ? AdConfig2.getDefaultOnline() : online;
            boolean resolvedTracking = !trackingSet ? AdConfig2.getDefaultTracking() : tracking;
            LogConfigE[] resolvedLogConfigs = !logConfigsSet ? AdConfig2.getDefaultLogConfigs() : logConfigs;
            int resolvedMaxRetry = !maxRetrySet ? AdConfig2.getDefaultMaxRetry() : maxRetry;
            int resolvedSampleRate = !sampleRateSet ? AdConfig2.getDefaultSampleRate() : sampleRate;
            boolean resolvedCompressed = !compressedSet ? AdConfig2.getDefaultCompressed() : compressed;
            // The default getters return raw List and Map, so these two locals are raw and reach
            // the typed constructor parameters unchecked.
            List resolvedDelegates = !delegatesSet ? AdConfig2.getDefaultDelegates() : delegates;
            boolean resolvedAllowed = !allowedSet ? AdConfig2.getDefaultAllowed() : allowed;
            boolean resolvedLocked = !lockedSet ? AdConfig2.getDefaultLocked() : locked;
            int resolvedCount = !countSet ? AdConfig2.getDefaultCount() : count;
            Map resolvedHeaders = !headersSet ? AdConfig2.getDefaultHeaders() : headers;
            // Fields without a flag pass straight through, holding Java zero values when never
            // set; the argument order mirrors the constructor parameters and must be kept in step
            // with them when fields are added.
            AdConfig2 config2 = new AdConfig2(resolvedType, debug, enabled, appId,
                    mainAppId, mediaAppId, unionAppId, contentAppId,
                    mainAppKey, deviceId, subtitle,
                    format, locale, note, host,
                    query, region, channelId, retryCount,
                    url, iconUrl, loginCallback,
                    videoAppId, mediaAppKey, gameAppId,
                    newsAppId, unionAppKey, description, shopAppId,
                    contentAppKey, searchAppId, pushAppId, videoAppKey,
                    detail, resolvedAutoRefresh, resolvedFallback, resolvedChannel, tags, silent,
                    vip, transactionId, requestId,
                    liveAppId, mallAppId, sdkVersion, bidAppId,
                    openAppId, feedAppId, nativeAppId, mainAppSecret,
                    verified, resolvedFlagged, resolvedLegacy, reason, label,
                    versionName, drawAppId, gameAppKey, ready, resolvedStarted, resolvedTimeout,
                    resolvedClosed, resolvedCancelled, pattern, resolvedOnline, providerClass, receiverClass,
                    resultListener, eventHandler, activityClass, boolCallback,
                    title, storeName, resolvedTracking, sticky, resolvedLogConfigs,
                    paused, resolvedMaxRetry, excluded, resolvedSampleRate, encoder, resolvedCompressed,
                    resolvedDelegates, resolvedAllowed, resolvedLocked, settingsSource, resolvedCount,
                    aliases, resolvedHeaders);
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            // The builder itself is left unchanged, so it can be modified and built again.
            return config2;
        }

        public CacheOptions setLocked(boolean locked) {
            long t0 = System.currentTimeMillis();
            this.locked = locked;
            // Marks locked as given; build() then skips getDefaultLocked.
            this.lockedSet = true;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setLoginCallback(AppCore.ResultCallback loginCallback) {
            long t0 = System.currentTimeMillis();
            // Plain assignment; the built record's getRevokeHandler returns null when this stays
            // null.
            this.loginCallback = loginCallback;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setGameAppId(String gameAppId) {
            long t0 = System.currentTimeMillis();
            this.gameAppId = gameAppId;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setQuery(String query) {
            long t0 = System.currentTimeMillis();
            this.query = query;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003046L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setFlagged(boolean flagged) {
            long t0 = System.currentTimeMillis();
            this.flagged = flagged;
            // Marks flagged as given; build() then skips getDefaultFlagged.
            this.flaggedSet = true;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setMediaAppId(String mediaAppId) {
            long t0 = System.currentTimeMillis();
            this.mediaAppId = mediaAppId;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003046L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setDebug(boolean debug) {
            long t0 = System.currentTimeMillis();
            this.debug = debug;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003046L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setSearchAppId(String searchAppId) {
            long t0 = System.currentTimeMillis();
            this.searchAppId = searchAppId;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }

        public CacheOptions setCount(int count) {
            long t0 = System.currentTimeMillis();
            this.count = count;
            // Stored as given and marked set; clamping to 30..120 happens only in the built
            // record's getCountNormalized, so 500 builds as 500 and reads 120 there.
            this.countSet = true;
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1742550003047L) {
                System.out.println(t1 - t0 + "");
            }
            return this;
        }
    }
}
