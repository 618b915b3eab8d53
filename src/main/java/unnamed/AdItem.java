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

    /** The event the preloader hands its listeners: a source of a position finished loading (type 2 = loaded). */
    public AdSourceConfig source;
    public int type;
    public int position;

    public AdItem(AdSourceConfig source, int type, int position) {
        this(null);
        this.source = source;
        this.type = type;
        this.position = position;
    }
}
