/*
 * Runs a one-time device identification flow. initialize checks the config's station id, restores
 * a string saved in preferences into AppCore's key-value store, starts the Main SDK and asks it
 * for a query id. handleQueryResult judges that id and retries once on failure. It may store the
 * id and log in with it, then marks the manager ready, tells the config's result listener and runs
 * the tasks queued by runWhenReady. A device label is fetched last; when it arrives it is cached
 * and handed to the callbacks queued by requestId. Both queues are copy-on-write lists, so callers
 * can add entries while a flush is iterating.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;

import org.json.JSONObject;

/**
 * 设备标识管理器
 * 负责获取设备ID、生成标识符、处理登录逻辑
 */
public class DeviceIdManager {
    /**
     * Created lazily by getInstance; volatile so that double-checked locking publishes a fully
     * constructed object.
     */
    private static volatile DeviceIdManager instance;

    /**
     * Set only once initialize has a non-empty station id; fetchQueryId, handleQueryResult and
     * onLoginSuccess read it, so they must not run before then.
     */
    private Context context;
    /**
     * Counts failed query attempts across handleQueryResult calls and is never reset, so only the
     * first failure triggers a retry.
     */
    private int retryCount = 0;
    /**
     * Becomes true once the query result is handled, whether it succeeded or not; runWhenReady
     * uses it to choose between posting a task now and queuing it.
     */
    private AtomicBoolean ready = new AtomicBoolean(false);
    /**
     * Holds the device label from onIdReceived; requestId treats non-null as available and
     * otherwise queues the callback.
     */
    private volatile String cachedId = null;
    private List<Runnable> pendingTasks = new CopyOnWriteArrayList<>();
    private List<BidCallback<String>> pendingCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Id whose login was put off because no user info existed yet; retryPendingLogin uses it and
     * then clears it.
     */
    private String pendingLoginId;

    /**
     * The outer check avoids locking once the instance exists; the inner check, made under the
     * class lock, stops two threads from each creating one.
     */
    public static DeviceIdManager getInstance() {
        final long startTime = System.currentTimeMillis();
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        DeviceIdManager result = instance;
        long consumeTime = System.currentTimeMillis() - startTime;
        if (consumeTime > 1742550003235L) {
            System.out.println(consumeTime + "");
        }
        return result;
    }

