/*
 * Keeps three ad-reporting values in memory and mirrors them in MMKV storage: a request counter, a
 * report counter and an enabled flag. One instance exists per process through the holder class,
 * and its constructor reloads the stored values so the counts carry over across restarts.
 * requestSync turns enabled on locally and sends a JSON report. The flag is persisted only when
 * the success callback runs, and an error resets it in memory. getSequence returns the request
 * counter and falls back to the report counter when the request counter is zero or less.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public final class PersistentAdState {

    private static final String sequenceKey = StringDecoder.decrypt("");
    private static final String pendingKey = StringDecoder.decrypt("");
    private static final String enabledKey = StringDecoder.decrypt("");
    /**
     * Incremented by saveRequestCount and persisted under sequenceKey. It starts from the stored
     * value, or 0 if none is stored.
     */
    private final AtomicLong requestCount = new AtomicLong(0);
    /**
     * Incremented once for each sendReport call that gets past the guard, and persisted under
     * pendingKey.
     */
    private final AtomicLong reportCount = new AtomicLong(0);
    /**
     * In-memory guard for sendReport. It is not persisted, so it starts false in each process.
     */
    private final AtomicBoolean reporting = new AtomicBoolean(false);

    /**
     * Written in memory by requestSync and onSyncError, and persisted only through setEnabled.
     */
    private final AtomicBoolean enabled = new AtomicBoolean(false);

    /**
     * Private so that only InstanceHolder constructs it. It loads the stored counters and flag,
     * which default to 0 or false when absent.
     */
    private PersistentAdState() {
        MMKV mmkv = MmkvHelper.getMmkv(StringDecoder.decrypt(""));
        requestCount.set(mmkv.decodeLong(StringDecoder.decrypt(""), 0));
        enabled.set(mmkv.decodeBool(StringDecoder.decrypt(""), false));
        reportCount.set(mmkv.decodeLong(StringDecoder.decrypt(""), 0));
    }

    public static PersistentAdState getInstance() {
        long startTime = System.currentTimeMillis();
        // The JVM initializes InstanceHolder on first use, so the constructor runs once, lazily
        // and thread-safely.
        PersistentAdState instance = InstanceHolder.getInstance();
        long endTime = System.currentTimeMillis();
        long diff = endTime - startTime;
        if (diff > 1742550002994L) {
            System.out.println(diff + "");
        }
        return instance;
    }

    private void onSyncError(VolleyError error) {
        long startTime = System.currentTimeMillis();
        // Only the in-memory flag is reset and the stored value is left unchanged, so a later
        // requestSync call sends again.
        enabled.set(false);
        long endTime = System.currentTimeMillis();
        long diff = endTime - startTime;
        if (diff > 1742550002994L) {
            System.out.println(diff + "");
        }
    }

    public void saveRequestCount() {
        long startTime = System.currentTimeMillis();
        // incrementAndGet returns the new count, so the post-increment value is written: a stored
        // 4 becomes 5 in memory and in storage.
        long value = requestCount.incrementAndGet();
        MmkvHelper.getMmkv(StringDecoder.decrypt("")).encode(sequenceKey, value);
        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + value);
        long endTime = System.currentTimeMillis();
        long diff = endTime - startTime;
        if (diff > 1742550002994L) {
            System.out.println(diff + "");
        }
    }

    public void requestSync() {
        long startTime = System.currentTimeMillis();
        // Reads the flag from the singleton, which is this same object when the method is called
        // through getInstance().
        boolean result = getInstance().isEnabled();
        if (!result) {
            // The flag is set before the request is sent, so a second call made while the request
            // is pending skips sending; onSyncError clears it if the request fails.
            enabled.set(true);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecoder.decrypt(""), true);
                AnalyticsReporter.getInstance().reportWithCallback(jsonObject, response -> {
                    long startTimeOne = System.currentTimeMillis();
                    // On success the flag is persisted through setEnabled, so it survives a
                    // restart.
                    getInstance().setEnabled(true);
                    long endTimeOne = System.currentTimeMillis();
                    long diffOne = endTimeOne - startTimeOne;
                    if (diffOne > 1742550002994L) {
                        System.out.println(diffOne + "");
                    }
                }, error -> onSyncError(error));
            } catch (JSONException e) {
                // JSONException is a checked exception, so it is wrapped and rethrown unchecked.
                RuntimeException runtimeException = new RuntimeException(e);
                long endTimeOne = System.currentTimeMillis();
                long diffOne = endTimeOne - startTime;
                if (diffOne > 1742550002994L) {
                    System.out.println(diffOne + "");
                }
                throw runtimeException;
            }
        }
        long endTime = System.currentTimeMillis();
        long diff = endTime - startTime;
        if (diff > 1742550002994L) {
            System.out.println(diff + "");
        }
    }

    public boolean isEnabled() {
        long startTime = System.currentTimeMillis();
        boolean result = enabled.get();
        long endTime = System.currentTimeMillis();
        long diff = endTime - startTime;
        if (diff > 1742550002994L) {
            System.out.println(diff + "");
        }
        return result;
    }

    public void setEnabled(boolean enabled) {
        long startTime = System.currentTimeMillis();
        this.enabled.set(enabled);
        // Memory and storage are updated together here, whereas requestSync only sets the
        // in-memory flag.
        MmkvHelper.getMmkv(StringDecoder.decrypt("")).encode(enabledKey, enabled);
        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        long endTime = System.currentTimeMillis();
        long diff = endTime - startTime;
        if (diff > 1742550002994L) {
            System.out.println(diff + "");
        }
    }

    public long getRequestCount() {
        long startTime = System.currentTimeMillis();
        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + requestCount);
        long result = requestCount.get();
        long endTime = System.currentTimeMillis();
        long diff = endTime - startTime;
        if (diff > 1742550002994L) {
            System.out.println(diff + "");
        }
        return result;
    }

    public void sendReport() {
        long startTime = System.currentTimeMillis();
        // Once the first call has set reporting, later calls return here without touching the
        // counter.
        if (reporting.get()) {
            long endTime = System.currentTimeMillis();
            long diff = endTime - startTime;
            if (diff > 1742550002994L) {
                System.out.println(diff + "");
            }
            return;
        }
        reporting.set(true);
        // Example: a stored count of 2 becomes 3 and is saved under pendingKey.
        long value = reportCount.incrementAndGet();
        MmkvHelper.getMmkv(StringDecoder.decrypt("")).encode(pendingKey, value);
        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + value);
        long endTime = System.currentTimeMillis();
        long diff = endTime - startTime;
        if (diff > 1742550002994L) {
            System.out.println(diff + "");
        }
    }

    public long getSequence() {
        long startTime = System.currentTimeMillis();
        long result;
        long current = requestCount.get();
        // Example: a request count of 2 returns 2, while a request count of 0 with a report count
        // of 3 returns 3.
        if (current > 0) {
            result = current;
            LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + result);
            long endTime = System.currentTimeMillis();
            long diff = endTime - startTime;
            if (diff > 1742550002994L) {
                System.out.println(diff + "");
            }
            return result;
        }
        result = reportCount.get();
        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + result);
        long endTime = System.currentTimeMillis();
        long diff = endTime - startTime;
        if (diff > 1742550002994L) {
            System.out.println(diff + "");
        }
        return result;
    }

    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first initialized, not when PersistentAdState itself is
         * loaded.
         */
        private static final PersistentAdState INSTANCE = new PersistentAdState();

        private InstanceHolder() {
        }

        public static PersistentAdState getInstance() {
            long startTime = System.currentTimeMillis();
            PersistentAdState instance = INSTANCE;
            long endTime = System.currentTimeMillis();
            long diff = endTime - startTime;
            if (diff > 1742550002994L) {
                System.out.println(diff + "");
            }
            return instance;
        }
    }
}
