/*
 * Plain holder with public fields. success and hit start false, and bean is null until it is set.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 读取广告位配置的结果：是否成功、是否命中缓存及配置本身。
 */
public class AdResult {

    public boolean success;
    public boolean hit;
    public PositionConfigBean bean;

    public PositionConfigBean getBean() {
        return bean;
    }
}
