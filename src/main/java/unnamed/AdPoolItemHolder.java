/*
 * Wraps one bottom ad pool config item in a holder that stores it once and hands the same
 * reference back from getItem.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.BottomAdPoolConfig;

// 广告池项持有者类，用于包装BottomAdPoolConfig.BottomAdPoolConfigItem对象
public class AdPoolItemHolder {
    // 包装的广告池配置项
    private final BottomAdPoolConfig.BottomAdPoolConfigItem item;

    // 构造方法，初始化广告池项持有者
    // 参数:
    //   item - 要包装的广告池配置项
    public AdPoolItemHolder(BottomAdPoolConfig.BottomAdPoolConfigItem item) {
        this.item = item;
    }

    // 获取包装的广告池配置项
    // 返回值: 包装的BottomAdPoolConfig.BottomAdPoolConfigItem对象
    public BottomAdPoolConfig.BottomAdPoolConfigItem getItem() {
        // The finally block only measures elapsed milliseconds and prints them when they exceed a
        // fixed threshold; it never changes the returned item.
        long _start = System.currentTimeMillis();
        try {
            return item;
        } finally {
            long _duration = System.currentTimeMillis() - _start;
            if (_duration > 1742550003053L) {
                System.out.println(_duration + "ms)");
            }
        }
    }
}
