/*
 * Wraps two network flows around a shared MMKV store. requestReward posts JSON and, on success,
 * stamps the boot-relative clock under timeKey, which getCooldownSeconds later reads to work out a
 * 60-second wait. requestPurchase posts a JSON pair and, on success, starts the in-app buy, saves
 * the url under valueKey (read back by getStoredValue and hasStoredValue), reports success and
 * sends statistics. Failures of both flows pass through notifyFailure, but only purchase failures
 * also send statistics.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单例，封装两类请求、MMKV 存取与统计上报。
 */
public class RewardTaskManager {

    /**
     * These two keys are read and written in the same MMKV store in every method below, so a
     * change to either one orphans previously saved data.
     */
    private static final String valueKey = StringDecoder.decrypt("");
    private static final String timeKey = StringDecoder.decrypt("");

    /**
     * 私有构造，维持单例约束。
     */
    private RewardTaskManager() {
    }

    /**
     * 内部类单例容器，懒加载由 JVM 保证线程安全。
     */
    public static final class InstanceHolder {
        /**
         * The holder class is only initialised on its first use, and JVM class initialisation runs
         * once, so exactly one instance is created even under concurrent first calls.
         */
        private static final RewardTaskManager INSTANCE = new RewardTaskManager();

        /**
         * 避免创建实例。
         */
        private InstanceHolder() {
        }

        /**
         * 返回单例引用。
         */
        public static RewardTaskManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 获取单例入口。
     *
     * @return 全局共享的 {@link RewardTaskManager}
     */
    public static RewardTaskManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 发起请求，成功时记录当前开机时间并回调结果。
     *
     * @param url      请求参数
     * @param listener 结果回调，可为 null
     */
    public void requestReward(String url, RewardCallbacks.RewardListener listener) {
        SubmitRequest request = new SubmitRequest(AppCore.getApplication());
        request.postJson(
                url,
                response -> {
                    // SystemClock.elapsedRealtime counts milliseconds since boot, so after a
                    // reboot the stored stamp can be larger than the current clock;
                    // getRemainingCooldown handles that case.
                    MmkvProvider.getStore(StringDecoder.decrypt("")).encode(timeKey, SystemClock.elapsedRealtime());
                    if (listener != null) {
                        listener.onResult(
                                true,
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                response
                        );
                    }
                },
                error -> onFailureWithoutStats(listener, error)
        );
    }

    /**
     * 返回 60 秒冷却中剩余的秒数。
     *
     * @return 剩余冷却时间的秒数
     */
    public long getCooldownSeconds() {
        return getRemainingCooldown(60L);
    }

    /**
     * 返回存储的值。
     *
     * @return 存储在 MMKV 的值；不存在时返回空字符串
     */
    public String getStoredValue() {
        // Returns the empty string when nothing has been saved, so callers never get null from
        // here.
        return MmkvProvider.getStore(StringDecoder.decrypt("")).decodeString(valueKey, "");
    }

    /**
     * 判断是否已存储值。
     *
     * @return true 表示存储的值非空
     */
    public boolean hasStoredValue() {
        return !TextUtils.isEmpty(getStoredValue());
    }

    /**
     * 发起请求，成功后调起内购流程，失败时回调并上报统计。
     *
     * @param url      请求参数，成功后也作为存储值
     * @param dataKey  请求参数
     * @param listener 结果回调，可为 null
     */
    public void requestPurchase(String url, String dataKey, RewardCallbacks.RewardListener listener) {
        SubmitRequest request = new SubmitRequest(AppCore.getApplication());
        request.postJsonPair(
                url,
                dataKey,
                json -> requestInnerBuy(url, listener, json),
                error -> onRequestFailed(listener, error)
        );
    }

