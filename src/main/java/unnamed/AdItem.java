package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 缓存中可直接展示的一条广告：加载器及其排序分数（ecpm）。
 */
public class AdItem {

    public final AdLoader loader;
    public double score;

    public AdItem(AdLoader loader) {
        this.loader = loader;
        this.score = loader != null ? loader.getEcpm() : 0;
    }
}
