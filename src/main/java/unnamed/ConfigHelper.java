/*
 * Copies or searches the delegate list held by the AppCore configuration. The configuration is
 * read fresh on every call, and each method times its own work with the system clock.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用配置管理辅助类
 * <p>
 * 提供事件信息记录配置的查询功能。
 * </p>
 */
public class ConfigHelper {
    /**
     * 获取所有事件信息记录配置
     *
     * @return 所有事件信息记录配置列表
     */
    @NonNull
    public static List<AdDelegate> getAllConfigs() {
        long startTime = System.currentTimeMillis();
        // A new list is always returned, so callers get an empty, non-null list when the
        // configuration has no delegates.
        List<AdDelegate> adDelegates = new ArrayList<>();
        // 从 AppCore.getConfig() 获取配置
        if (AppCore.getConfig().getDelegates() != null) {
            adDelegates.addAll(AppCore.getConfig().getDelegates());
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003081L) {
            System.out.println(elapsed + "ms)");
        }
        return adDelegates;
    }

    /**
     * 根据 ID 查找特定事件信息记录配置
     *
     * @param adId 事件信息记录ID
     * @return 对应的事件信息记录配置，未找到返回 null
     */
    public static AdDelegate findConfig(String adId) {
        long startTime = System.currentTimeMillis();
        // A null or empty ID, a missing configuration or a missing delegate list skips the scan
        // and returns null.
        if (!TextUtils.isEmpty(adId) && AppCore.getConfig() != null &&
                AppCore.getConfig().getDelegates() != null) {

            // 从事件信息记录配置中查找
            for (AdDelegate adDelegate : AppCore.getConfig().getDelegates()) {
                // Calling equals on adId lets delegates with a null key be skipped without
                // throwing. The first match in list order wins when keys repeat.
                if (adId.equals(adDelegate.getKey())) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1742550003081L) {
                        System.out.println(elapsed + "ms)");
                    }
                    return adDelegate;
                }
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003081L) {
            System.out.println(elapsed + "ms)");
        }
        return null;
    }
}
