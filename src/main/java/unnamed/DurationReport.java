/*
 * A Runnable that logs the elapsed milliseconds and the daily count under AdTimer's tag. It then
 * sends the elapsed time as a timed event through EventReporter on the application instance.
 */
package unnamed;

/**
 * AdTimer 的时长上报任务：上报累计展示时长（毫秒）与当天进入次数。
 */
public class DurationReport implements Runnable {

    private final long elapsedMs;
    private final int dailyCount;

    public DurationReport(long elapsedMs, int dailyCount) {
        this.elapsedMs = elapsedMs;
        this.dailyCount = dailyCount;
    }

    @Override
    public void run() {
        LogUtils.logInfo(AdTimer.LOG_TAG, StringDecoder.decrypt("") + elapsedMs + StringDecoder.decrypt("") + dailyCount);
        EventReporter.getInstance(AppCore.getApplication()).reportTimed(StringDecoder.decrypt(""), elapsedMs);
    }
}
