/*
 * Static mapping with no state. Each convert copies fields one by one from the protobuf response
 * into a new object and returns null for a null response. The position path sends both the
 * waterfall list and the bid list through the same convertItems helper, which stamps each item
 * with the position's type. The global path copies only the enable flag and the request timeout,
 * so every other AdConfig field keeps its default.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.pb.AdConfigProto;
import com.talratra.guang.adcore.ad.data.pb.GlobalConfigBeanPb;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务端 protobuf 应答到应用内配置对象的转换：广告位配置（AdConfigResp -> PositionConfigBean，
 * 瀑布流与竞价广告源各成一项）与全局广告配置（GlobalConfigBeanPb.Resp -> AdConfig）。
 */
public final class AdConfigConverter {

    /**
     * The private constructor keeps this a static utility that is not instantiated.
     */
    private AdConfigConverter() {
    }

    public static PositionConfigBean convert(AdConfigProto.AdConfigResp resp) {
        if (resp == null) {
            return null;
        }
        PositionConfigBean bean = new PositionConfigBean();
        bean.setAdPosId(resp.getAdPosId());
        bean.setVAdPosId(resp.getVAdPosId());
        bean.setAdPosName(resp.getAdPosName());
        bean.setAdPositionType(resp.getAdPositionType());
        bean.setAdPositionTypeName(resp.getAdPositionTypeName());
        bean.setStgId(resp.getStgId());
        bean.setStgName(resp.getStgName());
        bean.setCrowdId(resp.getCrowdId());
        bean.setModuleId(resp.getModuleId());
        bean.setModuleName(resp.getModuleName());
        bean.setAdPoolId(resp.getAdPoolId());
        bean.setAutoStrategyId(resp.getAutoStrategyId());
        bean.setAutoStrategyType(resp.getAutoStrategyType());
        bean.setBidStrategyType(resp.getBidStrategyType());
        bean.setEcpmLimit(resp.getEcpmLimit());
        bean.setFillAdTargetNum(resp.getFillAdTargetNum());
        bean.setEnableCache(resp.getEnableCache());
        // Both lists are built fresh. The position type comes from the response rather than from
        // the item, so every item of one position shares the same type.
        bean.setAdConfig(convertItems(resp.getAdConfigList(), resp.getAdPositionType()));
        bean.setBidConfigs(convertItems(resp.getBidConfigsList(), resp.getAdPositionType()));
        return bean;
    }

    public static AdConfig convert(GlobalConfigBeanPb.Resp resp) {
        if (resp == null) {
            return null;
        }
        AdConfig config = new AdConfig();
        // sourceConfig is created here before its flag is set, so the returned config has a
        // non-null sourceConfig, while its other sections stay null.
        config.sourceConfig = new AdConfig.AdSourceConfigInfo();
        config.sourceConfig.enabled = resp.getAdEnable();
        config.adFetchTimeout = resp.getRequestTimeout();
        return config;
    }

    private static ArrayList<PositionConfigBean.PositionConfigItem> convertItems(List<AdConfigProto.AdSourceItem> items,
                                                                             int adPositionType) {
        ArrayList<PositionConfigBean.PositionConfigItem> result = new ArrayList<>();
        // An empty source list yields an empty, non-null list, and the loop keeps the order of the
        // proto list.
        for (AdConfigProto.AdSourceItem item : items) {
            PositionConfigBean.PositionConfigItem configItem = new PositionConfigBean.PositionConfigItem();
            configItem.setAdId(item.getAdId());
            configItem.setAdName(item.getAdName());
            configItem.setAdPlatform(item.getAdPlatform());
            configItem.setAdType(item.getAdType());
            configItem.setAdTypeName(item.getAdTypeName());
            configItem.setAdPositionType(adPositionType);
            configItem.setPriorityS(item.getPriorityS());
            configItem.setEcpmPrice(item.getEcpmPrice());
            configItem.setMaxShowCount(item.getMaxShowCount());
            configItem.setUseIcon(item.getUseIcon());
            configItem.setBidType(item.getBidType());
            result.add(configItem);
        }
        return result;
    }
}
