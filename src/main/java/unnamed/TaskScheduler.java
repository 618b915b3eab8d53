/*
 * Resolves a device identifier for the app. It prefers a value cached in a PrefsStore and
 * otherwise asks SdkInitializer (when the SdkConfig has an appId) or MiitHelper. obtainId is the
 * entry point. It may start a normal request, whose outcome is reported once to AnalyticsReporter
 * and then handed to AppCore and the caller's Runnable. It may also start a silent first-run
 * request that only refreshes memory and the cache. The singleton, the static requestStartTime
 * in-flight marker and the persisted reported and fallback flags together decide which path each
 * call takes.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talratra.guang.base.utils.MiitHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskScheduler {
    /**
     * A value of -1 means no normal request is in flight. obtainId stores the elapsedRealtime
     * start here, and reportToServer measures the duration from it and then resets it to -1.
     */
    public static long requestStartTime = -1;
    /** 单例实例，volatile 保证可见性 */
    private static volatile TaskScheduler instance;

    /**
     * Opened with a decoded name. Separate decoded keys hold the id, the reported flag and the
     * fallback flag.
     */
    private PrefsStore cacheStore;
    private String cachedId;
    /**
     * Per-instance guard, so initOnce issues its silent request at most once in the life of this
     * object.
     */
    private boolean requested = false;
    /**
     * Loaded from the store, so once any result has been reported the analytics event is not sent
     * again, even after a restart.
     */
    private boolean reported;
    /**
     * Also persisted. It is set only when a reported result carries status 500 while the network
     * is up, and from then on obtainId makes no normal requests.
     */
    private boolean fallbackUsed;

    public static TaskScheduler getInstance(Context context) {
        long _jc0 = System.currentTimeMillis();
        // Double-checked locking: the volatile field makes the second check inside the lock see a
        // fully built instance. Once one exists, the context passed by later callers is ignored.
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler(context);
                }
            }
        }
        long _jc1 = System.currentTimeMillis() - _jc0;
        if (_jc1 > 1742550003090L) {
            System.out.println(_jc1 + "");
        }
        return instance;
    }

    public TaskScheduler(Context context) {
        // All three persisted values are read up front, so the fields reflect the store as it was
        // at construction.
        cacheStore = new PrefsStore(context, StringDecoder.decrypt(""));
        cachedId = cacheStore.getString(StringDecoder.decrypt(""));
        reported = cacheStore.getBoolean(StringDecoder.decrypt(""), false);
        fallbackUsed = cacheStore.getBoolean(StringDecoder.decrypt(""), false);
    }

    /**
     * 获取 ID 的主流程：优先使用缓存 ID，否则请求远程。
     *
     * @param context  应用环境
     * @param callback ID 获取成功后执行的任务（可能为 null）
     */
    public void obtainId(Context context, final Runnable callback) {
        long _jc2 = System.currentTimeMillis();
        // With a cached id, the callback runs right away with it. initOnce may then start a
        // background request that replaces the cache for later use without calling anyone back.
        if (!TextUtils.isEmpty(cachedId)) {
            LogUtils.logWarn(StringDecoder.decrypt(""), StringDecoder.decrypt("") + cachedId);
            cacheAndNotify(cachedId, callback);
            initOnce(context);  // 后台刷新一次 ID
            long _jc3 = System.currentTimeMillis() - _jc2;
            if (_jc3 > 1742550003090L) {
                System.out.println(_jc3 + "");
            }
            return;
        }
        // In fallback mode no normal request is made and the callback is never run.
        // DataSyncManager gets retryRequest(4), the same code the failure paths use, and the
        // silent refresh still runs.
        if (fallbackUsed) {
            LogUtils.logWarn(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            DataSyncManager.getInstance().retryRequest(4);
            initOnce(context);
            long _jc4 = System.currentTimeMillis() - _jc2;
            if (_jc4 > 1742550003090L) {
                System.out.println(_jc4 + "");
            }
            return;
        }
        // A normal request has started and has not yet been reported, so this call returns and its
        // callback is dropped; only the first caller's callback can run.
        if (requestStartTime != -1) {
            long _jc5 = System.currentTimeMillis() - _jc2;
            if (_jc5 > 1742550003090L) {
                System.out.println(_jc5 + "");
            }
            return ;
        }
        // 记录请求开始时间
        requestStartTime = SystemClock.elapsedRealtime();
        // 普通模式：请求成功后通知上层并缓存ID
        requestId(context, false, callback);
        long _jc6 = System.currentTimeMillis() - _jc2;
        if (_jc6 > 1742550003090L) {
            System.out.println(_jc6 + "");
        }
    }

    /**
     * ID 获取是否被禁用（固定返回 false）
     */
    private boolean isDisabled() {
        long _jc7 = System.currentTimeMillis();
        long _jc8 = System.currentTimeMillis() - _jc7;
        if (_jc8 > 1742550003090L) {
            System.out.println(_jc8 + "");
        }
        // Always false, so the SdkInitializer branch depends only on the config having a non-empty
        // appId.
        return false;
    }

    /**
     * 首次运行时触发，执行第一次 ID 获取，并静默更新缓存。
     */
    private void initOnce(Context context) {
        long _jc9 = System.currentTimeMillis();
        if (requested) {
            long _jc10 = System.currentTimeMillis() - _jc9;
            if (_jc10 > 1742550003090L) {
                System.out.println(_jc10 + "");
            }
            return;
        }
        // The flag is set before the request starts, so a second call returns even while the first
        // silent request is still pending.
        requested = true;
        // 首次请求：只更新缓存，不通知上层
        requestId(context, true, null);
        long _jc11 = System.currentTimeMillis() - _jc9;
        if (_jc11 > 1742550003090L) {
            System.out.println(_jc11 + "");
        }
    }


    /**
     * 请求 ID：配置了 appId 时通过 SdkInitializer 获取，否则通过 MiitHelper 获取。
     * @param context  应用环境
     * @param firstRun 是否首次运行请求（首次：只更新缓存不通知；非首次：上报并通知）
     * @param callback 成功后执行的回调，仅普通模式使用
     */
    private void requestId(final Context context, final boolean firstRun, final Runnable callback) {
        long _jc12 = System.currentTimeMillis();
        // With a config whose appId is set, the SdkInitializer branch runs. A null config or an
        // empty appId leads to the manufacturer check and then MiitHelper.
        final SdkConfig config = AppCore.getConfig();
        if (!isDisabled() && config != null && !TextUtils.isEmpty(config.getAppId())) {
            new SdkInitializer(new SdkInitializer.ResultCallback() {
                @Override
                public void onSuccess(@NonNull String deviceId) {
                    long _jc17 = System.currentTimeMillis();
                    // On first run the id goes to AppCore, cachedId and the store, but nothing is
                    // reported, no callback runs and DataSyncManager is not signalled.
                    if (firstRun) {
                        AppCore.setIdentifier(deviceId);
                        storeToken(TaskScheduler.this, deviceId);
                        // 首次：仅缓存，不通知
                        getCacheStore(TaskScheduler.this).putString(StringDecoder.decrypt(""), deviceId);
                    } else {
                        // 普通模式：上报并通知
                        reportToServer(context, 200, deviceId);
                        // The report runs first, so requestStartTime is already back to -1 when
                        // cacheAndNotify runs the callback.
                        saveThenRun(TaskScheduler.this, deviceId, callback);
                    }
                    long _jc18 = System.currentTimeMillis() - _jc17;
                    if (_jc18 > 1742550003089L) {
                        System.out.println(_jc18 + "");
                    }
                }

                @Override
                public void onError(int statusCode) {
                    long _jc19 = System.currentTimeMillis();
                    // First-run failures are silent: requestStartTime is left as it is and no
                    // retry is signalled.
                    if (!firstRun) {
                        reportToServer(context, statusCode, "");
                        DataSyncManager.getInstance().retryRequest(4);
                    }
                    long _jc20 = System.currentTimeMillis() - _jc19;
                    if (_jc20 > 1742550003089L) {
                        System.out.println(_jc20 + "");
                    }
                }
            }).initAndFetch(context, config.getAppId());
        } else {
            String manufacturer = Build.MANUFACTURER;
            // trim removes surrounding whitespace before the case-insensitive comparison with the
            // two decoded names.
            String brand = (manufacturer == null) ? StringDecoder.decrypt("") : manufacturer.trim();
            // 指定品牌不走 MIIT，直接按失败处理
            if (StringDecoder.decrypt("").equalsIgnoreCase(brand)
                    || StringDecoder.decrypt("").equalsIgnoreCase(brand)) {
                // Either of the two listed manufacturers skips MiitHelper entirely. In normal mode
                // this is reported as code 1008611, which reportToServer maps to its own error
                // text.
                if (!firstRun) {
                    reportToServer(context, 1008611, "");
                    DataSyncManager.getInstance().retryRequest(4);
                }
                long _jc26 = System.currentTimeMillis() - _jc12;
                if (_jc26 > 1742550003090L) {
                    System.out.println(_jc26 + "");
                }
                return;
            }
            new MiitHelper(new MiitHelper.OaidCallback() {
                // Mirrors the SdkInitializer callbacks above, with the oaId as the identifier.
                @Override
                public void onOaidSuccess(@NonNull String oaId) {
                    long _jc21 = System.currentTimeMillis();
                    if (firstRun) {
                        AppCore.setIdentifier(oaId);
                        storeToken(TaskScheduler.this, oaId);
                        // 首次：仅缓存，不通知
                        getCacheStore(TaskScheduler.this).putString(StringDecoder.decrypt(""), oaId);
                    } else {
                        // 普通模式：上报并通知
                        reportToServer(context, 200, oaId);
                        saveThenRun(TaskScheduler.this, oaId, callback);
                    }
                    long _jc22 = System.currentTimeMillis() - _jc21;
                    if (_jc22 > 1742550003089L) {
                        System.out.println(_jc22 + "");
                    }
                }

                @Override
                public void onOaidFailed(int i) {
                    long _jc23 = System.currentTimeMillis();
                    if (!firstRun) {
                        reportToServer(context, i, "");
                        DataSyncManager.getInstance().retryRequest(4);
                    }
                    long _jc24 = System.currentTimeMillis() - _jc23;
                    if (_jc24 > 1742550003089L) {
                        System.out.println(_jc24 + "");
                    }
                }
            }).fetchOaid(context);
        }
        long _jc25 = System.currentTimeMillis() - _jc12;
        if (_jc25 > 1742550003090L) {
            System.out.println(_jc25 + "");
        }
    }


    /**
     * 设置设备 ID（仅更新内存，不通知上层）
     */
    public static String storeToken(TaskScheduler taskScheduler, String deviceId) {
        long _jc26 = System.currentTimeMillis();
        // Only the in-memory field changes; the callers update AppCore and the store themselves.
        taskScheduler.cachedId = deviceId;
        long _jc27 = System.currentTimeMillis() - _jc26;
        if (_jc27 > 1742550003090L) {
            System.out.println(_jc27 + "");
        }
        return deviceId;
    }

    /**
     * 将最新 deviceId 缓存，并调用回调，同时通知 DataSyncManager。
     */
    private void cacheAndNotify(String deviceId, Runnable callback) {
        long _jc28 = System.currentTimeMillis();
        // AppCore receives the id before the callback starts. The store write and retryRequest(3)
        // happen only after the callback returns, and they are skipped if the callback throws.
        AppCore.setIdentifier(deviceId);
        if (callback != null) {
            callback.run();
        }
        cacheStore.putString(StringDecoder.decrypt(""), deviceId);

        DataSyncManager.getInstance().retryRequest(3);
        long _jc29 = System.currentTimeMillis() - _jc28;
        if (_jc29 > 1742550003090L) {
            System.out.println(_jc29 + "");
        }
    }

    /**
     * This and the other static helpers let the anonymous callbacks in requestId reach private
     * state through an explicit TaskScheduler argument.
     */
    public static PrefsStore getCacheStore(TaskScheduler taskScheduler) {
        long _jc30 = System.currentTimeMillis();
        PrefsStore p = taskScheduler.cacheStore;
        long _jc31 = System.currentTimeMillis() - _jc30;
        if (_jc31 > 1742550003090L) {
            System.out.println(_jc31 + "");
        }
        return p;
    }

    public static void saveThenRun(TaskScheduler taskScheduler, String deviceId, Runnable callback) {
        long _jc32 = System.currentTimeMillis();
        taskScheduler.cacheAndNotify(deviceId, callback);
        long _jc33 = System.currentTimeMillis() - _jc32;
        if (_jc33 > 1742550003090L) {
            System.out.println(_jc33 + "");
        }
    }

    /**
     * Forwards to reportToServer on the given instance.
     */
    public static void reportResult(TaskScheduler dataManager, final Context context, int statusCode, String deviceId) {
        long _jc34 = System.currentTimeMillis();
        dataManager.reportToServer(context, statusCode, deviceId);
        long _jc35 = System.currentTimeMillis() - _jc34;
        if (_jc35 > 1742550003090L) {
            System.out.println(_jc35 + "");
        }
    }

    /**
     * 上报一次 ID 获取结果，并记录已上报标记。
     *
     * @param context    应用环境
     * @param statusCode 200 表示成功，其余为失败错误码
     * @param idValue    成功时的 ID 内容
     */
    private void reportToServer(Context context, int statusCode, String idValue) {
        long _jc36 = System.currentTimeMillis();
        // In normal mode obtainId has already set requestStartTime, and first-run requests never
        // reach this method.
        long duration = SystemClock.elapsedRealtime() - requestStartTime;
        LogUtils.logWarn(StringDecoder.decrypt(""), StringDecoder.decrypt("") + duration + StringDecoder.decrypt("") + statusCode + StringDecoder.decrypt("") + idValue);

        // The reset comes before the reported check, so even when the event is skipped, a later
        // obtainId can start a new normal request.
        requestStartTime = -1;
        // Once a result has been reported, later successes and failures are only logged.
        if (reported) {
            long _jc37 = System.currentTimeMillis() - _jc36;
            if (_jc37 > 1742550003090L) {
                System.out.println(_jc37 + "");
            }
            return;
        }
        // 构造日志参数
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decrypt(""), duration);
            params.put(StringDecoder.decrypt(""), (statusCode == 200));
            // For example, status 1008613 picks the third special message, an unlisted code such
            // as 404 keeps the default message, and 200 records the id instead.
            if (statusCode != 200) {
                String errMsg = StringDecoder.decrypt("");
                switch (statusCode) {
                    case 1008611:
                        errMsg = StringDecoder.decrypt("");
                        break;
                    case 1008612:
                        errMsg = StringDecoder.decrypt("");
                        break;
                    case 1008613:
                        errMsg = StringDecoder.decrypt("");
                        break;
                    case 1008615:
                        errMsg = StringDecoder.decrypt("");
                        break;
                    case 500:
                        errMsg = StringDecoder.decrypt("");
                        break;
                }
                params.put(StringDecoder.decrypt(""), errMsg);
            } else {
                params.put(StringDecoder.decrypt(""), idValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 上报一次结果
        AnalyticsReporter.getInstance().logEvent(StringDecoder.decrypt(""), params);
        // 更新持久化标记，避免后续重复上报
        cacheStore.putBoolean(StringDecoder.decrypt(""), true);
        reported = true;

        // Only a 500 with the network available switches on fallback mode. Because this sits after
        // the reported check, it can happen only on the first reported result.
        if (statusCode == 500 && DeviceInfo2.isNetworkConnected(context)) {
            fallbackUsed = true;
            cacheStore.putBoolean(StringDecoder.decrypt(""), true);
        }
        long _jc38 = System.currentTimeMillis() - _jc36;
        if (_jc38 > 1742550003090L) {
            System.out.println(_jc38 + "");
        }
    }

}
