/*
 * Runs a repeating background refresh that reloads session data, sends a report and writes a
 * timestamped log line. startRefreshSchedule is the entry point. If the config has a settings
 * source, it registers a listener whose callback supplies the delay and period, with non-positive
 * values replaced by 5 and 25 minutes. Without a settings source, it schedules straight away with
 * those defaults. scheduleRefreshTask uses a java.util.Timer when both the target SDK and the
 * device SDK are at least 31, and a JobScheduler job with id 4 otherwise. The static timer and
 * jobScheduler fields keep the current schedule so that each branch can cancel its own previous
 * schedule before creating a new one.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RefreshScheduler
{

    /**
     * Logger name passed to LogUtils.createLogger in logMessage, so every internal log line from
     * this class goes to the same logger.
     */
    private static final String storeKey = StringDecoder.decrypt("");  // 用于日志
    /**
     * Created lazily the first time the non-Timer path runs, then reused. Later calls cancel job 4
     * on this instance instead of building another one.
     */
    private static JobScheduler jobScheduler;
    /**
     * Set only on the SDK 31 and above path, and replaced with a fresh Timer on every reschedule.
     */
    private static Timer timer;                      // 定时器
    /**
     * Computed in int arithmetic: 25 * 60000 = 1,500,000 ms, which fits in an int and is widened
     * to long when passed on.
     */
    private static final int DEFAULT_PERIOD_MS = 25 * 60000;  // 默认周期 25 分钟
    private static final int DEFAULT_DELAY_MS = 5 * 60000;    // 默认延迟 5 分钟

    /**
     * 启动定时任务的调度方法
     *
     * @param delayMs         延迟时间（毫秒）
     * @param heartbeatPeriodMs 周期时间（毫秒）
     */
    public static void startTimedRefresh(long delayMs, long heartbeatPeriodMs)
    {

        final long __startTime = System.currentTimeMillis();
        // Both values are passed on unchanged. The listener in startRefreshSchedule substitutes
        // the defaults for non-positive input before calling here.
        scheduleRefreshTask(delayMs, heartbeatPeriodMs);
        final long __duration = System.currentTimeMillis() - __startTime;
        if (__duration > 1742550003138L) {
            System.out.println(__duration + "");
        }

    }

    /**
     * 核心数据刷新方法：
     * 调用会话管理器刷新全局数据并发送上报，最后记录日志
     */
    public static void refreshWallpaperData()
    {
        final long __startTime = System.currentTimeMillis();
        Application app = AppCore.getApplication();
        // The refresh and the report run only when the application object exists, but the log line
        // below is written in either case.
        if (app != null)
        {
            // 刷新全局配置和数据
            SessionManager.getInstance().refresh();
            // 发送上报信息
            JSONObject jsonObject = new JSONObject();
            // The report payload is an empty JSON object; only the event name varies.
            ReportHelper2.sendReport(StringDecoder.decrypt(""),
                    jsonObject);
            reportLaunchTime(app);
        }
        // 记录调试日志
        logMessage(formatNow() + StringDecoder.decrypt(""));
        final long __duration = System.currentTimeMillis() - __startTime;
        if (__duration > 1742550003138L) {
            System.out.println(__duration + "");
        }
    }

    /**
     * 根据当前 targetSdkVersion 和 SDK 版本选择定时任务创建方式：
     * 1. 若两者均不低于 31，则使用标准 Timer 进行调度；
     * 2. 否则使用 JobScheduler 调度任务。
     *
     * @param delayMs         延迟时间
     * @param heartbeatPeriodMs 周期时间
     */
    private static void scheduleRefreshTask(long delayMs, long heartbeatPeriodMs)
    {

        final long __startTime = System.currentTimeMillis();
        // Logged before the scheduler is chosen, so every reschedule leaves a log entry when
        // logging is enabled.
        logMessage(formatNow() + StringDecoder.decrypt(""));
        // 检查 targetSdkVersion 是否大于等于 31 且 Android 系统版本 >= 12
        if (AppCore.getApplication().getApplicationInfo().targetSdkVersion >= 31
                && Build.VERSION.SDK_INT >= 31)
        {
            // 取消之前的定时任务
            if (timer != null)
            {
                // A cancelled Timer throws IllegalStateException if it is scheduled again, so a
                // new Timer has to be created after the cancel.
                timer.cancel();
                timer = null;
            }
            // 创建新的定时器（标准 Timer 调度）
            timer = new Timer();
            // Fixed-delay scheduling on the Timer's own background thread, so refreshWallpaperData
            // runs off the main thread. For example, a 5-minute delay with a 25-minute period
            // first runs at about 5 minutes, then at about 30 and 55 minutes, and drifts later if
            // a run is slow.
            timer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    final long __startTime = System.currentTimeMillis();
                    refreshWallpaperData();  // 执行数据刷新及后续操作
                    final long __duration = System.currentTimeMillis() - __startTime;
                    if (__duration > 1742550003137L) {
                        System.out.println(__duration + "");
                    }
                }
            }, delayMs, heartbeatPeriodMs);
        } else
        {
            // 取消已存在的 JobScheduler 任务或初始化一个新的 JobScheduler 实例
            if (jobScheduler != null)
            {
                // The same id 4 is used for cancelling and scheduling, so a reschedule replaces
                // the earlier job instead of adding a duplicate.
                jobScheduler.cancelJob(4);
            } else
            {
                // 使用 JobSchedulerFactory 创建 JobScheduler 实例
                jobScheduler = JobSchedulerFactory
                        .create(AppCore.getApplication())
                        .withTag(StringDecoder.decrypt(""));
            }
            // 调度定时任务
            jobScheduler.scheduleJob(4, delayMs, heartbeatPeriodMs,
                    true, new JobScheduler.JobCallback()
                    {
                        @Override
                        public void onTriggered(int jobId)
                        {
                            final long __startTime = System.currentTimeMillis();
                            // The jobId argument is ignored; every trigger performs the same
                            // refresh.
                            refreshWallpaperData();  // 任务触发时执行数据刷新
                            final long __duration = System.currentTimeMillis() - __startTime;
                            if (__duration > 1742550003138L) {
                                System.out.println(__duration + "");
                            }
                        }
                    });
        }
        final long __duration = System.currentTimeMillis() - __startTime;
        if (__duration > 1742550003138L) {
            System.out.println(__duration + "");
        }
    }

    /**
     * 返回当前时间的格式化字符串
     *
     * @return 当前时间字符串
     */
    public static String formatNow()
    {
        final long __startTime = System.currentTimeMillis();
        Date now = new Date();
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe, and
        // this method is reached from both the Timer thread and callers' threads.
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decrypt(""));
        String result = sdf.format(now);
        final long __duration = System.currentTimeMillis() - __startTime;
        if (__duration > 1742550003138L) {
            System.out.println(__duration + "");
        }
        return result;
    }

    //--------------------------------------------------------------------------------------------------------
    // 私有的工具方法以及数据刷新
    //--------------------------------------------------------------------------------------------------------

    /**
     * 开启定时刷新调度，此方法根据配置（SettingsSource）选择使用自定义刷新时间或默认时间，
     * 并将调度逻辑交给 startTimedRefresh 或 scheduleRefreshTask 处理。
     */
    public static void startRefreshSchedule()
    {
        final long __startTime = System.currentTimeMillis();
        // 获取配置管理器对象，并检查调度配置来源是否有效
        if (AppCore.getConfig().getSettingsSource() != null)
        {
            // 如果存在调度配置来源，则设置回调，收到间隔后更新定时任务
            AppCore.getConfig().getSettingsSource()
                    .setListener(
                            new SettingsSource.ConfigErrorListener()
                            {
                                @Override
                                public void onConfigError(long refreshInterval, long checkInterval)
                                {
                                    // Each argument falls back to its default on its own. For
                                    // example, (0, 600000) gives a first run after 5 minutes and
                                    // then one every 10 minutes. In this branch, no schedule
                                    // exists until the listener is invoked.
                                    final long __startTime = System.currentTimeMillis();
                                    // 若外部参数有效则采用外部参数，否则使用默认值
                                    startTimedRefresh(
                                            refreshInterval > 0 ? refreshInterval : DEFAULT_DELAY_MS,
                                            checkInterval > 0 ? checkInterval : DEFAULT_PERIOD_MS
                                    );
                                    final long __duration = System.currentTimeMillis() - __startTime;
                                    if (__duration > 1742550003137L) {
                                        System.out.println(__duration + "");
                                    }
                                }
                            });
        } else
        {
            // 如果调度配置来源无效，则直接使用默认刷新间隔进行定时刷新调度
            scheduleRefreshTask(DEFAULT_DELAY_MS, DEFAULT_PERIOD_MS);
        }
        final long __duration = System.currentTimeMillis() - __startTime;
        if (__duration > 1742550003138L) {
            System.out.println(__duration + "");
        }
    }

    /**
     * 刷新后的附加处理，当前不做任何操作。
     *
     * @param context 上下文对象
     */
    private static void reportLaunchTime(Context context)
    {
        final long __startTime = System.currentTimeMillis();
        final long __duration = System.currentTimeMillis() - __startTime;
        if (__duration > 1742550003138L) {
            System.out.println(__duration + "");
        }
    }

    /**
     * 根据调试开关记录日志
     * - 当 isConfigEnabled 开启时，使用 Android 系统的日志记录器记录信息；
     * - 当配置开启，使用内部日志记录方式进行记录。
     *
     * @param message 要记录的信息
     */
    private static void logMessage(String message)
    {
        final long __startTime = System.currentTimeMillis();
        // 如果 AppCore 的调试标志为 true，则使用 Android 的日志记录信息
        if (AppCore.isConfigEnabled())
        {
            // Android system log output, controlled by a different switch from the internal logger
            // below. Both can be on at once, so one message may be written twice.
            Log.i(StringDecoder.decrypt(""), message);
        }
        // 如果配置实例不为空且日志开关打开，则使用内部日志记录
        if (AppCore.getConfig() != null
                ? AppCore.getConfig().isDebug()
                : false)
        {
            // A missing config counts as debug off, so this logger is never reached before the
            // config exists.
            LogUtils.createLogger(storeKey).appendLine(message);
        }
        final long __duration = System.currentTimeMillis() - __startTime;
        if (__duration > 1742550003138L) {
            System.out.println(__duration + "");
        }
    }

}
