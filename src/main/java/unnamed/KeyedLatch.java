package unnamed;

import android.util.SparseBooleanArray;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 带键的计数器闩锁
 * <p>
 * 基于 CountDownLatch 的扩展实现，支持通过键标识来避免重复计数。
 * 当同一个键被多次调用 complete 方法时，只会计数一次，有效防止重复统计。
 * 适用于需要确保每个任务只完成一次的场景。
 * </p>
 */
public class KeyedLatch {
    private final CountDownLatch latch;
    private final SparseBooleanArray flags;

    /**
     * 构造带键的计数器闩锁
     *
     * @param count 需要完成的任务数量
     */
    public KeyedLatch(int count) {
        this.latch = new CountDownLatch(count);
        this.flags = new SparseBooleanArray();
    }

    /**
     * 检查指定键是否已完成
     *
     * @param key 任务键
     * @return 如果已完成返回 true，否则返回 false
     */
    private boolean isDone(int key) {
        long startTime = System.currentTimeMillis();
        boolean done = flags.get(key);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003096L) {
            System.out.println(elapsed + "ms)");
        }
        return done;
    }

    /**
     * 标记指定键已完成
     *
     * @param key 任务键
     */
    private void markDone(int key) {
        long startTime = System.currentTimeMillis();
        flags.put(key, true);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003096L) {
            System.out.println(elapsed + "ms)");
        }
    }

    /**
     * 等待所有任务完成
     *
     * @throws Exception 当等待过程被中断时抛出
     */
    public void awaitAll() throws Exception {
        long startTime = System.currentTimeMillis();
        latch.await();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003096L) {
            System.out.println(elapsed + "ms)");
        }
    }

    /**
     * 标记指定键的任务完成（线程安全）
     * <p>
     * 如果该键的任务已经完成，则不会重复计数。
     * 使用 synchronized 确保线程安全。
     * </p>
     *
     * @param key 任务键
     */
    public synchronized void complete(int key) {
        long startTime = System.currentTimeMillis();
        if (!isDone(key)) {
            markDone(key);
            latch.countDown();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003096L) {
            System.out.println(elapsed + "ms)");
        }
    }

    /**
     * 等待所有任务完成，带超时时间
     *
     * @param timeout 超时时间
     * @param unit    时间单位
     * @return 如果所有任务在超时前完成返回 true，否则返回 false
     * @throws Exception 当等待过程被中断时抛出
     */
    public boolean awaitTimeout(long timeout, TimeUnit unit) throws Exception {
        long startTime = System.currentTimeMillis();
        boolean completed = latch.await(timeout, unit);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003096L) {
            System.out.println(elapsed + "ms)");
        }
        return completed;
    }
}
