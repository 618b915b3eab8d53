/*
 * Turns ad, configuration, store, privacy and error events into log lines through LogUtils, using
 * logInfo for expected outcomes and logExceptionMessage for problems. Every public method first
 * checks AppCore.isConfigEnabled and returns without logging when it is false. Messages are built
 * by joining decoded fragments from StringDecoder with the caller's values and with lookups in
 * AdConfigCache, VersionRegistry, AppCore and its config. The only shared state is loggedAdKeys,
 * which logAdLoaded creates lazily and fills so that a key already in the set is not reported
 * again. logAdConfig also schedules two delayed checks on TaskExecutor2.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;

public class EventReporter4 {
    // Ad keys already reported by logAdLoaded
    public static HashSet<String> loggedAdKeys;

    /**
     * Builds one line from the position, the cached strategy id when there is one, the event, and
     * a suffix picked from the event's content. A null event throws NullPointerException at the
     * first contains call.
     */
    public static void logAdPosition(String loadPosition, String event) {
        long time;

        // l is the start time. Each exit path reads the clock again and prints the difference only
        // when it is above the fixed constant.
        long l = System.currentTimeMillis();
        // When config is disabled, nothing is looked up or logged, so AdConfigCache is never
        // touched on this path.
        if (!AppCore.isConfigEnabled()) {
            time = System.currentTimeMillis();
            if (time - l > 1742550003111L) {
                System.out.println(time - l + "");
            }
            return;
        }
        String logText = StringDecoder.decrypt("") + loadPosition + StringDecoder.decrypt("");
        // A null result means no config is cached for this position. The strategy id segment is
        // then left out rather than printed as null.
        PositionConfigBean positionConfigBean = AdConfigCache.getPositionConfig(loadPosition);
        if (positionConfigBean != null) {
            logText = logText + StringDecoder.decrypt("") + positionConfigBean.getStgId();
        }
        logText = logText + StringDecoder.decrypt("") + event;
        // The suffix checks form an else-if chain, so only the first matching group adds text.
        // Reordering the groups changes which suffix an event gets when it matches more than one.
        // An event that matches none gets no suffix.
        if (event.contains(StringDecoder.decrypt(""))) {
            logText = logText + StringDecoder.decrypt("");
        } else if (event.contains(StringDecoder.decrypt(""))
                || event.contains(StringDecoder.decrypt(""))
                || event.contains(StringDecoder.decrypt(""))) {
            logText = logText + StringDecoder.decrypt("");
        } else if (event.contains(StringDecoder.decrypt(""))
                || event.contains(StringDecoder.decrypt(""))) {
            logText = logText + StringDecoder.decrypt("");
        } else if (event.contains(StringDecoder.decrypt(""))) {
            logText = logText + StringDecoder.decrypt("");
        }

        LogUtils.logInfo(StringDecoder.decrypt(""), logText);
        time = System.currentTimeMillis();
        if (time - l > 1742550003111L) {
            System.out.println(time - l + "");
        }
    }

    /**
     * Reports each ad key once: the first call for a key logs it, and later calls with the same
     * key return early. A null wrapper logs nothing, but it still causes the set to be created.
     */
    public static void logAdLoaded(AdWrapper adWrapper) {
        long time;

        long l = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            time = System.currentTimeMillis();
            if (time - l > 1742550003111L) {
                System.out.println(time - l + "");
            }
            return;
        }
        // The set is created on the first enabled call. It stays null while config is disabled,
        // because that path returns before reaching here.
        if (loggedAdKeys == null) {
            loggedAdKeys = new HashSet<>();
        }
        if (adWrapper != null) {
            if (loggedAdKeys.contains(adWrapper.getAdKey())) {
                time = System.currentTimeMillis();
                if (time - l > 1742550003111L) {
                    System.out.println(time - l + "");
                }
                return;
            }

            // The key is recorded before the version lookup and the logging. If either of those
            // throws, the key still counts as reported.
            loggedAdKeys.add(adWrapper.getAdKey());

            VersionRegistry.VersionInfo currentLoadingKey = VersionRegistry.loadVersionInfo(adWrapper.getAdKey());
            // Prefers the target name from the VersionRegistry record for this key. If there is no
            // record, it falls back to the wrapper's position.
            String displayText = currentLoadingKey != null ? currentLoadingKey.getTargetName() : adWrapper.getPosition();

            String readyText = StringDecoder.decrypt("")
                    + adWrapper.getAdKey() + StringDecoder.decrypt("") + displayText;
            LogUtils.logInfo(StringDecoder.decrypt(""), readyText);
        }
        time = System.currentTimeMillis();
        if (time - l > 1742550003111L) {
            System.out.println(time - l + "");
        }
    }

    /**
     * Logs at info level in every case. When error is null, only the key fragment is written,
     * without code or name.
     */
    public static void logAdError(String adKey, NamedCode error) {
        long time;

        long l = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            time = System.currentTimeMillis();
            if (time - l > 1742550003111L) {
                System.out.println(time - l + "");
            }
            return;
        }
        String errorInfo = StringDecoder.decrypt("") + adKey + StringDecoder.decrypt("");
        if (error != null) {
            errorInfo += StringDecoder.decrypt("") + error.getCode() + StringDecoder.decrypt("") + error.getName();
        }
        LogUtils.logInfo(StringDecoder.decrypt(""), errorInfo);
        time = System.currentTimeMillis();
        if (time - l > 1742550003111L) {
            System.out.println(time - l + "");
        }
    }

    /**
     * The codes 5, 6, 7, 10, 10029 and 10030 each add their own decoded note after the code, and
     * any other code adds nothing. isException is checked before isError, so when both are true
     * the exception level wins. Only isError alone gives info level, and both false gives
     * exception level. For example, code 10029 with isException false and isError true logs at
     * info with the 10029 note.
     */
    public static void logErrorCode(int code, String msg, boolean isException, boolean isError) {
        long time;

        long l = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            time = System.currentTimeMillis();
            if (time - l > 1742550003111L) {
                System.out.println(time - l + "");
            }
            return;
        }
        String extra = "";
        if (5 == code) {
            extra = StringDecoder.decrypt("");
        } else if (6 == code) {
            extra = StringDecoder.decrypt("");
        } else if (7 == code) {
            extra = StringDecoder.decrypt("");
        } else if (10 == code) {
            extra = StringDecoder.decrypt("");
        } else if (10029 == code) {
            extra = StringDecoder.decrypt("");
        } else if (10030 == code) {
            extra = StringDecoder.decrypt("");
        }
        if (isException) {
            LogUtils.logExceptionMessage(StringDecoder.decrypt(""), StringDecoder.decrypt("") + code + extra + StringDecoder.decrypt("") + msg + StringDecoder.decrypt(""));
        } else if (isError) {
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + code + extra + StringDecoder.decrypt("") + msg + StringDecoder.decrypt(""));
        } else {
            LogUtils.logExceptionMessage(StringDecoder.decrypt(""), StringDecoder.decrypt("") + code + extra + StringDecoder.decrypt("") + msg + StringDecoder.decrypt(""));
        }
        time = System.currentTimeMillis();
        if (time - l > 1742550003111L) {
            System.out.println(time - l + "");
        }
    }

    /**
     * The true branch reads the store name from AppCore.getKeyValueStore. The false branch logs a
     * fixed exception message and does no store lookup.
     */
    public static void logStoreState(boolean isStore) {
        long time;

        long l = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            time = System.currentTimeMillis();
            if (time - l > 1742550003111L) {
                System.out.println(time - l + "");
            }
            return;
        }
        if (isStore) {
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + AppCore.getKeyValueStore().getStoreName());
        } else {
            LogUtils.logExceptionMessage(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        }
        time = System.currentTimeMillis();
        if (time - l > 1742550003111L) {
            System.out.println(time - l + "");
        }
    }

    /**
     * Dumps the state of the ad config and the environment in several log lines, then arms two
     * delayed checks. A null config returns before anything is logged or scheduled.
     */
    public static void logAdConfig(AdConfig2 adConfig) {
        long time;

        long l = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            time = System.currentTimeMillis();
            if (time - l > 1742550003111L) {
                System.out.println(time - l + "");
            }
            return;
        }
        if (adConfig == null) {
            time = System.currentTimeMillis();
            if (time - l > 1742550003111L) {
                System.out.println(time - l + "");
            }
            return;
        }
        LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        // Two fragments are chosen independently, one by whether type is 1 and one by isOnline, so
        // there are four possible texts.
        String logText = StringDecoder.decrypt("") + StringDecoder.decrypt(adConfig.getType() == 1 ? "" : "")
                + StringDecoder.decrypt(adConfig.isOnline() ? "" : "");
        // Only type 1 with isOnline false is logged at info level. Every other combination, such
        // as type 2 online, goes to logExceptionMessage with an extra fragment appended.
        if (adConfig.getType() == 1 && !adConfig.isOnline()) {
            LogUtils.logInfo(StringDecoder.decrypt(""), logText);
        } else {
            LogUtils.logExceptionMessage(StringDecoder.decrypt(""), logText + StringDecoder.decrypt(""));
        }
        String version = AppCore.getVersionName();
        // Appends the label and the app version. A further fragment is added unless the version
        // equals the decoded comparison value.
        String storeName = StringDecoder.decrypt("") + adConfig.getLabel()
                + StringDecoder.decrypt("") + version + (StringDecoder.decrypt("").equals(version) ? "" : StringDecoder.decrypt(""));
        LogUtils.logInfo(StringDecoder.decrypt(""), storeName);
        LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + StringDecoder.decrypt(adConfig.isSilent() ? "" : ""));

        // Compares the default channel with the Android ID from DeviceInfo2. A mismatch logs both
        // values at exception level, and a match logs only the expected one at info level. A null
        // expectedChannel would throw at the equals call.
        String expectedChannel = AppCore.getDefaultChannel(AppCore.getApplication());
        String actualChannel = DeviceInfo2.getAndroidId(AppCore.getApplication());
        if (!expectedChannel.equals(actualChannel)) {
            String channelInfo = StringDecoder.decrypt("") + expectedChannel + StringDecoder.decrypt("") + actualChannel + StringDecoder.decrypt("");
            LogUtils.logExceptionMessage(StringDecoder.decrypt(""), channelInfo);
        } else {
            String channelInfo = StringDecoder.decrypt("") + expectedChannel;
            LogUtils.logInfo(StringDecoder.decrypt(""), channelInfo);
        }

        // The alias list is skipped when it is null or empty. Each alias, including the last, is
        // followed by the separator fragment.
        if (AppCore.getConfig().getAliases() != null && AppCore.getConfig().getAliases().length > 0) {
            StringBuilder hostText = new StringBuilder();

            for (String host : AppCore.getConfig().getAliases()) {
                hostText.append(host).append(StringDecoder.decrypt(""));
            }

            String hostInfo = StringDecoder.decrypt("") + hostText.toString();
            LogUtils.logInfo(StringDecoder.decrypt(""), hostInfo);
        }

        // After 5000 ms, this logs an exception line if MetricsHelper.isEnabled(0) returns false.
        // The task does not check AppCore.isConfigEnabled again when it runs.
        TaskExecutor2.schedule(() -> {
            long time1;
            long l1 = System.currentTimeMillis();
            if (!MetricsHelper.isEnabled(0)) {
                LogUtils.logExceptionMessage(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            }
            time1 = System.currentTimeMillis();
            if (time1 - l1 > 1742550003111L) {
                System.out.println(time1 - l1 + "");
            }
        }, 5000L);

        // After 60000 ms, this logs an exception line if the PreloadManager singleton is not
        // requesting at that moment.
        TaskExecutor2.schedule(() -> {
            long time1;
            long l1 = System.currentTimeMillis();
            if (!PreloadManager.getInstance().isRequesting()) {
                LogUtils.logExceptionMessage(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            }
            time1 = System.currentTimeMillis();
            if (time1 - l1 > 1742550003111L) {
                System.out.println(time1 - l1 + "");
            }
        }, 60000L);

        time = System.currentTimeMillis();
        if (time - l > 1742550003111L) {
            System.out.println(time - l + "");
        }
    }

    /**
     * Wraps the message between two decoded fragments and logs it at info level. A null msg is
     * written as the text null.
     */
    public static void logMessage(String msg) {
        long time;

        long l = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            time = System.currentTimeMillis();
            if (time - l > 1742550003111L) {
                System.out.println(time - l + "");
            }
            return;
        }
        LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + msg + StringDecoder.decrypt(""));
        time = System.currentTimeMillis();
        if (time - l > 1742550003111L) {
            System.out.println(time - l + "");
        }
    }

    /**
     * Writes one fixed info line with no arguments.
     */
    public static void logStartup() {
        long time;

        long l = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            time = System.currentTimeMillis();
            if (time - l > 1742550003111L) {
                System.out.println(time - l + "");
            }
            return;
        }
        LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        time = System.currentTimeMillis();
        if (time - l > 1742550003111L) {
            System.out.println(time - l + "");
        }
    }

    /**
     * isInfo chooses the level only. Both branches wrap the toggle in the same way.
     */
    public static void logToggle(String toggle, boolean isInfo) {
        long time;

        long l = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            time = System.currentTimeMillis();
            if (time - l > 1742550003111L) {
                System.out.println(time - l + "");
            }
            return;
        }
        if (isInfo) {
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + toggle + StringDecoder.decrypt(""));
        } else {
            LogUtils.logExceptionMessage(StringDecoder.decrypt(""), StringDecoder.decrypt("") + toggle + StringDecoder.decrypt(""));
        }
        time = System.currentTimeMillis();
        if (time - l > 1742550003111L) {
            System.out.println(time - l + "");
        }
    }

    /**
     * The message and the config info are logged independently, so a call can produce zero, one or
     * two lines. TextUtils.isEmpty treats both null and "" as empty, so either one skips the
     * message line.
     */
    public static void logConfigInfo(ConfigInfo configInfo, String msg) {
        long time;

        long l = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            time = System.currentTimeMillis();
            if (time - l > 1742550003111L) {
                System.out.println(time - l + "");
            }
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + msg);
        }
        if (configInfo != null) {
            // Joins the four fields in a fixed order: id, name, value, status.
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + configInfo.configId + StringDecoder.decrypt("") + configInfo.configName + StringDecoder.decrypt("") + configInfo.configValue + StringDecoder.decrypt("") + configInfo.configStatus);
        }
        time = System.currentTimeMillis();
        if (time - l > 1742550003111L) {
            System.out.println(time - l + "");
        }
    }

    /**
     * The ad platform is included only when both the loader and its config are non-null.
     * Otherwise, only the key and a closing fragment are logged, at info level in both cases.
     */
    public static void logLoader(String adKey, AdLoader adLoader) {
        String logText;
        long time;

        long l = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            time = System.currentTimeMillis();
            if (time - l > 1742550003111L) {
                System.out.println(time - l + "");
            }
            return;
        }
        if (adLoader != null && adLoader.getAdConfig() != null) {
            logText = StringDecoder.decrypt("") + adKey + StringDecoder.decrypt("") + StringDecoder.decrypt("") + adLoader.getAdConfig().getAdPlatform();
        } else {
            logText = StringDecoder.decrypt("") + adKey + StringDecoder.decrypt("");
        }
        LogUtils.logInfo(StringDecoder.decrypt(""), logText);
        time = System.currentTimeMillis();
        if (time - l > 1742550003111L) {
            System.out.println(time - l + "");
        }
    }

    /**
     * Logs at exception level only when isClosed is false and the PrivacyController singleton
     * reports that the session is not closed. When isClosed is true, the controller is never
     * queried, because && stops evaluating early.
     */
    public static void logPrivacyState(boolean isClosed) {
        long time;

        long l = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            time = System.currentTimeMillis();
            if (time - l > 1742550003111L) {
                System.out.println(time - l + "");
            }
            return;
        }
        if (!isClosed && !PrivacyController.getInstance().isSessionClosed()) {
            LogUtils.logExceptionMessage(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        } else {
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        }
        time = System.currentTimeMillis();
        if (time - l > 1742550003111L) {
            System.out.println(time - l + "");
        }
    }

    /**
     * Wraps the event between two decoded fragments and logs it at info level.
     */
    public static void logEvent(String event) {
        long time;

        long l = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            time = System.currentTimeMillis();
            if (time - l > 1742550003111L) {
                System.out.println(time - l + "");
            }
            return;
        }
        LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + event + StringDecoder.decrypt(""));
        time = System.currentTimeMillis();
        if (time - l > 1742550003111L) {
            System.out.println(time - l + "");
        }
    }

    /**
     * Logs at info level for every code. 183002 adds a note whose middle fragment depends on
     * whether AppCore's config type is 1. 183004 adds a fixed note, and any other code adds
     * nothing after the message.
     */
    public static void logResultCode(int resultCode, String msg) {
        long time;

        long l = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            time = System.currentTimeMillis();
            if (time - l > 1742550003111L) {
                System.out.println(time - l + "");
            }
            return;
        }
        String extra = "";
        if (183002 == resultCode) {
            extra = StringDecoder.decrypt("") + StringDecoder.decrypt(AppCore.getConfig().getType() == 1 ? "" : "") + StringDecoder.decrypt("");
        } else if (183004 == resultCode) {
            extra = StringDecoder.decrypt("");
        }
        LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + resultCode + StringDecoder.decrypt("") + msg + extra);
        time = System.currentTimeMillis();
        if (time - l > 1742550003111L) {
            System.out.println(time - l + "");
        }
    }
}
