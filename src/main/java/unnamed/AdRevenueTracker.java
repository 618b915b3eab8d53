/*
 * Keeps a persisted running total of per-ad revenue plus a value derived from it, and reports when
 * that derived value changes. Each loaded ad goes from onAdLoaded to trackRevenue, which drops it
 * if the user's last reset is over a day old. Otherwise it hands the eCPM to
 * DailyAdRevenueTracker, whose callback value is added in accumulateRevenue. There, under the
 * write lock, the show count and running sum grow and the derived value is recomputed. The event
 * is told of any change, and all three values are saved to MMKV as JSON for the constructor to
 * read back on the next start.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdRevenueTracker implements AdCallback2 {
    private static final String logTag = StringDecoder.decrypt("");
    private static final String storageKey = StringDecoder.decrypt("");

    /**
     * The write lock serializes accumulateRevenue so the count, both values and the stored JSON
     * change together.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV storage = MmkvProvider.getMmkv(
            StringDecoder.decrypt(""));

    private int showCount = 0;
    /**
     * Running sum of the values passed into accumulateRevenue.
     */
    private BigDecimal accumulativeArpu;
    /**
     * Last derived value (running sum divided by ten, three decimals), kept so the next update can
     * tell whether it changed.
     */
    private BigDecimal accumulativeEcpm;

    public AdRevenueTracker() {
        // The stored record holds the running sum under accumulativeEcpm and the derived value
        // under accumulativeArpu (see the toJson call), so the fields are read back in that
        // crossed pairing.
        String json = storage.decodeString(StringDecoder.decrypt(""), null);
        if (!TextUtils.isEmpty(json)) {
            RevenueRecord record = JSON.parseObject(json, RevenueRecord.class);
            if (record != null) {
                showCount = record.adShowCount;
                accumulativeArpu = new BigDecimal(record.accumulativeEcpm);
                accumulativeEcpm = new BigDecimal(record.accumulativeArpu);
            }
        }
        // With nothing stored or no record parsed, both values start at zero so later add and
        // compareTo calls never see null.
        if (accumulativeArpu == null) {
            accumulativeArpu = new BigDecimal(0);
        }
        if (accumulativeEcpm == null) {
            accumulativeEcpm = new BigDecimal(0);
        }
    }

    @Override
    public int getSourceType() {
        // Fixed source type id returned to AdCallback2 callers; its meaning is not defined here.
        return 10029;
    }

    @Override
    public void onAdLoaded(AdLoader loader, AdRevenueEvent event) {
        trackRevenue(loader.getSourceName(), loader.getEcpm(), event);
    }

    @Override
    public void recordEvent(AdRevenueEvent event) {
        // ignore
    }

    private void trackRevenue(String adSource, double ecpm, AdRevenueEvent event) {
        UserService userService = ModuleRegistry.getModule(UserService.class);
        if (userService != null) {
            long resetTime = userService.getLastResetTime();
            // 24 * 60 * 60 * 1000 = 86,400,000 ms; once more than a day has passed since the last
            // reset the ad is not counted at all. Without a UserService the check is skipped and
            // revenue is always counted.
            if ((System.currentTimeMillis() - resetTime) > (24 * 60 * 60 * 1000L)) {
                LogUtils.logDebug(logTag, StringDecoder.decrypt(""));
                return;
            }
        }
        // The value handed to the callback, not the raw eCPM, is what gets accumulated.
        DailyAdRevenueTracker.getInstance().notifyRevenue(ecpm, (BigDecimal b) -> {
            accumulateRevenue(adSource, userService, event, b);
        });
    }

    private void accumulateRevenue(String adSource, UserService userService, AdRevenueEvent event, BigDecimal arpu) {
        lock.writeLock().lock();
        try {
            LogUtils.logDebug(logTag, StringDecoder.decrypt("") + adSource);
            LogUtils.logDebug(logTag, StringDecoder.decrypt("") + arpu);
            LogUtils.logDebug(logTag, StringDecoder.decrypt("") + showCount);
            LogUtils.logDebug(logTag, StringDecoder.decrypt("") + accumulativeArpu.toString());
            LogUtils.logDebug(logTag, StringDecoder.decrypt("") + accumulativeEcpm.toString());
            showCount++;
            accumulativeArpu = accumulativeArpu.add(arpu);
            LogUtils.logDebug(logTag, StringDecoder.decrypt("") + showCount);
            LogUtils.logDebug(logTag, StringDecoder.decrypt("") + accumulativeArpu.toString());
            // Derived value is sum × 100 / 1000 rounded up at three decimals, e.g. a sum of
            // 12.3456 gives 1234.56 / 1000 = 1.23456, which becomes 1.235.
            BigDecimal currentArpu = accumulativeArpu.multiply(BigDecimal.valueOf(100L)).
                    divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            LogUtils.logDebug(logTag, StringDecoder.decrypt("") + currentArpu.toString());
            // Expiry is checked again here; with no UserService it stays true, so no change is
            // reported, though the new value is still saved below.
            boolean expire = true;
            if (userService != null) {
                long resetTime = userService.getLastResetTime();
                if ((System.currentTimeMillis() - resetTime) <= (24 * 60 * 60 * 1000L)) {
                    expire = false;
                }
            }
            if (!expire) {
                // compareTo ignores scale, so 1.2 and 1.200 count as unchanged and no callback
                // fires.
                if (currentArpu.compareTo(accumulativeEcpm) != 0) {
                    LogUtils.logDebug(logTag, StringDecoder.decrypt(""));
                    if (event != null) {
                        event.onEcpmChanged(currentArpu.toString());
                    }
                }
            } else if (userService != null) {
                LogUtils.logDebug(logTag, StringDecoder.decrypt(""));
            }
            LogUtils.logDebug(logTag, StringDecoder.decrypt(""));
            // 更新比例
            accumulativeEcpm = currentArpu;
            // toJson receives the sum in its accumulativeEcpm slot and the derived value in its
            // accumulativeArpu slot, matching how the constructor reads them.
            String json = RevenueRecord.toJson(showCount, accumulativeArpu.toString(), accumulativeEcpm.toString());
            storage.encode(storageKey, json);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * JSON shape persisted in MMKV; the annotation names are the keys on disk, so renaming them
     * would stop previously saved data from being read.
     */
    public static class RevenueRecord {
        @JSONField(name = "currentAdShowCount")
        public int adShowCount;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;    // 累计收益
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;

        private RevenueRecord() {
        }

        public static String toJson(int showCount, String accumulativeEcpm, String accumulativeArpu) {
            RevenueRecord record = new RevenueRecord();
            record.adShowCount = showCount;
            record.accumulativeEcpm = accumulativeEcpm;
            record.accumulativeArpu = accumulativeArpu;
            return JSON.toJSONString(record);
        }
    }

}
