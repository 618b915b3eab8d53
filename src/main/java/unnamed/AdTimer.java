/*
 * Measures how long the app stays in the foreground once a given activity appears, and keeps a
 * per-day count of that activity's entries. The first resume of the activity whose canonical name
 * matches the constructor argument creates a RepeatingTimer that runs ReportTask. Each run
 * computes elapsed time since lastShowTime, rolls the day counter, saves it to CacheStore2 and
 * submits a DurationReport. It then posts resetRunnable, which restarts the measurement. Later
 * resume and stop callbacks start, update or end the measured session, and pendingReset links a
 * stop with state 0 to the reset that follows the report.
 */
package unnamed;

import android.app.Activity;

import java.util.Calendar;

/**
 * @ClassName AdTimer
 */
public class AdTimer {
    /**
     * 日志标签
     */
    public static final String LOG_TAG = StringDecoder.decrypt("");
    public static final String LOG_TAG_START = StringDecoder.decrypt("");
    public static final String LOG_TAG_END = StringDecoder.decrypt("");
    /**
     * 首次延迟时间 60秒
     */
    private static final int SHORT_DELAY_MS = 60000;
    /**
     * 重复间隔 180秒 = 3分钟
     */
    private static final int LONG_DELAY_MS = 180000;

    /**
     * 排除的Activity类名片段列表
     */
    public static final String[] EXCLUDED_NAMES = new String[0];

    /**
     * 目标Activity完整类名
     */
    private final String targetActivityName;
    /**
     * Runnable
     */
    private final Runnable resetRunnable;
    /**
     * 重复定时器
     */
    private RepeatingTimer timer;

    /**
     * 开始计时的时间
     */
    private long lastShowTime = 0;
    /**
     * 已经展示时间
     */
    private long elapsedMs = 0;


    /**
     * 统计信息存储工具
     */
    private CacheStore2 store;

    /**
     * 当天计数
     */
    private int dailyCount;

    /**
     * 标识清理的任务
     */
    private boolean pendingReset = false;

    /**
     * 今天属于一年中的第几天
     */
    private int dayOfYear;

    /**
     * 定时任务
     */
    public class ReportTask implements Runnable {
        /**
         * Private, so only AdTimer's own code creates these tasks. Each instance is bound to the
         * enclosing AdTimer.
         */
        private ReportTask() {}

