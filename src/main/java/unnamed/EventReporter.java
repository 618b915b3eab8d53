/*
 * Collects analytics events from across the app. Most report methods turn their arguments into a
 * JSONObject of key/value pairs and pass it to dispatchEvent. dispatchEvent either queues the
 * event in an in-memory list or hands it straight to the EventReporter2 store, depending on the
 * ConfigService realtime flag. Queued events stay in pendingEvents until flushPending(false)
 * submits them in insertion order and clears the list. Ad-slot methods skip this path and forward
 * their arguments unchanged to the EventTracker2 singleton. One instance is built lazily from the
 * application context, and the static pendingSource is carried into the next reportAndClearSource
 * call, then cleared.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.statistics.cache.StatCacheManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton, so every caller shares one pendingEvents list and one eventStore.
 */
public class EventReporter {
    /**
     * Null until the first getInstance call builds the instance.
     */
    private static EventReporter instance;
    /**
     * Receives submitted events and outgoing URL sends; built once in the constructor from the
     * application context.
     */
    private EventReporter2 eventStore;
    private Context appContext;
    /**
     * Volatile so a value set on one thread is seen by whichever thread later reads and clears it
     * in reportAndClearSource.
     */
    private static volatile String pendingSource;
    /**
     * Events held back while realtime mode is on. Created on the first add, so it stays null until
     * something is queued, and emptied by flushPending(false).
     */
    private List<PendingEvent> pendingEvents;

    /**
     * Private so that instances come only from getInstance.
     */
    private EventReporter(Context context) {
        // Keeps the application context instead of the caller's, so an Activity passed in is not
        // held for the life of the singleton.
        this.appContext = context.getApplicationContext();
        this.eventStore = new EventReporter2(appContext);
    }

