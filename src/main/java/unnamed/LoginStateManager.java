/*
 * Lazily creates one shared manager that decides whether to open LogoutTipActivity and keeps login
 * flags in a PrefsStore. checkLogout asks AppGuard for the login state. When AppGuard reports the
 * user as not logged in, ensureConfig reads a cached boolean and answers true at once if it is
 * set; otherwise it asks JsonListLoader.refreshList for a server object. handleConfig reads
 * success, protect and end-time values from that object, writes them through saveFlags, and passes
 * success to the callback, which opens the tip screen only when it is true.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.pack.activity.LogoutTipActivity;

import org.json.JSONObject;

/**
 * 登录状态管理器。
 *
 * 用于管理用户登录状态的业务逻辑，包括：
 * <ul>
 *     <li>查询是否已登录（远端 + 本地校验）</li>
 *     <li>在未登录情况下展示提示页</li>
 *     <li>存储和读取本地登录标志位</li>
 *     <li>服务器配置解析与缓存控制</li>
 * </ul>
 */
public class LoginStateManager {

    /** 存储类，用于读取用户配置信息 */
    private final JsonListLoader store;

    private static final String TAG = StringDecoder.decrypt("");

    /** 单例实例 */
    private static volatile LoginStateManager instance;

    /**
     * 单例模式双重校验获取实例。
     *
     * @param context 上下文（会自动使用 Application context）
     * @return {@link LoginStateManager} 实例
     */
    public static LoginStateManager getInstance(Context context) {
        long lockStartTime = System.currentTimeMillis();
        try {
            // Double-checked locking: the volatile field lets the unlocked first check see a fully
            // built instance, and the second check inside the lock stops two threads from each
            // creating one. Later calls ignore their context argument.
            if (instance == null) {
                synchronized (LoginStateManager.class) {
                    if (instance == null) {
                        instance = new LoginStateManager(context);
                    }
                }
            }
            return instance;
        } finally {
            final long lockDuration = System.currentTimeMillis() - lockStartTime;
            if (lockDuration > 1742550002672L) System.out.println(lockDuration + "");
        }
    }

    /**
     * 私有构造函数，用于初始化存储模块。
     *
     * @param context 上下文
     */
    private LoginStateManager(Context context) {
        // Keeping the application context rather than the caller's means a short-lived Activity is
        // not held for the life of the singleton.
        this.store = new JsonListLoader(context.getApplicationContext());
    }

    /**
     * 获取存储的登录配置内容（加载更多）。
     */
    public void storeJson(NetResponse.Listener<JSONObject> onSuccess, NetResponse.ErrorListener onFailure) {
        long startTime = System.currentTimeMillis();
        // Both listeners go to the loader unchanged; this method adds no handling of its own.
        store.loadMoreList(onSuccess, onFailure);
        if (System.currentTimeMillis() - startTime > 1742550002672L) System.out.println((System.currentTimeMillis() - startTime) + "");
    }

