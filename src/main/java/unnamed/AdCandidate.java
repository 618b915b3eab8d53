/*
 * Holds the state of one waterfall candidate. The price and ad id come from whichever config field
 * is set, and item is preferred over configItem. When neither field is set, the price falls back
 * to 0 and the id to null.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 瀑布流中的一个候选广告源：配置项、排名、加载顺序、创建的加载器，以及按价格区间选中时的区间与档位。
 */
public class AdCandidate {

    public PositionConfigBean.PositionConfigItem item;
    public PositionConfigBean.PositionConfigItem configItem;
    public AdLoader loader;
    public int rank;
    public int order;
    /**
     * Starts false, and being atomic it lets one compareAndSet mark the candidate as started even
     * when several threads race for it.
     */
    public final AtomicBoolean started = new AtomicBoolean(false);
    public RegionLookup.RegionEntry regionEntry;
    public Catalog.Measurement measurement;

    /**
     * If item is null and configItem is set, both getters read configItem.
     */
    private PositionConfigBean.PositionConfigItem config() {
        return item != null ? item : configItem;
    }

    public double getEcpmPrice() {
        PositionConfigBean.PositionConfigItem c = config();
        return c != null ? c.getEcpmPrice() : 0;
    }

    public String getAdId() {
        PositionConfigBean.PositionConfigItem c = config();
        return c != null ? c.getAdId() : null;
    }
}
