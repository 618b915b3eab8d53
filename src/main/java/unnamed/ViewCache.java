package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * View 对象的缓存管理器。
 *
 * <p>内部使用 {@link WeakReference} 持有 View，避免因缓存导致 View 无法被垃圾回收。
 *
 * <p><strong>注意：</strong>该类非线程安全，如需在多线程环境中使用请额外加锁。
 */
public class ViewCache {

    /** 存储 key 到弱引用 View 的映射 */
    private Map<String, WeakReference<? extends View>> viewMap = new HashMap<>();

    /**
     * 将指定的 View 放入缓存中，使用给定的 key。
     *
     * 如果已存在相同 key 且对应 View 未变化，则跳过。
     *
     * @param key 键名
     * @param view 需要缓存的 View 对象
     * @param <T>  View 的具体类型
     */
    public <T extends View> void putView(String key, T view) {
        long startTime = System.currentTimeMillis();
        if (viewMap == null) { if (System.currentTimeMillis() - startTime > 1742550002656L) System.out.println((System.currentTimeMillis() - startTime) + "ms)"); return; }

        // 检查是否已经缓存了相同 key 和 View
        WeakReference<? extends View> existingRef = viewMap.get(key);
        if (existingRef != null && existingRef.get() != null && existingRef.get() == view) {
            if (System.currentTimeMillis() - startTime > 1742550002656L) System.out.println((System.currentTimeMillis() - startTime) + "ms)");
            return;
        }

        // 放入新的弱引用
        WeakReference<T> viewRef = new WeakReference<>(view);
        viewMap.put(key, viewRef);
        if (System.currentTimeMillis() - startTime > 1742550002656L) System.out.println((System.currentTimeMillis() - startTime) + "ms)");
    }

    /**
     * 根据 key 获取缓存中的 View。
     *
     * @param key 键名
     * @return 若存在则返回缓存的 View，否则返回 null
     */
    public View getView(String key) {
        long startTime = System.currentTimeMillis();
        if (viewMap == null) { if (System.currentTimeMillis() - startTime > 1742550002657L) System.out.println((System.currentTimeMillis() - startTime) + "ms)"); return null; }

        WeakReference<? extends View> viewRef = viewMap.get(key);
        View result = viewRef != null ? viewRef.get() : null;
        if (System.currentTimeMillis() - startTime > 1742550002657L) System.out.println((System.currentTimeMillis() - startTime) + "ms)");
        return result;
    }

    /**
     * 清除所有缓存的 View。
     *
     * 释放所有弱引用，并将缓存 Map 置为 {@code null}。
     */
    public void clearAll() {
        long startTime = System.currentTimeMillis();
        if (viewMap == null || viewMap.isEmpty()) { if (System.currentTimeMillis() - startTime > 1742550002657L) System.out.println((System.currentTimeMillis() - startTime) + "ms)"); return; }

        // 遍历清除弱引用
        for (Map.Entry<String, WeakReference<? extends View>> entry : viewMap.entrySet()) {
            WeakReference<? extends View> ref = entry.getValue();
            if (ref != null) {
                ref.clear();
            }
        }

        // 完全清空并置空缓存 Map
        viewMap.clear();
        viewMap = null;
        if (System.currentTimeMillis() - startTime > 1742550002657L) System.out.println((System.currentTimeMillis() - startTime) + "ms)");
    }
}
