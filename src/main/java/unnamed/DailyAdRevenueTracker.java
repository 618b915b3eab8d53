/*
 * Counts the ads shown today and sums their per-show revenue, holding the state in a lazily
 * created singleton that its constructor restores from MMKV and that is written back as JSON after
 * every show. An ad load enters through onAdLoaded, which passes the loader's source name and ecpm
 * to recordAdRevenue; notifyRevenue turns the double into a BigDecimal and hands it to
 * accumulateRevenue. That method holds the write lock while it resets the counters on a new day,
 * adds the revenue and derives a three-decimal value. It reports that value to the caller's
 * callback when it differs from the previous one, then persists the state.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DailyAdRevenueTracker implements AdCallback2 {
    private static final String logTag = StringDecoder.decrypt("");
    private static final String ecpmKey = StringDecoder.decrypt("");
    private static final String dateKey = StringDecoder.decrypt("");
    private static final String stateKey = StringDecoder.decrypt("");

    /**
     * The write lock serializes accumulateRevenue, so the count, total, last value and date are
     * updated and saved as one unit when shows arrive from several threads.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Produces the date string that lastDate and the stored date are compared against; in the
     * shown code every use happens inside accumulateRevenue while the write lock is held.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decrypt(""), Locale.getDefault());
    private final MMKV mmkv = KeyValueStore2.getMmkv(StringDecoder.decrypt(""));

    // 当日展示次数
    private int showCount = 0;
    // 当日累计ecpm
    private BigDecimal totalRevenue;
    /**
     * The last value derived by accumulateRevenue, kept so the next show can tell whether it
     * changed; it starts at zero.
     */
    private BigDecimal lastEcpm;
    // 日期
    private String lastDate;

    /**
     * Persisted snapshot; the JSONField names fix the keys in the stored JSON, so renaming them
     * would stop earlier saved state from mapping back onto these fields.
     */
    public static class RevenueState {
        // 当日广告展示次数
        @JSONField(name = "currentAdShowCount")
        public int showCount;
        @JSONField(name = "cacheDayARPU")
        public String cacheDayArpu;
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;
        // 累计的ecpm
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;

        private RevenueState() {}

        /**
         * Copies the four values into a fresh instance and serializes it with fastjson; the
         * constructor maps the same fields back, with accumulativeEcpm feeding totalRevenue,
         * accumulativeArpu feeding lastEcpm and cacheDayArpu feeding lastDate.
         */
        public static String toJson(int showCount, String accumulativeEcpm, String accumulativeArpu, String cacheDayArpu) {
            long ____A = System.currentTimeMillis();
            RevenueState r = new RevenueState();
            r.showCount = showCount;
            r.accumulativeEcpm = accumulativeEcpm;
            r.accumulativeArpu = accumulativeArpu;
            r.cacheDayArpu = cacheDayArpu;
            String r1 = JSON.toJSONString(r);
            long ____B = System.currentTimeMillis() -____A;
            if (____B > 1742550003051L) {
                System.out.println(____B + "");
            }
            return r1;
        }
    }

    // 单例持有者
    public static class InstanceHolder {
        // 单例实例（只有第一次加载 InstanceHolder 时才初始化）
        private static final DailyAdRevenueTracker INSTANCE = new DailyAdRevenueTracker();
        // 私有构造器，防止外部实例化
        private InstanceHolder() {}

        public static DailyAdRevenueTracker getInstance(){
            long ____A = System.currentTimeMillis();
            DailyAdRevenueTracker r = INSTANCE;
            long ____B = System.currentTimeMillis() -____A;
            if (____B > 1742550003052L) {
                System.out.println(____B + "");
            }
            return r;
        }
    }

    // 获取单例
    public static DailyAdRevenueTracker getInstance() {
        long ____A = System.currentTimeMillis();
        // 持有者模式     （调用顺序是	getInstance() → InstanceHolder 加载 → 初始化 INSTANCE）
        DailyAdRevenueTracker r = InstanceHolder.getInstance();
        long ____B = System.currentTimeMillis() -____A;
        if (____B > 1742550003052L) {
            System.out.println(____B + "");
        }
        return r;
    }

    /**
     * Runs once, when InstanceHolder is initialized. If the stored string is missing or parses to
     * null, the fields keep their defaults; when it is present, both numeric fields must hold text
     * that the BigDecimal constructor accepts.
     */
    private DailyAdRevenueTracker() {
        // 从缓存恢复上次保存的状态
        String value = mmkv.getString(StringDecoder.decrypt(""), null);
        if (!TextUtils.isEmpty(value)) {
            RevenueState revenueState = JSON.parseObject(value, RevenueState.class);
            if (revenueState != null) {
                this.showCount = revenueState.showCount;
                this.totalRevenue = new BigDecimal(revenueState.accumulativeEcpm);
                this.lastEcpm = new BigDecimal(revenueState.accumulativeArpu);
                this.lastDate = revenueState.cacheDayArpu;
            }
        }

        // Guarantees non-null totals so accumulateRevenue can add and compare without checks;
        // lastDate may stay null, which makes the first show count as a new day.
        if (this.totalRevenue == null) {
            this.totalRevenue = new BigDecimal(0);
        }
        if (this.lastEcpm== null) {
            this.lastEcpm = new BigDecimal(0);
        }
    }

    /**
     * Returns true when no date is stored yet, after storing today's date; otherwise it returns
     * true only if the stored date equals today. Only this method reads or writes dateKey.
     */
    private boolean isSavedToday() {
        long ____A = System.currentTimeMillis();
        // 是否当天保存的ecpm
        String lastDate = mmkv.getString(dateKey, null);
        if (TextUtils.isEmpty(lastDate)) {
            mmkv.putString(dateKey, dateFormat.format(System.currentTimeMillis()));
            long ____B = System.currentTimeMillis() -____A;
            if (____B > 1742550003052L) {
                System.out.println(____B + "");
            }
            return true;
        } else {
            boolean r = lastDate.equals(dateFormat.format(System.currentTimeMillis()));
            long ____B = System.currentTimeMillis() -____A;
            if (____B > 1742550003052L) {
                System.out.println(____B + "");
            }
            return r;
        }
    }

    /**
     * Delivers the revenue through notifyRevenue, whose callback runs synchronously, so
     * accumulation has finished before this method returns.
     */
    private void recordAdRevenue(String network, double revenue, AdCallback2.AdRevenueEvent callback) {
        long ____A = System.currentTimeMillis();
        notifyRevenue(revenue, singleRevenue -> accumulateRevenue(network, callback, singleRevenue));
        long ____B = System.currentTimeMillis() -____A;
        if (____B > 1742550003052L) {
            System.out.println(____B + "");
        }
    }

    private void accumulateRevenue(String network, AdCallback2.AdRevenueEvent callback, final BigDecimal singleRevenue) {
        long ____A = System.currentTimeMillis();
        lock.writeLock().lock();
        try {
            Logger.logDebug(logTag, StringDecoder.decrypt("") + network);
            Logger.logDebug(logTag, StringDecoder.decrypt("") + singleRevenue);

            // 每日重新开始计算展示次数
            if (!isDateToday(lastDate)) {
                // The reset also happens when lastDate is null or empty, so a fresh install or a
                // stale day starts from zero before this show is added.
                showCount = 0;
                totalRevenue = new BigDecimal(0);
                lastEcpm = new BigDecimal(0);
            }

            Logger.logDebug(logTag, StringDecoder.decrypt("") + showCount);
            Logger.logDebug(logTag, StringDecoder.decrypt("") + totalRevenue.toString());
            Logger.logDebug(logTag, StringDecoder.decrypt("") + lastEcpm.toString());

            showCount += 1;
            totalRevenue = totalRevenue.add(singleRevenue);                              //accumulativeEcpm修改

            Logger.logDebug(logTag, StringDecoder.decrypt("") + showCount);
            Logger.logDebug(logTag, StringDecoder.decrypt("") + totalRevenue.toString());

            // 每展示一次就要算一遍
            BigDecimal ecpm = totalRevenue.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            Logger.logDebug(logTag, StringDecoder.decrypt("") + ecpm.toString());

            if(isSavedToday()){
                Logger.logDebug(logTag, StringDecoder.decrypt(""));
                // compareTo ignores scale, so the starting zero and a derived 0.000 count as equal
                // and no callback fires.
                if (ecpm.compareTo(lastEcpm) != 0) {
                    Logger.logDebug(logTag, StringDecoder.decrypt(""));
                    // A null callback is allowed; the value is still stored below.
                    if(callback != null) {
                        callback.onEcpmChanged(ecpm.toString());
                    }
                }
            }else {
                Logger.logDebug(logTag, StringDecoder.decrypt(""));
            }
            Logger.logDebug(logTag, StringDecoder.decrypt(""));

            // Stored whether or not the callback fired, so the next comparison is against this
            // show's value; the state is saved on every show, so a restart resumes the same day's
            // totals.
            lastEcpm = ecpm;
            lastDate = dateFormat.format(System.currentTimeMillis());                                //cacheDayArupu修改
            String state = RevenueState.toJson(showCount, totalRevenue.toString(), lastEcpm.toString(), lastDate);
            mmkv.putString(stateKey, state);
        } finally {
            lock.writeLock().unlock();
            long ____B = System.currentTimeMillis() -____A;
            if (____B > 1742550003052L) {
                System.out.println(____B + "");
            }
        }
    }

    /**
     * Null or empty dates never count as today, which forces a reset in accumulateRevenue.
     */
    private boolean isDateToday(String date) {
        long ____A = System.currentTimeMillis();
        if (TextUtils.isEmpty(date)) {
            long ____B = System.currentTimeMillis() -____A;
            if (____B > 1742550003052L) {
                System.out.println(____B + "");
            }
            return false;
        }
        boolean r = date.equals(dateFormat.format(System.currentTimeMillis()));
        long ____B = System.currentTimeMillis() -____A;
        if (____B > 1742550003052L) {
            System.out.println(____B + "");
        }
        return r;
    }

    @Override
    public int getSourceType() {
        long ____A = System.currentTimeMillis();
        long ____B = System.currentTimeMillis() -____A;
        if (____B > 1742550003052L) {
            System.out.println(____B + "");
        }
        return 10;
    }

    @Override
    public void onAdLoaded(AdLoader loader, AdCallback2.AdRevenueEvent callback) {
        long ____A = System.currentTimeMillis();
        // A null loader is ignored, so nothing is counted or saved for it.
        if(loader == null){
            long ____B = System.currentTimeMillis() -____A;
            if (____B > 1742550003052L) {
                System.out.println(____B + "");
            }
            return;
        }
        recordAdRevenue(loader.getSourceName(), loader.getEcpm(), callback);
        long ____B = System.currentTimeMillis() -____A;
        if (____B > 1742550003052L) {
            System.out.println(____B + "");
        }
    }

    public interface RevenueCallback {
        void onRevenue(BigDecimal revenue);
    }
    /**
     * BigDecimal.valueOf uses the double's shortest decimal string, so 0.1 becomes exactly 0.1
     * rather than its binary expansion; the callback runs on the caller's thread.
     */
    public void notifyRevenue(double singleRevenue, RevenueCallback callback) {
        long ____A = System.currentTimeMillis();
        callback.onRevenue(BigDecimal.valueOf(singleRevenue));
        long ____B = System.currentTimeMillis() -____A;
        if (____B > 1742550003052L) {
            System.out.println(____B + "");
        }
    }

    /**
     * Does nothing with the callback.
     */
    @Override
    public void recordEvent(AdCallback2.AdRevenueEvent callback) {
        long ____A = System.currentTimeMillis();
        long ____B = System.currentTimeMillis() -____A;
        if (____B > 1742550003052L) {
            System.out.println(____B + "");
        }
    }

    /**
     * Returns the value saved by the latest show, or the restored or zero starting value before
     * any show.
     */
    public BigDecimal getLastEcpm() {
        long ____A = System.currentTimeMillis();
        BigDecimal r = lastEcpm;
        long ____B = System.currentTimeMillis() -____A;
        if (____B > 1742550003052L) {
            System.out.println(____B + "");
        }
        return r;
    }
}
