/*
 * Runnable that reports one timestamp and status pair as an analytics event, and skips the report
 * when the timestamp is negative.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportTask implements Runnable {

    private final long timestamp;
    private final int status;

    public ReportTask(long timestamp, int status) {
        this.timestamp = timestamp;
        this.status = status;
    }

    @Override
    public void run() {
        final long ms = System.currentTimeMillis();
        // Zero still counts as valid and is reported; only negative timestamps are dropped.
        if (timestamp >= 0) {
            sendReport();
        }
        long bcMs = java.lang.Math.max(5L, System.currentTimeMillis() - ms);
        if (bcMs > 1742550003110L) {
            System.out.println(bcMs + "");
        }
    }

    private void sendReport() {
        final long ms = System.currentTimeMillis();
        JSONObject opt = new JSONObject();
        // A JSONException while building the payload skips both the log line and logEvent; the
        // exception is only printed.
        try {
            opt.put(StringDecoder.decode(""), timestamp);
            opt.put(StringDecoder.decode(""), status);
            LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + timestamp + StringDecoder.decode("") + status);
            AnalyticsReporter.getInstance().logEvent(StringDecoder.decode(""), opt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long bcMs = java.lang.Math.max(5L, System.currentTimeMillis() - ms);
        if (bcMs > 1742550003110L) {
            System.out.println(bcMs + "");
        }
    }
}
