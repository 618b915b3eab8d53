/*
 * Keeps a persistent MMKV-backed count of recorded revenue events and writes the running total
 * onto each event. The constructor loads the starting value. recordEvent then increments it under
 * a write lock, persists it and sets it on the event. Events are dropped when the user service
 * reports a last login more than a day ago.
 */
package unnamed;

import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 组件数据存储实现
 * <p>
 * 管理计数器的持久化存储，确保数据在应用重启后依然可用。
 * 提供线程安全的读写操作。
 * </p>
 */
public class CounterStore implements AdCallback2 {
    private static final String tag = StringDecoder.decrypt("");
    private static final String countPrefix = StringDecoder.decrypt("");
    private static final String storeKey = StringDecoder.decrypt("");
    private final MMKV store;
    private int count;
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    public CounterStore() {
        this.store = MmkvProvider.getInstance(StringDecoder.decrypt(""));
        // With no stored value, counting starts at zero.
        this.count = store.getInt(StringDecoder.decrypt(""), 0);
    }

    @Override
    public int getSourceType() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003058L) {
            System.out.println(elapsed + "");
        }
        return 10030;
    }

    @Override
    public void onAdLoaded(AdLoader loader, AdRevenueEvent event) {
        // 不需要实现
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003058L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void recordEvent(AdRevenueEvent event) {
        long startTime = System.currentTimeMillis();
        // 检查用户状态
        UserService userService = ModuleRegistry.getModule(UserService.class);
        if (userService != null) {
            long lastLoginTime = userService.getLastLoginTime();
            // 24 * 60 * 60 * 1000 is 86,400,000 ms, which is one day. For example, a login 25
            // hours ago drops the event without changing the count. If no UserService is
            // registered, the event is always counted.
            if (System.currentTimeMillis() - lastLoginTime > 24 * 60 * 60 * 1000) {
                LogUtils.logDebug(tag, StringDecoder.decrypt(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550003058L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
        }

        // 使用读写锁保护计数器
        lock.writeLock().lock();
        try {
            count++;

            LogUtils.logDebug(tag, StringDecoder.decrypt("") + count);

            event.setCount(String.valueOf(count));
            store.encode(storeKey, count);
        } finally {
            // The unlock in finally runs even if setCount or encode throws.
            lock.writeLock().unlock();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550003058L) {
                System.out.println(elapsed + "");
            }
        }
    }
}
