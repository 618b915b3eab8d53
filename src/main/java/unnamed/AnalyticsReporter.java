/*
 * Collects analytics events, adds device and app parameters to them, and hands them to an event
 * reporter or an uploader. One shared instance is reached through getInstance. The public entry
 * points logEvent, trackEvent, track and reportWithCallback all lead into dispatch. While
 * PrivacyController.isPrivacyAgreed() returns true, dispatch queues events in pendingEvents
 * instead of sending them; initialize(false) later builds the device id and common parameters and
 * replays that queue. A separate store holds extra key/value data, guarded by its own monitor,
 * which is merged into every event of the enriched kind.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.blankj.utilcode.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsReporter {

    private static final String TAG = StringDecoder.decrypt("");

    /**
     * Holds the arguments of one dispatch call in pendingEvents so it can be replayed later
     * through sendEvent. The data object is held by reference, so changes the caller makes
     * afterwards show up in the replay.
     */
    public class EventRecord {
        public String eventName;
        public String key;
        public JSONObject data;

        public EventRecord(String eventName, String key, JSONObject data) {
            this.eventName = eventName;
            this.key = key;
            this.data = data;
        }
    }

    public interface Keys {
        String keyFirst = StringDecoder.decrypt(""),
                keySecond = StringDecoder.decrypt(""),
                keyThird = StringDecoder.decrypt("");
    }

    /**
     * Read and written as a whole JSONObject. Every read-modify-write synchronizes on this
     * instance, so concurrent merges and removals don't overwrite each other's changes.
     */
    private final Store store;
    private final TimeSource timeSource;

    /**
     * Stays null until the first enqueueEvent. initialize only replays events when the list
     * exists.
     */
    private List<EventRecord> pendingEvents;
    /**
     * Read-only map from buildCommonParams. The constructor sets it only when privacy is not
     * agreed; otherwise it stays null until initialize(false).
     */
    private Map<String, Object> commonParams;
    /**
     * Created lazily on the first isSameDay call that finds a stored last day.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Must be assigned before commonParams is built, because buildCommonParams adds it only when
     * it is non-empty; both the constructor and initialize keep that order.
     */
    private String deviceId = null;

    /**
     * Returns the holder's single instance. The JVM initializes InstanceHolder, and so runs the
     * private constructor, once on first access without explicit locking.
     */
    public static AnalyticsReporter getInstance() {
        long timeMillis = System.currentTimeMillis();
        AnalyticsReporter adExposeReport = InstanceHolder.get();
        long dt = System.currentTimeMillis() - timeMillis;
        if (dt > 1742550003242L)
            System.out.println(dt + "");
        return adExposeReport;
    }

    public static class InstanceHolder {

        private static final AnalyticsReporter INSTANCE = new AnalyticsReporter();

        private InstanceHolder() {
        }

        public static AnalyticsReporter get() {
            long timeMillis = System.currentTimeMillis();
            AnalyticsReporter adExposeReport = INSTANCE;
            long dt = System.currentTimeMillis() - timeMillis;
            if (dt > 1742550003241L)
                System.out.println(dt + "");
            return adExposeReport;
        }
    }

    /**
     * When privacy is not agreed, the device id and common params are prepared at once; otherwise
     * they wait for initialize(false). store and timeSource are created in every case.
     */
    private AnalyticsReporter() {
        PrivacyController privacyController = PrivacyController.getInstance();
        if (!privacyController.isPrivacyAgreed()) {
            deviceId = DeviceInfo2.getAndroidId(AppCore.getApplication());
            commonParams = buildCommonParams();
        }
        this.store = new Store();
        timeSource = new TimeSource();
    }

    /**
     * With hide false, rebuilds deviceId and commonParams. If events were queued, it sends each
     * one in insertion order while holding the list's lock, then clears the list. With hide true
     * nothing happens. Replay goes through dispatch again, so an event is transmitted only if
     * isPrivacyAgreed now returns false.
     */
    public void initialize(boolean hide) {
        long timeMillis = System.currentTimeMillis();
        if (!hide) {
            // 初始化deviceId
            deviceId = DeviceInfo2.getAndroidId(AppCore.getApplication());
            commonParams = buildCommonParams();
            // 重新发送悬停事件数据
            if (pendingEvents != null) {
                synchronized (pendingEvents) {
                    try {
                        for (EventRecord eventRecord : pendingEvents) {
                            sendEvent(eventRecord.eventName, eventRecord.key, eventRecord.data);
                        }
                        pendingEvents.clear();
                    } finally {
                        long dt = System.currentTimeMillis() - timeMillis;
                        if (dt > 1742550003242L)
                            System.out.println(dt + "");
                    }
                }
                return;
            }
        }
        long dt = System.currentTimeMillis() - timeMillis;
        if (dt > 1742550003242L)
            System.out.println(dt + "");
    }

    /**
     * Null data is ignored. Otherwise the method reads the store, merges data into it with
     * case-insensitive key matching via DeviceInfoHelper, and writes the result back, all under
     * the store lock.
     */
    public void mergeIntoStore(JSONObject data) {
        long timeMillis = System.currentTimeMillis();
        if (data == null) {
            long dt = System.currentTimeMillis() - timeMillis;
            if (dt > 1742550003242L)
                System.out.println(dt + "");
            return;
        }
        synchronized (store) {
            try {
                JSONObject currentData = store.read();
                DeviceInfoHelper.mergeJsonIgnoreCase(data, currentData);
                store.write(currentData);
            } finally {
                long dt = System.currentTimeMillis() - timeMillis;
                if (dt > 1742550003242L)
                    System.out.println(dt + "");
            }
        }
    }

    /**
     * Replaces the whole stored object with an empty one under the store lock.
     */
    public void clearStore() {
        long timeMillis = System.currentTimeMillis();
        synchronized (store) {
            try {
                store.write(new JSONObject());
            } finally {
                long dt = System.currentTimeMillis() - timeMillis;
                if (dt > 1742550003242L)
                    System.out.println(dt + "");
            }
        }
    }

    /**
     * JSONObject.remove returns null for an absent key, so a missing key just rewrites the
     * unchanged object.
     */
    public void removeFromStore(String key) {
        long timeMillis = System.currentTimeMillis();
        synchronized (store) {
            try {
                JSONObject old = store.read();
                old.remove(key);
                store.write(old);
            } finally {
                long dt = System.currentTimeMillis() - timeMillis;
                if (dt > 1742550003242L)
                    System.out.println(dt + "");
            }
        }
    }

    public JSONObject getStore() {
        long timeMillis = System.currentTimeMillis();
        synchronized (store) {
            try {
                return store.read();
            } finally {
                long dt = System.currentTimeMillis() - timeMillis;
                if (dt > 1742550003242L)
                    System.out.println(dt + "");
            }
        }
    }

    /**
     * Sends under a fixed event name with the caller's key and data, with no result listeners.
     */
    public void logEvent(String key, JSONObject data) {
        long timeMillis = System.currentTimeMillis();
        sendEvent(StringDecoder.decrypt(""), key, data);
        long dt = System.currentTimeMillis() - timeMillis;
        if (dt > 1742550003242L)
            System.out.println(dt + "");
    }

    /**
     * Same as logEvent but always passes a fresh empty object, so dispatch never receives null
     * data from this path.
     */
    public void trackEvent(String key) {
        long timeMillis = System.currentTimeMillis();
        sendEvent(StringDecoder.decrypt(""), key, new JSONObject());
        long dt = System.currentTimeMillis() - timeMillis;
        if (dt > 1742550003242L)
            System.out.println(dt + "");
    }

    private void sendEvent(String eventName, String key, JSONObject data) {
        long timeMillis = System.currentTimeMillis();
        dispatch(eventName, key, data, null, null);
        long dt = System.currentTimeMillis() - timeMillis;
        if (dt > 1742550003242L)
            System.out.println(dt + "");
    }

    /**
     * Sends with a null key, so the key is only meaningful on paths that use one.
     */
    public void track(JSONObject data) {
        long timeMillis = System.currentTimeMillis();
        sendEvent(StringDecoder.decrypt(""), null, data);
        long dt = System.currentTimeMillis() - timeMillis;
        if (dt > 1742550003242L)
            System.out.println(dt + "");
    }

    /**
     * The only entry point that passes listeners. If the event is queued, the listeners are lost,
     * because EventRecord keeps none and sendEvent replays with null listeners.
     */
    public void reportWithCallback(JSONObject data, Callbacks.SuccessListener<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        long timeMillis = System.currentTimeMillis();
        dispatch(StringDecoder.decrypt(""), null, data, listener, errorListener);
        long dt = System.currentTimeMillis() - timeMillis;
        if (dt > 1742550003242L)
            System.out.println(dt + "");
    }

    /**
     * Each source is handled on its own. A failing ConfigService lookup leaves the SDK entries
     * out. A failing package lookup is logged and leaves the version out. A failing display lookup
     * falls back to the DisplayMetrics sizes. The result is returned read-only.
     */
    private Map<String, Object> buildCommonParams() {
        long timeMillis = System.currentTimeMillis();

        Map<String, Object> data = new HashMap<>();

        data.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        try {
            ConfigService configService = ModuleRegistry.getModule(ConfigService.class);
            data.put(StringDecoder.decrypt(""), configService.getSdkName());
            data.put(StringDecoder.decrypt(""), configService.getSDKVersionCode());
            data.put(StringDecoder.decrypt(""), configService.getSDKVersionCode());
        } catch (Exception e) {
        }
        String os = Build.VERSION.RELEASE;
        // A null release string is replaced by a fixed default so the entry is always present.
        data.put(StringDecoder.decrypt(""), os == null ? StringDecoder.decrypt("") : os);
        data.put(StringDecoder.decrypt(""), DeviceInfoHelper.getBrandName());
        String model = Build.MODEL;
        // A null or empty model gets a default value; otherwise surrounding whitespace is trimmed.
        if (TextUtils.isEmpty(model)) {
            data.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        } else {
            data.put(StringDecoder.decrypt(""), model.trim());
        }
        try {
            PackageInfo packageInfo = AppCore.getApplication().getPackageManager()
                    .getPackageInfo(AppCore.getApplication().getPackageName(), 0);
            String version = packageInfo.versionName;
            data.put(StringDecoder.decrypt(""), version);
        } catch (Exception e) {
            LogUtils.logExceptionMessage(TAG, StringDecoder.decrypt(""));
            LogUtils.logException(TAG, e);
        }
        DisplayMetrics displayMetrics = AppCore.getApplication().getResources().getDisplayMetrics();
        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;
        try {
            WindowManager windowManager = (WindowManager) AppCore.getApplication()
                    .getSystemService(StringDecoder.decrypt(""));
            Display display = windowManager.getDefaultDisplay();
            int orientation = display.getRotation();
            // On API 17 and above, getRealSize gives the full physical size and replaces the
            // DisplayMetrics values, which can leave out system decorations.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point point = new Point();
                display.getRealSize(point);
                w = point.x;
                h = point.y;
            }
            // The rotation decides, through the two DeviceInfoHelper pickers, which of w and h
            // goes into each size entry; the helper names distinguish rotation values 0 or 2 from
            // the others.
            data.put(StringDecoder.decrypt(""), DeviceInfoHelper.pickIfNotZeroOrTwo(orientation, w, h));
            data.put(StringDecoder.decrypt(""), DeviceInfoHelper.pickIfZeroOrTwo(orientation, w, h));
        } catch (Exception e) {
            data.put(StringDecoder.decrypt(""), w);
            data.put(StringDecoder.decrypt(""), h);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            data.put(StringDecoder.decrypt(""), deviceId);
        }
        try {
            return Collections.unmodifiableMap(data);
        } finally {
            long dt = System.currentTimeMillis() - timeMillis;
            if (dt > 1742550003242L)
                System.out.println(dt + "");
        }
    }

    /**
     * Routes one event. If privacy is agreed, the call is only queued. Otherwise one event name
     * takes the enriched path to EventReporter, two other names copy the data and post it through
     * ReportUploader, and any other name is dropped without a send. A JSONException is printed and
     * swallowed, so callers see no failure and the listeners may never be called.
     */
    private void dispatch(String eventName, String key, JSONObject data,
                          Callbacks.SuccessListener<JSONObject> listener, Callbacks.ErrorListener errorListener) {

        long timeMillis = System.currentTimeMillis();

        PrivacyController privacyController = PrivacyController.getInstance();
        if (privacyController.isPrivacyAgreed()) {
            // 暂存事件，待初始化后重新发送
            enqueueEvent(eventName, key, data);
            long dt = System.currentTimeMillis() - timeMillis;
            if (dt > 1742550003242L)
                System.out.println(dt + "");
            return;
        }

        try {
            if (StringDecoder.decrypt("").equals(eventName)) {
                // The outgoing object is filled in order: common params, then the store contents
                // (read under its lock), then the caller's data, each copied in with copyJson.
                JSONObject copy = new JSONObject(commonParams);
                synchronized (store) {
                    DeviceInfoHelper.copyJson(store.read(), copy);
                }
                DeviceInfoHelper.copyJson(data, copy);
                String networkType = NetworkTypeHelper.getNetworkTypeName(AppCore.getApplication());
                // The network type is recorded twice: as a boolean comparing it with one fixed
                // type name, and as the raw name.
                copy.put(StringDecoder.decrypt(""), networkType.equals(StringDecoder.decrypt("")));
                copy.put(StringDecoder.decrypt(""), networkType);
                long currentTime = System.currentTimeMillis();
                copy.put(StringDecoder.decrypt(""), isSameDay(currentTime));
                // When the merged object has this key and commonParams has its own entry, the
                // common value is written back, so it replaces anything the store or the data
                // supplied.
                if (copy.has(StringDecoder.decrypt("")) && commonParams.containsKey(StringDecoder.decrypt(""))) {
                    copy.put(StringDecoder.decrypt(""), commonParams.get(StringDecoder.decrypt("")));
                }
                if (AppCore.isConfigEnabled()) {
                    JSONObject debugJson = new JSONObject();
                    debugJson.put(key, copy);
                    LogUtils.logDebug(StringDecoder.decrypt(""), JsonUtils.formatJson(debugJson.toString()));
                }
                EventReporter.getInstance(AppCore.getApplication()).dispatchEvent(key, copy);
            } else {
                // Copies the caller's data into a new object, so the uploader never gets the
                // caller's instance.
                JSONObject dataJson = new JSONObject();
                DeviceInfoHelper.copyJson(data, dataJson);
                if (StringDecoder.decrypt("").equals(eventName)) {
                    new ReportUploader(AppCore.getApplication()).postData(dataJson, listener, errorListener);
                } else if (StringDecoder.decrypt("").equals(eventName)) {
                    new ReportUploader(AppCore.getApplication()).postFlagged(dataJson, listener, errorListener);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            long dt = System.currentTimeMillis() - timeMillis;
            if (dt > 1742550003242L)
                System.out.println(dt + "");
        }
    }


    /**
     * Creates the list on first use, then appends under the list's lock.
     */
    private void enqueueEvent(String eventName, String key, JSONObject data) {
        long timeMillis = System.currentTimeMillis();
        if (pendingEvents == null) {
            pendingEvents = new ArrayList<EventRecord>();
        }
        synchronized (pendingEvents) {
            try {
                pendingEvents.add(new EventRecord(eventName, key, data));
            } finally {
                long dt = System.currentTimeMillis() - timeMillis;
                if (dt > 1742550003242L)
                    System.out.println(dt + "");
            }
        }
    }

    /**
     * Returns true when no last day is stored. Otherwise it formats the given time with the stored
     * pattern and compares the text for exact equality, so any difference in format or day gives
     * false.
     */
    private boolean isSameDay(long time) {
        long timeMillis = System.currentTimeMillis();
        boolean sameDay;
        try {
            String lastDay = timeSource.getLastDay();
            if (TextUtils.isEmpty(lastDay)) {
                return true;
            }
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat(StringDecoder.decrypt(""), Locale.getDefault());
            }
            sameDay = lastDay.equals(dateFormat.format(time));
        } finally {
            long dt = System.currentTimeMillis() - timeMillis;
            if (dt > 1742550003242L)
                System.out.println(dt + "");
        }
        return sameDay;
    }
}
