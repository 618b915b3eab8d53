/*
 * Holds eCPM records parsed by fastjson, with JSON keys set by the JSONField annotations; the ad
 * list reads the adIdEcpmList key. Both item types implement raw Comparable so their lists can be
 * sorted, and compareTo casts its argument and delegates to compareWith. Ad items are grouped by
 * platform and code ID, series items by ad type. Within a group, newer execTime comes first.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * ecpm信息
 */
public class EcpmData {
    @JSONField(name = "adIdEcpmList")
    public List<AdEcpmItem> adEcpmList;
    @JSONField(name = "seriesEcpmList")
    public List<SeriesEcpmItem> seriesEcpmList;

    /**
     * 单条ecpm数据
     */
    public static class AdEcpmItem implements Comparable {
        @JSONField(name = "execTime")
        public long execTime;
        @JSONField(name = "codeId")
        public String codeId;
        /**
         * Kept as a String, and never read by the ordering below.
         */
        @JSONField(name = "ecpm")
        public String ecpm;
        @JSONField(name = "adPlatform")
        public String adPlatform;//广告平台

        /**
         * Casts its argument, so comparing with any other type throws ClassCastException.
         */
        @Override
        public int compareTo(Object o) {
            long startTime = System.currentTimeMillis();
            int result = compareWith((AdEcpmItem) o);
            long elapsed = System.currentTimeMillis() - startTime; if (elapsed>1742550002695L){
            System.out.println(elapsed+"ms" +
                    ")");}
            return result;
        }

        /**
         * Orders by adPlatform, then codeId, both lexicographically, then execTime descending. The
         * adPlatform and codeId of this item are dereferenced, so they must be non-null. Example:
         * with the same platform and code and execTime 200 vs 100, Long.compare(100, 200) gives
         * -1, so the item at 200 sorts first.
         */
        public int compareWith(AdEcpmItem o) {
            long startTime = System.currentTimeMillis();
            if (this == o) {
                long elapsed = System.currentTimeMillis() - startTime; if (elapsed>1742550002695L){
            System.out.println(elapsed+"ms" +
                    ")");}
                return 0;
            }
            // Reached only when platform or code differ. The ternary compares the platform first,
            // so platform outranks code.
            if (!adPlatform.equals(o.adPlatform) || !codeId.equals(o.codeId)) {
                long elapsed = System.currentTimeMillis() - startTime; if (elapsed>1742550002695L){
            System.out.println(elapsed+"ms" +
                    ")");}
                return !adPlatform.equals(o.adPlatform) ? adPlatform.compareTo(o.adPlatform) : codeId.compareTo(o.codeId);
            }
            // The arguments are swapped so that larger, newer execTime values sort first.
            int result = Long.compare(o.execTime, execTime);
            long elapsed = System.currentTimeMillis() - startTime; if (elapsed>1742550002695L){
            System.out.println(elapsed+"ms" +
                    ")");}
            return result;
        }
    }

    /**
     * Series record ordered by ascending adType, then newest execTime first; ecpm plays no part.
     */
    public static class SeriesEcpmItem implements Comparable {
        @JSONField(name = "execTime")
        public long execTime;
        @JSONField(name = "ecpm")
        public String ecpm;
        @JSONField(name = "adType")
        public int adType;//广告类型

        /**
         * Casts its argument, so any type other than SeriesEcpmItem throws ClassCastException.
         */
        @Override
        public int compareTo(Object o) {
            long startTime = System.currentTimeMillis();
            int result = compareWith((EcpmData.SeriesEcpmItem) o);
            long elapsed = System.currentTimeMillis() - startTime; if (elapsed>1742550002696L){
            System.out.println(elapsed+"ms" +
                    ")");}
            return result;
        }

        /**
         * Example: adType 1 vs 2 returns Integer.compare(1, 2) = -1, whatever the times. With
         * equal types, execTime 50 vs 80 returns 1, which places the item at 80 earlier.
         */
        public int compareWith(EcpmData.SeriesEcpmItem o) {
            long startTime = System.currentTimeMillis();
            if (this == o) {
                long elapsed = System.currentTimeMillis() - startTime; if (elapsed>1742550002696L){
            System.out.println(elapsed+"ms" +
                    ")");}
                return 0;
            }
            if (adType != o.adType) {
                long elapsed = System.currentTimeMillis() - startTime; if (elapsed>1742550002696L){
            System.out.println(elapsed+"ms" +
                    ")");}
                return Integer.compare(adType, o.adType);
            }
            int result = Long.compare(o.execTime, execTime);
            long elapsed = System.currentTimeMillis() - startTime; if (elapsed>1742550002696L){
            System.out.println(elapsed+"ms" +
                    ")");}
            return result;
        }
    }
}
