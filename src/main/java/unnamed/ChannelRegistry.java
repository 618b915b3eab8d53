/*
 * Holds one shared map from ad position name to AdPositionConfig2, reached through getInstance.
 * put adds or replaces the config for a position. get returns the stored config, or null for an
 * unknown position and for a null or empty one, which is rejected before any lookup.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;

/**
 * 渠道注册表，用于存储广告位置配置的缓存
 * 实现单例模式，确保全局只有一个实例
 */
public class ChannelRegistry {
    // 存储广告位置配置的映射表
    private LinkedTreeMap<String, AdPositionConfig2> entries = new LinkedTreeMap<>();

    /**
     * 添加或更新缓存中的配置
     * @param position 广告位置标识
     * @param config 广告配置信息
     */
    public void put(String position, AdPositionConfig2 config) {
        long _start = System.currentTimeMillis();
        try {
            // A later put for the same position overwrites the earlier config.
            this.entries.put(position, config);
        } finally {
            long _duration = System.currentTimeMillis() - _start;
            if (_duration > 1742550002974L) {
                System.out.println(_duration + "ms)");
            }
        }
    }

    /**
     * 单例实例
     */
    private static volatile ChannelRegistry instance;

    /**
     * 获取ChannelRegistry单例实例
     * 使用双重检查锁定实现线程安全的单例模式
     * @return ChannelRegistry实例
     */
    public static ChannelRegistry getInstance() {
        long _start = System.currentTimeMillis();
        try {
            // The volatile field lets the unlocked first check see a fully built instance. The
            // second check inside the lock stops two threads that both saw null from creating two
            // registries.
            if (instance == null) {
                synchronized (ChannelRegistry.class) {
                    if (instance == null) {
                        instance = new ChannelRegistry();
                    }
                }
            }
            return instance;
        } finally {
            long _duration = System.currentTimeMillis() - _start;
            if (_duration > 1742550002974L) {
                System.out.println(_duration + "ms)");
            }
        }
    }

    /**
     * 根据广告位置获取对应的广告配置
     * @param position 广告位置标识
     * @return 对应的广告配置信息，如果不存在则返回null
     */
    public AdPositionConfig2 get(String position) {
        long _start = System.currentTimeMillis();
        try {
            // TextUtils.isEmpty treats null and "" alike, so both return null without touching the
            // map.
            if (TextUtils.isEmpty(position)) {
                return null;
            }
            return this.entries.get(position);
        } finally {
            long _duration = System.currentTimeMillis() - _start;
            if (_duration > 1742550002974L) {
                System.out.println(_duration + "ms)");
            }
        }
    }
}