    /**
     * 检查当前用户是否已登录。
     *
     * 如果未登录，将弹出登录状态提示页面（仅在远程配置确认后执行）。
     *
     * @param activity 当前调用界面
     */
    public void checkLogout(Activity activity) {
        long startTime = System.currentTimeMillis();
        AppGuard.getInstance().check(new AccountCallback() {
            @Override
            public void onSuccess() {
                // onSuccess does no work; only onCheck drives the tip flow.
                long startTime = System.currentTimeMillis();
                if (System.currentTimeMillis() - startTime > 1742550002671L) System.out.println((System.currentTimeMillis() - startTime) + "");
            }

            @Override
            public void onCheck(boolean isLogin) {
                long startTime = System.currentTimeMillis();
                // A logged-in result ends here without reading or fetching any config.
                if (isLogin) {
                    if (System.currentTimeMillis() - startTime > 1742550002671L) System.out.println((System.currentTimeMillis() - startTime) + "");
                    return;
                }

                // 未通过检查时，按配置决定是否弹出提示页
                ensureConfig(isEnable -> {
                    long startTime0 = System.currentTimeMillis();
                    if (isEnable) LogoutTipActivity.start(activity);
                    if (System.currentTimeMillis() - startTime0 > 1742550002671L) System.out.println((System.currentTimeMillis() - startTime0) + "");
                });
                if (System.currentTimeMillis() - startTime > 1742550002671L) System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        });
        if (System.currentTimeMillis() - startTime > 1742550002672L) System.out.println((System.currentTimeMillis() - startTime) + "");
    }

    /**
     * 存储本地登录状态标志位。
     *
     * @param status         是否成功标志
     * @param protectStatus  保护状态标志
     * @param endTimes       登录有效截止时间戳
     */
    public void saveFlags(boolean status, boolean protectStatus, long endTimes) {
        long startTime = System.currentTimeMillis();
        // Each call creates a fresh PrefsStore; the manager keeps no preference object between
        // calls.
        PrefsStore prefsStore = new PrefsStore(AppCore.getApplication(), StringDecoder.decrypt(""));
        prefsStore.putBoolean(StringDecoder.decrypt(""), status);
        prefsStore.putBoolean(StringDecoder.decrypt(""), protectStatus);
        prefsStore.putLong(StringDecoder.decrypt(""), endTimes);
        if (System.currentTimeMillis() - startTime > 1742550002672L) System.out.println((System.currentTimeMillis() - startTime) + "");
    }

    /**
     * 判断本地是否已存储登录成功标志。
     *
     * @return true 表示已成功登录；false 表示未成功
     */
    public boolean isFlagSet() {
        long startTime = System.currentTimeMillis();
        PrefsStore prefsStore = new PrefsStore(AppCore.getApplication(), StringDecoder.decrypt(""));
        // Reads false when nothing has been stored yet.
        boolean result = prefsStore.getBoolean(StringDecoder.decrypt(""), false);
        if (System.currentTimeMillis() - startTime > 1742550002672L) System.out.println((System.currentTimeMillis() - startTime) + "");
        return result;
    }

    /**
     * 确保服务器配置已加载并判断是否需要弹出登录提示页。
     *
     * @param listener 登出结果回调
     */
    public void ensureConfig(Callback2 listener) {
        long startTime = System.currentTimeMillis();
        // 检查本地缓存是否处于可登录状态
        PrefsStore prefsStore = new PrefsStore(AppCore.getApplication(), StringDecoder.decrypt(""));
        // A missing value reads as false, so the first call goes to the server.
        boolean canLogin = prefsStore.getBoolean(StringDecoder.decrypt(""), false);
        if (canLogin) {
            listener.onResult(true);
        } else {
            // 如果本地没有缓存，则重新从服务器拉取配置
            store.refreshList(jsonObject -> handleConfig(listener, jsonObject), null);
        }
        if (System.currentTimeMillis() - startTime > 1742550002672L) System.out.println((System.currentTimeMillis() - startTime) + "");
    }

    /**
     * 解析服务器返回的配置并处理逻辑分支。
     *
     * @param listener   配置判断回调
     * @param jsonObject 服务器返回数据
     */
    private void handleConfig(Callback2 listener, JSONObject jsonObject) {
        long startTime = System.currentTimeMillis();
        // optBoolean gives false for a missing or non-boolean field, so the tip is then not shown.
        boolean isSuccess = jsonObject.optBoolean(StringDecoder.decrypt(""), false);
        boolean isProtect = jsonObject.optBoolean(StringDecoder.decrypt(""), false);
        // The end time is read only on success; otherwise 0 is stored. For example, success false
        // with an end-time field of 5000 still saves 0.
        long endTime = isSuccess ? jsonObject.optLong(StringDecoder.decrypt(""), 0L) : 0L;

        // 保存登录状态至本地
        saveFlags(isSuccess, isProtect, endTime);

        // 返回是否需要展示登录页
        listener.onResult(isSuccess);
        if (System.currentTimeMillis() - startTime > 1742550002672L) System.out.println((System.currentTimeMillis() - startTime) + "");
    }

    /**
     * 登出回调接口。
     */
    public interface Callback2 {
        /**
         * 登录状态回调结果。
         *
         * @param enabled true 表示启用登录页面；false 表示无需展示登录页
         */
        void onResult(boolean enabled);
    }
}