        /**
         * 更新统计并重置计时
         */
        @Override
        public void run() {
            long currentTimeMillis = System.currentTimeMillis();
            // The report runs before the reset is posted, so it measures from the old lastShowTime
            // before resetShowTimer overwrites it.
            AdTimer.performTick(AdTimer.this);
            TaskRunner.post(AdTimer.getResetRunnable(AdTimer.this));
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1742550002652L) {
                System.out.println(l + "");
            }
        }
    }

    /**
     * Static entry point that runs refreshState on the given timer.
     */
    public static void performTick(AdTimer adTimer) {
        long currentTimeMillis = System.currentTimeMillis();
        adTimer.refreshState();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550002653L) {
            System.out.println(l + "");
        }
    }

    public AdTimer(String packageName) {
        this.targetActivityName = packageName;
        // A single Runnable is created per AdTimer, and getResetRunnable hands out this same
        // object every time.
        this.resetRunnable = () -> onTimerFired();
        this.lastShowTime = 0L;
        this.elapsedMs = 0L;
        this.pendingReset = false;
        // Loads the counters during construction, so AppContext.getApplication() must already be
        // usable when an AdTimer is created.
        initCounters();
    }



    private void initCounters() {
        long currentTimeMillis = System.currentTimeMillis();
        store = new CacheStore2(AppContext.getApplication(), StringDecoder.decrypt(""));
        dailyCount = store.getInt(StringDecoder.decrypt(""));
        dayOfYear = store.getInt(StringDecoder.decrypt(""));
        // Calendar field 6 is DAY_OF_YEAR. Only the day number is compared, so a stored day 45
        // still matches day 45 of a later year and the count is kept.
        int today = Calendar.getInstance().get(6);
        if (dayOfYear != today) {
            // The reset stays in memory until the next saveCounters call.
            dailyCount = 0;
            dayOfYear = today;
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550002653L) {
            System.out.println(l + "");
        }
    }

    private long getElapsed() {
        long currentTimeMillis = System.currentTimeMillis();
        // Gives a real duration only when lastShowTime is set; onActivityResumed checks for a
        // nonzero value before calling it.
        long elapsed = System.currentTimeMillis() - lastShowTime;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550002653L) {
            System.out.println(l + "");
        }
        return elapsed;
    }

    private boolean isTargetActivity(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean equals = activity.getClass().getCanonicalName().equals(targetActivityName);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550002653L) {
            System.out.println(l + "");
        }
        return equals;
    }

    private void resetShowTimer() {
        long currentTimeMillis = System.currentTimeMillis();
        // With a pending reset, lastShowTime goes to 0 so the next resume takes the start-session
        // branch. Otherwise the clock restarts now, so a tick 180000 ms later reports about 180000
        // ms.
        if (pendingReset) {
            pendingReset = false;
            lastShowTime = 0L;
        } else {
            lastShowTime = System.currentTimeMillis();
        }
        // Cleared on both paths so nothing read before the next measurement carries the old
        // duration.
        elapsedMs = 0L;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550002653L) {
            System.out.println(l + "");
        }
    }

    private void onTimerFired() {
        long currentTimeMillis = System.currentTimeMillis();
        LogUtils.logInfo(LOG_TAG, StringDecoder.decrypt(""));
        resetShowTimer();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550002653L) {
            System.out.println(l + "");
        }
    }

    private void updateDailyCount(boolean isAccumulateCount) {
        long currentTimeMillis = System.currentTimeMillis();
        int today = Calendar.getInstance().get(6);
        // On the same day the count grows only when asked to. A new day always starts at 1. For
        // example, stored day 45 with count 7 and a tick on day 46 gives count 1 and day 46, even
        // though the tick passes false.
        if (dayOfYear == today) {
            if (isAccumulateCount) {
                dailyCount = dailyCount + 1;
            }
        } else {
            dailyCount = 1;
            dayOfYear = today;
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550002653L) {
            System.out.println(l + "");
        }
    }

    private boolean hasTimer() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean result = timer != null;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550002653L) {
            System.out.println(l + "");
        }
        return result;
    }

    private boolean isExcludedName(String className) {
        long currentTimeMillis = System.currentTimeMillis();
        String[] names = EXCLUDED_NAMES;
        // Substring match against the simple class name; any one entry found inside the name
        // excludes it. As declared the array has no entries, so this returns false.
        for (String name : names) {
            if (className.contains(name)) {
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1742550002653L) {
                    System.out.println(l + "");
                }
                return true;
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550002653L) {
            System.out.println(l + "");
        }
        return false;
    }

    public static Runnable getResetRunnable(AdTimer adTimer) {
        long currentTimeMillis = System.currentTimeMillis();
        Runnable runnable = adTimer.resetRunnable;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550002653L) {
            System.out.println(l + "");
        }
        return runnable;
    }



    private void saveCounters() {
        long currentTimeMillis = System.currentTimeMillis();
        String key = StringDecoder.decrypt("");
        // These keys must match the ones initCounters reads, or the count will not survive a
        // restart.
        store.putInt(key, dailyCount);
        store.putInt(StringDecoder.decrypt(""), dayOfYear);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550002653L) {
            System.out.println(l + "");
        }
    }



    private void refreshState() {
        long currentTimeMillis = System.currentTimeMillis();
        // The order matters: elapsed time is measured, the day is rolled without counting an
        // entry, the values are saved, and only then is the report built. The report receives the
        // current primitive values, so later changes do not alter it.
        elapsedMs = getElapsed();
        updateDailyCount(false);
        saveCounters();
        AsyncExecutor.submit(new DurationReport(elapsedMs, dailyCount));
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550002653L) {
            System.out.println(l + "");
        }
    }

    private int getElapsedSeconds() {
        long currentTimeMillis = System.currentTimeMillis();
        // Integer division truncates, so 59999 ms reports as 59 seconds.
        int seconds = (int) (elapsedMs / 1000L);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550002653L) {
            System.out.println(l + "");
        }
        return seconds;
    }

    /**
     * 新增、应用启动
     *
     * @param activity Activity
     * @param state    状态值
     */
    public void onActivityResumed(Activity activity, int state) {
        long currentTimeMillis = System.currentTimeMillis();
        // The timer is created once, by the first resume of the target activity. Until then
        // hasTimer is false and resumes of other activities do nothing.
        if (timer == null) {
            if (isTargetActivity(activity)) {
                timer = new RepeatingTimer();
                // 初始任务60秒后启动第一次执行
                // 后续3分钟执行一次
                timer.schedule(new ReportTask(), SHORT_DELAY_MS, LONG_DELAY_MS);
                LogUtils.logInfo(LOG_TAG, StringDecoder.decrypt(""));
            }
        }
        if (hasTimer()) {
            String tag = LOG_TAG;
            LogUtils.logInfo(tag, StringDecoder.decrypt(""));
            // A session already running is only re-measured here, not restarted.
            if (lastShowTime != 0L) {
                elapsedMs = getElapsed();
                LogUtils.logInfo(tag, StringDecoder.decrypt("") + getElapsedSeconds() + StringDecoder.decrypt(""));
            } else {
                String simpleName = activity.getClass().getSimpleName();
                // Excluded activities cannot start a session; every other activity starts one at
                // the moment of its resume.
                if (!isExcludedName(simpleName)) {
                    lastShowTime = System.currentTimeMillis();
                    if (timer != null) {
                        timer.dispatchStart();
                    }
                    LogUtils.logInfo(tag, StringDecoder.decrypt(""));
                } else {
                    LogUtils.logWarn(tag, StringDecoder.decrypt("") + simpleName);
                }
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550002653L) {
            System.out.println(l + "");
        }
    }

    /**
     * 目标Activity进入时累加当天计数
     *
     * @param activity Activity
     */
    public void onActivityEntered(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // Only the exact target activity adds to the daily count.
        if (!isTargetActivity(activity)) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1742550002653L) {
                System.out.println(l + "");
            }
            return;
        }
        // Saved at once so the increment survives even if no report tick runs later.
        updateDailyCount(true);
        saveCounters();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550002653L) {
            System.out.println(l + "");
        }
    }

    /**
     * Activity停止时更新已展示时长
     *
     * @param activity Activity
     * @param state    状态值
     */
    public void onActivityStopped(Activity activity, int state) {
        long currentTimeMillis = System.currentTimeMillis();
        // Stops before the timer exists are ignored.
        if (!hasTimer()) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1742550002653L) {
                System.out.println(l + "");
            }
            return;
        }
        // Elapsed time is refreshed on every stop, whatever the state.
        elapsedMs = getElapsed();
        // 状态为0时立即执行一次任务
        if (state == 0) {
            String simpleName = activity.getClass().getSimpleName();
            // An excluded activity returns early, skipping the immediate task and the duration
            // log.
            if (isExcludedName(simpleName)) {
                LogUtils.logWarn(LOG_TAG, StringDecoder.decrypt("") + activity.getClass().getSimpleName());
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1742550002653L) {
                    System.out.println(l + "");
                }
                return;
            }
            LogUtils.logInfo(LOG_TAG, StringDecoder.decrypt(""));
            //需要重置任务标识
            pendingReset = true;
            timer.runTask();
        }
        // Reached for every nonzero state and for non-excluded stops with state 0.
        LogUtils.logInfo(LOG_TAG, StringDecoder.decrypt("") + getElapsedSeconds() + StringDecoder.decrypt(""));
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550002653L) {
            System.out.println(l + "");
        }
    }



}
