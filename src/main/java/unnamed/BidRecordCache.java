/*
 * Keeps at most one bid record per integer position id in a concurrent sorted map, loaded once
 * from MMKV when the singleton is built and rewritten there as a JSON string on a background task
 * after each change. recordBid stores or replaces the record for a position. markShown flags it
 * once shown. getBidParams turns a live record into a string map of request parameters. Records
 * older than 24 hours count as expired: recordBid overwrites them, and getBidParams deletes them
 * and returns null.
 */
package unnamed;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.pack.bean.BidRecordBean;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * 参与竞价的BidRecord缓存
 * <p>
 * 按广告位id缓存竞价得到的出价记录，并持久化到mmkv
 */
public class BidRecordCache {

    private static final String unusedKey = StringDecoder.decrypt("");

    private static final String logTag = StringDecoder.decrypt("");

    private static final String recordsKey = StringDecoder.decrypt("");

    /**
     * All reads in loadRecords and writes in saveRecords go through this store under recordsKey.
     */
    private final MMKV store = MmkvProvider.getMmkv(StringDecoder.decrypt(""));

    /**
     * INSTANCE is created when this holder class is first initialized, on the first getInstance
     * call, so the constructor and its loadRecords run only once per process.
     */
    public static final class InstanceHolder {

        private static final BidRecordCache INSTANCE = new BidRecordCache();

        private InstanceHolder() {
        }

        public static BidRecordCache getInstance2() {
            long currentTimeMillis = System.currentTimeMillis();
            BidRecordCache bidRecordCache = INSTANCE;
            long j = System.currentTimeMillis() - currentTimeMillis;
            if (j > 1742550003069L) {
                System.out.println(j + "");
            }
            return bidRecordCache;
        }
    }

    /**
     * Keyed by posId, so each position holds a single record. The concurrent map lets callers
     * write while a background save serializes it.
     */
    private final Map<Integer, BidRecordBean> bidRecords = new ConcurrentSkipListMap<>();

    /**
     * 初始化加载保存在mmkv内的出价记录
     */
    private BidRecordCache() {
        // Instance field initializers run before this constructor body, so store and bidRecords
        // are already set when loading starts.
        loadRecords();
    }

