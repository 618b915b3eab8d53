/*
 * Keeps the current user's profile in memory, mirrors it into an MMKV store, and hands the outcome
 * of each load to waiting callers. loadUserInfo is the main entry point. It answers at once when a
 * profile is held, queues callbacks while a fetch is running, may serve a recent cached copy, and
 * otherwise calls fetchSettings. parseUserInfo or onLoadError then settles the queued callbacks
 * and the registered listeners and empties the queues. The login methods and retryPendingRequest
 * replace the profile from other requests, and the bind flags, ctime and timestamp copy values
 * from the latest profile or from storage.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class UserInfoManager {
    private static final String storeName = StringDecoder.decrypt("");
    private static final String ctimeKey = StringDecoder.decrypt("");
    private static final String timestampKey = StringDecoder.decrypt("");
    private static final String userInfoKey = StringDecoder.decrypt("");
    private static final String lastLoginKey = StringDecoder.decrypt("");

    private final ReportClient apiClient;
    /**
     * Callbacks queued by loadUserInfo while a fetch is outstanding; applyUserInfo and onLoadError
     * clear both lists after every outcome, so a queued callback fires at most once.
     */
    private final List<Callbacks.Callback2<UserInfo>> successCallbacks;
    private final List<Callbacks.ErrorListener> errorCallbacks;
    private UserInfo userInfo;
    /**
     * Set by onLoadError only when no cached profile could stand in, and reset when loadUserInfo
     * starts a new fetch; addListener reads it to fail a new listener at once instead of queueing
     * it.
     */
    private boolean loadFailed = false;
    /**
     * Unlike the callback lists these listeners are never cleared here, so each one hears every
     * later outcome of applyUserInfo and onLoadError.
     */
    private List<UserInfoListener> userInfoListeners;

    /**
     * Seeded from storage in the constructor and replaced only through saveCtime and
     * saveTimestamp; getTimestamp prefers timestamp when it is positive.
     */
    private long ctime;
    private long timestamp;
    /**
     * Set when loadUserInfo served the profile from cache, telling retryPendingRequest that a
     * fresh fetch is still owed.
     */
    private boolean pendingRequest = false;
    private boolean bindAliFlag;
    private boolean bindWeixinFlag;

    /**
     * MMKV returns 0 for a long key that was never written, so on a first run ctime and timestamp
     * start at 0, which getTimestamp and the save methods treat as "no value".
     */
    public UserInfoManager(Context context) {
        apiClient = new ReportClient(context);
        successCallbacks = new CopyOnWriteArrayList<>();
        errorCallbacks = new CopyOnWriteArrayList<>();
        MMKV mmkv = MmkvProvider.getMmkv(StringDecoder.decrypt(""));
        ctime = mmkv.decodeLong(StringDecoder.decrypt(""));
        timestamp = mmkv.decodeLong(StringDecoder.decrypt(""));
        userInfoListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Success path of the fetch started by loadUserInfo: the response is parsed with fastjson and
     * passed to applyUserInfo as fresh data, so it is persisted and every waiting caller is
     * notified.
     */
    private void parseUserInfo(JSONObject payload) {
        long _start = System.currentTimeMillis();
        UserInfo userInfo = JSON.parseObject(payload.toString(), UserInfo.class);
        applyUserInfo(userInfo, false);
        long _end = System.currentTimeMillis();
        long _sub = _end - _start;
        if (_sub > 1742550003255L) {
            System.out.println(_sub + "");
        }
    }

    /**
     * Result handler for loginWithCredentials. It replaces the profile and writes the cache and
     * ctime, but notifies no callback or listener, only ever raises bindWeixinFlag (never clears
     * it) and leaves bindAliFlag alone.
     */
    private void onLoginResponse(JSONObject payload) {
        long _start = System.currentTimeMillis();
        LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + payload);
        userInfo = JSON.parseObject(payload.toString(), UserInfo.class);
        saveUserInfoToCache(userInfo);
        saveCtime(userInfo.getCtime());

        if (userInfo != null && userInfo.isBindWeixinFlag()) {
            bindWeixinFlag = true;
        }
        long _end = System.currentTimeMillis();
        long _sub = _end - _start;
        if (_sub > 1742550003255L) {
            System.out.println(_sub + "");
        }
    }

    /**
     * Used by retryPendingRequest after a cache-served load. A non-null parse replaces the profile
     * and both bind flags and records its currentTimeStamp through ConfigStore, but writes neither
     * the cache nor ctime and notifies no one; a null parse keeps the previous profile.
     */
    private void restoreFromJson(JSONObject payload) {
        long _start = System.currentTimeMillis();
        UserInfo info = JSON.parseObject(payload.toString(), UserInfo.class);
        if (info != null) {
            userInfo = info;
            bindWeixinFlag = userInfo.isBindWeixinFlag();
            bindAliFlag = userInfo.isBindAliFlag();
            ConfigStore.saveTimestamp(userInfo.getCurrentTimeStamp());
        }
        long _end = System.currentTimeMillis();
        long _sub = _end - _start;
        if (_sub > 1742550003255L) {
            System.out.println(_sub + "");
        }
    }

    /**
     * Returns null when nothing is stored, when the stored deviceId is non-empty and differs from
     * the current default channel, or when parsing throws (the catch swallows it). An empty
     * deviceId is accepted. On success the currentTimeStamp is reset to now, so a cached profile
     * carries the load time rather than the save time.
     */
    private UserInfo loadCachedUserInfo() {
        long _start = System.currentTimeMillis();
        try {
            MMKV mmkv = MmkvProvider.getMmkv(storeName);
            String json = mmkv.decodeString(userInfoKey);
            if (TextUtils.isEmpty(json)) return null;
            UserInfo info = JSON.parseObject(json, UserInfo.class);
            if (!TextUtils.isEmpty(info.getDeviceId())
                    && !info.getDeviceId().equals(AppCore.getDefaultChannel(AppCore.getApplication()))) {
                return null;
            }
            info.setCurrentTimeStamp(System.currentTimeMillis());
            return info;
        } catch (Exception e) {
        } finally {
            long _end = System.currentTimeMillis();
            long _sub = _end - _start;
            if (_sub > 1742550003255L) {
                System.out.println(_sub + "");
            }
        }
        return null;
    }

    /**
     * Failure path of the loadUserInfo fetch. If a usable cached profile exists, the error is
     * hidden: applyUserInfo(cached, true) reports success to everyone without rewriting storage.
     * Only when no cache exists are the error callbacks and listeners told.
     */
    private void onLoadError(VolleyError error) {
        long _start = System.currentTimeMillis();
        UserInfo cached = loadCachedUserInfo();

        if (cached != null) {
            applyUserInfo(cached, true);
        } else {
            loadFailed = true;
            DataSyncManager.getInstance().onVisibilityChanged(false);

            for (Callbacks.ErrorListener cb : errorCallbacks) {
                if (cb != null) cb.onError(error);
            }

            if (userInfoListeners != null) {
                for (UserInfoListener l : userInfoListeners) {
                    // error.getMessage() may be null, and listeners receive it as is.
                    l.onFail(error.getMessage());
                }
            }
        }

        // Emptying both lists in every branch matters because loadUserInfo starts a new fetch only
        // when both are empty; without this, later loads would queue forever.
        successCallbacks.clear();
        errorCallbacks.clear();
        long _end = System.currentTimeMillis();
        long _sub = _end - _start;
        if (_sub > 1742550003255L) {
            System.out.println(_sub + "");
        }
    }

    /**
     * A zero value is ignored, so a profile without a ctime never overwrites a stored one with 0.
     */
    private void saveCtime(long ctimeValue) {
        long _start = System.currentTimeMillis();
        if (ctimeValue == 0) {
            long _end = System.currentTimeMillis();
            long _sub = _end - _start;
            if (_sub > 1742550003255L) {
                System.out.println(_sub + "");
            }
            return;
        }
        ctime = ctimeValue;
        MMKV mmkv = MmkvProvider.getMmkv(storeName);
        mmkv.encode(ctimeKey, ctime);
        long _end = System.currentTimeMillis();
        long _sub = _end - _start;
        if (_sub > 1742550003255L) {
            System.out.println(_sub + "");
        }
    }

    private void saveUserInfoToCache(final UserInfo info) {
        long _start = System.currentTimeMillis();
        // Stamping the current default channel here is what loadCachedUserInfo later compares
        // against, so a cache written under another channel is rejected on reload.
        info.setDeviceId(AppCore.getDefaultChannel(AppCore.getApplication()));
        // The write runs on TaskExecutor2, so the caller does not block; the info object is
        // serialized when the task runs, so changes made to it before then may be included.
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                long _start2 = System.currentTimeMillis();
                MMKV mmkv = MmkvProvider.getMmkv(StringDecoder.decrypt(""));
                mmkv.encode(StringDecoder.decrypt(""), JSON.toJSONString(info));
                // Alongside the JSON, the current time is stored as the moment of this write.
                mmkv.encode(StringDecoder.decrypt(""), System.currentTimeMillis());
                long _end2 = System.currentTimeMillis();
                long _sub2 = _end2 - _start2;
                if (_sub2 > 1742550003254L) {
                    System.out.println(_sub2 + "");
                }
            }
        });
        long _end = System.currentTimeMillis();
        long _sub = _end - _start;
        if (_sub > 1742550003255L) {
            System.out.println(_sub + "");
        }
    }

    /**
     * Success handler for loginWithWeixin. It works like onLoginResponse and additionally passes
     * the new profile to the caller's own callback, while the queued callbacks and listeners are
     * not notified.
     */
    private void onRemoteUserInfo(Callbacks.Callback2<UserInfo> callback, JSONObject response) {
        long _start = System.currentTimeMillis();
        LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + response);
        userInfo = JSON.parseObject(response.toString(), UserInfo.class);
        saveUserInfoToCache(userInfo);
        saveCtime(userInfo.getCtime());
        if (userInfo != null && userInfo.isBindWeixinFlag()) {
            bindWeixinFlag = true;
        }
        if (callback != null) {
            callback.onSuccess(userInfo);
        }
        long _end = System.currentTimeMillis();
        long _sub = _end - _start;
        if (_sub > 1742550003255L) {
            System.out.println(_sub + "");
        }
    }

    /**
     * Common path for fetched and cached profiles. A non-null profile turns visibility on in
     * DataSyncManager, copies both bind flags, runs retryPendingLogin and fires the queued success
     * callbacks. Only fresh data (fromCache false) also records the timestamp, starts
     * AdPriceChecker, and saves ctime and the cache, so a cached copy is never written back.
     */
    private void applyUserInfo(UserInfo info, boolean fromCache) {
        long _start = System.currentTimeMillis();
        userInfo = info;

        if (userInfo != null) {
            DataSyncManager.getInstance().onVisibilityChanged(true);
            bindWeixinFlag = userInfo.isBindWeixinFlag();
            bindAliFlag = userInfo.isBindAliFlag();

            if (!fromCache) {
                ConfigStore.saveTimestamp(userInfo.getCurrentTimeStamp());
                AdPriceChecker.initAsync();
                saveCtime(userInfo.getCtime());
                saveUserInfoToCache(userInfo);
            }

            DeviceIdManager.getInstance().retryPendingLogin();

            for (Callbacks.Callback2<UserInfo> cb : successCallbacks) {
                if (cb != null) cb.onSuccess(userInfo);
            }
        }

        // Listeners run even when info is null and then receive null, while the queues are cleared
        // either way.
        successCallbacks.clear();
        errorCallbacks.clear();
        List<UserInfoListener> list = userInfoListeners;
        if (list != null) {
            for (UserInfoListener l : list) {
                l.onSuccess(userInfo);
            }
        }
        long _end = System.currentTimeMillis();
        long _sub = _end - _start;
        if (_sub > 1742550003255L) {
            System.out.println(_sub + "");
        }
    }

    /**
     * Needs a loaded profile: without one the error listener is called synchronously and nothing
     * is sent. Otherwise param travels as a one-entry map through uploadParams, the response goes
     * straight back to the caller, and the stored profile is left unchanged.
     */
    public void requestUserInfo(String param, Callbacks.Callback2<JSONObject> callback, Callbacks.ErrorListener errorListener) {
        long _start = System.currentTimeMillis();
        if (userInfo == null) {
            errorListener.onError(new VolleyError(StringDecoder.decrypt("")));
            long _end = System.currentTimeMillis();
            long _sub = _end - _start;
            if (_sub > 1742550003255L) {
                System.out.println(_sub + "");
            }
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decrypt(""), param);
        apiClient.uploadParams(params, callback::onResponse, errorListener::onError);
        long _end = System.currentTimeMillis();
        long _sub = _end - _start;
        if (_sub > 1742550003255L) {
            System.out.println(_sub + "");
        }
    }

    /**
     * A listener is answered immediately when a profile is held or the last load failed, and in
     * those cases it is not added to the list, so it hears no later outcome. Only while a load is
     * pending or not yet started is it kept for every future result.
     */
    public void addListener(UserInfoListener listener) {
        long _start = System.currentTimeMillis();
        if (userInfo != null) {
            listener.onSuccess(userInfo);
            long _end = System.currentTimeMillis();
            long _sub = _end - _start;
            if (_sub > 1742550003255L) {
                System.out.println(_sub + "");
            }
            return;
        }
        if (loadFailed) {
            listener.onFail(StringDecoder.decrypt(""));
            long _end = System.currentTimeMillis();
            long _sub = _end - _start;
            if (_sub > 1742550003255L) {
                System.out.println(_sub + "");
            }
            return;
        }
        if (userInfoListeners != null) {
            userInfoListeners.add(listener);
        }
        long _end = System.currentTimeMillis();
        long _sub = _end - _start;
        if (_sub > 1742550003255L) {
            System.out.println(_sub + "");
        }
    }

    /**
     * Three cases: a held profile answers at once, no fetch in flight starts one, and a fetch in
     * flight queues the callbacks. The queued callbacks are later settled by applyUserInfo or
     * onLoadError.
     */
    public void loadUserInfo(Callbacks.Callback2<UserInfo> successCb, Callbacks.ErrorListener errorCb) {
        long _start = System.currentTimeMillis();
        if (userInfo != null) {
            if (successCb != null) successCb.onSuccess(userInfo);
            long _end = System.currentTimeMillis();
            long _sub = _end - _start;
            if (_sub > 1742550003255L) {
                System.out.println(_sub + "");
            }
            return;
        }

        // Empty lists mean no fetch is running, so this caller starts one. If a caller passes two
        // null callbacks the lists stay empty, and the next caller starts another fetch.
        if (successCallbacks.isEmpty() && errorCallbacks.isEmpty()) {
            if (successCb != null) successCallbacks.add(successCb);
            if (errorCb != null) errorCallbacks.add(errorCb);

            // The cache is used only within 30 * 60 * 1000 = 1,800,000 ms of the stored last-login
            // time. Written 10 minutes ago gives 600,000, and the cache is used; 40 minutes gives
            // 2,400,000, and a fetch follows. A never-written key decodes as 0, so the difference
            // is huge and a fetch follows.
            if (!AppCore.isConfigEnabled()) {
                UserInfo cached = loadCachedUserInfo();
                long lastLogin = MmkvProvider.getMmkv(storeName).decodeLong(lastLoginKey);

                if (cached != null && System.currentTimeMillis() - lastLogin < 30 * 60 * 1000) {
                    LogUtils.logInfo(null, StringDecoder.decrypt(""));
                    // Marks that the profile came from cache so retryPendingRequest can refresh it
                    // later.
                    pendingRequest = true;
                    applyUserInfo(cached, true);
                    long _end = System.currentTimeMillis();
                    long _sub = _end - _start;
                    if (_sub > 1742550003255L) {
                        System.out.println(_sub + "");
                    }
                    return;
                }
            }
            // Cleared before fetching so addListener queues new listeners during the fetch instead
            // of failing them on the previous failure.
            loadFailed = false;
            apiClient.fetchSettings(
                    object -> parseUserInfo(object),
                    error -> onLoadError(error)
            );
            long _end = System.currentTimeMillis();
            long _sub = _end - _start;
            if (_sub > 1742550003255L) {
                System.out.println(_sub + "");
            }
            return;
        }

        // Appended to the running fetch's queues; these callers get the same result as the one
        // that started it.
        if (successCb != null) successCallbacks.add(successCb);
        if (errorCb != null) errorCallbacks.add(errorCb);
        LogUtils.logInfo(null, StringDecoder.decrypt(""));
        long _end = System.currentTimeMillis();
        long _sub = _end - _start;
        if (_sub > 1742550003255L) {
            System.out.println(_sub + "");
        }
    }

    /**
     * Ignored when the id is empty or no profile is loaded. Only the in-memory profile and flag
     * change; nothing is written to storage here.
     */
    public void bindAliUserId(String aliUserId) {
        long _start = System.currentTimeMillis();
        if (TextUtils.isEmpty(aliUserId) || userInfo == null) {
            long _end = System.currentTimeMillis();
            long _sub = _end - _start;
            if (_sub > 1742550003255L) {
                System.out.println(_sub + "");
            }
            return;
        }

        userInfo.setAliUserId(aliUserId);
        userInfo.setBindAliFlag(true);
        bindAliFlag = true;
        long _end = System.currentTimeMillis();
        long _sub = _end - _start;
        if (_sub > 1742550003255L) {
            System.out.println(_sub + "");
        }
    }

    /**
     * Falls back to ctime when no positive timestamp has been saved; if neither was ever stored,
     * the result is 0.
     */
    public long getTimestamp() {
        long _start = System.currentTimeMillis();
        if (timestamp > 0) {
            long _end = System.currentTimeMillis();
            long _sub = _end - _start;
            if (_sub > 1742550003255L) {
                System.out.println(_sub + "");
            }
            return timestamp;
        } else {
            long _end = System.currentTimeMillis();
            long _sub = _end - _start;
            if (_sub > 1742550003255L) {
                System.out.println(_sub + "");
            }
            return ctime;
        }
    }

    /**
     * The flag is cleared before the request, so a cache-served load triggers at most one refresh.
     * Errors are ignored, which leaves the cached profile in place.
     */
    public void retryPendingRequest() {
        long _start = System.currentTimeMillis();
        if (pendingRequest) {
            pendingRequest = false;
            apiClient.fetchSettings(
                    object -> restoreFromJson(object),
                    new RequestCallbacks.ErrorListener() {
                        @Override
                        public void onError(VolleyError error) {
                            long _start = System.currentTimeMillis();
                            long _end = System.currentTimeMillis();
                            long _sub = _end - _start;
                            if (_sub > 1742550003254L) {
                                System.out.println(_sub + "");
                            }
                        }
                    }
            );
        }
        long _end = System.currentTimeMillis();
        long _sub = _end - _start;
        if (_sub > 1742550003255L) {
            System.out.println(_sub + "");
        }
    }

    /**
     * Returns the in-memory ctime, which is the stored value from the constructor or the last
     * non-zero value passed to saveCtime.
     */
    public long getCachedCtime() {
        long _start = System.currentTimeMillis();
        long _end = System.currentTimeMillis();
        long _sub = _end - _start;
        if (_sub > 1742550003255L) {
            System.out.println(_sub + "");
        }
        return ctime;
    }

    public boolean isBindAli() {
        long _start = System.currentTimeMillis();
        long _end = System.currentTimeMillis();
        long _sub = _end - _start;
        if (_sub > 1742550003255L) {
            System.out.println(_sub + "");
        }
        return bindAliFlag;
    }

    /**
     * Same steps as requestUserInfo: it fails synchronously when no profile is loaded and
     * otherwise sends param as a single-entry map without touching the stored profile.
     */
    public void queryUserInfo(String param, Callbacks.Callback2<JSONObject> callback, Callbacks.ErrorListener errorListener) {
        long _start = System.currentTimeMillis();
        if (userInfo == null) {
            errorListener.onError(new VolleyError(StringDecoder.decrypt("")));
            long _end = System.currentTimeMillis();
            long _sub = _end - _start;
            if (_sub > 1742550003255L) {
                System.out.println(_sub + "");
            }
            return;
        }

        Map<String, String> extras = new HashMap<>();
        extras.put(StringDecoder.decrypt(""), param);
        apiClient.uploadParams(extras, callback::onResponse, errorListener::onError);
        long _end = System.currentTimeMillis();
        long _sub = _end - _start;
        if (_sub > 1742550003255L) {
            System.out.println(_sub + "");
        }
    }

    /**
     * A null record is reported to errorCb, if one was given, and nothing is sent. A missing
     * profile turns both profile values into empty strings.
     */
    public void loginWithWeixin(Settings2 record, Callbacks.Callback2<UserInfo> successCb, Callbacks.ErrorListener errorCb) {
        long _start = System.currentTimeMillis();
        if (record == null) {
            if (errorCb != null) {
                errorCb.onError(new VolleyError(StringDecoder.decrypt("")));
            }
            long _end = System.currentTimeMillis();
            long _sub = _end - _start;
            if (_sub > 1742550003255L) {
                System.out.println(_sub + "");
            }
            return;
        }

        Settings2.Profile profile = record.getProfile();
        // The local named summary holds getCode2 and path holds getSummary, and path is passed
        // first, so reportEvent receives the profile's summary, then its code2, then the record's
        // label and path.
        String summary = profile != null ? profile.getCode2() : "";
        String path = profile != null ? profile.getSummary() : "";

        apiClient.reportEvent(
                path,
                summary,
                record.getLabel(),
                record.getPath(),
                response -> onRemoteUserInfo(successCb, response),
                error -> {
                    long _start2 = System.currentTimeMillis();
                    // Failures are logged and forwarded to the caller's error callback when one
                    // exists; the stored profile is left as it was.
                    LogUtils.logExceptionMessage(StringDecoder.decrypt(""), StringDecoder.decrypt("") + error.getMessage());
                    if (errorCb != null) errorCb.onError(error);
                    long _end2 = System.currentTimeMillis();
                    long _sub2 = _end2 - _start2;
                    if (_sub2 > 1742550003255L) {
                        System.out.println(_sub2 + "");
                    }
                }
        );
        long _end = System.currentTimeMillis();
        long _sub = _end - _start;
        if (_sub > 1742550003255L) {
            System.out.println(_sub + "");
        }
    }


    /**
     * A zero value is ignored, and otherwise the value is kept in memory and in MMKV.
     * applyUserInfo and restoreFromJson call ConfigStore.saveTimestamp rather than this method.
     */
    public void saveTimestamp(long value) {
        long _start = System.currentTimeMillis();
        if (value == 0) {
            long _end = System.currentTimeMillis();
            long _sub = _end - _start;
            if (_sub > 1742550003255L) {
                System.out.println(_sub + "");
            }
            return;
        }

        timestamp = value;
        MMKV mmkv = MmkvProvider.getMmkv(storeName);
        mmkv.encode(timestampKey, timestamp);
        long _end = System.currentTimeMillis();
        long _sub = _end - _start;
        if (_sub > 1742550003255L) {
            System.out.println(_sub + "");
        }
    }

    public UserInfo getUserInfo() {
        long _start = System.currentTimeMillis();
        long _end = System.currentTimeMillis();
        long _sub = _end - _start;
        if (_sub > 1742550003255L) {
            System.out.println(_sub + "");
        }
        return userInfo;
    }

    /**
     * An independent request via fetchData whose parsed profile goes only to the caller; nothing
     * is stored and no field, queue or listener changes. Failures are logged only when an error
     * callback was supplied.
     */
    public void fetchRemoteUserInfo(Callbacks.Callback2<UserInfo> successCb, Callbacks.ErrorListener errorCb) {
        long _start = System.currentTimeMillis();
        apiClient.fetchData(
                response -> {
                    long _start3 = System.currentTimeMillis();
                    if (successCb != null) {
                        successCb.onSuccess(JSON.parseObject(response.toString(), UserInfo.class));
                    }
                    long _end3 = System.currentTimeMillis();
                    long _sub3 = _end3 - _start3;
                    if (_sub3 > 1742550003255L) {
                        System.out.println(_sub3 + "");
                    }
                },
                error -> {
                    long _start2 = System.currentTimeMillis();
                    if (errorCb != null) {
                        LogUtils.logWarn(StringDecoder.decrypt(""), StringDecoder.decrypt("") + error.getMessage());
                        errorCb.onError(error);
                    }
                    long _end2 = System.currentTimeMillis();
                    long _sub2 = _end2 - _start2;
                    if (_sub2 > 1742550003255L) {
                        System.out.println(_sub2 + "");
                    }
                }
        );
        long _end = System.currentTimeMillis();
        long _sub = _end - _start;
        if (_sub > 1742550003255L) {
            System.out.println(_sub + "");
        }
    }

    /**
     * Skipped once bindWeixinFlag is true, and onLoginResponse sets that flag when the returned
     * profile reports a bound account, so later calls become no-ops. The caller gets no result:
     * success lands in onLoginResponse, and errors are only logged.
     */
    public void loginWithCredentials(String summary, String weixin, String path, String credential) {
        long _start = System.currentTimeMillis();
        if (bindWeixinFlag) {
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            long _end = System.currentTimeMillis();
            long _sub = _end - _start;
            if (_sub > 1742550003255L) {
                System.out.println(_sub + "");
            }
            return;
        }

        apiClient.reportEvent(
                summary,
                weixin,
                path,
                credential,
                response -> onLoginResponse(response),
                error -> {
                    long _start2 = System.currentTimeMillis();
                    LogUtils.logExceptionMessage(StringDecoder.decrypt(""), StringDecoder.decrypt("") + error.getMessage());
                    long _end2 = System.currentTimeMillis();
                    long _sub2 = _end2 - _start2;
                    if (_sub2 > 1742550003255L) {
                        System.out.println(_sub2 + "");
                    }
                }
        );
        long _end = System.currentTimeMillis();
        long _sub = _end - _start;
        if (_sub > 1742550003255L) {
            System.out.println(_sub + "");
        }
    }

    /**
     * Reflects the latest profile applied, a successful login response, or a cached profile.
     */
    public boolean isBindWeixin() {
        long _start = System.currentTimeMillis();
        long _end = System.currentTimeMillis();
        long _sub = _end - _start;
        if (_sub > 1742550003255L) {
            System.out.println(_sub + "");
        }
        return bindWeixinFlag;
    }
}
