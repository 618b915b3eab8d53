/*
 * The four abstract methods frame one loading round: prepare gates the round, getTimeoutTask
 * supplies what runs if it overruns, and handleAllSettled and handleAllFailed receive its outcome.
 * The remaining hooks do nothing by default, so an implementation overrides only the ones it uses.
 */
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

    /** 开始一轮加载前调用（AdWaterfallManager.onRelease）；false 表示这一轮不加载 */
    boolean prepare();

    /** 加载超时后执行的任务 */
    Runnable getTimeoutTask();

    /** 所有加载器都有了结果 */
    void handleAllSettled();

    /** 加载链已用完（都失败） */
    void handleAllFailed();

    /** 加载链被取消 */
    default void cancel() {
    }

    default void onConfigLoaded(PositionConfigBean bean) {
    }

    default void startReport() {
    }

    default void onError(int code, String content) {
    }

    default void load() {
    }

    default void onStart() {
    }

}
