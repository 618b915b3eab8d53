/*
 * Runs a task repeatedly on the main looper. schedule stores the task and timings and calls
 * dispatchStart, which posts the first tick after the initial delay; each tick runs the task and
 * then reposts itself after the period.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程上重复执行一个任务：schedule 后先等 initialDelay，之后每隔 period 执行一次（AdTimer 的上报定时器）。
 */
public class RepeatingTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;
    private long periodMs;
    private long initialDelayMs;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (task != null) {
                task.run();
            }
            // The tick reposts itself every time, so the cycle keeps going until removeCallbacks
            // clears it. Only schedule sets running back to false.
            handler.postDelayed(this, periodMs);
        }
    };

    /** 设定任务并开始计时 */
    public void schedule(Runnable task, long initialDelayMs, long periodMs) {
        this.task = task;
        this.initialDelayMs = initialDelayMs;
        this.periodMs = periodMs;
        // Drops any pending tick so that a new schedule does not leave two cycles posting at once.
        handler.removeCallbacks(tick);
        running = false;
        dispatchStart();
    }

    /** 未在计时时开始计时（先等 initialDelay） */
    public void dispatchStart() {
        if (running || task == null) {
            return;
        }
        running = true;
        handler.postDelayed(tick, initialDelayMs);
    }

    /** 立即执行一次任务，并从现在起重新按 period 计时 */
    public void runTask() {
        if (task == null) {
            return;
        }
        handler.removeCallbacks(tick);
        running = true;
        tick.run();
    }
}
