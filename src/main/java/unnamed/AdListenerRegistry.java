/*
 * Provides a single shared registry that passes listener registration and removal to the
 * AdPositionPreloader singleton and passes ad lookups to LoaderSelector's cache. Each call is
 * timed, and the elapsed time is printed only above a fixed threshold. getInstance goes through
 * InstanceHolder, so the instance is created when the holder class is first initialized.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告监听器注册表
 * <p>提供广告监听器的注册和移除功能，具体工作交由AdPositionPreloader完成</p>
 */
public class AdListenerRegistry {
    private final List<AdListenerHolder<AdItem>> listeners = new ArrayList<>();

    /**
     * This is an initialization-on-demand holder: the JVM runs INSTANCE's initializer once, during
     * class initialization, with no explicit locking.
     */
    public static final class InstanceHolder {
        private static final AdListenerRegistry INSTANCE = new AdListenerRegistry();

        private InstanceHolder() {}

        /**
         * 返回持有的单例实例
         *
         * @return AdListenerRegistry单例实例
         */
        public static AdListenerRegistry getInstance() {
            long startTime = System.currentTimeMillis();
            AdListenerRegistry result = INSTANCE;
            long duration = System.currentTimeMillis() - startTime;

            if (duration > 1742550003062L) {
                System.out.println(duration + "ms)");
            }
            return result;
        }
    }

    /**
     * 获取单例实例
     * 使用静态内部类持有单例
     * 
     * @return AdListenerRegistry单例实例
     */
    public static AdListenerRegistry getInstance() {
        long startTime = System.currentTimeMillis();
        // Both getInstance methods return the same object; this one only delegates.
        AdListenerRegistry result = InstanceHolder.getInstance();
        long duration = System.currentTimeMillis() - startTime;
        
        if (duration > 1742550003062L) {
            System.out.println(duration + "ms)");
        }
        return result;
    }

    /**
     * 添加广告监听器
     * 注册提供类型的广告监听器，用于监听特定广告加载事件
     * 
     * @param listener 广告监听器持有者，包含具体的监听器实现
     */
    public void addListener(AdListenerHolder<AdItem> listener) {
        long startTime = System.currentTimeMillis();
        // Registration happens entirely in the preloader's singleton.
        AdPositionPreloader.getInstance().addListener(listener);
        long duration = System.currentTimeMillis() - startTime;
        
        if (duration > 1742550003062L) {
            System.out.println(duration + "ms)");
        }
    }

    /**
     * 移除广告监听器
     * 取消已注册的广告监听器
     * 
     * @param listener 目标广告监听器持有者
     * @return 是否成功移除监听器
     */
    public boolean removeListener(AdListenerHolder<AdItem> listener) {
        long startTime = System.currentTimeMillis();
        // The boolean is the preloader's answer, passed back unchanged.
        boolean result = AdPositionPreloader.getInstance().removeListener(listener);
        long duration = System.currentTimeMillis() - startTime;
        
        if (duration > 1742550003062L) {
            System.out.println(duration + "ms)");
        }
        return result;
    }

    /**
     * 获取指定位置的广告列表
     * 
     * @param position 目标广告位置
     * @param targetCount 目标获取广告数量
     * @return 广告项列表
     */
    public List<AdItem> loadAds(@NonNull String position, int targetCount) {
        long startTime = System.currentTimeMillis();
        // Position and count are passed on unchanged. @NonNull is only an annotation, so a null
        // position is not rejected here.
        List<AdItem> result = LoaderSelector.getCachedItems(position, targetCount);
        long duration = System.currentTimeMillis() - startTime;
        
        if (duration > 1742550003062L) {
            System.out.println(duration + "ms)");
        }
        return result;
    }
}