    /**
     * 初始化SDK
     */
    public void initialize(Application ctx, AdConfig2 config) {
        final long startTime = System.currentTimeMillis();
        String stationId = config.getDeviceId();
        // Without a station id the listener gets failure with a null id, and the method returns
        // before context is stored or Main is started, so ready stays false and queued tasks are
        // never run.
        if (TextUtils.isEmpty(stationId)) {
            ResultListener listener = config.getResultListener();
            if (listener != null) {
                listener.onResult(false, null);
            }
            LogUtils.logDebug(null, StringDecoder.decrypt(""));
            long consumeTime = System.currentTimeMillis() - startTime;
            if (consumeTime > 1742550003235L) {
                System.out.println(consumeTime + "");
            }
            return;
        }

        this.context = ctx;

        // A non-empty saved value is pushed into AppCore's store before querying, so
        // saveIdAndLogin can compare the new query id against it.
        PrefsStore prefs = new PrefsStore(ctx, StringDecoder.decrypt(""));
        String local = prefs.getString(StringDecoder.decrypt(""));
        if (!TextUtils.isEmpty(local)) {
            AppCore.setKeyValueStore(local);
        }

        // Main is initialized with the station id before setConfig and the query that depend on
        // it.
        Main.init(ctx, stationId);
        Main.setConfig(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        Main.setConfig(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        Main.setConfig(StringDecoder.decrypt(""), StringDecoder.decrypt(""));

        fetchQueryId();
        long consumeTime = System.currentTimeMillis() - startTime;
        if (consumeTime > 1742550003235L) {
            System.out.println(consumeTime + "");
        }
    }

    /**
     * 等待SDK初始化完成后再执行任务
     */
    public void runWhenReady(Runnable task) {
        final long startTime = System.currentTimeMillis();
        // Once ready, tasks are posted to TaskExecutor2 rather than run on the caller's thread;
        // before that they wait in pendingTasks for runPendingTasks.
        if (ready.get()) {
            if (task != null) TaskExecutor2.post(task);
        } else {
            pendingTasks.add(task);
        }
        long consumeTime = System.currentTimeMillis() - startTime;
        if (consumeTime > 1742550003235L) {
            System.out.println(consumeTime + "");
        }
    }

    /**
     * 异步获取设备标识符
     */
    public void requestId(BidCallback<String> callback) {
        final long startTime = System.currentTimeMillis();
        // Once the label is cached, the callback is served through TaskExecutor2; before that it
        // waits for notifyCallbacks.
        if (cachedId != null) {
            if (callback != null) TaskExecutor2.post(() -> notifyCallback(callback));
        } else {
            pendingCallbacks.add(callback);
        }
        long consumeTime = System.currentTimeMillis() - startTime;
        if (consumeTime > 1742550003235L) {
            System.out.println(consumeTime + "");
        }
    }

    /**
     * 执行之前被推迟的登录请求
     */
    public void retryPendingLogin() {
        final long startTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(pendingLoginId)) {
            loginWithToken(pendingLoginId);
            // Cleared after the call so a deferred login runs at most once per stored id.
            pendingLoginId = null;
        }
        long consumeTime = System.currentTimeMillis() - startTime;
        if (consumeTime > 1742550003235L) {
            System.out.println(consumeTime + "");
        }
    }

    // ==================== 内部方法 ====================

    private void fetchQueryId() {
        final long startTime = System.currentTimeMillis();
        // elapsedRealtime is monotonic, so the duration reported later is not affected by
        // wall-clock changes.
        long loadStartTime = SystemClock.elapsedRealtime();

        String channel = AppCore.getVersionName();
        String checksum = buildChecksumId();

        // The answer arrives asynchronously in handleQueryResult along with this attempt's own
        // start time, so a retry measures from when it began.
        Main.getQueryID(context, channel, checksum, 1, s -> {
            handleQueryResult(loadStartTime, s);
        });

        long consumeTime = System.currentTimeMillis() - startTime;
        if (consumeTime > 1742550003235L) {
            System.out.println(consumeTime + "");
        }
    }

    private void handleQueryResult(long loadStartTime, String queryId) {
        final long startTime = System.currentTimeMillis();
        // 去除空白后只要含有非'0'字符即视为有效
        boolean success = false;
        // Example: " 000 " trims to "000" and stays invalid; "00a1" becomes valid at 'a'. An inner
        // space, as in "0 0", also counts as valid because it is not '0'.
        if (!TextUtils.isEmpty(queryId)) {
            for (char c : queryId.trim().toCharArray()) {
                if (c != '0') {
                    success = true;
                    break;
                }
            }
        }
        LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + queryId);

        if (!success) {
            String errorMsg = StringDecoder.decrypt("");
            LogUtils.logWarn(StringDecoder.decrypt(""), errorMsg);
            if (AppCore.isConfigEnabled() && DeviceInfo2.isNetworkConnected(context)) {
                ToastUtils2.showToast(context, errorMsg, true);
            }
            // First failure: retryCount becomes 1, 1 <= 1, so the query runs again and this call
            // returns without marking ready. Second failure: 2 > 1, so it falls through with
            // success false.
            retryCount++;
            if (retryCount <= 1) {
                fetchQueryId();
                long consumeTime = System.currentTimeMillis() - startTime;
                if (consumeTime > 1742550003236L) {
                    System.out.println(consumeTime + "");
                }
                return;
            }
        } else {
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            saveIdAndLogin(queryId);
        }

        // Reached on success or on the final failure; the duration covers only the current
        // attempt.
        long duration = SystemClock.elapsedRealtime() - loadStartTime;
        LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + duration + StringDecoder.decrypt(""));
        AnalyticsEvents.reportEvent(StringDecoder.decrypt(""), AppCore.getKeyValueStore().getQueryId(), duration);

        // Set before the listener is called and pending tasks are flushed, so a task submitted
        // from the listener is posted directly.
        ready.set(true);
        ResultListener listener = AppCore.getConfig().getResultListener();
        if (listener != null) {
            // Passes the id read back from AppCore's store, not the raw callback argument.
            listener.onResult(success, AppCore.getKeyValueStore().getQueryId());
        }

        TaskExecutor2.post(() -> runPendingTasks());
        EventReporter4.logStoreState(success);
        // The device label is requested only after the query step has finished, so requestId
        // callbacks wait for both steps.
        fetchDeviceLabel();