    /**
     * 计算剩余冷却秒数，向上取整，未记录或时间异常时返回 0。
     *
     * @param cooldownSeconds 冷却秒数配置，非正数时按 60 秒计
     * @return 仍需等待的秒数
     */
    private long getRemainingCooldown(long cooldownSeconds) {
        // A zero or negative setting falls back to the 60-second default.
        long safeSeconds = cooldownSeconds <= 0 ? 60L : cooldownSeconds;
        long lastClaimTime = MmkvProvider.getStore(StringDecoder.decrypt("")).decodeLong(timeKey, 0L);
        // A stamp of 0 is the decode default, meaning no reward request has succeeded yet, so
        // there is no cooldown.
        if (lastClaimTime == 0L) {
            return 0L;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long diff = elapsedRealtime - lastClaimTime;
        // A non-positive gap means the clock is at or behind the stamp, as after a reboot, and the
        // cooldown is treated as finished.
        if (diff <= 0) {
            return 0L;
        }
        // Example: a stamp of 100000 and a current clock of 112500 give a gap of 12500 and 47500
        // ms remaining, which ceil turns into 48 seconds. A gap of 75000 gives -15 seconds, which
        // is clamped to 0.
        double remainingMillis = safeSeconds * 1000.0 - diff;
        long remainingSeconds = (long) Math.ceil(remainingMillis / 1000.0);
        return remainingSeconds < 0 ? 0L : remainingSeconds;
    }

    /**
     * 调起内购流程，保存值、回调结果并发送统计。
     */
    private void requestInnerBuy(String value, RewardCallbacks.RewardListener listener, JSONObject json) {
        FunctionInnerBuy innerBuy = AppCore.getInnerBuyFunction();
        // When no buy function is registered, the value is still saved, success is still reported
        // and statistics are still sent.
        if (innerBuy != null) {
            innerBuy.buy(
                    value,
                    new ResultCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            handleResult((String) data);
                        }

                        /**
                         * 成功结果无需处理。
                         *
                         * @param data 返回的字符串
                         */
                        public void handleResult(String data) {
                        }
                    },
                    new ErrorCallback() {
                        @Override
                        public void onError(PayError e) {
                        }
                    }
            );
        }

        // The value is saved as soon as the buy call returns, before any purchase result. The
        // callbacks passed to buy do nothing with the outcome.
        MmkvProvider.getStore(StringDecoder.decrypt("")).encode(valueKey, value);

        if (listener != null) {
            listener.onResult(
                    true,
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    json
            );
        }

        sendStatistics(true);
    }

    /**
     * 通知请求失败的同时发送统计。
     */
    private void onRequestFailed(RewardCallbacks.RewardListener listener, VolleyError error) {
        // The listener is notified before statistics are sent, so the listener runs first even if
        // sending statistics is slow.
        notifyFailure(error, listener);
        sendStatistics(false);
    }

    /**
     * 仅通知失败回调，不发送统计。
     */
    private void onFailureWithoutStats(RewardCallbacks.RewardListener listener, VolleyError error) {
        notifyFailure(error, listener);
    }

    /**
     * 解析错误码与错误信息并回调失败结果。
     */
    private void notifyFailure(VolleyError error, RewardCallbacks.RewardListener listener) {
        String errorCode = StringDecoder.decrypt("");
        String errorMessage = StringDecoder.decrypt("");
        // Only a YGServerError provides a code and a message. Any other VolleyError keeps the
        // decoded defaults.
        if (error instanceof YGServerError) {
            YGServerError serverError = (YGServerError) error;
            errorCode = String.valueOf(serverError.getErrorCode());
            errorMessage = serverError.getMessage();
        }
        if (listener != null) {
            // Passes an empty JSONObject, so the listener gets a non-null payload on failure as
            // well.
            listener.onResult(
                    false,
                    errorCode,
                    errorMessage,
                    new JSONObject()
            );
        }
    }

    /**
     * 上报统计事件，开关开启时同时输出日志。
     */
    private void sendStatistics(boolean success) {
        JSONObject updateData = new JSONObject();
        try {
            updateData.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            updateData.put(StringDecoder.decrypt(""), StringDecoder.decrypt(success ? "" : ""));
            // When no ConfigService is registered, the statistics are skipped, but the log line
            // below still runs.
            ConfigService services = ServiceLocator.getModule(ConfigService.class);
            if (services != null) {
                services.putStatistics(StringDecoder.decrypt(""), updateData);
            }
        } catch (JSONException e) {
            // A JSON failure is only printed, and the log below may show a partly filled object.
            e.printStackTrace();
        }

        // Logging depends only on the configuration flag, not on whether the statistics were sent.
        if (AppCore.isConfigEnabled()) {
            LogUtils.logInfo(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt("") + updateData.toString()
            );
        }
    }

}
