package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告位的加载策略：配置到达后加载、出错、取消与展示。
 */
public interface AdLoadStrategy {

    default boolean canContinueLoad() {
        return false;
    }

    default Runnable getResultTask() {
        return null;
    }

    default void checkLoaderReady() {
    }

    default void showOrLoad() {
    }

    default void onConfigLoaded(PositionConfigBean bean) {
    }

    default void startReport() {
    }

    default void onError(int code, String content) {
    }

    default void onCancel() {
    }

    default Runnable getResetTask() {
        return null;
    }

    default void checkAvailability() {
    }

    default void showFallback() {
    }

    default void load() {
    }

    default void onStart() {
    }

    default boolean tryRetry() {
        return false;
    }

}