    /**
     * Parses originalData as a JSON object, finds or creates a nested object under one key, writes
     * ldExtra and ripExtra into it under two more keys, and serializes the whole tree. If
     * originalData is null or not a JSON object, the exception is caught and originalData comes
     * back unchanged, so callers always get a string. A null extra is handed to org.json put,
     * which removes that key rather than storing a null.
     */
    public static String mergeExtras(String originalData, String ldExtra, String ripExtra) {
        long startTime = System.currentTimeMillis();
        try {
            // 解析原始数据
            JSONObject rootObj = new JSONObject(originalData);

            // 获取嵌套对象（若不存在则新建）
            JSONObject customObj = rootObj.optJSONObject(StringDecoder.decrypt(""));
            // An existing nested object is reused, so its other values survive and only the two
            // extra keys are overwritten.
            if (customObj == null) {
                customObj = new JSONObject();
                // The root keeps a reference to the new object, so the puts below still appear in
                // rootObj.toString().
                rootObj.put(StringDecoder.decrypt(""), customObj);
            }
            // 向嵌套对象写入两个附加值
            customObj.put(StringDecoder.decrypt(""), ldExtra);
            customObj.put(StringDecoder.decrypt(""), ripExtra);

            // 返回合并后的完整JSON字符串
            return rootObj.toString();


        } catch (Exception e) {
            // 异常时返回原始数据
            e.printStackTrace();
            // Any failure, including one halfway through the puts, yields the untouched input
            // rather than a partial merge.
            return originalData;
        } finally {
            { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
        }
    }

    /**
     * Compares only the day-of-year field of the timestamp with that of now, both in the default
     * time zone. For example, a timestamp at 09:00 today checked at 23:00 today gives equal values
     * and true, while yesterday's value is one lower and gives false.
     */
    private boolean isSameDay(long timestamp) {
        long startTime = System.currentTimeMillis();
        Calendar targetCal = Calendar.getInstance();
        targetCal.setTimeInMillis(timestamp);
        Calendar todayCal = Calendar.getInstance();
        boolean result = targetCal.get(Calendar.DAY_OF_YEAR) == todayCal.get(Calendar.DAY_OF_YEAR);
        { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
        return result;
    }

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each building one. Only the first
     * caller's context is ever used.
     */
    public static EventReporter getInstance(Context context) {
        long startTime = System.currentTimeMillis();
        try {


            if (instance == null) {
                synchronized (EventReporter.class) {
                    if (instance == null) {
                        instance = new EventReporter(context);
                    }
                }
            }
            return instance;


        } finally {
            { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
        }
    }

    /**
     * The label is attached once by the next reportAndClearSource and then cleared; a second call
     * before that overwrites the earlier value.
     */
    public static void setPendingSource(String source) {
        long startTime = System.currentTimeMillis();
        pendingSource = source;
        { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
    }

    /**
     * Maps a network name to the SDK ADN enum by exact, case-sensitive comparison with three
     * decoded names, in order. Null or any unmatched string gives the other constant. Calling
     * equals on the decoded string keeps a null adn from throwing.
     */
    private UROIAdEnum.ADN toAdnType(String adn) {
        long startTime = System.currentTimeMillis();
        if (StringDecoder.decrypt("").equals(adn)) {
            UROIAdEnum.ADN bytedance_pangle = UROIAdEnum.ADN.bytedance_pangle;
            { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
            return bytedance_pangle;
        } else if (StringDecoder.decrypt("").equals(adn)) {
            UROIAdEnum.ADN gdt = UROIAdEnum.ADN.gdt;
            { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
            return gdt;
        } else if (StringDecoder.decrypt("").equals(adn)) {
            UROIAdEnum.ADN baidu = UROIAdEnum.ADN.baidu;
            { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
            return baidu;
        } else {
            UROIAdEnum.ADN other = UROIAdEnum.ADN.other;
            { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
            return other;
        }
    }

    /**
     * Stores the caller's JSONObject itself, so changes made to it before flushing show up in the
     * submitted event.
     */
    private void addPendingEvent(String eventName, JSONObject params) {
        long startTime = System.currentTimeMillis();
        if (pendingEvents == null) pendingEvents = new ArrayList<>();
        pendingEvents.add(new PendingEvent(eventName, params));
        { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
    }

    /**
     * Wraps the value under one key and dispatches it under a fixed event name; a JSONException
     * drops the event.
     */
    public void reportValue(String value) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decrypt(""), value);
            dispatchEvent(StringDecoder.decrypt(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
        }
    }

    public void reportRemote(int adType, String source, String adPlatform, String logId, String sessionId) {
        long startTime = System.currentTimeMillis();
        EventTracker2.getInstance(appContext).reportRemote(adType, source, adPlatform, logId, sessionId);
        { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
    }

    /**
     * Unlike the try-wrapped methods, a failed put here is only logged, and the event is still
     * dispatched with whatever keys were written.
     */
    public void reportPair(String key, String value) {
        long startTime = System.currentTimeMillis();
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decrypt(""), key);
            params.put(StringDecoder.decrypt(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent(StringDecoder.decrypt(""), params);
        { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
    }

    /**
     * Pure delegation to EventTracker2.reportSlotShow with the arguments unchanged.
     */
    public void reportAdShow(AdRequest adSlot, String requestUuid, String adnType, int errorCode, @Nullable Map<String, Object> extras) {
        long startTime = System.currentTimeMillis();
        EventTracker2.getInstance(appContext).reportSlotShow(adSlot, requestUuid, adnType, errorCode, extras);
        { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
    }

    /**
     * Builds params from adType, the request's own ad type, source, platform, the user's current
     * city, an optional timestamp and then the caller's extras. Extras are written last, so an
     * extra whose key matches a built-in key replaces it. adRequest must be non-null, since only
     * JSONException is caught here.
     */
    public void reportAdDetail(int adType, AdRequest adRequest, String source, String adPlatform, long timestamp, Map<String, Object> extras) {

        long startTime = System.currentTimeMillis();
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decrypt(""), adType);
            params.put(StringDecoder.decrypt(""), adRequest.getAdType());
            params.put(StringDecoder.decrypt(""), source);
            params.put(StringDecoder.decrypt(""), adPlatform);

            // 获取用户当前城市
            UserInfo u = ModuleRegistry.getModule(UserService.class).getUserInfo();
            String userSessionCity = null;
            // With no user info the city stays null, and the put below then leaves that key out.
            if (u != null) {
                userSessionCity = u.getCurrentCity();
            }
            params.put(StringDecoder.decrypt(""), userSessionCity);
            // Non-positive timestamps count as absent; 0 adds no key.
            if (timestamp > 0) {
                params.put(StringDecoder.decrypt(""), timestamp);
            }
            // 添加扩展参数
            if (extras != null) {
                // A value that org.json rejects, such as a NaN Double, throws JSONException, which
                // is caught below, and the whole event is dropped.
                for (Map.Entry<String, Object> entry : extras.entrySet()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }

            // 分发事件
            dispatchEvent(StringDecoder.decrypt(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
        }
    }

    /**
     * Does nothing when key1 is null or empty. val1 and eventName are added only when non-empty,
     * so reportOptional(null, "k", "") dispatches params holding the single key1 entry.
     */
    public void reportOptional(String eventName, String key1, String val1) {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(key1)) {
            { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decrypt(""), key1);

            // 只有当val1不为空时才添加
            if (!TextUtils.isEmpty(val1)) {
                params.put(StringDecoder.decrypt(""), val1);
            }

            // 只有当eventName不为空时才添加
            if (!TextUtils.isEmpty(eventName)) {
                params.put(StringDecoder.decrypt(""), eventName);
            }

            dispatchEvent(StringDecoder.decrypt(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
    }

    /**
     * Duration is stored as a long, with no unit conversion.
     */
    public void reportTimed(String eventName, long duration) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decrypt(""), eventName);
            params.put(StringDecoder.decrypt(""), duration);
            dispatchEvent(StringDecoder.decrypt(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
    }

    /**
     * Pure delegation to EventTracker2.reportSlotRequestExtra with both maps passed through.
     */
    public void reportAdWithExtras(AdRequest adSlot, String requestUuid, String adnType, int resultCode, @Nullable Map<String, Object> extras, Map<String, Object> extraData) {
        long startTime = System.currentTimeMillis();
        EventTracker2.getInstance(appContext).reportSlotRequestExtra(adSlot, requestUuid, adnType, resultCode, extras, extraData);
        { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
    }

    /**
     * Dispatches with null params; in realtime mode that null is queued as is, otherwise it goes
     * straight to submitEvent.
     */
    public void reportEmpty() {
        long startTime = System.currentTimeMillis();
        dispatchEvent(StringDecoder.decrypt(""), null);
        { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
    }

    /**
     * Only a false argument does anything: queued events are submitted in order, the list is
     * cleared, and then the stat cache is flushed. Passing true returns without touching the
     * queue.
     */
    public void flushPending(boolean force) {
        long startTime = System.currentTimeMillis();
        if (!force) {
            if (pendingEvents != null) {
                for (PendingEvent event : pendingEvents) {
                    // Goes to eventStore directly rather than through dispatchEvent, so flushing
                    // never re-queues events even while realtime mode is still on.
                    eventStore.submitEvent(event.eventName, event.params);
                }
                pendingEvents.clear();
            }
            // Runs even when the queue was null or empty.
            StatCacheManager.getInstance(appContext).flush();
        }
        { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
    }

    /**
     * The same params go to both dispatchEvent and ServiceLocator.report; eventValue is added only
     * when non-empty.
     */
    public void reportAndUpload(String eventName, String eventValue) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decrypt(""), eventName);
            if (!TextUtils.isEmpty(eventValue)) {
                params.put(StringDecoder.decrypt(""), eventValue);
            }
            // 分发事件
            dispatchEvent(StringDecoder.decrypt(""), params);
            // Both paths share one JSONObject, so if realtime mode queued it, the queued entry and
            // this report refer to the same object.
            ServiceLocator.getInstance().report(appContext, StringDecoder.decrypt(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
        }
    }

    /**
     * Dispatches a params object holding only the event name.
     */
    public void reportSingle(String eventName) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decrypt(""), eventName);
            dispatchEvent(StringDecoder.decrypt(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
    }

    /**
     * Pure delegation to EventTracker2.reportSlotRequest.
     */
    public void reportAdClick(AdRequest adSlot, String requestUuid, String adnType, int resultCode, @Nullable Map<String, Object> extras) {
        long startTime = System.currentTimeMillis();
        EventTracker2.getInstance(appContext).reportSlotRequest(adSlot, requestUuid, adnType, resultCode, extras);
        { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
    }

    /**
     * Uses the caller's event name as is; a null map dispatches null params. Any exception while
     * building the JSONObject from the map is caught, and the event is dropped.
     */
    public void reportMap(String eventName, Map<?, ?> data) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject json = data != null ? new JSONObject(data) : null;
            dispatchEvent(eventName, json);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
        }
    }

    /**
     * A null errorMessage or eventType is left out by put, while additionalInfo is added only when
     * non-empty.
     */
    public void reportWithCode(int errorCode, String eventType, String errorMessage, String additionalInfo) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decrypt(""), errorCode);
            params.put(StringDecoder.decrypt(""), eventType);
            params.put(StringDecoder.decrypt(""), errorMessage);
            if (!TextUtils.isEmpty(additionalInfo)) {
                params.put(StringDecoder.decrypt(""), additionalInfo);
            }
            dispatchEvent(StringDecoder.decrypt(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
    }

    /**
     * Builds a fresh provider on every call and installs it in the stat cache in place of the
     * previous one.
     */
    public void cacheSession() {
        long startTime = System.currentTimeMillis();
        StatCacheManager.getInstance(appContext).setProvider(new ProviderFactory().createProvider());
        { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
    }

    public void sync() {
        long startTime = System.currentTimeMillis();
        { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
    }

    /**
     * Central routing point. When ConfigService reports realtime mode, the event is buffered in
     * memory until flushPending(false); otherwise it is submitted at once. The flag is read on
     * every call, so a mode change applies to the next event.
     */
    public void dispatchEvent(String eventName, JSONObject params) {
        long startTime = System.currentTimeMillis();
        if (ModuleRegistry.getModule(ConfigService.class).isRealtime()) {
            addPendingEvent(eventName, params);
        } else {
            eventStore.submitEvent(eventName, params);
        }
        { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
    }

    /**
     * Attaches pendingSource at most once: it is read, written into params and then nulled, so a
     * later call does not reuse it. The params go to both dispatchEvent and ServiceLocator.report.
     */
    public void reportAndClearSource(String eventName) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decrypt(""), eventName);
            // An empty string counts as absent and is left in place.
            if (!TextUtils.isEmpty(pendingSource)) {
                params.put(StringDecoder.decrypt(""), pendingSource);
                pendingSource = null;
            }
            dispatchEvent(StringDecoder.decrypt(""), params);
            ServiceLocator.getInstance().report(appContext, StringDecoder.decrypt(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
        }
    }

    /**
     * Drops the call with a warning log when the template is empty, the timestamp is non-positive
     * or the timestamp is not on today's day of year. Otherwise it appends two query parameters to
     * the template and sends the built URL through eventStore.sendEvent.
     */
    public void trackUrl(String urlTemplate, long timestamp) {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(urlTemplate) || timestamp <= 0) {
            LogUtils.logWarn(null, StringDecoder.decrypt(""));
            { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
            return;
        }
        if(!isSameDay(timestamp)){
            LogUtils.logWarn(null, StringDecoder.decrypt(""));
            { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
            return;
        }

        // buildUpon keeps any query the template already has; appendQueryParameter adds after it
        // and encodes the values.
        Uri.Builder builder = Uri.parse(urlTemplate).buildUpon();
        builder.appendQueryParameter(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        // Uses the time of sending, not the timestamp argument that was only checked above.
        builder.appendQueryParameter(StringDecoder.decrypt(""), String.valueOf(System.currentTimeMillis()));

        String fullUrl = builder.build().toString();
        LogUtils.logInfo(null, StringDecoder.decrypt("") + fullUrl);
        eventStore.sendEvent(fullUrl);
        { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
    }

    /**
     * Adds the event-name key into the caller's own object, changing it; null is replaced by a new
     * object.
     */
    public void reportWithParams(String eventName, JSONObject params) {
        long startTime = System.currentTimeMillis();
        try {
            params = params == null ? new JSONObject() : params;
            params.put(StringDecoder.decrypt(""), eventName);
            dispatchEvent(StringDecoder.decrypt(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
    }

    /**
     * Goes through ConfigService.sendProfile rather than dispatchEvent, so realtime buffering does
     * not apply. A failed put is logged, and the profile is still sent.
     */
    public void reportProfile() {
        long startTime = System.currentTimeMillis();
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            params.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ModuleRegistry.getModule(ConfigService.class).sendProfile(StringDecoder.decrypt(""), params);
        { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
    }

    /**
     * Pure delegation to EventTracker2.reportSlotShowExtra with both maps passed through.
     */
    public void reportAdRequest(AdRequest adSlot, String requestUuid, String adnType, int resultCode, @Nullable Map<String, Object> extras, Map<String, Object> extraData) {
        long startTime = System.currentTimeMillis();
        EventTracker2.getInstance(appContext).reportSlotShowExtra(adSlot, requestUuid, adnType, resultCode, extras, extraData);
        { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
    }

    /**
     * Same steps as reportWithParams: the caller's object is changed in place, and null becomes a
     * new object.
     */
    public void reportJson(String eventName, JSONObject params) {
        long startTime = System.currentTimeMillis();
        try {
            params = params == null ? new JSONObject() : params;
            params.put(StringDecoder.decrypt(""), eventName);
            dispatchEvent(StringDecoder.decrypt(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
    }

    /**
     * Pure delegation to EventTracker2.reportLoad; extraInfo may be null.
     */
    public void reportAdError(String requestId, String errorType, String errorMessage, int errorCode, @Nullable Map<String, Object> extraInfo) {
        long startTime = System.currentTimeMillis();
        EventTracker2.getInstance(appContext).reportLoad(requestId, errorType, errorMessage, errorCode, extraInfo);
        { long elapsed = System.currentTimeMillis() - startTime; if (elapsed > 1742550011112L) { System.out.println(elapsed + ""); } }
    }

    /**
     * Non-static inner class, so each instance also holds a reference to the enclosing
     * EventReporter; its fields are public and can be reassigned.
     */
    public class PendingEvent {
        public String eventName;
        public JSONObject params;

        public PendingEvent(String eventName, JSONObject params) {
            this.eventName = eventName;
            this.params = params;
        }
    }
}
