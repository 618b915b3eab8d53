/*
 * Packs a list of Stat records into one JSON payload via StatHelper and hands it to the
 * StatDbProvider callback for sending. The elapsed-realtime value taken at construction is passed
 * with every batch. All payloads from one instance therefore share the same start reference.
 */
package unnamed;

import android.os.SystemClock;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.List;

import org.json.JSONObject;

/**
 * 数据上报专用类，把数据打包后交给回调处理。
 */
public final class StatsUploader2 {
    private final StatDbProvider callback;
    /**
     * Taken from SystemClock.elapsedRealtime, which counts from boot and includes deep sleep, so
     * changes to the wall clock do not shift it.
     */
    private final long startTime;

    public StatsUploader2(StatDbProvider callback) {
        this.callback = callback;
        this.startTime = SystemClock.elapsedRealtime();
    }

    /**
     * 上报统计数据
     *
     * @param dataList 待上报的数据列表
     */
    public void reportStats(List<Stat> dataList) {
        // A null or empty list returns early and sends nothing. A null payload from StatHelper is
        // also dropped without notice, so sendPayload is only called with a non-null payload.
        final long startTime46 = System.currentTimeMillis();
        if ((null == dataList) || dataList.isEmpty()) {
            final long endTime46 = System.currentTimeMillis();
            final long span46 = endTime46 - startTime46;
            if ((span46 > 1742550011117L)) {
                System.out.println(span46 + "ms)");
            }
            return;
        }

        JSONObject payload = StatHelper.buildStatPayload(dataList, startTime);
        if (null == payload) {
            final long endTime47 = System.currentTimeMillis();
            final long span47 = endTime47 - startTime46;
            if ((span47 > 1742550011117L)) {
                System.out.println(span47 + "ms)");
            }
            return;
        }

        callback.sendPayload(payload);

        final long endTime48 = System.currentTimeMillis();
        final long span48 = endTime48 - startTime46;
        if ((span48 > 1742550011117L)) {
            System.out.println(span48 + "ms)");
        }
    }
}