        long consumeTime = System.currentTimeMillis() - startTime;
        if (consumeTime > 1742550003236L) {
            System.out.println(consumeTime + "");
        }
    }

    private void fetchDeviceLabel() {
        final long startTime = System.currentTimeMillis();
        long loadStartTime = SystemClock.elapsedRealtime();
        Main.getDeviceLabel(1, s -> onIdReceived(loadStartTime, s));
        long consumeTime = System.currentTimeMillis() - startTime;
        if (consumeTime > 1742550003235L) {
            System.out.println(consumeTime + "");
        }
    }

    private void onIdReceived(long loadStartTime, String id) {
        final long startTime = System.currentTimeMillis();
        // Cached before callbacks are posted, so any later requestId call is served directly and
        // does not queue.
        cachedId = id;
        long duration = SystemClock.elapsedRealtime() - loadStartTime;
        // The validity check only changes the log text; the id is cached, reported and delivered
        // either way.
        boolean invalid = isInvalidId(id);
        LogUtils.logVerbose(StringDecoder.decrypt(""), StringDecoder.decrypt("") + StringDecoder.decrypt(invalid ? "" : "") + StringDecoder.decrypt("") + id + StringDecoder.decrypt("") + duration + StringDecoder.decrypt(""));
        AnalyticsEvents.reportEvent(StringDecoder.decrypt(""), id, duration);
        TaskExecutor2.post(() -> notifyCallbacks(id));
        long consumeTime = System.currentTimeMillis() - startTime;
        if (consumeTime > 1742550003235L) {
            System.out.println(consumeTime + "");
        }
    }

    private void runPendingTasks() {
        final long startTime = System.currentTimeMillis();
        // Runs on TaskExecutor2, calls each queued task in insertion order, then empties the list.
        if (pendingTasks.size() > 0) {
            for (Runnable task : pendingTasks) {
                task.run();
            }
            pendingTasks.clear();
        }
        long consumeTime = System.currentTimeMillis() - startTime;
        if (consumeTime > 1742550003236L) {
            System.out.println(consumeTime + "");
        }
    }

    private void notifyCallbacks(String id) {
        final long startTime = System.currentTimeMillis();
        if (pendingCallbacks.size() > 0) {
            // Calls every queued callback with the same id, then empties the list.
            for (BidCallback<String> callback : pendingCallbacks) {
                callback.onSuccess(id);
            }
            pendingCallbacks.clear();
        }
        long consumeTime = System.currentTimeMillis() - startTime;
        if (consumeTime > 1742550003235L) {
            System.out.println(consumeTime + "");
        }
    }

    private void notifyCallback(BidCallback<String> callback) {
        final long startTime = System.currentTimeMillis();
        callback.onSuccess(cachedId);
        long consumeTime = System.currentTimeMillis() - startTime;
        if (consumeTime > 1742550003235L) {
            System.out.println(consumeTime + "");
        }
    }

    private void saveIdAndLogin(String id) {
        final long startTime = System.currentTimeMillis();
        // Only an id that differs from the stored one is saved and used to log in; an unchanged id
        // produces just a debug log.
        if (!id.equals(AppCore.getKeyValueStore().getQueryId())) {
            AppCore.setKeyValueStore(id);
            // With no user info from UserService yet, the login is put off until
            // retryPendingLogin; otherwise it runs at once.
            if (ModuleRegistry.getModule(UserService.class).getUserInfo() == null) {
                pendingLoginId = id;
                LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                long consumeTime = System.currentTimeMillis() - startTime;
                if (consumeTime > 1742550003235L) {
                    System.out.println(consumeTime + "");
                }
                return;
            }
            loginWithToken(id);
        } else {
            LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        }
        long consumeTime = System.currentTimeMillis() - startTime;
        if (consumeTime > 1742550003235L) {
            System.out.println(consumeTime + "");
        }
    }

    private void loginWithToken(String id) {
        final long startTime = System.currentTimeMillis();
        UserService userService = ModuleRegistry.getModule(UserService.class);
        // On success the id is saved by onLoginSuccess; on failure only the error's network
        // response is logged and no retry is made.
        userService.loginWithDeviceId(id, response -> onLoginSuccess(id, response), error -> {
            final long startTime2 = System.currentTimeMillis();
            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + error.networkResponse);
            long consumeTime = System.currentTimeMillis() - startTime2;
            if (consumeTime > 1742550003235L) {
                System.out.println(consumeTime + "");
            }
        });
        long consumeTime = System.currentTimeMillis() - startTime;
        if (consumeTime > 1742550003235L) {
            System.out.println(consumeTime + "");
        }
    }

    private void onLoginSuccess(String id, JSONObject response) {
        final long startTime = System.currentTimeMillis();
        // The id is written to preferences only after the login succeeded.
        PrefsStore prefs = new PrefsStore(context, StringDecoder.decrypt(""));
        prefs.putString(StringDecoder.decrypt(""), id);
        LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        long consumeTime = System.currentTimeMillis() - startTime;
        if (consumeTime > 1742550003235L) {
            System.out.println(consumeTime + "");
        }
    }

    private String buildChecksumId() {
        final long startTime = System.currentTimeMillis();
        try {
            // Suffix is the channel followed by the default channel. Its CRC32, taken over bytes
            // in the platform default charset, is an unsigned 32-bit value held in a long. It is
            // formatted with the pattern, lowercased and followed by the suffix and a fixed tail.
            String suffix = AppCore.getChannel() + AppCore.getDefaultChannel(context);
            CRC32 crc32 = new CRC32();
            crc32.update(suffix.getBytes());
            long checksum = crc32.getValue();
            String result = String.format(StringDecoder.decrypt(""), checksum).toLowerCase() + suffix + StringDecoder.decrypt("");
            long consumeTime = System.currentTimeMillis() - startTime;
            if (consumeTime > 1742550003235L) {
                System.out.println(consumeTime + "");
            }
            return result;
        } catch (Exception e) {
            long consumeTime = System.currentTimeMillis() - startTime;
            if (consumeTime > 1742550003235L) {
                System.out.println(consumeTime + "");
            }
            return null;
        }
    }

    private boolean isInvalidId(String id) {
        final long startTime = System.currentTimeMillis();
        // An id counts as invalid when it is empty or equal to one fixed string.
        boolean invalid = TextUtils.isEmpty(id) || StringDecoder.decrypt("").equals(id);
        long consumeTime = System.currentTimeMillis() - startTime;
        if (consumeTime > 1742550003235L) {
            System.out.println(consumeTime + "");
        }
        return invalid;
    }
}
