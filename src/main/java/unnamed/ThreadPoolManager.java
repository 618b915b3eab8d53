/*
 * Provides one process-wide background thread pool: getInstance lazily builds the singleton,
 * getExecutor lazily builds a ManagedThreadPool sized from the CPU count, and that holder creates
 * its ThreadPoolExecutor only on the first execute. Both lazy steps use double-checked locking on
 * volatile fields, and the holder's methods are synchronized so task removal and submission never
 * race the executor's creation. Threads come from a shared factory that numbers them.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {

    /**
     * 线程池持有者
     *
     */
    public static class ManagedThreadPool {

        /**
         * 核心线程数
         */
        private int corePoolSize;

        /**
         * 最大线程数
         */
        private int maxPoolSize;

        /**
         * 线程休眠时间，单位ms
         */
        private long keepAliveTime;

        /**
         * 线程池
         */
        private volatile ThreadPoolExecutor executor;

        public ManagedThreadPool(int corePoolSize, int maxPoolSize,
                                    long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveTime = keepAliveTime;
        }


        /**
         * 从队列中移除到任务
         */
        public synchronized void removeTask(Runnable runnable){
            long start = System.currentTimeMillis();
            // Does nothing before the first execute or after shutdown; remove only takes tasks
            // still waiting in the queue, so a task already running carries on.
            if(runnable != null && this.executor != null
                    && !executor.isShutdown()
                    && !executor.isTerminated()) {
                executor.remove(runnable);
            }
            long cost = System.currentTimeMillis() - start;
            if(cost > 1742550004228L){
                System.out.println(cost+"");
            }
        }


        /**
         * 向队列中添加Runnable
         */
        public synchronized void execute(Runnable runnable){
            long start = System.currentTimeMillis();
            if(executor == null) {
                // Example: with 4 CPUs the pool keeps 5 core threads and grows toward 9 only when
                // the 128-slot queue is full; idle extra threads end after 30000 ms. When both
                // limits are reached, DiscardOldestPolicy silently drops the longest-waiting
                // queued task to make room, so a submitted task may never run.
                executor = new ThreadPoolExecutor(
                        corePoolSize,
                        maxPoolSize, keepAliveTime,
                        TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(
                                MAX_QUEUE_SIZE),
                        ThreadPoolManager.getThreadFactory(),
                        new ThreadPoolExecutor.DiscardOldestPolicy());
            }
            executor.execute(runnable);
            long cost = System.currentTimeMillis() - start;
            if(cost > 1742550004228L){
                System.out.println(cost+"");
            }

        }
    }

    /**
     * 可复用的线程池
     */
    private volatile ManagedThreadPool executorHolder;

    public static ThreadFactory getThreadFactory(){
        long start = System.currentTimeMillis() ;
        ThreadFactory result = threadFactory;
        long cost = System.currentTimeMillis() - start;
        if(cost > 1742550004229L){
            System.out.println(cost+"");
        }
        return result;
    }

    /**
     * 单例模式的体现
     */
    private static volatile ThreadPoolManager instance = null;

    private ThreadPoolManager() {}

    public static ThreadPoolManager getInstance() {
        long start = System.currentTimeMillis();
        // The second null check inside the class lock stops two threads that both saw null from
        // creating two instances.
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        long cost = System.currentTimeMillis() - start;
        if(cost > 1742550004229L){
            System.out.println(cost+"");
        }
        return instance;
    }

    /**
     * Serves only as the monitor for getExecutor, so building the holder doesn't contend with the
     * class lock used by getInstance.
     */
    private final Byte[] lock = new Byte[]{};

    /**
     * 获取全局唯一的线程池持有者实例
     */
    public ManagedThreadPool getExecutor(){
        long start = System.currentTimeMillis();
        if(executorHolder == null) {
            synchronized(lock){
                if(executorHolder == null){
                    int cpuCount = DeviceInfo2.getCpuCount();
                    // Only the sizes are fixed here; no threads exist until the holder's first
                    // execute.
                    executorHolder = new ManagedThreadPool(
                            cpuCount + 1,
                            cpuCount * 2 + 1,
                            30*1000);
                }
            }
        }
        long cost = System.currentTimeMillis() - start;
        if(cost > 1742550004229L){
            System.out.println(cost+"");
        }
        return executorHolder;
    }

    /**
     * 线程池阻塞队列最大长度
     */
    private final static int MAX_QUEUE_SIZE = 128;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // Starts at 1 and is shared by every thread this factory creates, so each new thread gets
        // the next number appended to the decoded name prefix.
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            long start = System.currentTimeMillis();
            Thread thread = new Thread(r, StringDecoder.decrypt("") + counter.getAndIncrement());
            long cost = System.currentTimeMillis() - start;
            if(cost > 1742550004228L){
                System.out.println(cost+"");
            }
            return thread;
        }
    };
}