    /**
     * 获取单例对象
     *
     * @return 自身单例
     */
    public static BidRecordCache getInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        BidRecordCache bidRecordCache = InstanceHolder.getInstance2();
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1742550003069L) {
            System.out.println(j + "");
        }
        return bidRecordCache;
    }

    /**
     * 记录缓存的出价
     *
     * @param fromCache       出价数据是否从缓存中恢复
     * @param sessionId       广告位竞价请求session
     * @param sourceSessionId 平台SDK竞价请求session
     * @param sourceType      平台SDK类型
     * @param adSourceId      平台SDK参数ID
     * @param posId           广告位ID
     * @param appId           应用ID
     * @param ecpm            本次竞价的ecpm
     */
    public void recordBid(boolean fromCache, String sessionId, String sourceSessionId, String sourceType, String adSourceId,
                          int posId, double ecpm, String appId, boolean needReport, long vastExpireTime) {
        long currentTimeMillis = System.currentTimeMillis();
        LogUtils.logVerbose(logTag,
                StringDecoder.decrypt("")
                        + sourceSessionId + StringDecoder.decrypt("") + ecpm + StringDecoder.decrypt("") + posId + StringDecoder.decrypt("")
                        + sourceType + StringDecoder.decrypt("") + adSourceId + StringDecoder.decrypt("") + appId + StringDecoder.decrypt("") + fromCache
                        + StringDecoder.decrypt("") + sessionId + StringDecoder.decrypt("") + needReport + StringDecoder.decrypt("") + vastExpireTime
        );
        // A null sourceSessionId or adSourceId records nothing. sessionId is not checked here, but
        // it is dereferenced below whenever an unexpired record exists, so it must be non-null
        // then.
        if (sourceSessionId == null || adSourceId == null) {
            long j = System.currentTimeMillis() - currentTimeMillis;
            if (j > 1742550003069L) {
                System.out.println(j + "");
            }
            return;
        }
        BidRecordBean bidRecordBean = this.bidRecords.get(Integer.valueOf(posId));
        if (bidRecordBean != null && LogUtils.isEnabled()) {
            LogUtils.logVerbose(logTag, StringDecoder.decrypt("")
                    + JSON.toJSONString(bidRecordBean));
        }
        // A record is replaced when there is none, it has expired, it belongs to another
        // sessionId, or its ecpm is lower. For example, a stored ecpm of 1.5 in the same session
        // is replaced by 2.0 and kept against 1.0. A different session replaces it whatever the
        // ecpm.
        if (bidRecordBean == null || isExpired(bidRecordBean) ||
                !sessionId.equals(bidRecordBean.sessionId) ||
                bidRecordBean.ecpm < ecpm) {
            this.bidRecords.put(Integer.valueOf(posId),
                    new BidRecordBean(sessionId, sourceSessionId, sourceType, adSourceId, posId, ecpm, appId, needReport, vastExpireTime));
            // A save is queued only when the map actually changed.
            saveRecordsAsync();
        }
        long j3 = System.currentTimeMillis() - currentTimeMillis;
        if (j3 > 1742550003069L) {
            System.out.println(j3 + "");
        }
    }

    /**
     * 标记出价已经被展示过
     *
     * @param adSourceId      平台SDK参数ID
     * @param sourceSessionId 平台SDK竞价请求session
     * @param posId           广告位ID
     */
    public void markShown(String adSourceId, String sourceSessionId, int posId) {
        long currentTimeMillis = System.currentTimeMillis();
        LogUtils.logVerbose(logTag,
                StringDecoder.decrypt("")
                        + sourceSessionId + StringDecoder.decrypt("") + posId + StringDecoder.decrypt("") + adSourceId);
        BidRecordBean bidRecordBean = this.bidRecords.get(Integer.valueOf(posId));
        // The match is on sourceSessionId, not sessionId. adSourceId only appears in the log.
        if (bidRecordBean == null || sourceSessionId == null || !sourceSessionId.equals(bidRecordBean.sourceSessionId)) {
            long j = System.currentTimeMillis() - currentTimeMillis;
            if (j > 1742550003069L) {
                System.out.println(j + "");
                return;
            }
            return;
        }
        // The bean is changed in place. The map holds this same object, so the queued save
        // serializes the new flag.
        bidRecordBean.isShowed = true;
        saveRecordsAsync();
        long j2 = System.currentTimeMillis() - currentTimeMillis;
        if (j2 > 1742550003069L) {
            System.out.println(j2 + "");
        }
    }

    /**
     * 获取出价记录对应的参数
     *
     * @param posId         广告位ID
     * @param needAllParams 决定其中一个参数取哪个值
     * @return 参数集合，没有记录或记录已过期则返回null
     */
    public ArrayMap<String, String> getBidParams(int posId, boolean needAllParams) {
        long currentTimeMillis = System.currentTimeMillis();
        BidRecordBean bidRecordBean = this.bidRecords.get(Integer.valueOf(posId));
        ArrayMap<String, String> arrayMap = null;
        if (bidRecordBean != null) {
            // Expired records are removed lazily here and the removal is persisted. The caller
            // gets null, the same as when there is no record.
            if (isExpired(bidRecordBean)) {
                this.bidRecords.remove(Integer.valueOf(posId));
                saveRecordsAsync();
            } else {
                arrayMap = new ArrayMap<>();
                // Exactly one entry is chosen by sourceType: one of four recognised values, or a
                // default.
                if (StringDecoder.decrypt("").equals(bidRecordBean.sourceType)) {
                    arrayMap.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                } else if (StringDecoder.decrypt("").equals(bidRecordBean.sourceType)) {
                    arrayMap.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                } else if (StringDecoder.decrypt("").equals(bidRecordBean.sourceType)) {
                    arrayMap.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                } else if (StringDecoder.decrypt("").equals(bidRecordBean.sourceType)) {
                    arrayMap.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                } else {
                    arrayMap.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                }
                // Price is (ecpm + price scale) × 100, truncated by the int cast. With ecpm 2.5
                // and scale 0.25: 2.75 × 100 = 275, sent as "275".
                arrayMap.put(StringDecoder.decrypt(""), ((int) ((bidRecordBean.ecpm + AdConfigManager2.getSharedInstance().getPriceScale().doubleValue()) * 100.0d)) + "");
                arrayMap.put(StringDecoder.decrypt(""), needAllParams ? StringDecoder.decrypt("") : StringDecoder.decrypt(""));
                arrayMap.put(StringDecoder.decrypt(""), bidRecordBean.isShowed ? StringDecoder.decrypt("") : StringDecoder.decrypt(""));
            }
        }
        long j2 = System.currentTimeMillis() - currentTimeMillis;
        if (j2 > 1742550003069L) {
            System.out.println(j2 + "");
        }
        return arrayMap;
    }

    /**
     * 加载出价记录
     */
    private void loadRecords() {
        long currentTimeMillis = System.currentTimeMillis();
        // An absent key yields the empty default, which leaves the map empty.
        String decodeString = this.store.decodeString(recordsKey, "");
        if (!TextUtils.isEmpty(decodeString)) {
            LogUtils.logVerbose(logTag, StringDecoder.decrypt("") + decodeString);
            // The TypeReference keeps the generic types, so keys come back as Integer and values
            // as BidRecordBean. Nothing here catches a parse exception, so one would escape from
            // the constructor and the first getInstance call.
            Map map = (Map) JSON.parseObject(decodeString, new TypeReference<Map<Integer, BidRecordBean>>() {
            });
            if (map != null && !map.isEmpty()) {
                // Loaded entries are added to whatever the map already holds.
                this.bidRecords.putAll(map);
            }
        }
        long j2 = System.currentTimeMillis() - currentTimeMillis;
        if (j2 > 1742550003069L) {
            System.out.println(j2 + "");
        }
    }

    /**
     * 本地持久化出价记录
     */
    private void saveRecords() {
        long currentTimeMillis = System.currentTimeMillis();
        // The whole map is written each time, overwriting the previous value under recordsKey.
        String jSONString = JSON.toJSONString(this.bidRecords);
        LogUtils.logVerbose(logTag, StringDecoder.decrypt("") + jSONString);
        this.store.encode(recordsKey, jSONString);
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1742550003069L) {
            System.out.println(j + "");
        }
    }

    /**
     * 异步存储竞价信息
     */
    private void saveRecordsAsync() {
        long currentTimeMillis = System.currentTimeMillis();
        // The write happens off the caller's thread. Each queued task writes the map as it is when
        // the task runs, not as it was when queued.
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                BidRecordCache.this.saveRecords();
            }
        });
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1742550003069L) {
            System.out.println(j + "");
        }
    }

    /**
     * 出价记录是否已经过期（超过24小时）
     *
     * @param bidRecord 出价记录
     * @return 是否已过期
     */
    private boolean isExpired(BidRecordBean bidRecord) {
        long currentTimeMillis = System.currentTimeMillis();
        // 86400000 ms is 24 × 60 × 60 × 1000, one day counted from requestTime. For example, a
        // record requested 90,000,000 ms ago is expired.
        boolean z = System.currentTimeMillis() - bidRecord.requestTime > 86400000L;
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1742550003069L) {
            System.out.println(j + "");
        }
        return z;
    }

    /**
     * 判断能否创建对应的广告包装对象
     *
     * @return 是否能创建
     */
    private boolean hasSourceConfig() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = AdLoaderDispatcher.createAdWrapper(StringDecoder.decrypt("")) != null;
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1742550003069L) {
            System.out.println(j + "");
        }
        return z;
    }

}
