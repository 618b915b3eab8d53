/*
 * Declares the steps of turning a position's config into an ordered candidate list: creating the
 * candidates, filtering them, sorting them with a comparator the caller supplies, and ranking
 * them. It also takes the config and log tags, beside the asynchronous loadAds. The interface
 * itself fixes no order among these calls.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.Comparator;
import java.util.List;

/**
 * 生产待播放的广告列表：AdListManager（及 EcpmAdSelector）实现，AbstractAdController 通过它取得广告列表。
 */
public interface AdListProducer {

    /** 创建广告列表，结果通过回调在主线程返回 */
    void loadAds(ResultCallback2<List<AdCandidate>> callback);

    List<AdCandidate> assignRanks(List<AdCandidate> ads);

    List<AdCandidate> createAdItems();

    List<AdCandidate> filterValidAds(List<AdCandidate> orderedAds);

    void setLogTags(String parentTag, String logPrefix);

    void setPositionConfig(PositionConfigBean positionConfig);

    List<AdCandidate> sortAds(List<AdCandidate> list, Comparator<AdCandidate> comparator);
}
